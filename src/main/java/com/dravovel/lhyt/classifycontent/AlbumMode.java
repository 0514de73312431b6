/*
 * Holds one album as listed in a column or section: its ids, name, creation time, descriptions,
 * links, logo, provider and user names. All twelve fields are strings with getters, and type alone
 * also has a setter.
 */
package com.dravovel.lhyt.classifycontent;

public class AlbumMode {
	private String albumId;
	private String albumName;
	private String createTime;
	private String descriptions;
	/**
	 * id and albumId are separate fields; ClassifyContentAdapter sends albumId, not id, to the
	 * album screen.
	 */
	private String id;
	private String linkUrl;
	private String logo;
	private String playUrl;
	private String providerId;
	private String providerName;
	private String type;
	private String userNames;

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getId() {
		return id;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLogo() {
		return logo;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserNames() {
		return userNames;
	}
}
