/*
 * Prepares a LargeImage for one slot by combining a cached response with a fresh online request.
 * init must run first to create the slot's data service. incubate then reports any cached data at
 * once and issues the online request. The IncubatedListener can therefore fire twice for the same
 * LargeImage: first with SOURCE_CACHE, then with SOURCE_ONLINE or SOURCE_NONE. When the manager's
 * entity is marked cacheable, a second request runs whose parser stores the raw JSON in
 * PromoterCache for the next incubate.
 */
package com.taobao.newxp.view.largeimage;

import android.content.Context;

import com.taobao.munion.base.Log;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterCache;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.net.MMEntity;
import com.taobao.newxp.net.JsonProvider;
import com.taobao.newxp.net.PromoterSet;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class LargeImageManager {

	/**
	 * Source codes passed to onProductReady; with SOURCE_NONE the product argument is null.
	 */
	public static interface IncubatedListener {
		public static final int SOURCE_NONE = 0;
		public static final int SOURCE_ONLINE = 1;
		public static final int SOURCE_CACHE = 2;

		void onProductReady(int source, LargeImage product, String targetSlotId);
	}

	/**
	 * When true, online results are not stored on the LargeImage, so only cached promoters get
	 * used, though the listener is still told SOURCE_ONLINE.
	 */
	public static boolean DEBUG_CACHE_ONLY = false;
	Context context;
	ExchangeDataService dataService;
	private IncubatedListener incubatedListener;
	private LargeImage product;

	public LargeImageManager(Context context) {
		this.context = context;
	}

	public void init(String slotId) {
		init(slotId, null);
	}

	/**
	 * Replaces any earlier data service; a non-null tag is passed on as its string form.
	 */
	public void init(String slotId, Object tag) {
		dataService = new ExchangeDataService(slotId);
		dataService.getEntity().layoutType = 43;
		if (tag != null) {
			dataService.setTag(tag.toString());
		}
	}

	/**
	 * True only after init and while PromoterCache holds data for the slot.
	 */
	public boolean hasProduct() {
		if (dataService == null) {
			return false;
		} else {
			return PromoterCache.getInstance().hasCache(dataService.getEntity().slotId);
		}
	}

	public final void incubate() {
		if (dataService == null) {
			Log.i("LargeImageManage is not initialized");
		} else {
			final String slotId = dataService.getEntity().slotId;
			final LargeImage image = new LargeImage(slotId);
			image.setmTag(dataService.getEntity().tag);
			PromoterCache pc = PromoterCache.getInstance();
			boolean e = pc.hasCache(slotId);
			if (e) {
				// Cached data is an array holding the MMEntity and then the promoter list. The
				// entity gets the same layout type as the manager's requests before it seeds a
				// separate service.
				Object[] data = pc.getCache(slotId);
				if (data != null) {
					ExchangeDataService service = new ExchangeDataService(slotId);
					service.getEntity().layoutType = 43;
					service.mContext = context;
					MMEntity entity = (MMEntity) data[0];
					entity.layoutType = 43;
					service.setEntity(entity);
					@SuppressWarnings("unchecked")
					List<Promoter> promoters = (List<Promoter>) data[1];
					image.setCache_promoter(new PromoterSet(service
							.getEntity(), promoters));
					product = image;

					if (incubatedListener != null) {
						incubatedListener.onProductReady(
								IncubatedListener.SOURCE_CACHE, image, slotId);
					}
				}
			}

			XpListenersCenter.ExchangeDataRequestListener listener = new XpListenersCenter.ExchangeDataRequestListener() {
				@Override
				public void dataReceived(int requestState,
						List<Promoter> promoterlist) {
					// Success needs state 1 and a non-empty list. Anything else reports
					// SOURCE_NONE with a null product, even after cached data was delivered, while
					// the product field may still hold the cached image.
					if (requestState == 1 && promoterlist != null
							&& promoterlist.size() > 0) {
						PromoterSet ps = new PromoterSet(
								dataService.getEntity(), promoterlist);
						if (!DEBUG_CACHE_ONLY) {
							image.setOnline_promoter(ps);
						}
						product = image;

						if (incubatedListener != null) {
							incubatedListener.onProductReady(
									IncubatedListener.SOURCE_ONLINE, image,
									slotId);
						}
					} else {
						if (incubatedListener != null) {
							incubatedListener.onProductReady(
									IncubatedListener.SOURCE_NONE, null, slotId);
						}
					}
					// Runs after either outcome and depends on the cache flag of the manager's own
					// entity.
					if (dataService.getEntity().cache == 1) {
						cacheRequest(dataService.getEntity().slotId,
								dataService.getEntity().tag); // 此次请求会缓存数据
					}
				}

			};
			dataService.requestDataAsyn(context, listener, true);
		}
	}

	/**
	 * Sends the request with no listener. Its provider parses as usual and, when the JSON is
	 * non-null and at least one promoter was parsed, stores that JSON for the slot. The superclass
	 * result is returned unchanged.
	 */
	private void cacheRequest(final String slotId, Object tag) {
		JsonProvider<MMEntity> provider = new JsonProvider<MMEntity>() {
			@Override
			public int parse(MMEntity entity,
					Collection<? extends Promoter> promoterCollection,
					Class<? extends Promoter> promoterClass, JSONObject jobj,
					Promoter.ParseOption... types) {
				int i = super.parse(entity, promoterCollection, promoterClass, jobj);
				if (jobj != null && promoterCollection != null
						&& promoterCollection.size() > 0) {
					PromoterCache.getInstance().putCache(slotId, jobj, 0x10);
				}
				return i;
			}
		};
		ExchangeDataService service = new ExchangeDataService(slotId);
		service.setProvider(provider);
		service.getEntity().cache = 1;
		if (tag != null) {
			service.setTag(tag.toString());
		}
		service.getEntity().layoutType = 43;
		service.setCopyBottom(true);
		service.requestDataAsyn(context, null);
	}

	/**
	 * Last image built by incubate; null until cached or online data has arrived.
	 */
	public LargeImage getProduct() {
		return product;
	}

	public IncubatedListener getIncubatedListener() {
		return incubatedListener;
	}

	public void setIncubatedListener(IncubatedListener incubatedListener) {
		this.incubatedListener = incubatedListener;
	}
}
