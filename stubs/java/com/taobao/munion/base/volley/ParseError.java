// Stand-in for the missing part of the bundled ad SDK: a response that could not be parsed.
package com.taobao.munion.base.volley;

public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
