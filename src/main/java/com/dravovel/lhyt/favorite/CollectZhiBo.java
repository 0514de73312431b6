/*
 * Holds one saved entry as two boolean flags and six strings, each reached through a plain getter
 * and setter that stores or returns the value unchanged. Nothing is validated: the flags start
 * false and the strings stay null until set.
 */
package com.dravovel.lhyt.favorite;

public class CollectZhiBo {
	
	private boolean is_cancle;
	private boolean select;
	private String id;
	private String mobileId;
	private String broadcastingId;
	private String broadcastingAdderss;
	private String broadcastingName;
	private String pic;
	
	
	
	/**
	 * The accessor keeps the field's is_ prefix, so bean-style tools that derive property names
	 * from accessors see a property named is_cancle.
	 */
	public boolean isIs_cancle() {
		return is_cancle;
	}
	public void setIs_cancle(boolean is_cancle) {
		this.is_cancle = is_cancle;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMobileId() {
		return mobileId;
	}
	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}
	public String getBroadcastingId() {
		return broadcastingId;
	}
	public void setBroadcastingId(String broadcastingId) {
		this.broadcastingId = broadcastingId;
	}
	public String getBroadcastingAdderss() {
		return broadcastingAdderss;
	}
	public void setBroadcastingAdderss(String broadcastingAdderss) {
		this.broadcastingAdderss = broadcastingAdderss;
	}
	public String getBroadcastingName() {
		return broadcastingName;
	}
	public void setBroadcastingName(String broadcastingName) {
		this.broadcastingName = broadcastingName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	
	
	

}
