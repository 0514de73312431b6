package com.dravovel.lhyt.dj.bean;

public class DJBean {
	private String avatarUrl;
	private String downDes;
	private String upDes;
	private String userCover;
	private String userId;
	private String userName;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getDownDes() {
		return downDes;
	}

	public String getUpDes() {
		return upDes;
	}

	public String getUserCover() {
		return userCover;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
