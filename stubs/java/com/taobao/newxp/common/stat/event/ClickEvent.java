// Stand-in for the missing part of the bundled ad SDK: a click on a promoted app.
package com.taobao.newxp.common.stat.event;

public class ClickEvent {
	public ClickEvent(String promoter) {
	}
}
