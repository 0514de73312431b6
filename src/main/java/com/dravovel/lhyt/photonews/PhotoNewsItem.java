/*
 * One photo news entry: title, summary, content, cover, id, creation time, comment count and type,
 * all strings.
 */
package com.dravovel.lhyt.photonews;

public class PhotoNewsItem {
	private String commentCount;
	private String con;
	private String cover;
	private String createTime;
	private String id;
	private String summaryContent;
	private String title;
	private String type;

	public String getCommentCount() {
		return commentCount;
	}

	public String getCon() {
		return con;
	}

	public String getCover() {
		return cover;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getSummaryContent() {
		return summaryContent;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * type is the only field with a setter, so callers can relabel an entry after it is built.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
