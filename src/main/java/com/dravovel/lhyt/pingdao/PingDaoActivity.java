/*
 * Shows a device's subscribed channels fetched over HTTP, plays a tapped channel on the device,
 * and lets the user reorder and delete channels in a password-gated management mode. The Integer
 * tag on selectM is the mode flag: 0 is normal, 1 is managing. It is read by the long-click
 * listener, the back button, the query callback and confirmData. Loading runs LoadFram, then
 * sendQueryPingDaoReq. The manage button runs setActivationData, then checkPwd, then confirmData;
 * on the second pass confirmData posts the JSON from getParam through sendEditPingDaoReq, and on
 * success DyDataSync runs. Tapping a channel runs getPingDaoXQ, then PlayPingDao, then
 * startAnimation, which opens the play page.
 */
package com.dravovel.lhyt.pingdao;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.PingDaoItem;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.SortItem;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.PwdParseDataUtil;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.PwdInputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅频道页面
 */
public class PingDaoActivity extends CActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DragListView.DragListViewHandleEvent {

	/**
	 * Drag-capable list of channels; it forwards raw touches to handleTouchEvent once registered
	 * with setDlvhe.
	 */
	private DragListView pingdaos = null;
	/**
	 * Tapping it removes the selected channels only from the local list through removeItem; the
	 * server sees the change when confirmData sends the edit request.
	 */
	private Button cancel = null; // 管理状态时显示取消
	private ImageView back = null;
	/**
	 * Its Integer tag (0 or 1) holds the management-mode flag, and its background switches between
	 * manager2 and manager3 to match.
	 */
	private ImageView selectM = null;
	/**
	 * Channels currently shown; replaced by the parsed query list and, in confirmData, by the
	 * adapter's list.
	 */
	private List<PingDaoItem> pingdao;
	private PingDaoAdapter pdAdapter = null;
	/**
	 * Channel order as first loaded; haveChange compares the current adapter order against it
	 * position by position.
	 */
	private List<PingDaoItem> pingdaobak = new ArrayList<PingDaoItem>();
	/**
	 * Ids toggled by taps in management mode; cleared after a successful edit request.
	 */
	private ArrayList<String> delIds = new ArrayList<String>();
	/**
	 * Ids gathered by every removeItem call; getParam sends them as the deleted ids.
	 */
	private ArrayList<String> delIdsBak = new ArrayList<String>();
	private TextView noDingyue;
	/**
	 * Password entry dialog; fdialog below is the second dialog opened from its forgot-password
	 * action.
	 */
	private PwdInputDialog dialog;
	private PwdInputDialog fdialog;
	private DeviceDisplay dd;
	/**
	 * Stays false when no device record is found at load.
	 */
	private boolean isOffLine;
	/**
	 * deviceId addresses the query and playback; pyChannelId is set when channel details load and
	 * read by PlayPingDao.
	 */
	private String deviceId, pyChannelId = "";
	/**
	 * Item last tapped outside management mode; the details callback reads its song index, play
	 * time and id.
	 */
	private PingDaoItem pdpress;
	private ImageView dj_play;
	/**
	 * startX/startY come from the last touch down, tempStartH is startY plus interval on a tap,
	 * and endX/endY are the target of the play animation.
	 */
	private int startX, startY, endX, endY, moveY, tempStartH, interval;
	private DisplayMetrics dm;
	private PlayButtomView buttomView;
	private boolean isTelnet;
	/**
	 * Password taken from preferences or from the input dialog.
	 */
	private String pwdT;
	/**
	 * Device id read from preferences in setActivationData; the cancel button and the password
	 * reset also use it.
	 */
	private String devid;
	/**
	 * True while the current touch has not moved more than 10 px vertically, so the release counts
	 * as a tap.
	 */
	private boolean dj;

	/**
	 * Left empty; view setup is done in LoadFram.
	 */
	@Override
	protected void InitView() {
	}

	/**
	 * Builds the list screen, reads the device state and starts the first channel query.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.pingdao);
		// The stored "devid" preference wins; the intent extra is used only when it is empty.
		deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = getIntent().getStringExtra("deviceId");
		}
		// When no device is found, isOffLine keeps its default of false.
		dd = FrameService.getCurrentDevice(deviceId, false);
		if (dd != null) {
			isOffLine = dd.isOffLine();
		}
		isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this, deviceId + "telnet");

		dj_play =  (ImageView) findViewById(R.id.sdj_play);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The animation ends 50 px from the right edge; for example, a 1080 px wide screen gives
		// endX 1030.
		endX = dm.widthPixels - 50;// 终点X坐标
		endY = 20;// 终点Y坐标
		interval = 20;// 起点Y坐标的偏移量
		delIds= new ArrayList<>();
		pingdaos = (DragListView) findViewById(R.id.pingdaos);
		// Registering here routes list touches to handleTouchEvent, which records where the play
		// animation starts.
		pingdaos.setDlvhe(this);
		pingdao = new ArrayList<PingDaoItem>();
		// The adapter starts with an empty list; the query callback replaces it with a new
		// adapter.
		pdAdapter = new PingDaoAdapter(PingDaoActivity.this, pingdao);
		pingdaos.setAdapter(pdAdapter);
		pdAdapter.notifyDataSetChanged();
		pingdaos.setOnItemClickListener(this);
		pingdaos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Dragging starts only in management mode (tag 1) with at least one item;
				// returning false does not consume the long click.
				if (pingdao != null && pingdao.size() > 0 && (Integer)selectM.getTag() == 1) {
					pingdaos.itemTouch();
				}
				return false;
			}
		});
		back = (ImageView) findViewById(R.id.center_back);
		back.setOnClickListener(this);
		selectM = (ImageView) findViewById(R.id.select_many);
		selectM.setOnClickListener(this);
		// Tag 0 means the screen starts in normal, non-management mode.
		selectM.setTag(0);

		cancel = (Button) findViewById(R.id.pdcancel);
		cancel.setOnClickListener(this);
		// The cancel button stays hidden and inert until confirmData enters management mode.
		cancel.setVisibility(View.GONE);
		cancel.setClickable(false);

		noDingyue = (TextView) findViewById(R.id.no_sub);

		if (pingdao != null) {
			pingdao.clear();
		}
		if (delIds != null) {
			delIds.clear();
		}

		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		// Sent last so every view the callback touches has already been found.
		sendQueryPingDaoReq();
	}

	@Override
	protected void setId() {
		// Asks the application object for the id registered under this activity's name.
		id = CntCenteApp.getApplication().getActivityId("PingDaoActivity");
	}

	@Override
	protected void onResume() {
		// The bottom player listens for broadcasts only while visible; onPause unregisters the
		// same receiver.
		if (null != buttomView) {
			buttomView.registBrocast();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (null != buttomView) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	/**
	 * In management mode a tap toggles selection and keeps delIds in step (tapping id "7" twice
	 * adds and then removes "7"); otherwise it starts playing the tapped channel.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
							long id) {
		if (pdAdapter.isSelectMany()) {
			if (pingdao.get(pos).isSelect()) {
				pingdao.get(pos).setSelect(false);
				delIds.remove(pingdao.get(pos).getPdId());
			} else {
				pingdao.get(pos).setSelect(true);
				delIds.add(pingdao.get(pos).getPdId());
			}
			pdAdapter.notifyDataSetChanged();
		} else {
			pdpress = pingdao.get(pos);
			// 设备当前可控时才请求频道详情
			if (DeviceState.isDeviceState(this)) {
				getPingDaoXQ(pdpress.getColumnId(), pdpress.getProviderCode(),
						pdpress.getDeviceId());
			}
		}
	}

	/**
	 * Handles back, the manage toggle and the cancel (delete) button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.center_back:// 返回
				String tag = "";
				if (selectM != null) {
					tag = selectM.getTag().toString();
				}
				// Tag "0" means not managing, so back closes at once; in management mode a
				// confirmation appears only if haveChange reports edits.
				if ("0".equals(tag)) {
					this.finish();
					overridePendingTransition(0, R.anim.new_push_right_out);
				} else {
					if (haveChange()) {
						DialogShow.dialogShow(this, "提示", "\n是否放弃当前操作？\n", new ICallBack() {
							@Override
							public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
								// Finishes regardless of the bSucceed value passed to the
								// callback.
								finish();
								overridePendingTransition(0, R.anim.new_push_right_out);
								return false;
							}
						});
					} else {
						finish();
						overridePendingTransition(0, R.anim.new_push_right_out);
					}
				}
				break;
			case R.id.select_many://管理
				setActivationData();
				break;
			case R.id.pdcancel://取消
				// Uses devid, which setActivationData set before management mode could be entered.
				DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
				boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(PingDaoActivity.this, devid + "telnet");

				// A missing device record is treated as offline.
				boolean isOffLine = true;
				if (device != null) {
					isOffLine = device.isOffLine();
				}

				// Deletion proceeds when the device is online, or offline but reachable over
				// telnet.
				if (!isOffLine) {
					removeItem();
				} else {
					if (isTelnet) {
						removeItem();
					} else {
						// Offline without telnet: selections are cleared and multi-select is
						// turned off, but the selectM tag is left unchanged here.
						for (int i = 0; i < pingdao.size(); i++) {
							pingdao.get(i).setSelect(false);
						}
						pdAdapter.setSelectMany(false);
						pdAdapter.notifyDataSetChanged();
						Toast.makeText(PingDaoActivity.this,
								getResources().getString(R.string.device_offline_state), Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
		}
	}

	/**
	 * Serialises a SortItem holding the deleted ids from delIdsBak and the current adapter order
	 * as sort ids. For example, adapter ids a, b, c build "a,b,c," and split into ["a","b","c"].
	 * With an empty adapter no sort ids are set.
	 */
	public String getParam() {
		Gson gson = new Gson();
		SortItem si = new SortItem();
		si.setDelIds(delIdsBak.toArray(new String[0]));
		String sortids = "";
		if (pdAdapter != null && pdAdapter.getPingdao() != null && pdAdapter.getPingdao().size() > 0) {
			for (int i = 0; i < pdAdapter.getPingdao().size(); i++) {
				sortids += pdAdapter.getPingdao().get(i).getPdId() + ",";
			}
		}
		// Requiring more than one character skips the empty string before trimming the trailing
		// comma.
		if (sortids.length() > 1) {
			si.setSortIds(sortids.substring(0, sortids.length() - 1).split(","));
		}
		String param = gson.toJson(si, new TypeToken<SortItem>() {
		}.getType());
		return param;
	}

	/**
	 * 加载列表信息
	 */
	public void sendQueryPingDaoReq() {
		// Wait dialog with a 10 second limit, dismissed by the success callback or by mhander on
		// failure.
		DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000L);
		Log.i("luohl", "--->发送查询订阅频道...");
		String url = HttpClentLinkNet.getInstants().getPingDaoPath(deviceId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						String js = "";
						if (t != null) {
							js = String.valueOf(t);// 返回
						}
						// The raw response text goes to the parser with -1; an empty string is
						// passed when the body is null.
						JsonResult<PingDaoItem> qResult = PingDaoParseDataUtil
								.getPingDaoData(js, -1);
						// pingdao now points at the parsed list; pingdaobak is appended to, so it
						// holds the loaded order after this first query.
						pingdao = qResult.getList();
						pingdaobak.addAll(qResult.getList());

						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Log.i("luohl", "频道查询返回信息设置... 个数：" + pingdao.size());
						if (pingdao.size() > 0) {
							pingdaos.setVisibility(View.VISIBLE);
							noDingyue.setVisibility(View.GONE);
							// A fresh adapter is needed because the one built in LoadFram still
							// holds the old empty list.
							pdAdapter = new PingDaoAdapter(PingDaoActivity.this, pingdao);
							pingdaos.setAdapter(pdAdapter);

							// Keeps multi-select on if the user entered management mode before the
							// results arrived.
							if (selectM != null) {
								String tag = selectM.getTag().toString();
								if ("1".equals(tag)) {
									pdAdapter.setSelectMany(true);
								}
							}

							pdAdapter.notifyDataSetChanged();
						} else {
							// An empty result hides the list and shows the no-subscription text.
							pingdaos.setVisibility(View.GONE);
							noDingyue.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Failure is passed to mhander as message 801, which closes the wait
						// dialog and shows the empty view if nothing is loaded.
						Message msg = new Message();
						msg.what = 801;
						mhander.sendMessage(msg);
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	/**
	 * 判断是否有过改变
	 *
	 * @return boolean
	 */
	public boolean haveChange() {
		// Reports an edit when any id is selected for deletion; otherwise compares ids at equal
		// positions in the loaded and current lists. For example, [a,b,c] against [b,a,c] differs
		// at index 0 and returns true. Only positions present in both lists are compared.
		boolean isChange = false;
		if (delIds != null && delIds.size() > 0) {
			isChange = true;
		} else {
			if (pingdaobak != null && pdAdapter != null && pdAdapter.getPingdao() != null) {
				for (int i = 0; i < pingdaobak.size(); i++) {
					for (int j = 0; j < pdAdapter.getPingdao().size(); j++) {
						if (i == j) {
							if (!pingdaobak.get(i).getPdId().equals(pdAdapter.getPingdao().get(j).getPdId())) {
								isChange = true;
								return true;
							}
						}
					}
				}
			}
		}
		return isChange;
	}

	/**
	 * 取消频道订阅
	 */
	public void sendCancelPingDaoReq(String pdid) {
		// Posts the given ids as "ids"; on rt "1" it drops every selected item locally, then
		// leaves management mode whatever the result.
		String url = HttpClentLinkNet.getInstants().getCancelPingDaoPath();
		AjaxParams params = new AjaxParams();
		params.put("ids", pdid);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// Cancel is hidden and the bottom player shown before parsing; later steps
						// set cancel to INVISIBLE again.
						cancel.setVisibility(View.GONE);
						buttomView.setVisibility(View.VISIBLE);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						String js1 = "";
						if (t != null) {
							js1 = String.valueOf(t);// 返回
						}
						HashMap<String, String> valueMap = new HashMap<String, String>();
						try {
							// If the body is not JSON or lacks "rt", rt stays null and nothing is
							// removed; if only "des" is missing, rt has already been stored.
							JSONObject object = new JSONObject(js1);
							valueMap.put("rt", object.getString("rt"));
							valueMap.put("des", object.getString("des"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String rt = valueMap.get("rt");
						if ("1".equals(rt)) {
							Iterator<PingDaoItem> iter = pingdao.iterator();
							while (iter.hasNext()) {
								PingDaoItem s = iter.next();
								if (s.isSelect()) {
									iter.remove();
								}
							}
						}
						pdAdapter.setSelectMany(false);
						pdAdapter.notifyDataSetChanged();
						if (pingdao.size() > 0) {
							pingdaos.setVisibility(View.VISIBLE);
							noDingyue.setVisibility(View.GONE);
						} else {
							pingdaos.setVisibility(View.GONE);
							noDingyue.setVisibility(View.VISIBLE);
							cancel.setClickable(false);
						}
						// Back to normal mode: tag 0 and the manager2 icon.
						selectM.setTag(0);
						selectM.setBackgroundResource(R.drawable.manager2);
						cancel.setVisibility(View.INVISIBLE);
						buttomView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						DialogShow.showMessage(PingDaoActivity.this, "提交失败");
						super.onFailure(t, errorNo, strMsg);
					}


				});
	}

	/**
	 * 编辑频道订阅
	 */
	public void sendEditPingDaoReq(String param) {
		// Posts the SortItem JSON as "param". On rt "1" it removes selected items whose ids are in
		// delIdsBak, clears selections, leaves management mode and starts device sync. Any other
		// rt restores management mode so the user can resubmit.
		String url = HttpClentLinkNet.getInstants().getEditPintDaoPath();
		AjaxParams params = new AjaxParams();
		params.put("param", param);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						cancel.setVisibility(View.GONE);
						buttomView.setVisibility(View.VISIBLE);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						String js1 = "";
						if (t != null) {
							js1 = String.valueOf(t);// 返回
						}
						HashMap<String, String> valueMap = new HashMap<String, String>();
						try {
							JSONObject object = new JSONObject(js1);
							valueMap.put("rt", object.getString("rt"));
							valueMap.put("des", object.getString("des"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String rt = valueMap.get("rt");
						if ("1".equals(rt)) {
							Iterator<PingDaoItem> iter = pingdao.iterator();
							while (iter.hasNext()) {
								PingDaoItem s = iter.next();
								if (s.isSelect()) {
									// An item is removed only when it is both selected and listed
									// in delIdsBak.
									for (int i = 0; i < delIdsBak.size(); i++) {
										if (s.getPdId().equals(delIdsBak.get(i))) {
											iter.remove();
										}
									}
								}
							}
							for (int i = 0; i < pingdao.size(); i++) {
								pingdao.get(i).setSelect(false);
							}
							Toast.makeText(PingDaoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							selectM.setTag(0);
							selectM.setBackgroundResource(R.drawable.manager2);
							pdAdapter.setSelectMany(false);
							pdAdapter.notifyDataSetChanged();

							//------------------数据同步------------------
							DyDataSync();

							if (delIds != null) {
								delIds.clear();
							}
						} else {
							// confirmData already set tag 0 before sending, so this branch puts
							// the screen back into management mode.
							DialogShow.showMessage(PingDaoActivity.this, "提交失败,请重试");
							selectM.setTag(1);
							selectM.setBackgroundResource(R.drawable.manager3);
							cancel.setVisibility(View.VISIBLE);
							buttomView.setVisibility(View.GONE);
						}
						// The empty view is chosen from the items left after any removals.
						if (pingdao.size() > 0) {
							pingdaos.setVisibility(View.VISIBLE);
							noDingyue.setVisibility(View.GONE);
						} else {
							pingdaos.setVisibility(View.GONE);
							noDingyue.setVisibility(View.VISIBLE);
							cancel.setClickable(false);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On network failure the mode set by confirmData (tag 0) is kept; only a
						// message is shown.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						DialogShow.showMessage(PingDaoActivity.this, "提交失败,请重试");
						super.onFailure(t, errorNo, strMsg);
					}


				});
	}

	// 频道详情
	public void getPingDaoXQ(String pid, String providerCode, String deviceId) {
		RequestParam rp = new RequestParam();
		rp.setPid(pid);
		rp.setProviderCode(providerCode);
		rp.setPageIndex("0");
		rp.setDevId(deviceId);
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil
				.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

					@Override
					public void setAlbumDetails(
							JsonResult<SingleSong> jsonList, boolean isSuccess) {
						if (isSuccess) {
							// parseInt throws NumberFormatException if the stored index or play
							// time is not a number.
							int index = Integer.parseInt(pdpress.getSongIndex());
							int playT = Integer.parseInt(pdpress.getPlayTime());
							pyChannelId = pdpress.getPdId();
							// 设备当前可控时准备播放
							if (DeviceState.isDeviceState(PingDaoActivity.this)) {
								new PlayPingDao().execute(index, playT);
							}
						} else {
							Log.i("luohl", "播放频道，频道专辑返回 :  返回null ");
						}

					}

				});
		albumUtil.getAbumDetails(rp);
	}

	/**
	 * 查询失败时关闭等待框, 无数据则显示无订阅提示
	 */
	private Handler mhander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 801:
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					// A list already loaded stays visible after a failed reload.
					if (pingdao == null || pingdao.size() <= 0) {
						pingdaos.setVisibility(View.GONE);
						noDingyue.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * 拖动频道
	 *
	 * @param event
	 */
	@Override
	public void handleTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveY = (int) event.getY();
			if (Math.abs(moveY - startY) > 10) {
				dj = false;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dj) {
				tempStartH = interval + startY;
			}
		}
	}


	/**
	 * Y轴上移动, X轴平移
	 */
	public void startAnimation(View view, int startX, int startY, int endX, int endY, long duration) {
		// AnimationSet(false) lets each child keep its own interpolator: X moves linearly while Y
		// accelerates, giving a curved path. Both translations use absolute pixel offsets from the
		// view's layout position, and the set's duration applies to both children.
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, startY, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(translateAnimationY);
		animationSet.addAnimation(translateAnimationX);
		animationSet.setDuration(duration);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The play icon is visible only while the animation runs.
				dj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dj_play.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The play page opens right after the animation starts, without waiting for
		// onAnimationEnd.
		view.startAnimation(animationSet);
		//跳转音乐播放页面
		GoToPlayPageUtil.gotoPlayPage(this);
	}


	/**
	 * 进入管理界面前验证密码
	 */
	public void setActivationData() {
		// Shows a wait dialog unless one is already up, then checks the password only when the
		// device is online or reachable over telnet.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10 * 1000L);
		}
		devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");

		DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
		boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(PingDaoActivity.this, devid + "telnet");

		boolean isOffLine = true;
		if (device != null) {
			isOffLine = device.isOffLine();
		}

		if (!isOffLine) {
			// A cached password is checked silently; with none, an empty string is sent to learn
			// whether the device needs one.
			pwdT = SharePreferenceDataUtil
					.getSharedStringData(PingDaoActivity.this, devid + "pwd");
			//本地有缓存密码
			if (StringUtils.isNotEmpty(pwdT)) {
				checkPwd(this, pwdT, false);
			} else { //本地无缓存密码,先验证是否有密码
				checkPwd(this, "", false);
			}
		} else {
			if (isTelnet) {
				pwdT = SharePreferenceDataUtil
						.getSharedStringData(PingDaoActivity.this, devid + "pwd");
				//本地有缓存密码
				if (StringUtils.isNotEmpty(pwdT)) {
					checkPwd(this, pwdT, false);
				} else { //本地无缓存密码,先验证是否有密码
					checkPwd(this, "", false);
				}
			} else {
				// Offline without telnet: no password check, and the screen is reset to normal
				// mode.
				for (int i = 0; i < pingdao.size(); i++) {
					pingdao.get(i).setSelect(false);
				}
				selectM.setTag(0);
				selectM.setBackgroundResource(R.drawable.manager2);
				pdAdapter.setSelectMany(false);
				pdAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * 检查密码
	 *
	 * @param pwd     待验证的密码
	 * @param isFirst 是否由密码输入框提交
	 */
	public void checkPwd(Context cxt, String pwd, final boolean isFirst) {
		// Result "1" accepts and toggles the mode through confirmData. Result "3" clears the
		// cached password and the setpwd flag, then toggles the mode. Any other result asks for a
		// password: isFirst is true only for resubmissions from the dialog, so the existing dialog
		// is reused; otherwise a new one is built.
		CheckPassWordUtil.getInstance(cxt, pwd).setCallback(new CheckPassWordUtil.CheckPwdCallBack() {
			@Override
			public void checkPwd(String result, String pwd) {

				if ("1".equals(result)) {
					if (dialog != null) {
						dialog.myDismiss();
					}
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
					confirmData();

				} else if ("3".equals(result)) {
					//清空密码
					SharePreferenceDataUtil
							.setSharedStringData(PingDaoActivity.this, devid + "pwd", "");
					SharePreferenceDataUtil.setSharedBooleanData(PingDaoActivity.this, devid + "setpwd", false);
					confirmData();
				} else {
					if(isFirst){
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// isFirst comes from this dialog's confirm action, so dialog is already
						// built here.
						dialog.setCallBackInfo(1003);
					}
					else {
						dialog = new PwdInputDialog(PingDaoActivity.this, 1003);
						dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
							@Override
							public void onClickConfirmListener(String retInfo) {
								pwdT = retInfo;
								// Resubmits with isFirst true so a wrong entry reuses this dialog
								// instead of opening another.
								PingDaoActivity.this.checkPwd(PingDaoActivity.this, pwdT, true);
								if (!DialogUtils.isShowWaitDialog()) {
									// The -1L limit is passed instead of the 10 second limit used
									// elsewhere.
									DialogUtils.showWaitDialog(PingDaoActivity.this, "加载中...", -1L);
								}
							}

							@Override
							public void forgetPwdClick() {
								fdialog = new PwdInputDialog(PingDaoActivity.this, 1002);
								fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
									@Override
									public void onClickConfirmListener(String retInfo) {
										// Compares the last six characters of devid, ignoring
										// case, with the entry; for example, a devid ending
										// "A1B2C3" accepts "a1b2c3". devid needs at least six
										// characters for the substring.
										String mac = devid.substring(devid.length() - 6, devid.length());
										if (mac.equalsIgnoreCase(retInfo)) {
											closePwdCheck(devid);
										} else {
											fdialog.setCallBackInfo(1002);
										}
									}

									@Override
									public void forgetPwdClick() {
									}

									@Override
									public void onClickCancel() {
										if (DialogUtils.isShowWaitDialog()) {
											DialogUtils.dismissDialog();
										}
										fdialog.myDismiss();
									}
								});
								fdialog.show();
							}

							@Override
							public void onClickCancel() {
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
								dialog.myDismiss();
							}
						});
						dialog.show();
					}
				}
			}
		});
	}

	/**
	 * 关闭密码验证判断接口
	 */
	private void closePwdCheck(final String devId) {
		// Asks the server to turn off the device's password check; a parsed result goes to
		// canelPwdData, while a null body or a failure shows nothing.
		String url = HttpClentLinkNet.getInstants().getPwdCancelUrl();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							HashMap<String, String> valueMap = PwdParseDataUtil.paraseActivationResult(String.valueOf(t));
							canelPwdData(valueMap, devId);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}


				});
	}

	/**
	 * On rt "1" it closes the forgot-password dialog, clears the cached password and setpwd flag
	 * and shows a notice; management mode is not entered here.
	 */
	public void canelPwdData(HashMap<String, String> obj, String devid) {
		HashMap<String, String> valueMap = obj;
		String rt = valueMap.get("rt");
		if ("1".equals(rt)) {
			if (fdialog != null) {
				fdialog.myDismiss();
			}
			SharePreferenceDataUtil
					.setSharedStringData(PingDaoActivity.this, devid + "pwd", "");
			SharePreferenceDataUtil.setSharedBooleanData(PingDaoActivity.this, devid + "setpwd", false);
			DialogShow.dialogShow3(this, "提示", "成功！原密码已被重置，密码功能已关闭！", new ICallBack() {
				@Override
				public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
					return false;
				}
			});
		} else {
			DialogShow.showMessage(PingDaoActivity.this, "取消密码验证失败");
		}
	}

	/**
	 * Toggles management mode. From tag 0 it enables selection and the cancel button and hides the
	 * player. From tag 1 it returns to tag 0 and submits the order and deletions through
	 * sendEditPingDaoReq.
	 */
	private void confirmData() {
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		// 进入管理状态
		if ((Integer) selectM.getTag() == 0) {
			selectM.setTag(1);// 表示当前可进行管理
			selectM.setBackgroundResource(R.drawable.manager3);
			cancel.setVisibility(View.VISIBLE);
			cancel.setClickable(true);
			buttomView.setVisibility(View.GONE);
			pdAdapter.setSelectMany(true);
			pdAdapter.notifyDataSetChanged();

		} else {// 取消管理状态
			selectM.setTag(0);// 表示当前不可进行管理
			selectM.setBackgroundResource(R.drawable.manager2);
			// When the adapter list is empty, pingdao keeps its current reference.
			if (pdAdapter != null && pdAdapter.getPingdao().size() > 0) {
				pingdao = pdAdapter.getPingdao();
			}
			// The edit request callbacks dismiss this wait dialog.
			DialogUtils.showWaitDialog(PingDaoActivity.this, "提交中...", 10 * 1000L);
			String param = getParam();
			sendEditPingDaoReq(param); // 发送频道编辑请求
		}
	}

	/**
	 * 数据同步
	 */
	private void DyDataSync() {
		// The isTelnet and dd fields are written from this background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String devId = SharePreferenceDataUtil.getSharedStringData(PingDaoActivity.this, "devid");
				isTelnet = SharePreferenceDataUtil.getSharedBooleanData(PingDaoActivity.this, devId + "telnet");
				dd = FrameService.getCurrentDevice(devId, false);
				DeviceControlImpl.getInstance(devId).setChannelSync();
			}
		}).start();
	}

	/**
	 * 对选中的item进行删除
	 */
	private void removeItem() {
		// Joins the selected ids only to learn whether anything is selected; for example, selected
		// "3" and "5" give "3,5". The server is not contacted here.
		String ids = "";
		for (int i = 0; i < pingdao.size(); i++) {
			if (pingdao.get(i).isSelect()) {
				ids = ids + pingdao.get(i).getPdId() + ",";
			}
		}
		if (ids.length() > 1) {
			ids = ids.substring(0, ids.length() - 1);
		}
		// delIds is appended before the check and is not cleared here.
		delIdsBak.addAll(delIds);// 保存
		if (!"".equals(ids)) {
			Iterator<PingDaoItem> iter = pingdao.iterator();
			while (iter.hasNext()) {
				PingDaoItem s = iter.next();
				if (s.isSelect()) {
					for (int i = 0; i < delIdsBak.size(); i++) {
						if (s.getPdId().equals(delIdsBak.get(i))) {
							iter.remove();
						}
					}
				}
			}
			pdAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(PingDaoActivity.this, "请选择要删除的频道", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放频道专辑
	 */
	public class PlayPingDao extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// Plays only if the stored "devid" preference is non-empty, but addresses the device
			// through the deviceId field read at load; params[0] is the song index and params[1]
			// the play time.
			boolean suc = false;
			String dId = SharePreferenceDataUtil.getSharedStringData(PingDaoActivity.this, "devid");
			if (StringUtils.isNotEmpty(dId)) {
				suc = DeviceControlImpl.getInstance(deviceId).playDingyueSpecial(pyChannelId, params[0], params[1]);
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Flies the play icon from the tap point (startX, tempStartH) to the top-right target
			// over 1000 ms, then opens the play page.
			if (result) {
				startAnimation(dj_play, startX, tempStartH, endX, endY, 1000);
			}
			super.onPostExecute(result);
		}
	}

}
