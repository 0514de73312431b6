// Stand-in for the missing part of the bundled ad SDK: a wall item holder that binds a promoter.
package com.taobao.newxp.view.handler;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.imagecache.utils.ImageLoader;

public abstract class ItemViewHolder extends ItemHolder {

	/** params are the loader, the position, the data service and the category, in that order. */
	public abstract <T extends Promoter> void bindPromoter(T promoter, Object... params);

	@Override
	public void bind(Promoter promoter, ImageLoader loader, int position, ExchangeDataService service,
			Category category) {
		bindPromoter(promoter, loader, position, service, category);
	}
}
