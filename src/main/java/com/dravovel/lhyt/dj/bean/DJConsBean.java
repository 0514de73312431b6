package com.dravovel.lhyt.dj.bean;

import java.util.List;

public class DJConsBean {
	private String id;
	private String name;
	private List<SectionDetails> sectionDetails;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<SectionDetails> getSectionDetails() {
		return sectionDetails;
	}
}
