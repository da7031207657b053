/*
 * One video entry as Gson reads it from the downloaded JSON; the id feeds thumbnails and the
 * player screen, and the title feeds rows and filtering.
 */
package com.altato.video;

import com.google.gson.annotations.Expose;

public class VideoInfo {
	
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String titleInHindi;
	@Expose
	private String textLink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getTextLink() {
		return textLink;
	}

	public void setTextLink(String textLink) {
		this.textLink = textLink;
	}
	
	public String getTitleInHindi() {
		return titleInHindi;
	}

	public void setTitleInHindi(String titleInHindi) {
		this.titleInHindi = titleInHindi;
	}

	public String getTitle() {
		return title;
	}
	
	@Override
	public String toString() {
		return "VideoInfo [title=" + title + ", id=" + id + "]";
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
