/*
 * Manages the current device's scheduled programmes. On load, getRadioList fetches the device's
 * list into radios, the adapter shows it, and the empty text appears when the list is empty. To
 * add a programme, chooseRadio fetches the candidates and shows their names, chooseTime picks a
 * time, and addRadio posts the booking. A row's delete dialog calls deleteRadio. After a
 * successful add or delete, the whole list is fetched again instead of editing radios locally, so
 * the rows shown come from the server's reply. Every reply is read as JSON whose rt "1" means
 * success and whose con holds the array.
 */
package com.dravovel.lhyt.timingplay;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.PingDaoItem;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 音箱的定时播放：列出当前音箱已预约的节目和时间，可删除；“添加”从推荐的节目里选一个，再选时间。
 */
public class TimingPlayActivity extends CActivity implements View.OnClickListener {
	private ListView listView;
	private TextView emptyTxt;
	private String devId;
	/**
	 * The adapter's data. It changes only in getRadioList's success callback, where it is cleared
	 * and then refilled in place.
	 */
	private List<PingDaoItem> radios = new ArrayList<PingDaoItem>();
	private RadioAdapter adapter;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.timing_play_layout);
		devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		SettingTopView topView = (SettingTopView) findViewById(R.id.timing_play_top_view);
		topView.setTitleStr("定时播放");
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
		listView = (ListView) findViewById(R.id.timing_play_list);
		emptyTxt = (TextView) findViewById(R.id.timing_play_empty_txt);
		adapter = new RadioAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.timing_play_add).setOnClickListener(this);
		getRadioList();
	}

	@Override
	protected void setId() {
	}

	@Override
	protected void InitView() {
	}

	/** con 中的节目列表，rt 不为 "1" 或读不出时为 null */
	private static List<PingDaoItem> parseList(Object t) {
		// A null reply becomes the string "null", which fails to parse and returns null. An rt of
		// "1" with an empty con returns an empty list.
		try {
			JSONObject cp = new JSONObject(String.valueOf(t));
			if ("1".equals(cp.getString("rt"))) {
				return new Gson().fromJson(cp.getJSONArray("con").toString(), new TypeToken<List<PingDaoItem>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same rt rule as parseList; any parse error counts as failure.
	 */
	private static boolean isOk(Object t) {
		try {
			return "1".equals(new JSONObject(String.valueOf(t)).getString("rt"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The wait dialog is shared, so it is dismissed only if one is showing.
	 */
	private void dismissWait() {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}

	/** 取当前音箱已预约的节目 */
	private void getRadioList() {
		// A wait dialog is shown only if none is open, so a reload after add or delete does not
		// stack dialogs.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.getInstants().getPersonalRadioListUrl(devId),
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						dismissWait();
						List<PingDaoItem> list = parseList(t);
						// The list is cleared even when the reply cannot be read, so a bad reply
						// shows the empty text.
						radios.clear();
						if (list != null) {
							radios.addAll(list);
						}
						adapter.notifyDataSetChanged();
						emptyTxt.setVisibility(radios.size() > 0 ? View.GONE : View.VISIBLE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dismissWait();
						// On a network failure the previous rows are kept, and the empty text
						// follows them.
						emptyTxt.setVisibility(radios.size() > 0 ? View.GONE : View.VISIBLE);
						DialogShow.showMessage(TimingPlayActivity.this, "加载失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/** 取推荐的节目，选一个后再选时间 */
	private void chooseRadio() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
		}
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.getInstants().getCreateTimingPlayListUrl(),
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						dismissWait();
						final List<PingDaoItem> list = parseList(t);
						// An unreadable reply and an empty candidate list give the same message.
						if (list == null || list.size() == 0) {
							DialogShow.showMessage(TimingPlayActivity.this, "没有可预约的节目");
							return;
						}
						// names shares its index with list, so the dialog's which maps straight
						// back to the chosen item.
						String[] names = new String[list.size()];
						for (int i = 0; i < names.length; i++) {
							names[i] = list.get(i).getColumnName();
						}
						new AlertDialog.Builder(TimingPlayActivity.this).setTitle("选择节目")
								.setItems(names, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										chooseTime(list.get(which));
									}
								}).show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dismissWait();
						DialogShow.showMessage(TimingPlayActivity.this, "加载失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void chooseTime(final PingDaoItem radio) {
		// The picker opens at 08:00 in 24-hour mode.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// For example, hour 7 and minute 5 give "07:05".
				addRadio(radio, String.format("%02d:%02d", hourOfDay, minute));
			}
		}, 8, 0, true).show();
	}

	/** 为当前音箱预约节目，playTime 形如 "07:30" */
	private void addRadio(PingDaoItem radio, String playTime) {
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		params.put("columnId", radio.getColumnId());
		params.put("columnName", radio.getColumnName());
		params.put("providerCode", radio.getProviderCode());
		params.put("playTime", playTime);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getAddPersonalRadioUrl(), params,
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						// On success the full list is fetched again instead of inserting radio
						// locally.
						if (isOk(t)) {
							getRadioList();
						} else {
							DialogShow.showMessage(TimingPlayActivity.this, "预约失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogShow.showMessage(TimingPlayActivity.this, "预约失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void deleteRadio(PingDaoItem radio) {
		// The programme is identified by its pdId in the delete URL.
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.getInstants().getDeletePersonalRadioUrl(radio.getPdId()),
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						if (isOk(t)) {
							getRadioList();
						} else {
							DialogShow.showMessage(TimingPlayActivity.this, "删除失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						DialogShow.showMessage(TimingPlayActivity.this, "删除失败，请检查网络");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.timing_play_add) {
			chooseRadio();
		}
	}

	/**
	 * As an inner class, it reads the activity's radios field directly.
	 */
	private class RadioAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		RadioAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return radios.size();
		}

		@Override
		public Object getItem(int position) {
			return radios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again on every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.timing_play_item, null);
			}
			final PingDaoItem radio = radios.get(position);
			((TextView) convertView.findViewById(R.id.persionradio_name)).setText(radio.getColumnName());
			((TextView) convertView.findViewById(R.id.persionradio_time)).setText(radio.getPlayTime());
			// The listener is bound again on each bind, so a recycled row deletes the item it
			// currently shows.
			convertView.findViewById(R.id.persionradio_msg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogShow.dialogShow(TimingPlayActivity.this, "提示", "\n删除这个定时播放？\n", new ICallBack() {
						@Override
						public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
							// deleteRadio runs whenever DialogShow invokes this callback; bSucceed
							// and obj are not read.
							deleteRadio(radio);
							return false;
						}
					});
				}
			});
			return convertView;
		}
	}
}
