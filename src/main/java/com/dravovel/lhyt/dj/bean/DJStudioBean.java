/*
 * Plain holder for a parsed host studio response: one host record, a banner list and a list of
 * host entries. Each field stays null unless its setter is called, which DJStudioUtil does only
 * for keys present.
 */
package com.dravovel.lhyt.dj.bean;

import com.dravovel.lhyt.classifycontent.BannerMode;

import java.util.List;

/**
 * 主持人/工作室 bean
 */
public class DJStudioBean {
	
   private CompereBean compereBean;//主持人bean
   private List<BannerMode> bannerList;//轮播图列表
   private List<DJConsBean> djConsBeans;//主持人主播列表

public CompereBean getCompereBean() {
	return compereBean;
}

public void setCompereBean(CompereBean compereBean) {
	this.compereBean = compereBean;
}

public List<BannerMode> getBannerList() {
	return bannerList;
}

public void setBannerList(List<BannerMode> bannerList) {
	this.bannerList = bannerList;
}

public List<DJConsBean> getDjConsBeans() {
	return djConsBeans;
}

public void setDjConsBeans(List<DJConsBean> djConsBeans) {
	this.djConsBeans = djConsBeans;
}
   

}
