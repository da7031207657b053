package com.altato.video;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson root of the video and audio list JSON: {"videoList":[...]}.
 */
public class AllVideo {

	@Expose
	private List<VideoList> videoList = new ArrayList<VideoList>();

	public List<VideoList> getVideoList() {
		return videoList;
	}

}
