/*
 * Adapter that feeds a list of Promoter items to an AdapterView, building each row through an
 * ItemHolder whose class UMWallHelper.getHolderClass picks from the category's template and
 * resource type and the service entity's layoutType. setCategory and setDataService must be called
 * before the first getView, since both are read there. setItemHeight swaps the image layout params
 * and refreshes the view; setPromoters replaces or appends items but leaves the refresh to the
 * caller.
 */
package com.taobao.newxp.view.handler.umwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.util.ListUtils;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.imagecache.utils.ImageLoader;
import com.taobao.newxp.view.handler.ItemHolder;
import com.taobao.newxp.view.handler.umwall.holder.WaterfallItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告adapter
 */
public class PromoterAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * May be the very list handed to the constructor; setPromoters clears and appends to it in
	 * place, so the caller's list changes too.
	 */
	private List<Promoter> promoters;
	
	/**
	 * Full width and full height until setItemHeight replaces them with a fixed height.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	private int itemHeight = 0;
	private final ImageLoader imageLoader;
	private Category category;
	
	private ExchangeDataService dataService;
	
	public PromoterAdapter(Context context, List<Promoter> promoters ,final ImageLoader imageLoader) {
		this.context = context;
		this.promoters = promoters;
		
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return promoters == null ? 0 : promoters.size();
	}

	@Override
	public Object getItem(int i) {
		return promoters == null ? null : promoters.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
			type = 0;
		return type;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ItemHolder holder;
		if(convertView == null) {
			holder = ItemHolder.create(UMWallHelper.getHolderClass(category.template, category.resType, dataService.getEntity().layoutType), context);
			convertView = holder.getRootView();
			if(holder instanceof WaterfallItemHolder){
				((WaterfallItemHolder)holder).imageView.setLayoutParams(itemLayoutParams);
			}
		} else {
			// A recycled row carries its holder as the view tag.
			holder = (ItemHolder) convertView.getTag();
		}
		// Once a height is set, a recycled row whose image height differs from it gets the current
		// params again.
		if (itemHeight > 0 && ((WaterfallItemHolder) holder).imageView.getLayoutParams().height != itemHeight) {
			((WaterfallItemHolder) holder).imageView.setLayoutParams(itemLayoutParams);
		}

		holder.bind(promoters.get(i), imageLoader, i, dataService, category);
		return convertView;
	}

	public void setPromoters(List<Promoter> promoters, boolean isPullDown) {
		// A pull-down clears existing items so the new page replaces them; otherwise new items are
		// appended, limited to what ListUtils.itemsToAdd returns for the old and new lists.
		if (isPullDown && this.promoters != null)
			this.promoters.clear();
		if (this.promoters == null) {
			this.promoters = new ArrayList<Promoter>();
		}
		if (promoters != null) {
			this.promoters.addAll(ListUtils.itemsToAdd(this.promoters, promoters));
		}
	}

	public void setItemHeight(int itemHeight) {
		// Only a real change rebuilds the params; for example 0 to 300 gives full width by 300
		// high, passes 300 to the image loader and redraws the rows.
		if (itemHeight != this.itemHeight) {
			this.itemHeight = itemHeight;
			itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.itemHeight);
			imageLoader.setImageHeight(itemHeight);
			notifyDataSetChanged();
		}
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setDataService(ExchangeDataService dataService) {
		this.dataService = dataService;
	}
}
