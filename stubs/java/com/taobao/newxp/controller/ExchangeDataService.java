// Stand-in for the missing part of the bundled ad SDK: fetches the promoters of an ad slot. There is
// no ad server, so every request is answered, on the main thread, that it failed.
package com.taobao.newxp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.net.JsonProvider;
import com.taobao.newxp.net.MMEntity;

public class ExchangeDataService {
	public Context mContext;
	public boolean show_progress_wheel;
	private MMEntity entity = new MMEntity();
	private PreloadData preloadData;

	public ExchangeDataService() {
		initEntity();
	}

	public ExchangeDataService(String slotId) {
		entity.slotId = slotId;
		initEntity();
	}

	/** Subclasses fill the new entity here. */
	protected void initEntity() {
	}

	public MMEntity getEntity() {
		return entity;
	}

	public void setEntity(MMEntity entity) {
		this.entity = entity;
	}

	public void requestDataAsyn(Context context, XpListenersCenter.ExchangeDataRequestListener listener) {
		requestDataAsyn(context, listener, false);
	}

	public void requestDataAsyn(Context context, final XpListenersCenter.ExchangeDataRequestListener listener,
			boolean useCache) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.dataReceived(0, null);
			}
		});
	}

	public PreloadData getPreloadData() {
		return preloadData;
	}

	public void setPreloadData(PreloadData preloadData) {
		this.preloadData = preloadData;
	}

	public void setTemplateAttrs(String attrs) {
	}

	public void setTag(String tag) {
		entity.tag = tag;
	}

	public void setProvider(JsonProvider<MMEntity> provider) {
	}

	public void setCopyBottom(boolean copyBottom) {
	}

	/** Impressions and clicks are not reported, and no landing page is opened: there are no ads. */
	public void reportImpression(Promoter... promoters) {
	}

	public void reportWelcomeClick(Promoter promoter) {
	}

	public void clickOnPromoter(Context context, Promoter promoter) {
	}
}
