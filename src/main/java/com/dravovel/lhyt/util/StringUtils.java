package com.dravovel.lhyt.util;

public class StringUtils {

	/** True for null and for "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A blank string such as " " counts as not empty.
	 */
	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True when str holds sub. */
	public static boolean isHave(String str, String sub) {
		return str != null && sub != null && str.contains(sub);
	}
}
