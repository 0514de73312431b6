/*
 * Builds and fills one UMTuanPromoter row that has an action button. createView inflates the row
 * layout into a FrameLayout, caches its child views and gives the original price a strike-through.
 * bindPromoter then writes the promoter's prices, location, order count, ad words, publisher and
 * points into those views. The row and the button share one listener, which reports a ClickEvent
 * and hands the entry to ClickHandler. Any other promoter type only produces an error log.
 */
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.report.Reporter;
import com.taobao.newxp.common.report.event.ClickEvent;
import com.taobao.newxp.controller.ClickHandler;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.entry.PromoterEntry;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.view.handler.ItemViewHolder;
import com.taobao.newxp.view.handler.UMTuanPromoter;
import com.taobao.newxp.view.handler.umwall.UMWallRes;

public class TuanActionHolder extends ItemViewHolder {
	TextView priceView;
	TextView promoterPriceView;
	TextView addressView;
	TextView ordersView;
	TextView nameView;
	TextView publisherView;
	View orderView;
	ImageView imageView;
	Button actionButton;
	/**
	 * Kept from createView for resource lookups in bindPromoter and for the click listener.
	 */
	Context context;

	protected TuanActionHolder() {
	}

	@Override
	protected View createView(Context con) {
		this.context = con;
		FrameLayout container = new FrameLayout(this.context);
		// Because the root is non-null, the layout is attached to the container and itemView
		// refers to the container.
		itemView = View.inflate(con, UMWallRes.layout_template_item_tuan(this.context), container);
		nameView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_name(this.context));
		priceView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_price(this.context));

		// The strike-through and anti-aliasing are set once here on the price's Paint and stay in
		// place across every later bind.
		priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		priceView.getPaint().setAntiAlias(true);// 抗锯齿

		promoterPriceView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_promoterPrice(this.context));
		addressView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_addr(this.context));
		ordersView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_orders(this.context));
		publisherView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_publisher(this.context));
		imageView = (ImageView) itemView.findViewById(UMWallRes.umeng_xp_image(this.context));
		orderView = itemView.findViewById(UMWallRes.umeng_xp_order(this.context));
		actionButton = (Button) itemView.findViewById(UMWallRes.umeng_xp_action_btn(this.context));
		itemView.setTag(this);
		return container;
	}

	@Override
	public <T extends Promoter> void bindPromoter(T promoter, Object... params) {
		if (promoter instanceof UMTuanPromoter) {
			final UMTuanPromoter tuanPromoter = (UMTuanPromoter) promoter;
			// The params must be the image loader, the Integer position, the data service and the
			// category, in that order.
			final ImageLoader imgCache = (ImageLoader) params[0];
			final int position = (Integer) params[1];
			final ExchangeDataService service = (ExchangeDataService) params[2];
			final Category category = (Category) params[3];

			// When isNeedOrder is true, the order view is hidden but keeps its space. Otherwise it
			// is shown.
			if (tuanPromoter.isNeedOrder) {
				orderView.setVisibility(View.INVISIBLE);
			} else {
				orderView.setVisibility(View.VISIBLE);
			}
			priceView.setText(tuanPromoter.price + "");
			promoterPriceView.setText(tuanPromoter.promoterPrice + "");
			addressView.setText(tuanPromoter.location);
			ordersView.setText(tuanPromoter.sell + "人");
			nameView.setText(tuanPromoter.ad_words);
			// TextUtils.isEmpty covers both null and "". GONE removes the publisher line from the
			// layout, and the VISIBLE branch restores a view hidden by an earlier bind.
			if (TextUtils.isEmpty(tuanPromoter.publisher)) {
				publisherView.setVisibility(View.GONE);
			} else {
				publisherView.setVisibility(View.VISIBLE);
				publisherView.setText(tuanPromoter.publisher);
			}
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Reporter.getInstance().send(new ClickEvent(tuanPromoter.promoter));
					// This passes true to handleClick, where the item holders in this package pass
					// false.
					ClickHandler.handleClick(new PromoterEntry(tuanPromoter, position), context, service, true,
							position);
				}
			};
			itemView.setOnClickListener(listener);
			// The button gets the same listener, so tapping it acts exactly like tapping the row.
			actionButton.setOnClickListener(listener);
			String actionText = "";
			// Points above 10000 are divided by 1000 and then by 10.0f and given a "w" suffix.
			// Zero or negative points are shown as 0.
			if (tuanPromoter.points > 10000) {
				String str = (tuanPromoter.points / 1000) / 10.0f + "w";
				actionText = str;
			} else {
				actionText = (tuanPromoter.points > 0 ? tuanPromoter.points : 0) + "";
			}
			// The newline puts the plus sign on its own line above the points.
			actionButton.setText("+\n" + actionText);
			imageView.setImageBitmap(null);
			imageView.setTag(tuanPromoter.img);
			// The loader's placeholder drawable is set before the image is requested.
			imgCache.setLoadingImage(UMWallRes.drawable_thumb_loading(this.context));
			imgCache.loadImage(tuanPromoter.img, imageView, category.tabId);
		} else {
			// Other promoter types leave the views unchanged and only write this log entry.
			Log.e(ExchangeConstants.LOG_TAG, "the promoter is not Tuangou`s promoter.");
		}

	}
}
