/*
 * Lets the user pick the playback target, either the phone itself or a networked sound box, and
 * returns the choice to the caller with result code 201. Device entries come from FrameService,
 * are filtered, and the phone entry is left out of the visible list, since the phone has its own
 * clickable area. The list is rebuilt on load, on each "android.devicelist.info" broadcast and on
 * pull-to-refresh, always by refilling the same deviceList the adapter holds. On selection the
 * current output is stopped, the new device id is saved under the "devid" preference and
 * broadcasts announce the change.
 */
package com.dravovel.lhyt.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.about.HelpActivity;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main.CatogeryDataParseUtil;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.CatogeryItem;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.TopView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class DeviceListActivity extends CActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private DeviceListView listView;
	private DeviceAdapter adapter;
	private List<DeviceDisplay> deviceList = new ArrayList<DeviceDisplay>();
	private DeviceListReceiver deviceReceiver;
	private LinearLayout devPackUpLly;
	private TopView topView;
	private LinearLayout deviceListLly;
	private LinearLayout deviceNoListLly;
	/**
	 * Scratch list used to filter FrameService's entries before they are copied into deviceList.
	 */
	private List<DeviceDisplay> tempdeviceList = new ArrayList<DeviceDisplay>();
	/**
	 * Provider code passed in by the caller; isHaveProvider compares category provider codes
	 * against it.
	 */
	private String proCode = "";
	private String deviceId = "";
	private LinearLayout phoneLly;
	private TextView connectDeviceTxt;
	private View goAndSeeView1;
	private View goAndSeeView2;
	private View goAndSeeView3;
	@Override
	protected void InitView() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void LoadFram() {
		// The layout must be set before any findViewById below, otherwise those lookups return
		// null.
		this. setContentView(R.layout.device_center);
		tempdeviceList.clear();
		tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
		// Drops the entry whose id equals LOCAL_PLAY_FLAG, because the phone is offered through
		// phone_lly rather than as a list row.
		for(int i=0;i<tempdeviceList.size();i++){
			if(tempdeviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
				tempdeviceList.remove(i);
			}
		}
		deviceList.clear();
		deviceList.addAll(tempdeviceList);
		proCode = getIntent().getStringExtra("proCode");
		listView = (DeviceListView) findViewById(R.id.device_list_view);
		deviceListLly = (LinearLayout) findViewById(R.id.dev_list_lly);
		deviceNoListLly = (LinearLayout) findViewById(R.id.dev_no_list_lly);
		phoneLly = (LinearLayout) findViewById(R.id.phone_lly);
		connectDeviceTxt = (TextView) findViewById(R.id.connect_device_txt);
		goAndSeeView1 =  findViewById(R.id.go_and_see_view1);
		goAndSeeView2 =  findViewById(R.id.go_and_see_view2);
		goAndSeeView3 =  findViewById(R.id.go_and_see_view3);
		phoneLly.setOnClickListener(this);
		connectDeviceTxt.setOnClickListener(this);
		goAndSeeView1.setOnClickListener(this);
		goAndSeeView2.setOnClickListener(this);
		goAndSeeView3.setOnClickListener(this);
		// Shows either the list layout or the empty-state layout, never both.
		if(deviceList!=null&&deviceList.size()>0){
			deviceListLly.setVisibility(View.VISIBLE);
			deviceNoListLly.setVisibility(View.GONE);
		} else {
			deviceListLly.setVisibility(View.GONE);
			deviceNoListLly.setVisibility(View.VISIBLE);
		}
		listView.setonRefreshListener(new RefreshListener());
		adapter = new DeviceAdapter(this, deviceList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		topView = (TopView)findViewById(R.id.device_top_view);
		topView.setFlag(105);
		topView.setCallBack(new TopView.TopCallBack() {
			@Override
			public void onMenueClick() {
			}
		});
		devPackUpLly = (LinearLayout) findViewById(R.id.dev_pack_up);
		devPackUpLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.new_push_up_out);
			}
		});
		// Registered here and unregistered in onDestroy; the two must stay paired, or the receiver
		// leaks or unregisterReceiver throws.
		deviceReceiver = new DeviceListReceiver();
		IntentFilter infoFilter = new IntentFilter("android.devicelist.info");
		registerReceiver(deviceReceiver, infoFilter);
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("DeviceListActivity");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		selectDecvie(pos);
	}

	/**
	 * pos is either -1 for the phone area or a ListView position, which is one higher than the
	 * deviceList index because row 0 is taken by the list view, so a tap on position 1 selects
	 * deviceList.get(0).
	 */
	private void selectDecvie(int pos){
		deviceId = SharePreferenceDataUtil.getSharedStringData(DeviceListActivity.this,"devid");
		// Stops the current output first: the local player is stopped directly, while a remote box
		// is paused on a new thread so the device call stays off the UI thread.
		if (DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
			MyPlayer.getInstance(this).mStop();
		} else {
			new Thread(new Runnable(){
				@Override
				public void run() {
					DeviceControlImpl.getInstance(DeviceUtil.getInstance(DeviceListActivity.this).getCurDeviceId()).pause();
				}
			}).start();
		}
		Intent intent = new Intent();
		if(pos==-1){ //选中手机播放
			List<DeviceDisplay> list = new ArrayList<DeviceDisplay>();
			list.clear();
			list.addAll(FrameService.getDeviceList());
			// Searches FrameService's full list, since the phone entry was filtered out of
			// deviceList; if no entry matches, the result intent carries no "devlist" extra.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
					SharePreferenceDataUtil.setSharedStringData(this, "devid", list.get(i).getDevice().getDeviceid());
					sendDeviceDisplay(list.get(i));
					sendDeviceIntent("");
					// A SoundBoxInfo with remaining time "0" is broadcast for the phone, so
					// sendCutDownIntent sends curTime 0.
					SoundBoxInfo soundbox = new SoundBoxInfo();
					soundbox.setDeviceid(Constants.LOCAL_PLAY_FLAG);
					soundbox.setRemainingTime("0");
					sendCutDownIntent(soundbox);
					Constants.curLocalMusic = "local";
					intent.putExtra("devlist", false);
				}
			}
		}else{
			SharePreferenceDataUtil.setSharedStringData(this, "devid", deviceList.get(pos-1).getDevice().getDeviceid());
			sendDeviceDisplay(deviceList.get(pos-1));
			sendDeviceIntent("");
			Constants.curLocalMusic = "";
			intent.putExtra("devlist", true);
		}
		// The caller reads result code 201 and the "devlist" extra, which is false for the phone
		// and true for a box.
		setResult(201,intent);
		finish();
		overridePendingTransition(0, R.anim.new_push_up_out);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(deviceReceiver);
		super.onDestroy();
	}


	private class DeviceListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			tempdeviceList.clear();
			tempdeviceList.addAll(filterArrayList(FrameService.getDeviceList()));
			for(int i=0;i<tempdeviceList.size();i++){
				if(tempdeviceList.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
					tempdeviceList.remove(i);
				}
			}
			deviceList.clear();
			deviceList.addAll(tempdeviceList);
			adapter.notifyDataSetChanged();
			if(deviceList!=null&&deviceList.size()>0){
				deviceListLly.setVisibility(View.VISIBLE);
				deviceNoListLly.setVisibility(View.GONE);
			} else {
				deviceListLly.setVisibility(View.GONE);
				deviceNoListLly.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public class RefreshListener implements DeviceListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			startFindBox();
		}
	}

	/**
	 * Rebuilds deviceList without the phone entry and then ends the pull-to-refresh state;
	 * onRefreshComplete must still run when the list is empty, or the refresh indicator stays up.
	 */
	private void startFindBox() {
		deviceList.clear();
		List<DeviceDisplay> deviceLists = filterArrayList(FrameService.getDeviceList());
		if (deviceLists.size() > 0) {
			for (int i = 0; i < deviceLists.size(); i++) {
				if(deviceLists.get(i).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
				} else {
					deviceList.add(deviceLists.get(i));
				}
			}
		}else{
			deviceList.addAll(deviceLists);
		}
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 * Sends the whole DeviceDisplay as a Serializable extra, so DeviceDisplay must stay
	 * serializable.
	 */
	private void sendDeviceDisplay(DeviceDisplay device) {
		Intent infoIntent = new Intent("android.offlinemsg.info");
		Bundle bundle = new Bundle();
		bundle.putSerializable("device", device);
		infoIntent.putExtras(bundle);
		sendBroadcast(infoIntent);
	}
	
	private void sendDeviceIntent(String url) {
		Intent infoIntent = new Intent("android.device.state");
		infoIntent.putExtra("firmwareUrl", url);
		sendBroadcast(infoIntent);
	}

	/**
	 * Loads the home page categories for the saved device, then either just closes this screen,
	 * when the caller's provider code is among them, or opens MainActivitys on tab 0 with
	 * CLEAR_TOP, when it is not.
	 */
	private void sendMsg(final DeviceDisplay device){
		String deviceId = SharePreferenceDataUtil.getSharedStringData(DeviceListActivity.this, "devid");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.getInstants().getHomePagePath(deviceId), new AjaxCallBack<Object>(){
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				String str = String.valueOf(t);
				if(StringUtils.isNotEmpty(str)){
					boolean ret = isHaveProvider(CatogeryDataParseUtil.getCatogeryData(str));
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					sendDeviceDisplay(device);
					sendDeviceIntent("");
					if(ret){
						finish();
						overridePendingTransition(0, R.anim.new_push_up_out);
					} else {
						SharePreferenceDataUtil.setSharedIntData(DeviceListActivity.this, "tabindex", 0);
						Intent intent = new Intent(DeviceListActivity.this,MainActivitys.class);
						intent.putExtra("devlist", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(0, R.anim.new_push_up_out);
					}
				}
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Returns true when any category in the result has a provider code equal to proCode; a null
	 * result or an empty list gives false.
	 */
	private boolean isHaveProvider(JsonResult<CatogeryItem> data) {
		boolean ret = false;
		if (data != null) {
			ArrayList<CatogeryItem> list = data.getList();
			if (null != list && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getProviderCode().equals(proCode)) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}
	
	private void sendDevChange() {
		Intent infoIntent = new Intent("cloundbox.play.devchange");
		sendBroadcast(infoIntent);
	}

	/**
	 * Works on the passed list itself and returns that same list. Entries after the first with an
	 * empty id are removed, and a later entry with the same id as an earlier one is removed only
	 * when that id equals LOCAL_PLAY_FLAG. After each removal, j and len go back by one so the
	 * element shifted into slot j is checked too. Example: [A, empty, B] first removes the empty
	 * entry at j=1, leaving [A, B] with len 2, then re-checks j=1, finds B and keeps it.
	 */
	private List<DeviceDisplay> filterArrayList(List<DeviceDisplay> templist) {
		int len = templist.size();
		for (int i = 0; i < len - 1; i++) {
			DeviceDisplay temp = templist.get(i);
			for (int j = i + 1; j < len; j++) {
				if (StringUtils.isNotEmpty(templist.get(j).getDevice().getDeviceid())) {
					if (temp.getDevice().getDeviceid() .equals (templist.get(j).getDevice().getDeviceid())){
						if(templist.get(j).getDevice().getDeviceid().equals(Constants.LOCAL_PLAY_FLAG)){
							templist.remove(j);
							j--;
							len--;
						}
					} 
				}else {
					templist.remove(j);
					j--;
					len--;
				}
			}
		}
		return templist;
	}


	@Override
	public void onClick(View v) {
		String url="";
		Intent localIntent = new Intent(this, HelpActivity.class);
		switch (v.getId()) {
		case R.id.phone_lly:
			selectDecvie(-1);
			break;
		case R.id.connect_device_txt:
			url = "http://www.speaker-vendor.example/help/speaker/";
			localIntent.putExtra("url",url);
			localIntent.putExtra("title","连接云听宝");
			startActivity(localIntent);
			break;
		case R.id.go_and_see_view1:
			url = "http://h5.m.taobao.com/awp/core/detail.htm?id=520645417614";
			localIntent.putExtra("url",url);
			localIntent.putExtra("title","去看看");
			startActivity(localIntent);
			
			break;
		case R.id.go_and_see_view2:
			url = "http://h5.m.taobao.com/awp/core/detail.htm?id=520305451137";
			localIntent.putExtra("url",url);
			localIntent.putExtra("title","去看看");
			startActivity(localIntent);
			break;
		case R.id.go_and_see_view3:
			url = "http://h5.m.taobao.com/awp/core/detail.htm?id=520304549060";
			localIntent.putExtra("url",url);
			localIntent.putExtra("title","去看看");
			startActivity(localIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Missing times count as 0; a non-numeric time string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void sendCutDownIntent(SoundBoxInfo soundbox) {
		int curTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getRemainingTime())){
			curTime = Integer.valueOf(soundbox.getRemainingTime());
		}
		int totalTime = 0;
		if(StringUtils.isNotEmpty(soundbox.getPowerOffTime())){
			totalTime = Integer.valueOf(soundbox.getPowerOffTime());
		}
		Intent infoIntent = new Intent("android.cutdowntime.info");
		infoIntent.putExtra("curTime", curTime);
		infoIntent.putExtra("totalTime", totalTime);
		infoIntent.putExtra("deviceId", soundbox.getDeviceid());
		sendBroadcast(infoIntent);
	}
}
