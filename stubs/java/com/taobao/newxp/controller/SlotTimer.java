// Stand-in for the missing part of the bundled ad SDK: the timer of a rotating slot.
package com.taobao.newxp.controller;

public class SlotTimer {

	public interface TimeupListener {
		void timeup();
	}
}
