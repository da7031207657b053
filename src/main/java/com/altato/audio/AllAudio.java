/*
 * Gson model for the audio category JSON; its one exposed list holds every AudioList category and
 * starts empty.
 */
package com.altato.audio;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AllAudio {

    @Expose
    private List<AudioList> audioList = new ArrayList<AudioList>();

    public List<AudioList> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<AudioList> audioList) {
        this.audioList = audioList;
    }

}
