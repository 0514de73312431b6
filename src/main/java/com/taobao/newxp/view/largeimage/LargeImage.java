/*
 * Holds up to two promoter sets for one ad slot, one from the local cache and one from an online
 * request, plus the data service used to act on them. The first call to getPromoters,
 * getDataService or updateCurrentPromoter fixes the current set, preferring the online one. A set
 * that arrives later does not replace it unless setCurrent_promoter is called.
 */
package com.taobao.newxp.view.largeimage;

import android.content.Context;

import com.taobao.munion.base.Log;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.net.PromoterSet;

import java.util.List;

public class LargeImage {
	private ExchangeDataService dataService;
	private String slotId;
	private PromoterSet cachePromoter;
	private PromoterSet onlinePromoter;
	private PromoterSet currentPromoter;
	/**
	 * Opaque tag copied from the request entity; this class only stores it.
	 */
	private Object tag;

	/**
	 * @return the mTag
	 */
	public Object getmTag() {
		return tag;
	}

	/**
	 * @param mTag
	 *            the mTag to set
	 */
	public void setmTag(Object mTag) {
		this.tag = mTag;
	}

	/**
	 * @return the slotId
	 */
	public String getSlotId() {
		return slotId;
	}

	/**
	 * @param slotId
	 *            the slotId to set
	 */
	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	/**
	 * @return the mServie
	 */
	public ExchangeDataService getmServie() {
		return dataService;
	}

	/**
	 * @param mServie
	 *            the mServie to set
	 */
	public void setmServie(ExchangeDataService mServie) {
		this.dataService = mServie;
	}

	public LargeImage(String slotId) {
		this.slotId = slotId;
	}

	public boolean existOnlinePromoter() {
		return onlinePromoter != null;
	}

	public boolean existCachePromoter() {
		return cachePromoter != null;
	}

	/**
	 * @return the cache_promoter
	 */
	public PromoterSet getCache_promoter() {
		return cachePromoter;
	}

	/**
	 * @param mCache_promoter
	 *            the cache_promoter to set
	 */
	public void setCache_promoter(PromoterSet mCache_promoter) {
		this.cachePromoter = mCache_promoter;
	}

	/**
	 * @return the online_promoter
	 */
	public PromoterSet getOnline_promoter() {
		return onlinePromoter;
	}

	/**
	 * @param mOnline_promoter
	 *            the online_promoter to set
	 */
	public void setOnline_promoter(PromoterSet mOnline_promoter) {
		this.onlinePromoter = mOnline_promoter;
	}

	/**
	 * @return the current_promoter
	 */
	public PromoterSet getCurrent_promoter() {
		return currentPromoter;
	}

	/**
	 * @param mCurrent_promoter
	 *            the current_promoter to set
	 */
	public void setCurrent_promoter(PromoterSet mCurrent_promoter) {
		this.currentPromoter = mCurrent_promoter;
	}

	/**
	 * Returns null when neither set is present.
	 */
	public List<Promoter> getPromoters() {
		updateCurrentPromoter();
		return currentPromoter == null ? null : currentPromoter.promoters;
	}

	/**
	 * On first use this builds a service seeded with the current set's entity, so a current set
	 * must exist by then; later calls only refresh the context.
	 */
	public ExchangeDataService getDataService(Context context) {
		updateCurrentPromoter();
		if (dataService == null) {
			dataService = new ExchangeDataService();
			dataService.mContext = context;
			dataService.setEntity(currentPromoter.entity);
		} else {
			dataService.mContext = context;
		}
		return dataService;
	}

	/**
	 * Chooses only while no current set exists: online if present, else cache. That may also be
	 * null, and then a later call chooses again.
	 */
	public void updateCurrentPromoter() {
		if (currentPromoter == null) {
			if (onlinePromoter != null) {
				currentPromoter = onlinePromoter;
				Log.i("\u6b63\u5728\u4f7f\u7528Online LargeImage");
			} else {
				currentPromoter = cachePromoter;
				Log.i("\u6b63\u5728\u4f7f\u7528Cache LargeImage");
			}
		}
	}
}
