/*
 * Holds a user's profile as plain strings and can be serialized. The profile page reads it from
 * Constants.userMode to fill its fields and to build the edit intent. id and password have getters
 * only; every other field also has a setter.
 */
package com.dravovel.lhyt.mycloudbox;

import java.io.Serializable;

public class UserMode implements Serializable {
	/**
	 * There is no setter for id or password, so other code can read them but can't change them
	 * through a method here.
	 */
	private String id;
	private String nickName;
	private String password;
	private String phone;
	private String address;
	private String birthday;
	private String icon;
	private String name;
	private String sex;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
