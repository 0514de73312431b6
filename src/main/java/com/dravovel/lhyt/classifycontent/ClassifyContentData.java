/*
 * Holds a classify page's banners and columns; both lists start empty, so an object built without
 * data gives empty lists rather than null.
 */
package com.dravovel.lhyt.classifycontent;

import java.util.ArrayList;
import java.util.List;

public class ClassifyContentData {
	private List<BannerMode> bannerList = new ArrayList<BannerMode>();
	private List<ColumnMode> columns = new ArrayList<ColumnMode>();

	public List<BannerMode> getBannerList() {
		return bannerList;
	}

	public List<ColumnMode> getColumns() {
		return columns;
	}
}
