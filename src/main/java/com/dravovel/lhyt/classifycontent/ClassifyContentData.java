package com.dravovel.lhyt.classifycontent;

import java.util.List;

public class ClassifyContentData {
	private List<BannerMode> bannerList;
	private List<ColumnMode> columns;

	public List<BannerMode> getBannerList() {
		return bannerList;
	}

	public List<ColumnMode> getColumns() {
		return columns;
	}
}
