/*
 * Pairs a hot search key with its count, both strings, both read-only.
 */
package com.dravovel.lhyt.mode;

public class HotKeyMode {
	private String count;
	private String key;

	public String getCount() {
		return count;
	}

	public String getKey() {
		return key;
	}
}
