// Stand-in for the missing part of the bundled ad SDK: the search of its wall page. There are no goods
// to search, so no results ever show.
package com.taobao.newxp.view.handler.umwall;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.newxp.controller.ExchangeDataService;

public class SearchController {

	public SearchController(Activity activity) {
	}

	public void setMirrorText(TextView view) {
	}

	public void setDeleteView(View view) {
	}

	public void showGuide(FrameLayout frame, String keyword) {
	}

	public void search(String keyword, FragmentManager manager, ExchangeDataService service) {
	}

	public void hide() {
	}

	public boolean isShowing() {
		return false;
	}
}
