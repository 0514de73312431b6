/*
 * Plain holder for registration details (nickname, phone, password, icon URL, name, sex, birthday
 * and address), each with a getter and setter and no other logic. In the shown code it appears
 * only as the type of RecodeUserInfoActivity's public userReg field.
 */
package com.dravovel.lhyt.mycloudbox;

public class RegUserInfo {
	private String yNickName;
	private String yPhone;
	private String yPassword;
	private String yIconUrl;
	private String yName;
	/**
	 * Kept as an int, unlike the string sex that setIntent passes to UserMode; it stays 0 until
	 * set.
	 */
	private int ySex;
	private String yBirthday;
	private String yAddress;

	public String getyNickName() {
		return yNickName;
	}

	public void setyNickName(String yNickName) {
		this.yNickName = yNickName;
	}

	public String getyPhone() {
		return yPhone;
	}

	public void setyPhone(String yPhone) {
		this.yPhone = yPhone;
	}

	public String getyPassword() {
		return yPassword;
	}

	public void setyPassword(String yPassword) {
		this.yPassword = yPassword;
	}

	public String getyIconUrl() {
		return yIconUrl;
	}

	public void setyIconUrl(String yIconUrl) {
		this.yIconUrl = yIconUrl;
	}

	public String getyName() {
		return yName;
	}

	public void setyName(String yName) {
		this.yName = yName;
	}

	public int getySex() {
		return ySex;
	}

	public void setySex(int ySex) {
		this.ySex = ySex;
	}

	public String getyBirthday() {
		return yBirthday;
	}

	public void setyBirthday(String yBirthday) {
		this.yBirthday = yBirthday;
	}

	public String getyAddress() {
		return yAddress;
	}

	public void setyAddress(String yAddress) {
		this.yAddress = yAddress;
	}
}
