/*
 * Holds one channel entry as strings: column id and name, device id, channel id, play time,
 * provider code, song index, a last flag and the play URL, plus a boolean select flag.
 */
package com.dravovel.lhyt.mode;

public class PingDaoItem {
	private String columnId;
	private String columnName;
	private String deviceId;
	private String pdId;
	private String playTime;
	private String providerCode;
	/**
	 * The song index is kept as a string, so any numeric use needs parsing first.
	 */
	private String songIndex;
	/**
	 * The only non-string field; false on a new object and changed only through setSelect.
	 */
	private boolean select;
	/**
	 * Kept as a string rather than a boolean, so its meaning rests on the text that is set.
	 */
	private String isLast;
	private String playUrl;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPdId() {
		return pdId;
	}

	public void setPdId(String pdId) {
		this.pdId = pdId;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getSongIndex() {
		return songIndex;
	}

	public void setSongIndex(String songIndex) {
		this.songIndex = songIndex;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setIsLast(String isLast) {
		this.isLast = isLast;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
