// Stand-in for the missing part of the bundled ad SDK: a plain wall item, its title in a line.
package com.taobao.newxp.view.handler.umwall.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.handler.ItemViewHolder;

public class ListItemHolder extends ItemViewHolder {

	@Override
	protected View createView(Context context) {
		itemView = new TextView(context);
		itemView.setTag(this);
		return itemView;
	}

	@Override
	public <T extends Promoter> void bindPromoter(T promoter, Object... params) {
		((TextView) itemView).setText(promoter.title);
	}
}
