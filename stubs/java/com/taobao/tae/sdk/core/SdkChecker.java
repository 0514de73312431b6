// Stand-in for the missing part of the bundled trade SDK: checks its setup, of which there is none.
package com.taobao.tae.sdk.core;

public class SdkChecker {

	public static void check() {
	}
}
