/*
 * Loads the home-page channels (ZhiBo) for the current user's phone and shows them in a grid. A
 * check icon is drawn wherever isSubscribe is "1". Tapping a cell flips that flag locally. Saving
 * posts the comma-joined ids of checked channels; once the server accepts them, the same string is
 * stored under HOME_PAGE_SHOW_TYPE and saved() decides where to go. The channels list is shared by
 * the activity and its inner adapter, and is only replaced in place. A failed or empty load shows
 * the fail layout, which retries when tapped.
 */
package com.dravovel.lhyt.main1;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.image.ImageLoader;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 本地推荐页面编辑：列出首页的栏目，用户勾选后保存，勾选的栏目 id 存入 "showtype" 供首页筛选。
 * 从主界面进入时保存后返回结果 101，首页据此刷新；注册完成（TAG 为 "0"）后保存即进入主界面。
 */
public class MainSettingActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private LinearLayout loadFailLly;
	private List<ZhiBo> channels = new ArrayList<ZhiBo>();
	private ChannelAdapter adapter;
	private String tag;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.main_setting_layout);
		tag = getIntent().getStringExtra("TAG");
		SettingTopView topView = (SettingTopView) findViewById(R.id.main_setting_topview);
		topView.setTitleStr("本地推荐");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.main_setting_gridview);
		adapter = new ChannelAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		loadFailLly = (LinearLayout) findViewById(R.id.main_setting_load_fail_lly);
		loadFailLly.setOnClickListener(this);
		findViewById(R.id.main_setting).setOnClickListener(this);
		getChannels();
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	private String getPhone() {
		// Without a logged-in user, an empty mobileId is sent.
		return Constants.userMode == null ? "" : Constants.userMode.getPhone();
	}

	/** 取首页的栏目及用户是否选了它 */
	private void getChannels() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
		}
		AjaxParams params = new AjaxParams();
		params.put("mobileId", getPhone());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getSubscribeList(), params,
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						// The list stays null when rt is not "1" or the answer cannot be parsed,
						// so setChannels shows the fail layout.
						List<ZhiBo> list = null;
						try {
							JSONObject cp = new JSONObject(String.valueOf(t));
							if ("1".equals(cp.getString("rt"))) {
								list = new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<ZhiBo>>() {
								}.getType());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						setChannels(list);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						setChannels(null);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Closes the wait dialog and refills channels in place, because the adapter reads this same
	 * list. An empty result hides the grid and shows the retry layout.
	 */
	private void setChannels(List<ZhiBo> list) {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		channels.clear();
		if (list != null) {
			channels.addAll(list);
		}
		adapter.notifyDataSetChanged();
		gridView.setVisibility(channels.size() > 0 ? View.VISIBLE : View.GONE);
		loadFailLly.setVisibility(channels.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/** 保存勾选的栏目，参数 ids 为栏目 id 以逗号相连 */
	private void saveChannels() {
		// With nothing loaded there is nothing to save, so the press retries the load instead.
		if (channels.isEmpty()) {
			getChannels();
			return;
		}
		// Example: channels with ids 3, 5 and 8, where 3 and 8 are checked, give "3,8". If nothing
		// is checked, an empty string is sent.
		final StringBuilder ids = new StringBuilder();
		for (ZhiBo zhiBo : channels) {
			if ("1".equals(zhiBo.getIsSubscribe())) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(zhiBo.getId());
			}
		}
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "保存中...");
		}
		AjaxParams params = new AjaxParams();
		params.put("mobileId", getPhone());
		params.put("ids", ids.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getAddUserSubscribePath(), params,
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						String des = "保存失败";
						try {
							JSONObject cp = new JSONObject(String.valueOf(t));
							if ("1".equals(cp.getString("rt"))) {
								// The setting is stored only after the server confirms, so the
								// home page filter matches what the server holds.
								SharePreferenceDataUtil.setSharedStringData(MainSettingActivity.this, Constants.HOME_PAGE_SHOW_TYPE, ids.toString());
								saved();
								return;
							}
							// When rt is not "1", the server's "des" replaces the default message
							// when present.
							des = cp.optString("des", des);
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogShow.showMessage(MainSettingActivity.this, des);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						DialogShow.showMessage(MainSettingActivity.this, "保存失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void saved() {
		// "0".equals is used so that a missing TAG extra takes the result-101 path.
		if ("0".equals(tag)) {
			Intent intent = new Intent(this, MainActivitys.class);
			// CLEAR_TOP removes any activities above an existing MainActivitys, so the
			// registration screens do not stay on the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			setResult(101);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_setting:
			saveChannels();
			break;
		case R.id.main_setting_load_fail_lly:
			getChannels();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZhiBo zhiBo = channels.get(position);
		// Any value other than "1", including null, becomes "1". The change is only local until
		// the user saves.
		zhiBo.setIsSubscribe("1".equals(zhiBo.getIsSubscribe()) ? "0" : "1");
		adapter.notifyDataSetChanged();
	}

	private class ChannelAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ImageLoader imgLoader;

		ChannelAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imgLoader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_setting_adapter_item, null);
			}
			// There is no holder here, so the three views are looked up on every bind.
			ImageView img = (ImageView) convertView.findViewById(R.id.main_setting_img);
			TextView name = (TextView) convertView.findViewById(R.id.main_setting_item_name);
			ImageView select = (ImageView) convertView.findViewById(R.id.main_setting_select);
			ZhiBo zhiBo = channels.get(position);
			// The default image is set first, so a recycled cell does not keep another channel's
			// logo while loading or when there is no logo URL.
			img.setImageResource(R.drawable.default_play);
			if (StringUtils.isNotEmpty(zhiBo.getLogoUrl())) {
				imgLoader.addTasks(zhiBo.getLogoUrl(), img);
			}
			name.setText(zhiBo.getName());
			select.setBackgroundResource("1".equals(zhiBo.getIsSubscribe()) ? R.drawable.check_select : R.drawable.check_noselect);
			return convertView;
		}
	}
}
