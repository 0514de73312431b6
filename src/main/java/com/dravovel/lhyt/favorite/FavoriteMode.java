package com.dravovel.lhyt.favorite;

import java.io.Serializable;

public class FavoriteMode implements Serializable {
	private String albumId;
	private String albumName;
	private String id;
	private String index;
	private String isSubscribe;
	private String logo;
	private String mobileId;
	private String playUrl;
	private String providerCode;
	private String providerName;
	private String songId;
	private String songName;
	private String virtualAlbumName;
	private String virtualProviderCode;
	private String virtualProviderName;
	private boolean playing;
	private boolean select;
	private String subscribeId;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getVirtualAlbumName() {
		return virtualAlbumName;
	}

	public void setVirtualAlbumName(String virtualAlbumName) {
		this.virtualAlbumName = virtualAlbumName;
	}

	public String getVirtualProviderCode() {
		return virtualProviderCode;
	}

	public void setVirtualProviderCode(String virtualProviderCode) {
		this.virtualProviderCode = virtualProviderCode;
	}

	public String getVirtualProviderName() {
		return virtualProviderName;
	}

	public void setVirtualProviderName(String virtualProviderName) {
		this.virtualProviderName = virtualProviderName;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setSubscribeId(String subscribeId) {
		this.subscribeId = subscribeId;
	}
}
