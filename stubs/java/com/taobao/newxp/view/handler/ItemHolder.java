// Stand-in for the missing part of the bundled ad SDK: the holder of one wall item's views.
package com.taobao.newxp.view.handler;

import android.content.Context;
import android.view.View;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.imagecache.utils.ImageLoader;

import java.lang.reflect.Constructor;

public abstract class ItemHolder {
	protected View itemView;
	private View rootView;

	/** A new holder of the given type, with its views made. */
	public static ItemHolder create(Class<? extends ItemHolder> type, Context context) {
		try {
			Constructor<? extends ItemHolder> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			ItemHolder holder = constructor.newInstance();
			holder.rootView = holder.createView(context);
			return holder;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected abstract View createView(Context context);

	public View getRootView() {
		return rootView;
	}

	public abstract void bind(Promoter promoter, ImageLoader loader, int position, ExchangeDataService service,
			Category category);
}
