// Stand-in for the missing part of the bundled ad SDK: a click on a promoted item.
package com.taobao.newxp.common.report.event;

public class ClickEvent {
	public final String promoter;

	public ClickEvent(String promoter) {
		this.promoter = promoter;
	}
}
