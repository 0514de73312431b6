/*
 * Holds one banner entry as plain strings: an image address, the column and provider it belongs
 * to, a title, a link type code with its target, and three Android image variants, each with a
 * width and a height. Every field has a plain getter and setter with no checks, so any value, null
 * included, is stored as given, and sizes stay as text rather than numbers.
 */
package com.dravovel.lhyt.classifycontent;

public class BannerMode {
	private String id;
	private String url;
	/**
	 * ClassifyAdAdapter passes this on as the column id for link type "1" and as the event id for
	 * types "4" and "-4".
	 */
	private String columnId;
	private String prividerCode;
	private String title;
	/**
	 * A numeric code kept as text; ClassifyAdAdapter compares it with "1", "2", "3", "4", "5",
	 * "-4", "-5" and "11" to choose what a click opens.
	 */
	private String linkType;
	/**
	 * For link types "3", "4" and "5" the adapter appends this to the server base address after a
	 * slash; for "2", "-4" and "-5" it is used as a full address.
	 */
	private String linkUrl;
	private String androidMin;
	private String androidMinW;
	private String androidMinH;
	private String androidMedi;
	private String androidMediW;
	private String androidMediH;
	/**
	 * ClassifyAdAdapter loads this variant as the banner image and falls back to url when it is
	 * empty.
	 */
	private String androidMax;
	private String androidMaxW;
	private String androidMaxH;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getPrividerCode() {
		return prividerCode;
	}
	public void setPrividerCode(String prividerCode) {
		this.prividerCode = prividerCode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getAndroidMin() {
		return androidMin;
	}
	public void setAndroidMin(String androidMin) {
		this.androidMin = androidMin;
	}
	public String getAndroidMinW() {
		return androidMinW;
	}
	public void setAndroidMinW(String androidMinW) {
		this.androidMinW = androidMinW;
	}
	public String getAndroidMinH() {
		return androidMinH;
	}
	public void setAndroidMinH(String androidMinH) {
		this.androidMinH = androidMinH;
	}
	public String getAndroidMedi() {
		return androidMedi;
	}
	public void setAndroidMedi(String androidMedi) {
		this.androidMedi = androidMedi;
	}
	public String getAndroidMediW() {
		return androidMediW;
	}
	public void setAndroidMediW(String androidMediW) {
		this.androidMediW = androidMediW;
	}
	public String getAndroidMediH() {
		return androidMediH;
	}
	public void setAndroidMediH(String androidMediH) {
		this.androidMediH = androidMediH;
	}
	public String getAndroidMax() {
		return androidMax;
	}
	public void setAndroidMax(String androidMax) {
		this.androidMax = androidMax;
	}
	public String getAndroidMaxW() {
		return androidMaxW;
	}
	public void setAndroidMaxW(String androidMaxW) {
		this.androidMaxW = androidMaxW;
	}
	public String getAndroidMaxH() {
		return androidMaxH;
	}
	public void setAndroidMaxH(String androidMaxH) {
		this.androidMaxH = androidMaxH;
	}
	/**
	 * Lists every field in declaration order; a field that was never set prints as "null".
	 */
	@Override
	public String toString() {
		return "BannerMode [id=" + id + ", url=" + url + ", columnId="
				+ columnId + ", prividerCode=" + prividerCode + ", title="
				+ title + ", linkType=" + linkType + ", linkUrl=" + linkUrl
				+ ", androidMin=" + androidMin + ", androidMinW=" + androidMinW
				+ ", androidMinH=" + androidMinH + ", androidMedi=" + androidMedi
				+ ", androidMediW=" + androidMediW + ", androidMediH="
				+ androidMediH + ", androidMax=" + androidMax + ", androidMaxW="
				+ androidMaxW + ", androidMaxH=" + androidMaxH + "]";
	}
}
