// Stand-in for the missing part of the bundled ad SDK: opens its ad wall. There is no ad to
// give, so no wall opens.
package com.taobao.newxp.view.handler.umwall;

import android.content.Context;

import com.taobao.newxp.common.Category;

import java.util.List;

public class AlimamaWall {

	public static void start(Context context, ExchangeServiceConfig config, List<Category> filterList,
			UMWallPageHandler.WallStyle style) {
	}
}
