// Stand-in for the missing part of the bundled ad SDK, trade: its activity request codes.
package com.taobao.tae.sdk.constant;

public class RequestCode {
	public static final int OPEN_H5_TRADE = 1;
}
