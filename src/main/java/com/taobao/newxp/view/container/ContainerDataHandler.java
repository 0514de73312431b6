/*
 * Finds a ListView and a MunionContainerView among a parent's direct children, starts an
 * asynchronous data request, and on the callback shows only one of the two views, depending on the
 * returned module type. startRequest must run first: it stores the service and the two views that
 * dataReceived later reads. It may also show a progress wheel, which dataReceived dismisses.
 * Rendering goes through three protected hooks with empty bodies, so nothing is drawn unless a
 * subclass overrides them.
 */
package com.taobao.newxp.view.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taobao.newxp.ModuleType;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.controller.XpListenersCenter;
import com.taobao.newxp.net.MMEntity;
import com.taobao.newxp.view.common.ProgressWheel;

import java.util.List;

public class ContainerDataHandler implements XpListenersCenter.ExchangeDataRequestListener {
	MunionContainerView containerView;
	ListView listView;
	private ExchangeDataService dataService;
	ProgressWheel progressWheel;

	/**
	 * 从指定view中，自动找出界面中 Container(MunionContainerView)与 List(ListView) View
	 * 进行请求，并根据请求回来的数据自行渲染界面。
	 * 
	 * @param parent 直接包含 ListView 与 MunionContainerView 的父容器。
	 * @param service 请求服务
	 * @return 是否找到控件 并进行请求
	 */
	public boolean startRequest(ViewGroup parent, ExchangeDataService service) {
		boolean isFindAll = false;
		dataService = service;
		isFindAll = findContainerViews(parent);
		if (!isFindAll) {
			Log.e(ExchangeConstants.LOG_TAG, "无法在parent(ViewGroup)找到ListView 和 MunionContainerView");
		} else {
			Context context = AlimmContext.getAliContext().getAppContext();
			if (dataService.show_progress_wheel) {
				progressWheel = new ProgressWheel(context, parent);
				progressWheel.show();
			}
			dataService.requestDataAsyn(context, this, true);
		}
		return isFindAll;
	}

	/**
	 * Only direct children are checked, not deeper descendants. If several ListViews or containers
	 * are present, the last one in child order wins. A null root yields false.
	 */
	private boolean findContainerViews(ViewGroup root) {
		boolean isFind = false;
		if (root != null) {
			for (int i = 0; i < root.getChildCount(); i++) {
				View v = root.getChildAt(i);
				if (v instanceof ListView) {
					listView = (ListView) v;
				} else if (v instanceof MunionContainerView) {
					containerView = (MunionContainerView) v;

				}
			}
			isFind = listView != null && containerView != null;
		}
		return isFind;
	}

	@Override
	public void dataReceived(int errorCode, List<Promoter> arg1) {
		if (progressWheel != null) {
			progressWheel.dismiss();
		}
		// An errorCode of 1 is the only success path; any other code is logged and goes to
		// showError. On success, UMENG data with at least one Promoter shows the native list and
		// hides the container, and WAP data with a non-empty landing URL does the reverse.
		// Anything else, such as UMENG with an empty list, falls to showError.
		if (1 == errorCode) {
			MMEntity e = dataService.getEntity();
			if (ModuleType.UMENG == e.module && arg1 != null && arg1.size() > 0) {
				containerView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				showNativeList(listView, arg1);
			} else if (ModuleType.WAP == e.module && !TextUtils.isEmpty(e.landingUrl)) {
				containerView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				showWebContainer(containerView, e.landingUrl);
			} else {
				com.taobao.munion.base.Log.e(String.format("No match container style: Native[module=%s,data=%s],Web[module=%s,url=%s]", e.module
						.toString(), "" + (arg1 == null ? 0 : arg1.size()), e.module.toString(), e.landingUrl));
				showError();
			}
		} else {
			com.taobao.munion.base.Log.e("response status is " + errorCode);
			showError();
		}

	}

	protected void showError() {

	}

	protected void showNativeList(ListView listView2, List<Promoter> arg1) {

	}

	protected void showWebContainer(MunionContainerView containerView2, String landingUrl) {

	}
}
