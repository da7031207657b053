package com.altato.notification;

/**
 * One story of the news feed (keys title, image, url, topic, story_id), or an ad row when isAds.
 */
public class CustomNewsInfo {

	private String title;
	private String image;
	private String url;
	private String topic;
	private String story_id;
	private boolean isAds = false;

	public CustomNewsInfo(String title, String image, String url, String topic, String story_id) {
		this.title = title;
		this.image = image;
		this.url = url;
		this.topic = topic;
		this.story_id = story_id;
	}

	/** An ad row has an empty title, so the title filter passes over it. */
	public CustomNewsInfo(boolean isAds) {
		this.isAds = isAds;
		this.title = "";
	}

	public boolean isAds() {
		return isAds;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getStory_id() {
		return story_id;
	}
}
