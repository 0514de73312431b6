// Stand-in for the missing part of the bundled ad SDK: a promoted group-buying deal.
package com.taobao.newxp.view.handler;

import com.taobao.newxp.Promoter;

import org.json.JSONObject;

public class UMTuanPromoter extends Promoter {
	public double price;
	public double promoterPrice;
	public String location;
	public String publisher;
	public int sell;
	public int points;
	public boolean isNeedOrder;

	public UMTuanPromoter(JSONObject obj) {
		super(obj);
		price = obj.optDouble("price", 0);
		promoterPrice = obj.optDouble("promoterPrice", 0);
		location = obj.optString("location");
		publisher = obj.optString("publisher");
		sell = obj.optInt("sell");
		points = obj.optInt("points");
		isNeedOrder = obj.optBoolean("isNeedOrder");
	}
}
