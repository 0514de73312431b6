/*
 * One song as shown in lists: song, album and column ids and names, favorite id, index, picture
 * and play URLs, provider and artist, all strings, plus three boolean flags.
 */
package com.dravovel.lhyt.mode;

public class SingleSong {
	private String albumId;
	private String albumName;
	private String columnName;
	/**
	 * Kept separately from the favorite flag; this class does nothing to keep the two in step.
	 */
	private String favoriteId;
	/**
	 * The position is held as a string, so numeric comparisons or arithmetic need it parsed first.
	 */
	private String index;
	private String picUrl;
	private String playUrl;
	private String providerCode;
	private String providerName;
	private String songId;
	private String songName;
	/**
	 * delete, favorite and select are plain booleans, false on a new object, and they change only
	 * through their own setters.
	 */
	private boolean delete;
	private boolean favorite;
	/**
	 * Artist has both a getter and a setter and is null until set.
	 */
	private String artist;
	private boolean select;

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

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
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

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
