// Stand-in for the missing part of the bundled ad SDK: encodes the anti-cheat token of a click. The ad
// server's encoding is not rebuilt, so the token text is kept as its UTF-8 bytes.
package com.taobao.munion.base.anticheat;

import java.io.UnsupportedEncodingException;

class TokenEncoder {

	static byte[] encode(String text) throws UnsupportedEncodingException {
		return text.getBytes("UTF-8");
	}
}
