// Stand-in for the missing part of the bundled ad SDK: a click on a promoted item.
package com.taobao.newxp.common.report.event;

public class ClickEvent {
	public ClickEvent(String promoter) {
	}
}
