// Stand-in for the missing part of the bundled ad SDK: the digest used to sign a request.
package com.taobao.munion.base;

import java.security.MessageDigest;

public class HttpUtils {

	/** MD5 of the UTF-8 text, as lower-case hex. */
	public static String digest(String text) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : md5) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
