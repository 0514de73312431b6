// Stand-in for the missing part of the bundled ad SDK: handles a click on a wall item.
package com.taobao.newxp.controller;

import android.content.Context;

import com.taobao.newxp.controller.entry.PromoterEntry;

public class ClickHandler {

	public static void handleClick(PromoterEntry entry, Context context, ExchangeDataService service,
			boolean fromButton, int position) {
		service.clickOnPromoter(context, entry.promoter);
	}
}
