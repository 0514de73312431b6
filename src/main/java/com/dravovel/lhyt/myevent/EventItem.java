/*
 * One event entry: title, cover, link, status, campaign id and apply date, all strings, with
 * getters and no setters.
 */
package com.dravovel.lhyt.myevent;

public class EventItem {
	private String applyDate;
	private String campaignId;
	private String cover;
	private String linkUrl;
	private String status;
	private String title;

	public String getApplyDate() {
		return applyDate;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public String getCover() {
		return cover;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}
}
