/*
 * One message with a title, content and update time set at construction; the id has a getter, but
 * the constructor leaves it null.
 */
package com.dravovel.lhyt.mycloudbox;

public class MessagePo {
	private String content;
	private String id;
	private String title;
	private String updateTime;

	public MessagePo(String title, String content, String updateTime) {
		this.title = title;
		this.content = content;
		this.updateTime = updateTime;
	}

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
