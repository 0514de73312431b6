// Stand-in for the missing part of the bundled ad SDK, trade: referral settings of an item.
package com.taobao.tae.sdk.model;

public class TaokeParams {
	public String pid;
}
