/*
 * Binds an app promotion to a banner row and sets the action button label from the app's state. It
 * shows Open when the app package is installed, Call or Browse for landing types 2, 3 and 4
 * depending on whether the URL scheme matches TEL, and Download otherwise. Each label choice and
 * the new-tip flag are reported to an optional adapterListener. The action button and the whole
 * row both route clicks to PromoterClickHandler; only the row click also sends a ClickEvent stat.
 */
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.common.Log;
import com.taobao.newxp.common.stat.StatSender;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.controller.PromoterRotator;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.res.DrawableIds;
import com.taobao.newxp.res.StringIds;
import com.taobao.newxp.res.ViewIds;
import com.taobao.newxp.view.handler.PromoterViewHolder;
import com.taobao.newxp.view.handler.umwall.UMWallRes;

public class AppBannerHolder extends PromoterViewHolder {
	XpListenersCenter.AdapterListener adapterListener;
	private ImageView iconView;
	private ImageView newTipView;
	private TextView titleView;

	private TextView wordsView;

	private Button actionButton;
	Context context;

	protected AppBannerHolder() {
	}

	/**
	 * Because a parent is passed, View.inflate attaches the layout and returns that FrameLayout,
	 * so itemView and the returned view are the same object; the holder is tagged onto it for
	 * later lookup.
	 */
	@Override
	protected View createView(Context ctx) {
		context = ctx;
		FrameLayout parent = new FrameLayout(ctx);
		itemView = View.inflate(ctx, UMWallRes.layout_template_banner_app(ctx), parent);
		iconView = (ImageView) itemView.findViewById(ViewIds.icon(ctx));
		titleView = (TextView) itemView.findViewById(ViewIds.title(ctx));
		wordsView = (TextView) itemView.findViewById(ViewIds.adWords(ctx));
		actionButton = (Button) itemView.findViewById(ViewIds.actionButton(ctx));
		// The new-tip image is optional; a failed lookup leaves the field null, and later code
		// checks for null before using it.
		try {
			newTipView = (ImageView) itemView.findViewById(ViewIds.newTip(ctx));
		} catch (Exception e) {
			newTipView = null;
		}
		if (Log.LOG) {
			Log.debug(ExchangeConstants.LOG_TAG, "New tip Imageview is " + (newTipView == null ? "null" : "not null"));
		}
		itemView.setTag(this);
		return parent;
	}

	@Override
	public <T extends Promoter> void bindData(final T entity, Object... objs) {
		// Callers must pass, in this order, the ImageLoader, the Integer position, the
		// ExchangeDataService and the Category; a shorter array or other types fail the casts.
		final ImageLoader loader = (ImageLoader) objs[0];
		final int position = (Integer) objs[1];
		final ExchangeDataService dataService = (ExchangeDataService) objs[2];
		final Category category = (Category) objs[3];
		this.iconView.setImageDrawable(context.getResources().getDrawable(DrawableIds.defaultIcon(context)));
		if (iconView != null) {
			loader.loadImage(entity.icon, iconView, category.tabId);
		}
		if (titleView != null) {
			titleView.setText(entity.title);
		}
		if (wordsView != null) {
			wordsView.setText(entity.ad_words);
		}
		if (actionButton != null) {
			wordsView.setText(entity.ad_words);
		}

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PromoterRotator.ClickTarget target = new PromoterRotator.ClickTarget(entity, position);
				PromoterClickHandler.handleClick(target, context, dataService, true, position);

			}
		};
		if (actionButton != null) {
			// The installed check comes first, so an installed app shows Open even when its
			// landing type would otherwise mean browsing.
			if (AlimmContext.getAliContext().getAppUtils().isInstalled(entity.app_package_name)) {
				actionButton.setText(StringIds.open(context));
				if (adapterListener != null) {
					adapterListener.onFitType(itemView, entity, XpListenersCenter.FitType.OPEN);
				}
			} else if (entity.landing_type == 3 || entity.landing_type == 2 || entity.landing_type == 4) {
				int str = StringIds.browse(context);
				// Only the URL's scheme is compared, ignoring case; a null scheme falls through to
				// Browse.
				String temp = Uri.parse(entity.url).getScheme();
				if (temp != null && temp.equalsIgnoreCase(Promoter.LinkScheme.TEL.toString())) {
					actionButton.setText(StringIds.call(context));
					str = StringIds.dialPrompt(context);
					if (adapterListener != null) {
						adapterListener.onFitType(itemView, entity, XpListenersCenter.FitType.PHONE);
					}
				} else {
					actionButton.setText(str);
					if (adapterListener != null) {
						adapterListener.onFitType(itemView, entity, XpListenersCenter.FitType.BROWSE);
					}
				}
			} else {
				actionButton.setText(StringIds.download(context));
				if (adapterListener != null) {
					adapterListener.onFitType(itemView, entity, XpListenersCenter.FitType.DOWNLOAD);
				}
			}
			// new_tip equal to 1 shows the badge and reports FitType.NEW; any other value hides
			// the badge, which also resets a reused row.
			if (entity.new_tip == 1) {
				if (adapterListener != null) {
					adapterListener.onFitType(itemView, entity, XpListenersCenter.FitType.NEW);
				}
				if (newTipView != null) {
					newTipView.setVisibility(View.VISIBLE);
				}
			} else if (newTipView != null) {
				newTipView.setVisibility(View.GONE);
			}
			actionButton.setOnClickListener(clickListener);
		}
		// click on base-view
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatSender.getInstance().send(new com.taobao.newxp.common.stat.event.ClickEvent(entity.promoter));
				PromoterRotator.ClickTarget target = new PromoterRotator.ClickTarget(entity, position);
				PromoterClickHandler.handleClick(target, context, dataService, false, position);
			}
		});
	}
}
