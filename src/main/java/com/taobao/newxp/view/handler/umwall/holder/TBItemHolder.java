/*
 * Binds a shop-item promotion to a grid cell showing its image, title and a formatted price, with
 * a click on the cell reported and handed to PromoterClickHandler. createView inflates the cell
 * once, and bindData fills it for each item. Entities that are not TBItemPromoter are skipped.
 */
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.TBItemPromoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.stat.StatSender;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PromoterClickHandler;
import com.taobao.newxp.controller.PromoterRotator;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.view.handler.PromoterViewHolder;
import com.taobao.newxp.view.handler.umwall.UMWallRes;

public class TBItemHolder extends PromoterViewHolder {
    Context context;

    ImageView imageView;
    TextView titleView;
    TextView priceView;

    protected TBItemHolder() {
    }

    /**
     * With a parent given, View.inflate returns the parent, so itemView is the FrameLayout itself;
     * the holder is stored as its tag.
     */
    @Override
    protected View createView(Context ctx) {
        context = ctx;
        FrameLayout parent = new FrameLayout(ctx);
        itemView = View.inflate(ctx, UMWallRes.layout_template_item_gaigai(ctx), parent);
        imageView = (ImageView) itemView.findViewById(UMWallRes.umeng_xp_ew_item_imv(ctx));
        titleView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_ew_item_describle(ctx));
        priceView = (TextView) itemView.findViewById(UMWallRes.umeng_xp_ew_item_price(ctx));
        itemView.setTag(this);
        return parent;
    }

    @Override
    public <T extends Promoter> void bindData(T entity, Object... objs) {
        // For other promoter types the method returns at once, leaving whatever the view showed
        // before.
        if (!(entity instanceof TBItemPromoter)) {
            return;
        }
        final TBItemPromoter item = (TBItemPromoter) entity;
        // objs must hold, in order, the ImageLoader, the Integer position, the ExchangeDataService
        // and the Category.
        final ImageLoader loader = (ImageLoader) objs[0];
        final int position = (Integer) objs[1];
        final ExchangeDataService dataService = (ExchangeDataService) objs[2];
        final Category category = (Category) objs[3];
        imageView.setTag(item.img);
        // A positive promoterPrice takes precedence over the list price.
        double price = item.promoterPrice > 0 ? item.promoterPrice : item.price;
        // Prices above 100000 are shown in units of ten thousand, truncated to one decimal: 123456
        // gives 123 after dividing by 1000 and truncating, then 12.3, shown as "12.3万".
        if (price > 100000) {
            double p1 = ((int) (price / 1000));
            float p = (float) (p1 / 10);
            priceView.setText(new StringBuilder().append(p).append("万").toString());
        } else {
            // The conditional promotes 0 to double, so a non-positive price shows as "0.0", while
            // 59.9 shows as "59.9".
            priceView.setText(new StringBuilder().append(price > 0 ? price : 0).toString());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatSender.getInstance().send(new com.taobao.newxp.common.stat.event.ClickEvent(item.promoter));
                PromoterRotator.ClickTarget target = new PromoterRotator.ClickTarget(item, position);
                PromoterClickHandler.handleClick(target, context, dataService, false, position);
            }
        });
        titleView.setText(item.title);
        // Clears the old bitmap so a reused cell shows no earlier image until the loader fills it;
        // the tag is set to the new image URL.
        imageView.setImageBitmap(null);
        imageView.setTag(item.img);
        loader.loadImage(item.img, imageView, category.tabId);
    }
}
