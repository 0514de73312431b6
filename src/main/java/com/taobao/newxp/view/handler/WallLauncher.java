/*
 * Opens a wall screen from a loaded MMEntity. openWall always uses the list style.
 * openWallWithHandler copies the entity's fields and the controller into an ExchangeServiceConfig,
 * then starts the wall with the chosen style.
 */
package com.taobao.newxp.view.handler;

import android.content.Context;

import com.taobao.newxp.common.Category;
import com.taobao.newxp.controller.ExchangeController;
import com.taobao.newxp.net.MMEntity;
import com.taobao.newxp.view.handler.umwall.AlimamaWall;
import com.taobao.newxp.view.handler.umwall.ExchangeServiceConfig;
import com.taobao.newxp.view.handler.umwall.UMWallPageHandler;

import java.util.List;

public class WallLauncher {

	public static void openWall(final Context context, final MMEntity mmEntity, final ExchangeController controller, final List<Category> filterList) {
		try {
			openWallWithHandler(context, mmEntity, controller, filterList, UMWallPageHandler.WallStyle.HANDLER_LIST);
		} catch (NoClassDefFoundError e) {
			throw new IllegalStateException("无法正确打开墙，请确保依赖的support-v4包已经添加。");
		}
	}


	public static void openWallWithHandler(Context context, MMEntity mmEntity, ExchangeController controller, List<Category> filterList, UMWallPageHandler.WallStyle style) {
		ExchangeServiceConfig config = new ExchangeServiceConfig();
		config.appKey = mmEntity.appkey;
		config.slotId = mmEntity.slotId;
		// The controller itself travels as preloadData.
		config.preloadData = controller;
		config.defaultPsid = mmEntity.psid;
		config.slotActParams = mmEntity.slot_act_params;
		config.layoutType = mmEntity.layoutType;
		// Names differ between entity and config: landing_type feeds extraFlags and wallSwitch
		// feeds preloadEnabled.
		config.extraFlags = mmEntity.landing_type;
		config.preloadEnabled = mmEntity.wallSwitch;

		AlimamaWall.start(context, config, filterList, style);
	}
}
