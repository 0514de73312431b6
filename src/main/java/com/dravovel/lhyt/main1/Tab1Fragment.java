/*
 * Inflates the home tab's layout. Once the host activity has been created, it asks MainActivitys
 * to find the tab views and bind their switching. Those views live inside this fragment's layout.
 */
package com.dravovel.lhyt.main1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;

/**
 * 主界面的“首页”页：精选、分类、搜索三个顶部标签和它们的内容区；标签由 MainActivitys 绑定和切换。
 */
public class Tab1Fragment extends CFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 页面已加进界面，主界面这时才能找到标签和内容区
		MainActivitys activity = (MainActivitys) getActivity();
		activity.getViews();
		activity.setChangeView();
	}
}
