// Stand-in for the missing part of the bundled ad SDK: a promoted shop item.
package com.taobao.newxp;

import org.json.JSONObject;

public class TBItemPromoter extends Promoter {
	public double price;
	public double promoterPrice;
	public int sell;
	public int postfee;
	public int ismall;

	public TBItemPromoter(JSONObject obj) {
		super(obj);
		price = obj.optDouble("price", 0);
		promoterPrice = obj.optDouble("promoterPrice", 0);
		sell = obj.optInt("sell");
		postfee = obj.optInt("postfee");
		ismall = obj.optInt("ismall");
	}
}
