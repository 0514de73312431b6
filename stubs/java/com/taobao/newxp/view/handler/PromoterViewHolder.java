// Stand-in for the missing part of the bundled ad SDK: the holder of one promoted app's views.
package com.taobao.newxp.view.handler;

import android.content.Context;
import android.view.View;

import com.taobao.newxp.Promoter;

public abstract class PromoterViewHolder {
	protected View itemView;

	protected abstract View createView(Context context);

	/** objs are the loader, the position, the data service and the category, in that order. */
	public abstract <T extends Promoter> void bindData(T entity, Object... objs);
}
