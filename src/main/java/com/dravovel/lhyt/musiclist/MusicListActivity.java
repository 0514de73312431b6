/*
 * Loads one column's items page by page through HttpClentLinkNet, parses each reply with
 * ZhuanjiParseDataUtil, and shows them in an XListView1 backed by the shared items list.
 * sendListReq starts each load, and setListData merges the result and switches between the list
 * and the failure panel. onRefresh, onLoadMore and a tap on the failure panel all go back through
 * sendListReq. A tapped item opens the screen for its type, and the activity also wires the top
 * bar's drawer toggle, the bottom bar's back, home, share and search actions, and the play bar's
 * receivers.
 */
package com.dravovel.lhyt.musiclist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.search.SearchActivity1;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;
import com.dravovel.lhyt.wxapi.WXEntryActivity;
import com.dravovel.lhyt.zhuanji.ZhuanJiActivity;
import com.dravovel.lhyt.zhuanji.ZhuanjiParseDataUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 列表形式的栏目（extra "columnType" 为 "1"）：列出栏目下的条目，按条目类型进入下一级列表、宫格或
 * 专辑详情；上拉加载下一页，下拉重新加载。
 */
public class MusicListActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView1.IXListViewListener {
	private XListView1 listView;
	private LinearLayout loadFailLly;
	private TopView topView;
	private PlayButtomView buttomView;
	private DrawerMenuView menu;
	private SlidingMenu side_drawer;
	/**
	 * True until the first onResume, so the sliding menu built in LoadFram is not built a second
	 * time right away.
	 */
	private boolean isFirst;
	private String providerCode, columnId, titleName, providerLogo;
	/**
	 * Index of the last page merged into items; onLoadMore asks for the page after it.
	 */
	private int pageIndex = 0;
	/**
	 * Shared with ItemAdapter, which reads it directly, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<MusicItem> items = new ArrayList<MusicItem>();
	private ItemAdapter adapter;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.musiclist);
		isFirst = true;
		Intent intent = getIntent();
		providerCode = intent.getStringExtra("providerCode");
		columnId = intent.getStringExtra("columnId");
		titleName = intent.getStringExtra("titleName");
		providerLogo = intent.getStringExtra("providerLogo");
		((TextView) findViewById(R.id.musiclist_biaoti)).setText(titleName);
		loadFailLly = (LinearLayout) findViewById(R.id.musiclist_load_fail_lly);
		loadFailLly.setOnClickListener(this);
		listView = (XListView1) findViewById(R.id.musiclist_lly);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this, 1);
		adapter = new ItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		topView = (TopView) findViewById(R.id.musiclist_top_view);
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {
				// Toggles between menu and content, and does nothing if no sliding menu has been
				// built.
				if (side_drawer != null) {
					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					} else {
						side_drawer.showMenu();
					}
				}
			}
		});
		BottomView bottomView = (BottomView) findViewById(R.id.musiclist_bottom_view);
		bottomView.setFlag(BottomView.ZHUANJI_FLAG);
		bottomView.setCallback(new BottomView.BottomCallBack() {
			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onHomeClick() {
				Intent i = new Intent(MusicListActivity.this, MainActivitys.class);
				// CLEAR_TOP removes the activities stacked above an existing MainActivitys in the
				// task; this screen then finishes itself as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

			@Override
			public void onShareClick() {
				Intent i = new Intent(MusicListActivity.this, WXEntryActivity.class);
				// Shares the current column: columnId goes as pid, and the column title goes in
				// both providerName and wxshare.
				i.putExtra("sendtype", 2);
				i.putExtra("providercode", providerCode);
				i.putExtra("pid", columnId);
				i.putExtra("providerName", titleName);
				i.putExtra("wxshare", titleName);
				startActivity(i);
			}

			@Override
			public void onSearchClick() {
				Intent i = new Intent(MusicListActivity.this, SearchActivity1.class);
				i.putExtra("providerCode", providerCode);
				i.putExtra("providerName", titleName);
				startActivity(i);
				overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
			}
		});
		// Built with false here; onResume rebuilds it with true on every resume after the first.
		menu = DrawerMenuView.getInstants();
		side_drawer = menu.initSlidingMenu(this, false, false);
		findViewById(R.id.musichtml_back_html).setOnClickListener(this);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		// The first load is page 0, which replaces the list.
		sendListReq(0);
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void onResume() {
		if (!isFirst) {
			// Rebuilds the sliding menu on each return to this screen, but not on the first resume
			// right after LoadFram built it.
			side_drawer = menu.initSlidingMenu(this, true, false);
		}
		isFirst = false;
		// These registrations are undone in onPause, so receivers are live only while the screen
		// is resumed.
		topView.registerReceiverTopView();
		topView.isShowRedDot();
		topView.setSpecial(titleName);
		buttomView.registBrocast();
		super.onResume();
	}

	@Override
	protected void onPause() {
		topView.unregisterReceiverTopView();
		buttomView.CancalReceiver();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		topView.setSpecialCancel();
		super.onDestroy();
	}

	/** 取栏目的第 page 页（从 0 起），第 0 页替换列表，其后的页接在后面 */
	private void sendListReq(final int page) {
		// Opens the wait dialog only if none is showing, so overlapping loads share one dialog.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
		}
		// The page goes into the URL as a decimal string; page 2 becomes "2".
		String url = HttpClentLinkNet.getInstants().getMusicListPath(providerCode, columnId, page + "");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// A null reply is handled like a failure; otherwise the reply text is parsed into
				// a result for this page.
				setListData(page, t == null ? null : ZhuanjiParseDataUtil.parseZhuanJiData(String.valueOf(t)));
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Null keeps the current rows, and the failure panel appears only if the list is
				// empty.
				setListData(page, null);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Closes the wait dialog, then merges the result. Page 0 replaces items even when it is empty,
	 * while a later page is appended only if it has items, so an empty tail page leaves pageIndex
	 * unchanged. Example: pages 0 and 1 are loaded and page 2 comes back empty, so pageIndex stays
	 * 1 and the next load-more asks for page 2 again.
	 */
	private void setListData(int page, JsonResult<MusicItem> result) {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		if (result != null && (page == 0 || result.getList().size() > 0)) {
			if (page == 0) {
				items.clear();
			}
			items.addAll(result.getList());
			pageIndex = page;
			adapter.notifyDataSetChanged();
		}
		// Shows the list only when it has rows and the failure panel otherwise; a failed page 0 on
		// a filled list keeps the old rows visible.
		listView.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
		loadFailLly.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onRefresh(int id) {
		// A pull to refresh reloads from page 0, which replaces the whole list.
		sendListReq(0);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the page after the last one merged.
		sendListReq(pageIndex + 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musiclist_load_fail_lly:
			sendListReq(0);
			break;
		case R.id.musichtml_back_html:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表的第 0 行是下拉刷新的头部
		int pos = position - 1;
		// Rejects any position outside items, such as the header or a row after the last item.
		if (pos < 0 || pos >= items.size()) {
			return;
		}
		MusicItem mi = items.get(pos);
		Intent intent;
		// 条目类型：1 列表，2 宫格，3 专辑详情
		if ("1".equals(mi.getType())) {
			// Type 1 opens another instance of this screen for the sub-column and keeps this
			// screen's provider code.
			intent = new Intent(this, MusicListActivity.class);
			intent.putExtra("providerCode", providerCode);
			intent.putExtra("columnId", mi.getId());
			intent.putExtra("columnType", mi.getType());
			intent.putExtra("titleName", mi.getName());
			intent.putExtra("providerLogo", mi.getLogoUrl());
		} else if ("2".equals(mi.getType())) {
			intent = new Intent(this, ZhuanJiActivity.class);
			// Type 2 takes the provider code from the item, while types 1 and 3 pass this screen's
			// own.
			intent.putExtra("providerCode", mi.getProviderCode());
			intent.putExtra("columnId", mi.getId());
			intent.putExtra("columnType", mi.getType());
			intent.putExtra("titleName", mi.getName());
			intent.putExtra("providerLogo", mi.getLogoUrl());
		} else if ("3".equals(mi.getType())) {
			intent = new Intent(this, SingleActivity.class);
			// Type 3 passes the item id as both zjId and clumnId, and forwards this screen's title
			// and provider logo instead of the item's.
			intent.putExtra("zjId", mi.getId());
			intent.putExtra("zjName", mi.getName());
			intent.putExtra("zjPic", mi.getLogoUrl());
			intent.putExtra("soncount", mi.getSonCount());
			intent.putExtra("providerCode", providerCode);
			intent.putExtra("titleName", titleName);
			intent.putExtra("providerLogo", providerLogo);
			intent.putExtra("clumnId", mi.getId());
		} else {
			// Any other type, including null, is ignored.
			return;
		}
		startActivity(intent);
	}

	/**
	 * Adapter over the activity's items list; positions here are plain item indexes, without the
	 * header offset that onItemClick removes.
	 */
	private class ItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ImageLoader imgLoader;

		ItemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imgLoader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; child views are looked up again on every
			// call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.musiclist_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.musiclist_icon_iv);
			MusicItem mi = items.get(position);
			// Resets the icon first, so a recycled row does not keep the previous item's logo
			// while the new one loads or when this item has none.
			icon.setImageResource(R.drawable.default_play);
			if (StringUtils.isNotEmpty(mi.getLogoUrl())) {
				imgLoader.addTasks(mi.getLogoUrl(), icon);
			}
			((TextView) convertView.findViewById(R.id.musiclist_name_tv)).setText(mi.getName());
			return convertView;
		}
	}
}
