// Stand-in for the missing part of the bundled ad SDK: handles a click on a promoter. There is no ad
// to give, so no promoter is ever shown to be clicked.
package com.taobao.newxp.controller;

import android.content.Context;

import com.taobao.newxp.Promoter;

public class PromoterClickHandler {

	public static void handleClick(PromoterRotator.ClickTarget target, Context context, ExchangeDataService service,
			boolean fromButton, int position) {
		handleClick(target.promoter, context, service, fromButton);
	}

	public static void handleClick(Promoter promoter, Context context, ExchangeDataService service, boolean fromButton) {
		service.clickOnPromoter(context, promoter);
	}
}
