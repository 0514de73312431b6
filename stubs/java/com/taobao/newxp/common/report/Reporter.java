// Stand-in for the missing part of the bundled ad SDK: sends click reports. There is no ad
// server to report to.
package com.taobao.newxp.common.report;

import com.taobao.newxp.common.report.event.ClickEvent;

public class Reporter {
	private static final Reporter instance = new Reporter();

	public static Reporter getInstance() {
		return instance;
	}

	public void send(ClickEvent event) {
	}
}
