/*
 * Dialog button callback; DialogShow always passes true and null and ignores the result.
 */
package com.dravovel.lhyt.util;

public interface ICallBack {
	public boolean OnCallBackDispath(boolean flag, Object object);
}
