/*
 * Callbacks a refreshable list uses to ask for a pull-down refresh or for more items.
 */
package com.dravovel.lhyt.player;

public interface OnRefreshListener {

	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh();
	
	
	/**
	 * 加载数据更多
	 */
	public void onLoadingMore();
	
}
