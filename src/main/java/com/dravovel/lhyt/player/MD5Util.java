package com.dravovel.lhyt.player;

import java.security.MessageDigest;

public class MD5Util {

	/** The MD5 digest of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps the leading zero, so the result is always 32 hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
