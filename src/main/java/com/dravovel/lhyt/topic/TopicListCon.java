/*
 * One page of the topic list as Gson fills it in TopicListUtil: the topics in relevantCon and the
 * paging numbers, all kept as strings.
 */
package com.dravovel.lhyt.topic;

import java.util.List;

public class TopicListCon {
	private String count;
	private String currentPage;
	private String perPage;
	private List<TopicObject> relevantCon;
	private String totalPage;

	public String getCount() {
		return count;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getPerPage() {
		return perPage;
	}

	public List<TopicObject> getRelevantCon() {
		return relevantCon;
	}

	public String getTotalPage() {
		return totalPage;
	}
}
