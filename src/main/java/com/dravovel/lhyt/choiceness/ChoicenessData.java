/*
 * Holds a list of BannerMode entries, a list of ChoicenessTypeMode entries and an int ret, each
 * reached through a plain getter and setter with no checks, so unset fields stay null or zero.
 */
package com.dravovel.lhyt.choiceness;

import com.dravovel.lhyt.classifycontent.BannerMode;

import java.util.List;

public class ChoicenessData {
	private List<BannerMode> bannerList;
	private List<ChoicenessTypeMode> choicenessList;
	private int ret;

	public List<BannerMode> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerMode> bannerList) {
		this.bannerList = bannerList;
	}

	public List<ChoicenessTypeMode> getChoicenessList() {
		return choicenessList;
	}

	public void setChoicenessList(List<ChoicenessTypeMode> choicenessList) {
		this.choicenessList = choicenessList;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
}
