// Stand-in for the missing part of the bundled ad SDK, trade: checks its setup, of which
// there is none.
package com.taobao.tae.sdk.core;

public class SdkChecker {

	public static void check() {
	}
}
