/*
 * Builds ExchangeDataService instances from the public settings held here. createService picks a
 * slot-based or app-key-based service whose initEntity copies the category's resource type and
 * template and fills an empty psid, then applies keyword, preload data, layout and template
 * attributes. createDefaultService sets only app key, slot and layout, with no category involved.
 */
package com.taobao.newxp.view.handler.umwall;

import android.text.TextUtils;

import com.taobao.newxp.Template;
import com.taobao.newxp.UFPResType;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.PreloadData;
import com.taobao.newxp.net.MMEntity;

public class ExchangeServiceConfig {
	public String appKey = null;
	public String slotId = null;
	public int layoutType;
	public String defaultPsid = null;
	public int extraFlags = 0;
	public String extraParams = null;
	public String slotActParams = null;
	public boolean preloadEnabled = false;
	public PreloadData preloadData = null;//预载数据

	public ExchangeDataService createService(final int taobaoWallItemType, final Category category) {
		ExchangeDataService service = null;
		
		final UFPResType resType = category.resType;
		final Template template = category.template;
		// A non-empty slotId goes to the constructor; otherwise the service is built without it
		// and its entity gets appKey instead.
		if(!TextUtils.isEmpty(slotId)){
			service = new ExchangeDataService(slotId) {
				@Override
				protected void initEntity() {
					getEntity().resType = resType;
					getEntity().template = template;
					// defaultPsid is read from this config when initEntity runs, not when the
					// service is built, so later changes to the field still apply.
					getEntity().psid = TextUtils.isEmpty(getEntity().psid) ? defaultPsid : getEntity().psid;
				}
			};
		}else{
			service = new ExchangeDataService() {
				@Override
				protected void initEntity() {
					getEntity().resType = resType;
					getEntity().template = template;
					getEntity().psid = TextUtils.isEmpty(getEntity().psid) ? defaultPsid : getEntity().psid;
				}
			};
			
			service.getEntity().appkey = appKey;
		}
		
		
		
		// Type 0 gets preload data and the keyword, type 1 only the keyword, and any other value
		// neither.
		if (taobaoWallItemType == 0) {
			service.setPreloadData(preloadData);
			service.getEntity().urlParams = category.keyword;
		} else if (taobaoWallItemType == 1) {
			service.getEntity().urlParams = category.keyword;
		}

		
		// An unset layoutType of 0 becomes 7; a set value such as 3 stays 3.
		service.getEntity().layoutType = layoutType == 0 ? 7 : layoutType;
		service.setTemplateAttrs(category.attrToString());
		service.getEntity().slot_act_params = slotActParams;
		return service;
	}

	public ExchangeDataService createDefaultService() {
		final ExchangeDataService service = new ExchangeDataService();
		
		
		MMEntity entity = service.getEntity();
		entity.appkey = appKey;
		entity.slotId = slotId;
		entity.layoutType = layoutType == 0 ? 7 : layoutType;
		
		return service;
	}

}
