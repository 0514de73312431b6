// Stand-in for the missing part of the bundled ad SDK: reads promoters out of a slot's answer.
package com.taobao.newxp.net;

import com.taobao.newxp.Promoter;

import java.util.Collection;

import org.json.JSONObject;

public class JsonProvider<T> {

	/** Slot answers are not read, so no promoter is found. */
	public int parse(T entity, Collection<? extends Promoter> promoters, Class<? extends Promoter> promoterClass,
			JSONObject json, Promoter.ParseOption... options) {
		return 0;
	}
}
