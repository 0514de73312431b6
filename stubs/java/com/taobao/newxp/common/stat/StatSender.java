// Stand-in for the missing part of the bundled ad SDK: sends click statistics. There is no
// ad server to send them to.
package com.taobao.newxp.common.stat;

import com.taobao.newxp.common.stat.event.ClickEvent;

public class StatSender {
	private static final StatSender instance = new StatSender();

	public static StatSender getInstance() {
		return instance;
	}

	public void send(ClickEvent event) {
	}
}
