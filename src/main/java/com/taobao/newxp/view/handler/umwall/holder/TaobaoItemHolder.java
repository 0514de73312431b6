/*
 * Builds and fills one product row of the wall list. createView inflates the product template into
 * a new FrameLayout and caches its child views in fields. bindPromoter then copies a
 * TBItemPromoter's prices, monthly sales, badge, title and image into those cached views, so it
 * needs createView to have run first. Promoters of any other type are ignored without a log.
 */
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.TBItemPromoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.report.Reporter;
import com.taobao.newxp.common.report.event.ClickEvent;
import com.taobao.newxp.controller.ClickHandler;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.entry.PromoterEntry;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.view.handler.ItemViewHolder;
import com.taobao.newxp.view.handler.umwall.UMWallRes;

public class TaobaoItemHolder extends ItemViewHolder {
	ImageView imageView;
	/**
	 * priceView shows the list price struck through. promoterPriceView shows the promotional price
	 * when one exists, otherwise the list price.
	 */
	TextView promoterPriceView, salesView, priceView,titleView;
	ImageView badgeView;
	/**
	 * Saved by createView and later read by bindPromoter for the badge drawables and by the row's
	 * click listener.
	 */
	Context context;

	protected TaobaoItemHolder() {
	}

	@Override
	protected View createView(Context context) {
		this.context = context;
		FrameLayout container = new FrameLayout(this.context);
		// View.inflate with a non-null root attaches the layout to that root and returns the root,
		// so itemView is the container itself and the lookups below search inside it.
		itemView = View.inflate(context, UMWallRes.layout_taobao_xp_hl_template_tb_list(context), container);
		imageView = (ImageView) itemView.findViewById(UMWallRes.impressionIv(context));
		titleView = (TextView) itemView.findViewById(UMWallRes.describle(context));
		priceView = (TextView) itemView.findViewById(UMWallRes.price(context));
		promoterPriceView = (TextView) itemView.findViewById(UMWallRes.promoter_price(context));
		salesView = (TextView) itemView.findViewById(UMWallRes.sells(context));
		badgeView = (ImageView) itemView.findViewById(UMWallRes.indicator(context));
		// The holder is stored as the view's tag so it can be recovered with getTag() from the
		// view alone.
		itemView.setTag(this);
		return container;
	}

	/**
	 * Prices above 100000 are cut to whole thousands and then divided by ten, which gives units of
	 * 万 with one decimal. For example, 123456.7 becomes 123, then 12.3, shown as "12.3万".
	 */
	private String formatPrice(double d) {
		if (d > 100000) {
			int price = (int) (d / 1000);
			return price / 10.0f + "万";
		}
		// The ternary promotes 0 to double, so zero or negative prices print as "0.0" and others
		// in double form, such as "59.0".
		return (d > 0 ? d : 0) + "";
	}

	@Override
	public <T extends Promoter> void bindPromoter(T promoter, Object... params) {
		if (promoter instanceof TBItemPromoter) {
			final TBItemPromoter item = (TBItemPromoter) promoter;
			// The caller must pass the image loader, the Integer position, the data service and
			// the category in this order; a different order or fewer entries fails on the casts or
			// the indexing.
			final ImageLoader imgCache = (ImageLoader) params[0];
			final int position = (Integer) params[1];
			final ExchangeDataService service = (ExchangeDataService) params[2];
			final Category category = (Category) params[3];

			imageView.setTag(item.img);
			priceView.setText("￥" + formatPrice(item.price));
			priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Without a promotional price, the struck-through list price is hidden and the list
			// price moves into the promotional slot. INVISIBLE keeps the hidden view's space in
			// the layout.
			if (item.promoterPrice > 0.0) {
				priceView.setVisibility(View.VISIBLE);
				promoterPriceView.setText(formatPrice(item.promoterPrice));
			} else {
				priceView.setVisibility(View.INVISIBLE);
				promoterPriceView.setText(formatPrice(item.price));
			}
			// Counts above 10000 are divided by 1000 and then by 10.0f, so they read in units of
			// 万.
			if (item.sell > 10000) {
				String str = (item.sell / 1000) / 10.0f + "万";
				salesView.setText("月销" + str + "笔");
			} else {
				salesView.setText("月销" + (item.sell) + "笔");
			}
			// A new listener is set on each bind so that it captures this item and position. It
			// reports the click before passing the entry to ClickHandler.
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Reporter.getInstance().send(new ClickEvent(item.promoter));
					ClickHandler.handleClick(new PromoterEntry(item, position), context, service, false, position);
				}
			});
			// The free-postage badge wins when both flags equal 1. Each branch sets visibility, so
			// a badge shown by an earlier bind is hidden again when neither flag applies.
			if (1 == item.postfee) {// 执行包邮标签
				badgeView.setImageResource(UMWallRes.drawable_taobao_xp_hl_post_free(context));
				badgeView.setVisibility(View.VISIBLE);
			} else if (1 == item.ismall) {// 执行天猫标签
				badgeView.setImageResource(UMWallRes.drawable_taobao_xp_hl_tmall_icon(context));
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.INVISIBLE);
			}
			titleView.setText(item.title);
			// Clearing the bitmap first keeps a previous item's picture from showing while the new
			// image loads.
			imageView.setImageBitmap(null);
			imageView.setTag(item.img);
			imgCache.loadImage(item.img, imageView, category.tabId);
		}
	}
}
