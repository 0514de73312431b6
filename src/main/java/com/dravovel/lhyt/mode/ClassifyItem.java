/*
 * Holds one classify entry as strings: channel id, title, and image URLs and heights in main, max
 * and min sizes.
 */
package com.dravovel.lhyt.mode;

public class ClassifyItem {
	private String channelId;
	private String imgMaxUrl;
	private String title;
	private String imgH;
	private String imgMaxH;
	private String imgMinH;
	private String imgMinUrl;
	private String imgUrl;

	/**
	 * Leaves every field null; values are filled in through the setters.
	 */
	public ClassifyItem() {
	}

	/**
	 * Builds an entry from a title and the main image URL, leaving the channel id and all other
	 * image fields null.
	 */
	public ClassifyItem(String title, String imgUrl) {
		this.title = title;
		this.imgUrl = imgUrl;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImgMaxUrl() {
		return imgMaxUrl;
	}

	public void setImgMaxUrl(String imgMaxUrl) {
		this.imgMaxUrl = imgMaxUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgH(String imgH) {
		this.imgH = imgH;
	}

	public void setImgMaxH(String imgMaxH) {
		this.imgMaxH = imgMaxH;
	}

	public void setImgMinH(String imgMinH) {
		this.imgMinH = imgMinH;
	}

	public void setImgMinUrl(String imgMinUrl) {
		this.imgMinUrl = imgMinUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
