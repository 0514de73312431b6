/*
 * Loads the partner grid from the JingCai path once the activity exists, and again on each tap of
 * the failure panel. Both request outcomes go through setData, which dismisses the wait dialog and
 * refills the list the adapter shares. It then shows either the grid or the failure panel. A grid
 * tap picks the screen from the item's column type and adds extras that all three targets receive.
 */
package com.dravovel.lhyt.partners;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.jccontent.JCGridAdapter;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.musiclist.MusicListActivity;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.zhuanji.ZhuanJiActivity;
import com.dravovel.lhyt.zhuanji.ZhuanjiParseDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 合作伙伴页：精彩内容的宫格，点一格按它的栏目类型进入列表、宫格或专辑详情；加载失败时点击重试。
 */
public class PartnerFragment extends CFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private LinearLayout loadFailLly;
	private JCGridAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is changed in place and never replaced.
	 */
	private List<MusicItem> items = new ArrayList<MusicItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.partner_layout, null);
		gridView = (GridView) view.findViewById(R.id.partner_grid);
		loadFailLly = (LinearLayout) view.findViewById(R.id.partner_load_fail_lly);
		loadFailLly.setOnClickListener(this);
		adapter = new JCGridAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sendPartnerReq();
	}

	private void sendPartnerReq() {
		// Checking first means a retry while a dialog is already up doesn't open a second one.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(getActivity(), "加载中...", 10000);
		}
		String url = HttpClentLinkNet.getInstants().getJingCaiPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// A null body is handled like a failure and ends with the failure panel shown.
				setData(t == null ? null : ZhuanjiParseDataUtil.parseZhuanJiData(String.valueOf(t)));
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				setData(null);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void setData(JsonResult<MusicItem> result) {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		// The answer can arrive after the fragment's view is gone; then only the dialog is
		// dismissed and the list is left as it was.
		if (getView() == null) {
			return;
		}
		items.clear();
		if (result != null && result.getList() != null) {
			items.addAll(result.getList());
		}
		adapter.notifyDataSetChanged();
		// An empty list, whether from a failure, a null result or no items, hides the grid and
		// shows the tap-to-retry panel.
		gridView.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
		loadFailLly.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.partner_load_fail_lly) {
			sendPartnerReq();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes items, the same list the adapter draws.
		MusicItem mi = items.get(position);
		Intent intent;
		// 栏目类型：1 列表，2 宫格，3 专辑详情
		if ("1".equals(mi.getType())) {
			intent = new Intent(getActivity(), MusicListActivity.class);
			intent.putExtra("columnId", mi.getId());
			intent.putExtra("columnType", mi.getType());
		} else if ("2".equals(mi.getType())) {
			intent = new Intent(getActivity(), ZhuanJiActivity.class);
			intent.putExtra("columnId", mi.getId());
			intent.putExtra("columnType", mi.getType());
		} else if ("3".equals(mi.getType())) {
			intent = new Intent(getActivity(), SingleActivity.class);
			intent.putExtra("zjId", mi.getId());
			intent.putExtra("zjName", mi.getName());
			intent.putExtra("zjPic", mi.getLogoUrl());
			intent.putExtra("soncount", mi.getSonCount());
			// The album detail gets the item id twice: as zjId and under the key clumnId, spelled
			// as here.
			intent.putExtra("clumnId", mi.getId());
		} else {
			// Any other type, null included, opens nothing.
			return;
		}
		intent.putExtra("providerCode", mi.getProviderCode());
		intent.putExtra("titleName", mi.getName());
		intent.putExtra("providerLogo", mi.getLogoUrl());
		startActivity(intent);
	}
}
