// Stand-in for the missing part of the bundled ad SDK: its obfuscated parse error.
package com.taobao.munion.base.volley;

public class k extends VolleyError {

	public k(Throwable cause) {
		super(cause);
	}
}
