// Stand-in for the missing part of the bundled ad SDK, trade: why a purchase failed.
package com.taobao.tae.sdk.constant;

public class ResultCode {
	public static final ResultCode ILLEGAL_PARAM = new ResultCode(1, "illegal parameter");

	public final int code;
	public final String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
