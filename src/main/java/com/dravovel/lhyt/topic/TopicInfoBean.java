/*
 * Holds a topic's text, icon, title, comment number and time, each set through its setter,
 * together with the list of its comments.
 */
package com.dravovel.lhyt.topic;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoBean {
	private String content;
	private String icon;
	/**
	 * Title starts as "", so getTitle gives "" rather than null until setTitle is called.
	 */
	private String title = "";
	private String commentNumber;
	/**
	 * The list is created with the bean and has no setter. Callers add comments to the list that
	 * getList returns, which is this bean's own list.
	 */
	private List<TopicCommentObject> list = new ArrayList<TopicCommentObject>();
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public List<TopicCommentObject> getList() {
		return list;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
