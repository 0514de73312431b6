/*
 * One entry of the user's messages: its text and reply details, the item it relates to and that
 * item's type, song and supplier ids, a title and an icon. Every field has a getter and none has a
 * setter; isPresenter is the only number.
 */
package com.dravovel.lhyt.mynews;

public class MyNewsItem {
	private String content;
	private String correlateId;
	private String correlateType;
	private String createTime;
	private String icon;
	/**
	 * An int, so it reads 0 when never set, unlike the String fields, which read null.
	 */
	private int isPresenter;
	private String replyContent;
	private String replyId;
	private String replyUserId;
	private String replyUserName;
	private String songName;
	private String supplierId;
	private String title;
	private String type;

	public String getContent() {
		return content;
	}

	public String getCorrelateId() {
		return correlateId;
	}

	public String getCorrelateType() {
		return correlateType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIcon() {
		return icon;
	}

	public int getIsPresenter() {
		return isPresenter;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public String getSongName() {
		return songName;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
