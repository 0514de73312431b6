/*
 * Builds and fills one waterfall-layout product tile. createView makes a FrameLayout as itemView,
 * inflates the waterfall template into it, and caches the image and the two text views.
 * bindPromoter shows a TBItemPromoter's effective price and monthly sales, sets a click listener
 * and starts the image load. Other promoter types only produce an error log.
 */
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.TBItemPromoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.report.Reporter;
import com.taobao.newxp.common.report.event.ClickEvent;
import com.taobao.newxp.controller.ClickHandler;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.entry.PromoterEntry;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.view.handler.ItemViewHolder;
import com.taobao.newxp.view.handler.umwall.UMWallRes;
import com.taobao.newxp.view.widget.CYCImageView;

public class WaterfallItemHolder extends ItemViewHolder {

	/**
	 * Declared public, unlike the other view fields, so code outside the package can reach the
	 * tile's image.
	 */
	public CYCImageView imageView;
	TextView promoterPriceView, salesView;
	Context context;

	protected WaterfallItemHolder() {

	}

	@Override
	protected View createView(Context context) {
		this.context = context;
		itemView = new FrameLayout(this.context);
		// inflate returns the root FrameLayout, so view and itemView are the same object.
		View view= View.inflate(context, UMWallRes.layout_template_waterfall(context), (FrameLayout)itemView);
		imageView = (CYCImageView) view.findViewById(UMWallRes.umeng_xp_ew_item_imv(context));
		imageView.setAutoFitHeight(true);
		promoterPriceView = (TextView) view.findViewById(UMWallRes.umeng_xp_ew_item_price(context));
		salesView = (TextView) view.findViewById(UMWallRes.umeng_xp_ew_item_sells(context));
		itemView.setTag(this);
		return itemView;
	}

	@Override
	public <T extends Promoter> void bindPromoter(T promoter, Object... params) {
		if (promoter instanceof TBItemPromoter) {
			final TBItemPromoter item = (TBItemPromoter) promoter;
			final ImageLoader imgCache = (ImageLoader) params[0];
			final int position = (Integer) params[1];
			final ExchangeDataService service = (ExchangeDataService) params[2];
			final Category category = (Category) params[3];

			imageView.setTag(item.img);
			// The promotional price is used when it is positive; otherwise the list price is
			// shown.
			double promPrice = item.promoterPrice > 0.0f ? item.promoterPrice : item.price;
			// For example, 250000.0 becomes 250, then 25.0, shown as "25.0万". Prices of 100000 or
			// less print in double form, and non-positive ones print as "0.0".
			if (promPrice > 100000) {
				int price = (int) (promPrice / 1000);

				promoterPriceView.setText(price / 10.0f + "万");
			} else {
				promoterPriceView.setText((promPrice > 0 ? promPrice : 0) + "");
			}
			if (item.sell > 10000) {
				// Sales above 10000 are divided by 1000 and then by 10.0f and shown in units of 万.
				String str = (float) (item.sell / 1000) / 10.0f + "万";
				salesView.setText("月销" + str + "笔");
			} else {
				salesView.setText("月销" + (item.sell) + "笔");
			}

			// The previous tile's bitmap is cleared so it does not linger while the new image
			// loads.
			imageView.setImageBitmap(null);
			// A new listener per bind captures this item and position. It reports the click and
			// then calls ClickHandler with false.
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Reporter.getInstance().send(new ClickEvent(item.promoter));
					ClickHandler.handleClick(new PromoterEntry(item, position), context, service, false, position);
				}
			});
			imageView.setTag(item.img);
			imgCache.loadImage(item.img, imageView, category.tabId);
		} else {
			// Only TBItemPromoter is handled here; any other type leaves the tile unchanged and
			// logs an error.
			Log.e(ExchangeConstants.LOG_TAG, "the promoter is not waterflow`s promoter.");
		}
	}

}
