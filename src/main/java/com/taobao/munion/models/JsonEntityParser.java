/*
 * Declares the two-way mapping between a BaseEntity subtype and a JSONObject; subclasses implement
 * both directions.
 */
package com.taobao.munion.models;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonEntityParser<T extends BaseEntity> {

	protected abstract void writeToJson(JSONObject json, T entity)
			throws JSONException;

	protected abstract void parseFromJson(T entity, JSONObject json)
			throws JSONException;
}
