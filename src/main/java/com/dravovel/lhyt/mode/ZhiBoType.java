/*
 * One live channel category: id, name, type and image URL strings; the image URL can be set but
 * has no getter here.
 */
package com.dravovel.lhyt.mode;

public class ZhiBoType {
	private String id;
	private String name;
	private String type;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
