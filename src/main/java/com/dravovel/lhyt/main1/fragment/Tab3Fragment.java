/*
 * Shows two tabs, DJ and events, as the pages of one ViewPager. Tapping a tab title moves the
 * pager, and page changes reported by the adapter recolor the titles. Views are looked up in
 * onCreateView, while the pages and the adapter are built only in a runnable posted to the pager
 * from onActivityCreated, so selectTab depends on both steps having run.
 */
package com.dravovel.lhyt.main1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.dj.DJFragment;
import com.dravovel.lhyt.eventlist.EventListFragment;
import com.dravovel.lhyt.main1.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的“发现”页：DJ 和活动两个标签，各是一页。
 */
public class Tab3Fragment extends CFragment implements View.OnClickListener {
	/**
	 * Set in onCreateView; every later method assumes these are non-null.
	 */
	private ViewPager pager;
	private TextView djTab, eventTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root view.
		View view = inflater.inflate(R.layout.tab3fragment, null);
		pager = (ViewPager) view.findViewById(R.id.tab3_pager);
		djTab = (TextView) view.findViewById(R.id.tab3_dj_txt);
		eventTab = (TextView) view.findViewById(R.id.tab3_event_txt);
		djTab.setOnClickListener(this);
		eventTab.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 两页加在这一页的 ViewPager 里：等外层的 Fragment 事务执行完再加（support-v4 r7 没有子 FragmentManager）
		pager.post(new Runnable() {
			@Override
			public void run() {
				List<Fragment> fragments = new ArrayList<Fragment>();
				fragments.add(new DJFragment());
				fragments.add(new EventListFragment());
				FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), pager, fragments);
				adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int i) {
						selectTab(i);
					}
				});
				// Colors the titles once for the page already current, which is 0 on a new pager,
				// before any page change is reported.
				selectTab(pager.getCurrentItem());
			}
		});
	}

	/**
	 * Highlights the title that matches the index, 0 for DJ and 1 for events; any other index
	 * leaves both titles in the normal color.
	 */
	private void selectTab(int index) {
		int selected = getResources().getColor(R.color.tab_title_pressed_color);
		int normal = getResources().getColor(R.color.tab_title_normal_color);
		djTab.setTextColor(index == 0 ? selected : normal);
		eventTab.setTextColor(index == 1 ? selected : normal);
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; title colors are not changed here but through onExtraPageSelected.
		switch (v.getId()) {
		case R.id.tab3_dj_txt:
			pager.setCurrentItem(0);
			break;
		case R.id.tab3_event_txt:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
