// Stand-in for the missing part of the bundled ad SDK: the back button of its wall page.
package com.taobao.newxp.view.handler.actionbar;

import android.app.Activity;

public class BackAction implements ActionBar.Action {
	public BackAction(Activity activity) {
	}
}
