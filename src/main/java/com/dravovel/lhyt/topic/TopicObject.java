/*
 * One topic as Gson reads it, used both for a channel's current topic and for the related topics
 * in TopicUtil and TopicListCon. All fields, counts and times included, are strings with getters
 * only.
 */
package com.dravovel.lhyt.topic;

public class TopicObject {
	private String channelId;
	private String commentCount;
	private String content;
	private String cover;
	private String createTime;
	private String id;
	private String title;

	public String getChannelId() {
		return channelId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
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

	public String getTitle() {
		return title;
	}
}
