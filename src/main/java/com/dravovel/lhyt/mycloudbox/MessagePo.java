package com.dravovel.lhyt.mycloudbox;

public class MessagePo {
	private String content;
	private String id;
	private String title;
	private String updateTime;

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
