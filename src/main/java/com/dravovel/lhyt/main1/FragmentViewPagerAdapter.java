/*
 * Pages a fixed list of Fragments. Each fragment is added to the pager's container once, and its
 * root view is the page object. Removed pages only detach that view, so fragments and their state
 * are kept. setPrimaryItem moves the user-visible hint so that only the shown page has it. Page
 * selections are forwarded to an optional OnExtraPageChangeListener.
 */
package com.dravovel.lhyt.main1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面适配器：每页一个 Fragment，第一次显示时加进 ViewPager 并一直保留。只有当前页的
 * Fragment 标为用户可见。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	/**
	 * The constructor installs itself as the pager's adapter and page listener, so the fragment
	 * list must be filled before this is called. With 4 fragments the offscreen limit becomes 3,
	 * so every page stays alive. With 1 fragment the limit is still 1.
	 */
	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.fragments = fragments;
		// 所有页面都保留，切换页面时不销毁其中的 Fragment 视图
		this.viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the fragment's view itself, so identity is the right test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// A fragment is added only the first time; later calls reuse its existing view.
		if (!fragment.isAdded()) {
			// The hint is set before the add, so only the pager's current page starts out marked
			// visible.
			fragment.setUserVisibleHint(position == viewPager.getCurrentItem());
			fragmentManager.beginTransaction().add(container.getId(), fragment, fragment.getClass().getSimpleName()).commit();
			// 立即执行，使 Fragment 的 View 在返回前已建好
			fragmentManager.executePendingTransactions();
		}
		// The fragment must create a view in onCreateView, or this is null once the transaction
		// has run.
		View view = fragment.getView();
		// The view is attached again only after destroyItem has detached it, which avoids adding a
		// child that already has a parent.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed; the fragment stays added, so the next instantiateItem can
		// attach the same view again.
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = fragments.get(position);
		// Acts only when the primary page changes: every other page loses the hint, then this one
		// gains it.
		if (!fragment.getUserVisibleHint()) {
			for (int i = 0; i < fragments.size(); i++) {
				if (i != position && fragments.get(i).getUserVisibleHint()) {
					fragments.get(i).setUserVisibleHint(false);
				}
			}
			fragment.setUserVisibleHint(true);
		}
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With no listener set, page selections are ignored here.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 页面切换的附加回调。
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int i);
	}
}
