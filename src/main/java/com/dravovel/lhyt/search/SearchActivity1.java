/*
 * Reads the provider from the intent, then on each search posts the trimmed word to the search
 * path built for that provider. Success and failure both feed showResults, which refills the list
 * the adapter shares and shows the empty note when nothing is left. A tapped result opens
 * SingleActivity for an album id chosen by the result's type.
 */
package com.dravovel.lhyt.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.SearchResultItem;
import com.dravovel.lhyt.searchhot.SearchAdapter;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 在一个内容提供者（extra "providerCode"、"providerName"）的内容里搜索：专辑进入专辑详情，
 * 单曲进入它所在的专辑。
 */
public class SearchActivity1 extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText searchEdit;
	private ListView listView;
	private TextView emptyTxt;
	private String providerCode;
	private String providerName;
	private List<SearchResultItem> results = new ArrayList<SearchResultItem>();
	private SearchAdapter adapter;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.searchpage);
		providerCode = getIntent().getStringExtra("providerCode");
		providerName = getIntent().getStringExtra("providerName");
		searchEdit = (EditText) findViewById(R.id.search_edit);
		// Without a provider name, the layout's own hint stays.
		if (StringUtils.isNotEmpty(providerName)) {
			searchEdit.setHint("在" + providerName + "中搜索");
		}
		listView = (ListView) findViewById(R.id.search_result_list);
		emptyTxt = (TextView) findViewById(R.id.search_empty_txt);
		adapter = new SearchAdapter(this, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.search_back_img).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back_img:
			finish();
			// Zero means no enter animation for the screen shown underneath; only the exit slides.
			overridePendingTransition(0, R.anim.new_push_right_out);
			break;
		case R.id.search_btn:
			// Trimmed, so a key made only of spaces counts as empty and sends no request.
			String key = searchEdit.getText().toString().trim();
			if (StringUtils.isEmpty(key)) {
				DialogShow.showMessage(this, "请输入搜索内容");
			} else {
				searchKey(key);
			}
			break;
		default:
			break;
		}
	}

	/** 搜索，请求同搜索页，只在本提供者的内容里找 */
	private void searchKey(String key) {
		// Only one wait dialog opens, even when searches follow each other quickly.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
		}
		AjaxParams params = new AjaxParams();
		params.put("word", key);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getOnSearchKeyPath(providerCode, "0"),
				params, new AjaxCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object t) {
						// The saved offline flag is passed to the parser along with the body.
						boolean offLine = SharePreferenceDataUtil.getSharedBooleanData(SearchActivity1.this, "offline");
						JsonResult<SearchResultItem> jr = (JsonResult<SearchResultItem>) SearchParseDataUtil
								.parseSearchContent(String.valueOf(t), offLine);
						showResults(jr.getList());
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A failure clears earlier results, so the empty note shows along with the
						// toast.
						showResults(null);
						DialogShow.showMessage(SearchActivity1.this, "搜索失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void showResults(List<SearchResultItem> list) {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		// Cleared in place because the adapter holds this same list; a null list leaves it empty.
		results.clear();
		if (list != null) {
			results.addAll(list);
		}
		adapter.notifyDataSetChanged();
		emptyTxt.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes results, the list the adapter draws.
		SearchResultItem sri = results.get(position);
		String albumId;
		if ("3".equals(sri.getType())) {// 专辑
			albumId = sri.getId();
		} else if ("4".equals(sri.getType()) && !"-1".equals(sri.getParentId())) {// 单曲所在的专辑
			albumId = sri.getParentId();
		} else {
			return;
		}
		Intent intent = new Intent(this, SingleActivity.class);
		intent.putExtra("zjId", albumId);
		// Example: a song with parentId "88" opens album 88 with an empty zjName, while an album
		// result passes its own name.
		intent.putExtra("zjName", "3".equals(sri.getType()) ? sri.getName() : "");
		intent.putExtra("zjPic", sri.getLogoUrl());
		intent.putExtra("providerCode", sri.getProviderCode());
		intent.putExtra("providerName", sri.getProviderName());
		// The title is this page's provider name, not the result's.
		intent.putExtra("titleName", providerName);
		// clumnId, spelled as here, repeats the album id.
		intent.putExtra("clumnId", albumId);
		startActivity(intent);
	}
}
