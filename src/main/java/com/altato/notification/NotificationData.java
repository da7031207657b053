/*
 * Holds one notification's fields, with text, image, audio and video kept as strings, or marks a
 * placeholder item that stands for an ad. Implementing Serializable lets instances be put into an
 * Intent or Bundle extra. The full constructor fills every field except the type. The boolean
 * constructor sets only the ad flag and leaves every string null, and the setters can change any
 * field afterwards.
 */
package com.altato.notification;

import java.io.Serializable;

public class NotificationData implements Serializable {

	private String NotifyId;
	private String NotifyText;
	private String NotifyImage;
	private String NotifyLang;
	private String NotifyDate;
	private String NotifyAudio;
	private String NotifyVideo;
	private String NotifyType;
	private boolean isAds = false;

	public NotificationData() {
		super();
	}

	/**
	 * Takes the text before the id, unlike the field order, so callers must pass them in that
	 * order. The type stays null.
	 */
	public NotificationData(String NotifyText, String NotifyId, String NotifyImage,
							String language, String NotifyDate, String NotifyAudio, String NotifyVideo) {
		this.NotifyId = NotifyId;
		this.NotifyText = NotifyText;
		this.NotifyImage = NotifyImage;
		NotifyLang = language;
		this.NotifyDate = NotifyDate;
		this.NotifyAudio = NotifyAudio;
		this.NotifyVideo = NotifyVideo;
	}

	/**
	 * Every string field stays null, so such an item carries nothing but the ad flag.
	 */
	public NotificationData(boolean isAds)
	{
		this.isAds = isAds;
	}

	public boolean isAds() {
		return isAds;
	}

	public void setIsAds(boolean isAds) {
		this.isAds = isAds;
	}

	public String getNotifyAudio() {
		return NotifyAudio;
	}

	public void setNotifyAudio(String notifyAudio) {
		NotifyAudio = notifyAudio;
	}

	public String getNotifyVideo() {
		return NotifyVideo;
	}

	public void setNotifyVideo(String notifyVideo) {
		NotifyVideo = notifyVideo;
	}

	public String getNotifyType() {
		return NotifyType;
	}

	public void setNotifyType(String notifyType) {
		NotifyType = notifyType;
	}

	public String getNotifyDate() {
		return NotifyDate;
	}

	public void setNotifyDate(String notifyDate) {
		NotifyDate = notifyDate;
	}

	public String getNotifyText() {
		return NotifyText;
	}

	public String getNotifyLang() {
		return NotifyLang;
	}

	public void setNotifyLang(String notifyLang) {
		NotifyLang = notifyLang;
	}

	public void setNotifyText(String notifyText) {
		NotifyText = notifyText;
	}

	public String getNotifyId() {
		return NotifyId;
	}

	public void setNotifyId(String notifyId) {
		NotifyId = notifyId;
	}

	public String getNotifyImage() {
		return NotifyImage;
	}

	public void setNotifyImage(String notifyImage) {
		NotifyImage = notifyImage;
	}
}
