/*
 * Gson model of one audio category that holds English and Hindi names, an image URL and the
 * category's tracks as VideoInfo items, exposed through getters only.
 */
package com.altato.audio;

import com.google.gson.annotations.Expose;
import com.altato.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one category of the audio-with-text list, with English and Hindi names.
 */
public class AudioList {

    @Expose
    private String categoryName;
    @Expose
    private String categoryNameInHindi;
    @Expose
    private String categoryImageURL;
    /**
     * Starts as an empty list, so a category whose JSON has no such key yields zero tracks instead
     * of null, because Gson builds the object through its no-argument constructor.
     */
    @Expose
    private List<VideoInfo> videoInfo = new ArrayList<VideoInfo>();

    public String getCategoryName() {
        return categoryName;
    }

    public String getcategoryNameInHindi() {
        return categoryNameInHindi;
    }

    public String getcategoryImageURL() {
        return categoryImageURL;
    }

    public List<VideoInfo> getVideoInfo() {
        return videoInfo;
    }

}
