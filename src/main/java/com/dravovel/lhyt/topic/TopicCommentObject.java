/*
 * Holds one comment on a topic as TopicUtil reads it from the commentCon array with Gson, which
 * fills the private fields by name. Every value, counts included, is kept as a string.
 */
package com.dravovel.lhyt.topic;

public class TopicCommentObject {
	private String content;
	private String createTime;
	private String discussantIcon;
	private String discussantId;
	private String discussantName;
	private String id;
	private String isPraise;
	private String isPresenter;
	private String praiseCount;
	private String replyCommentId;
	private String replyUserName;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDiscussantIcon() {
		return discussantIcon;
	}

	public String getDiscussantId() {
		return discussantId;
	}

	public String getDiscussantName() {
		return discussantName;
	}

	public String getId() {
		return id;
	}

	public String getIsPraise() {
		return isPraise;
	}

	/**
	 * isPraise and praiseCount are the only fields with setters, so these two can be changed after
	 * parsing; all the others keep what Gson read.
	 */
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsPresenter() {
		return isPresenter;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getReplyCommentId() {
		return replyCommentId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}
}
