/*
 * Banner provider: it adds size, opacity and z-index to the shared base parameters, wraps the
 * finished URL in a BannerRequest, and fills a BannerEntity from the response's template URL, "td"
 * value and "ca" config.
 */
package com.taobao.munion.controller.banner;

import com.taobao.munion.Munion;
import com.taobao.munion.base.ResponseCallback;
import com.taobao.munion.base.caches.CacheType;
import com.taobao.munion.controller.MunionProvider;
import com.taobao.munion.controller.net.MunionRequest;
import com.taobao.munion.exception.MunionException;
import com.taobao.munion.models.banner.BannerEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BannerProvider extends MunionProvider<BannerEntity> {

	/**
	 * Size, opacity and z-index are provider state sent as sz, opac and zix on every request until
	 * changed.
	 */
	private String size = "";

	private float transparency = 1.0f;

	private int hierarchy = 1;

	@Override
	protected String getBaseUrl() {
		return Munion.HOST + "/sdk/setting/banner?";
	}

	@Override
	public MunionRequest createRequest(BannerEntity te, ResponseCallback callback) throws MunionException {
		BannerRequest req = new BannerRequest(buildQuery(te), callback);
		return req;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTransparent(float transparent) {
		this.transparency = transparent;
	}

	public void setHierarchy(int hierarchy) {
		this.hierarchy = hierarchy;
	}

	@Override
	protected Map<String, Object> buildParams(BannerEntity munionEntity) throws MunionException {
		Map<String, Object> params = super.buildParams(munionEntity);
		params.put("sz", size);
		params.put("opac", transparency);
		params.put("zix", hierarchy);
		return params;
	}

	@Override
	public BannerEntity parseEntity(BannerEntity te, JSONObject obj) {
		String ru = obj.optString("ru", "");
		te.setTd(obj.optString("td", ""));
		// The "ca" object is cached as config for the banner type and also copied into a string
		// map on the entity.
		JSONObject ca = obj.optJSONObject("ca");
		if(ca != null) {
			Munion.setCa(BannerEntity.class, CacheType.CONFIG, ca.toString());
			Map<String, String> m = new HashMap<String, String>();
			Iterator<String> iterator = ca.keys();
			while(iterator.hasNext()) {
				try {
					String k = iterator.next();
					m.put(k, ca.optString(k));
				} catch(Exception e) {
				}
			}
			te.setCa(m);
		}
		// Empty when the response has no "ru" field.
		te.setTemplateUrl(ru);
		return te;
	}

}
