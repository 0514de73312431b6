package com.dravovel.lhyt.eventlist;

public class EventListItem {
	private String commentCount;
	private String conent;
	private String cover;
	private String createTime;
	private String endDate;
	private String id;
	private String startDate;
	private String title;
	private String type;

	public String getCommentCount() {
		return commentCount;
	}

	public String getConent() {
		return conent;
	}

	public String getCover() {
		return cover;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getId() {
		return id;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
