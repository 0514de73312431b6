/*
 * Holds the optional callbacks and parent view that LargeGallery reads while binding images and
 * changing pages. The listeners may stay null because the gallery checks them before each call.
 */
package com.taobao.newxp.view.largeimage;

import android.view.View;

import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.view.ViewConfig;

public class LargeGalleryConfig implements ViewConfig {

	private XpListenersCenter.LargeGalleryBindListener bindListener;
	private XpListenersCenter.onPageChangedListener pageChangedListener;

	private View parentView;

	/**
	 * Returns this so calls can be chained; the other setters return nothing.
	 */
	public LargeGalleryConfig setBindListener(
			XpListenersCenter.LargeGalleryBindListener bindListener) {
		this.bindListener = bindListener;
		return this;
	}

	public XpListenersCenter.LargeGalleryBindListener getBindListener() {
		return bindListener;
	}

	public XpListenersCenter.onPageChangedListener getPageChangedListener() {
		return pageChangedListener;
	}

	public void setPageChangedListener(XpListenersCenter.onPageChangedListener pageChangedListener) {
		this.pageChangedListener = pageChangedListener;
	}

	public View getParent() {
		return parentView;
	}

	public void setParent(View parentView) {
		this.parentView = parentView;
	}
}
