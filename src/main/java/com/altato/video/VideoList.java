package com.altato.video;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one category of the video (or audio) list, with its items.
 */
public class VideoList {

	@Expose
	private String categoryName;
	@Expose
	private String categoryImageURL;
	@Expose
	private List<VideoInfo> videoInfo = new ArrayList<VideoInfo>();

	public String getCategoryName() {
		return categoryName;
	}

	public String getcategoryImageURL() {
		return categoryImageURL;
	}

	public List<VideoInfo> getVideoInfo() {
		return videoInfo;
	}

}
