/*
 * Declares the JSON parser for BannerEntity; both methods have empty bodies, so neither the
 * JSONObject nor the entity is changed.
 */
package com.taobao.munion.models.banner;

import com.taobao.munion.models.JsonEntityParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerEntityParser extends JsonEntityParser<BannerEntity> {

	@Override
	protected void writeToJson(JSONObject json, BannerEntity entity)
			throws JSONException {
	}

	@Override
	protected void parseFromJson(BannerEntity entity, JSONObject json)
			throws JSONException {
	}

}
