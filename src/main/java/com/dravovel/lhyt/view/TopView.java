/*
 * A top bar that shows the current device's name and status, runs a play animation, shows a red
 * dot and opens the device list. The constructor looks up the current device and posts status
 * codes 101, 102 or 103 to mHandler, which sets the name text, the arrow image and the ChangeIamge
 * type. Attaching to a window registers three broadcast receivers, and detaching unregisters them.
 * Those receivers refresh the device status, the firmware red dot and the play animation. Setting
 * flag to 105 turns the bar into a closing header: tapping the device area finishes the host
 * activity instead of opening the list.
 */
package com.dravovel.lhyt.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.device.DeviceListActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.AboutMeParseUtil;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.TimerUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 顶部控制栏逻辑方法 打开设备列表
 * */
public class TopView extends LinearLayout{
	/**
	 * Called when the menu icon is tapped, so setCallBack must be called before the user can tap
	 * it.
	 */
	private TopCallBack callback = null;

	/**
	 * Starts at -1. Only 105 has a meaning here: the arrow points up, the red dot stays hidden,
	 * and tapping the device area closes the activity.
	 */
	private int flag = -1;
	private ImageView playImg;
	/**
	 * Read from the shared preference key made of the device id plus "telnet". When the device is
	 * offline, true picks status 103 over 102.
	 */
	private boolean isTelnet = false;
	/**
	 * Replaced by the constructor and by two of the receivers. mHandler reads this field, not the
	 * device carried by a message.
	 */
	private DeviceDisplay device = null;
	private DeviceOffLineReceiver deviceReceiver = null;
	private DeviceUpdateStateReceiver devUpdateStateReceiver = null;
	private AnimationDrawable animationDrawable = null;
	private LinearLayout deviceLly;
	private LinearLayout playDiskLly;
	private TextView devNameTxt;

	private ImageView topArrowImg;
	/**
	 * Stays empty until a firmware response holds a "url" entry. Any non-empty value makes
	 * isShowRedDot show the dot.
	 */
	private String hardUpdateUrl = "";
	
	private ImageView firmwareRedDot;
	private String proCode;
	private SoundBoxInfo soundbox=null;
	private PlayMsgInfoReceiver playInfoReceiver=null;
	private int index=0;
	//切换到@云相册
	private RelativeLayout menues;//切换到“@云相册”和“@云音乐”
	private ImageView musichtml_back_html;//切换到@云相册和云音乐的图片设置
	private TextView device_name_txts;
	
	/**
	 * The layout must be inflated before any findViewById call. mHandler is a field initializer,
	 * so it already exists when the status messages below are posted.
	 */
	public TopView(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		cxt = ct;
        LayoutInflater inflater = (LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.top_view, this);
		menueImg = (ImageView) findViewById(R.id.menue_img);
		menueImg.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				callback.onMenueClick();
			}
		});
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);//切换到@云相册和云音乐的图片设置
		menues = (RelativeLayout) findViewById(R.id.menues);//切换到“@云相册”和“@云音乐”
		playImg = (ImageView) findViewById(R.id.play_img);
		topArrowImg = (ImageView) findViewById(R.id.top_arrow);
		playDiskLly = (LinearLayout) findViewById(R.id.play_disk_lly_1);
		deviceLly = (LinearLayout) findViewById(R.id.device_name_lly);
		devNameTxt = (TextView) findViewById(R.id.device_name_txt);
		
        // 打开设备列表
		deviceLly.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Both branches are skipped whenever TimerUtils.isRepeatTooShort returns false.
				if(TimerUtils.isRepeatTooShort()){
					if(flag==105){
						stopAnim();
						((Activity)cxt).finish();
						((Activity)cxt).overridePendingTransition(0, R.anim.new_push_up_out);
					}else{
						MobclickAgent.onEvent(cxt, "user_action_localEdit");
						UploadUserAction.MobileAppTracker("设备下拉选择", "app_interface", "visitDevices", cxt);
						stopAnim();
						Intent intent = new Intent(cxt,DeviceListActivity.class);
						// Request code 200 sends the chosen result back to the host activity's
						// onActivityResult.
						intent.putExtra("proCode", proCode);
						((Activity)cxt).startActivityForResult(intent, 200);
						((Activity)cxt).overridePendingTransition(R.anim.new_push_up_in, 0);
					}
				}
			}
		});
		// 判断设备上下线
		device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(cxt, "devid"), true);
		// The status goes through the handler queue, so the views change only after construction
		// ends. With no stored device, nothing is posted and the name text keeps its layout
		// default.
		if (null != device) {// 不为null表示当前设备存在
			isTelnet = SharePreferenceDataUtil.getSharedBooleanData(cxt, device.getDevice().getDeviceid()+"telnet");
			if (device.isOffLine()) {// 同步的数据中离线本地
				if (isTelnet) {// 显示打开telnet提示
					Message msg = new Message();
					msg.what = 103;
					mHandler.sendMessage(msg);
				} else {// 显示设备离线
					Message msg = new Message();
					msg.what = 102;
					mHandler.sendMessage(msg);
				}
			} else {// 同步的数据中返回设备在线没问题
				Message msg = new Message();
				msg.what = 101;
				mHandler.sendMessage(msg);
			}
		}
		firmwareRedDot=(ImageView)findViewById(R.id.firmware_red_dot);
		// With no device, the dot depends only on the stored new-message flag, because
		// hardUpdateUrl is still empty.
		if(null!=device){
			sendDeviceVersionReq(device.getDevice().getModel(),device.getDevice().getHwvers(),device.getDevice().getSoftvers());
		}else{
			isShowRedDot();
		}
		// The play image's drawable must be an AnimationDrawable or this cast throws. It is set to
		// loop.
		if (playImg != null && animationDrawable == null) {
			animationDrawable = (AnimationDrawable) playImg.getDrawable();
			animationDrawable.setOneShot(false);
		}
		startOrStopAnim();
		// Sent on every construction of the bar.
		sendDevChange();
		device_name_txts=(TextView)findViewById(R.id.device_name_txts);
	}
	/*
	 * 加入页面跳转状态栏切换图片
	 */
	public void setSpecial(String top_name){
		// Hides the menu and the device selector and shows top_name as a plain title.
		// setSpecialCancel reverses each of these visibility changes.
		musichtml_back_html.setVisibility(View.VISIBLE);
		menues.setVisibility(View.GONE);
		device_name_txts.setVisibility(View.VISIBLE);
		device_name_txts.setText(top_name);
		deviceLly.setVisibility(View.GONE);
	}
	public void setSpecialCancel(){
		musichtml_back_html.setVisibility(View.GONE);
		menues.setVisibility(View.VISIBLE);
		deviceLly.setVisibility(View.VISIBLE);
		device_name_txts.setVisibility(View.GONE);	
	}
	public void setCallBack(TopCallBack callback){
		this.callback = callback;
	}
	/**
	 * 切换设备，发送此广播
	 * */
	private void sendDevChange() {
		Intent infoIntent = new Intent("cloundbox.play.devchange");
		cxt.sendBroadcast(infoIntent);
	}

	public interface TopCallBack {
		/**
		 * 菜单按钮的点击回调接口
		 * */
		public void onMenueClick();
	}

	/**
	 * Does the same thing as tapping the device area, for callers that have no click.
	 */
	public void Open() {
		if(TimerUtils.isRepeatTooShort()){
			if(flag==105){
				stopAnim();
				((Activity)cxt).finish();
				((Activity)cxt).overridePendingTransition(0, R.anim.new_push_up_out);
			}else{
				MobclickAgent.onEvent(cxt, "user_action_localEdit");
				UploadUserAction.MobileAppTracker("设备下拉选择", "app_interface", "visitDevices", cxt);
				stopAnim();
				Intent intent = new Intent(cxt,DeviceListActivity.class);
				intent.putExtra("proCode", proCode);
				((Activity)cxt).startActivityForResult(intent, 200);
				((Activity)cxt).overridePendingTransition(R.anim.new_push_up_in, 0);
			}
		}
	}

	public void registerReceiverTopView(){
		// Each receiver is created and registered only while its field is null, so repeated
		// attaches do not register twice. Unregistering sets the fields back to null so the next
		// attach registers again.
		if(null == deviceReceiver){
			deviceReceiver = new DeviceOffLineReceiver();
			IntentFilter infoFilter = new IntentFilter("android.offlinemsg.info");
			cxt.registerReceiver(deviceReceiver, infoFilter);
		}
		if (null == devUpdateStateReceiver) {
			devUpdateStateReceiver = new DeviceUpdateStateReceiver();
			IntentFilter infoFilter = new IntentFilter("android.device.state");
			cxt.registerReceiver(devUpdateStateReceiver, infoFilter);
		}
		if (null == playInfoReceiver) {
			playInfoReceiver = new PlayMsgInfoReceiver();
			IntentFilter infoFilter = new IntentFilter("lhyt_android.playmsg.info");
			cxt.registerReceiver(playInfoReceiver, infoFilter);
		}
	}
	public void unregisterReceiverTopView(){
		if(null != deviceReceiver){
			cxt.unregisterReceiver(deviceReceiver);
			deviceReceiver = null;
		}
		if (null != devUpdateStateReceiver) {
			cxt.unregisterReceiver(devUpdateStateReceiver);
			devUpdateStateReceiver = null;
		}
		if (null != playInfoReceiver) {
			cxt.unregisterReceiver(playInfoReceiver);
			playInfoReceiver = null;
		}
	}
	@Override
	protected void onAttachedToWindow() {
		// The status is refreshed again here because the view may have been detached while
		// broadcasts arrived.
		startOrStopAnim();
		registerReceiverTopView();
		if(null!=device){
			sendDeviceVersionReq(device.getDevice().getModel(),device.getDevice().getHwvers(),device.getDevice().getSoftvers());
		}else{
			isShowRedDot();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		unregisterReceiverTopView();
	}
	public int getFlag() {
		return flag;
	}
	public ChangeIamge getChangeIamge() {
		return changeIamge;
	}
	public void setChangeIamge(ChangeIamge changeIamge) {
		this.changeIamge = changeIamge;
	}
	public void setFlag(int flag) {
		this.flag = flag;
		// Only 105 changes the views, and it does so through message 105. Setting another value
		// later stores the flag but does not restore the hidden views.
		if(flag==105){
			Message msgs=new Message();
			msgs.what=105;
			mHandler.sendMessage(msgs);
		}
	}
	private class DeviceOffLineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the device id from DeviceUtil, while the constructor and
			// DeviceUpdateStateReceiver take it from the "devid" preference. Example: an offline
			// device with the telnet preference set to true posts 103, and the name reads as
			// telnet_txt followed by the device name.
			device = FrameService.getCurrentDevice(DeviceUtil.getInstance(cxt).getCurDeviceId(),false);
			if(null != device){
				isTelnet = SharePreferenceDataUtil.getSharedBooleanData(context, device.getDevice().getDeviceid()+"telnet");
				Message msg = new Message();
				if (device.offLine) {
					if (isTelnet) {
						msg.what = 103;
					} else {
						msg.what = 102;
					}
				} else {
					msg.what = 101;
				}
				mHandler.sendMessage(msg);
			}
		}
	}

	private class DeviceUpdateStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-runs the firmware check, so the red dot follows a device change or update.
			device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(cxt, "devid"), true);
			if(null != device){
				sendDeviceVersionReq(device.getDevice().getModel(),device.getDevice().getHwvers(),device.getDevice().getSoftvers());
			}else{
				isShowRedDot();
			}
		}
	}
	
	private class PlayMsgInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		    try {
		    	 // Any exception is swallowed. This includes a null soundbox, which fails on
		    	 // getDeviceid, so a bad broadcast leaves the animation as it was.
		    	 soundbox = DeviceInfoListener.getCurrentPlayInfo(DeviceUtil.getInstance(cxt).getCurDeviceId());
		    	 if (DeviceUtil.getInstance(cxt).getCurDeviceId().equals(soundbox.getDeviceid())) {
		    	     index = 0;
			    	 startOrStopAnim();
		    	 }
			} catch (Exception e) {
			}
		}
	}

	public String getProCode() {
		return proCode;
	}
	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	/**
	 * If no drawable was cached, it is taken from playImg here and set to loop before it starts.
	 */
	public void startAnim() {
		if (null != animationDrawable) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		} else if (null != playImg) {
			animationDrawable = (AnimationDrawable) playImg.getDrawable();
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		}
	}

	private void stopAnim() {
		if (null != animationDrawable) {
			animationDrawable.stop();
		}
	}

	/**
	 * 当前设备在线且正在播放时启动顶部播放动画，否则停止
	 */
	private void startOrStopAnim() {
        // This local variable hides the device field and is looked up fresh, so a stale field
        // cannot affect the animation.
        DeviceDisplay device = FrameService.getCurrentDevice(DeviceUtil.getInstance(cxt).getCurDeviceId(),false);
        if (null != soundbox) {
            // The animation runs only when the last play info belongs to the current device, that
            // device is online and its state is exactly "PLAYING". Every other case stops it.
            if (StringUtils.isNotEmpty(soundbox.getDeviceid()) && soundbox.getDeviceid().equals(DeviceUtil.getInstance(cxt).getCurDeviceId())) {
            	if (null != device && !device.isOffLine()) {
				    if ("PLAYING".equals(soundbox.getState())) {
				    	startAnim();
				    } else {
				    	stopAnim();
				    }
			    } else {
				    stopAnim();
			    }            	
            } else {
		    	stopAnim();
		    }
		} else {
				stopAnim();
		}
	}

	private ImageView menueImg;
	private Context cxt;

	private ChangeIamge changeIamge;

	private Handler handler;

	/**
	 * Message 104 also sends type 5, which the list below does not cover.
	 */
	public interface ChangeIamge {
		// type==1 本地播放
		// type==2 正常
		// type==3 Telnet
		// type==4 离线
		void setType(int type);
	}

	/**
	 * Status codes: 101 online, 102 offline, 103 telnet, 104 local play, 105 closing header, 106
	 * local-play type only. Codes 101 to 104 also point the arrow up or down depending on flag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 在线
				if (null != device.getDevice()) {
					if(flag==105){
						topArrowImg.setBackgroundResource(R.drawable.top_up);
					}else{
						topArrowImg.setBackgroundResource(R.drawable.top_down);
					}
					// When the current id equals Constants.LOCAL_PLAY_FLAG, the bare name is shown
					// with type 1. Any other device gets the online_txt prefix and type 2.
					if (DeviceUtil.getInstance(cxt).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)) {
						devNameTxt.setText(device.getDevice()
								.getDeviceName());
						if(null != changeIamge){
							changeIamge.setType(1);
						}
					} else {
						devNameTxt.setText(cxt.getResources().getString(
								R.string.online_txt)
								+ device.getDevice().getDeviceName());
						if(null != changeIamge){
							changeIamge.setType(2);
						}
					}
					devNameTxt.setTextColor(cxt.getResources().getColor(
							R.color.black));
				}
				break;
			case 102:// 离线
				if (null != device) {
					if(flag==105){
						topArrowImg.setBackgroundResource(R.drawable.top_up);
					}else{
						topArrowImg.setBackgroundResource(R.drawable.top_down);
					}
					if(null != changeIamge){
						changeIamge.setType(4);
					}
					devNameTxt.setText(cxt.getResources().getString(
							R.string.offline_txt)
							+ device.getDevice().getDeviceName());
					devNameTxt.setTextColor(cxt.getResources().getColor(
							R.color.black));
				}
				break;
			case 103:// telnet
				if (null != device.getDevice()) {
					if(flag==105){
						topArrowImg.setBackgroundResource(R.drawable.top_up);
					}else{
						topArrowImg.setBackgroundResource(R.drawable.top_down);
					}
					if(null != changeIamge){
						changeIamge.setType(3);
					}
					devNameTxt.setText(cxt.getResources().getString(
							R.string.telnet_txt)
							+ device.getDevice().getDeviceName());
					devNameTxt.setTextColor(cxt.getResources().getColor(
							R.color.black));
				}
				break;
			case 104:// 本地播放
				if (null != device.getDevice()) {
					if(flag==105){
						topArrowImg.setBackgroundResource(R.drawable.top_up);
					}else{
						topArrowImg.setBackgroundResource(R.drawable.top_down);
					}
					if(null != changeIamge){
						changeIamge.setType(5);
					}
					devNameTxt.setText(device.getDevice()
							.getDeviceName());
					devNameTxt.setTextColor(cxt.getResources().getColor(
							R.color.black));
				}
				break;
			case 105:
				// Hides the menu, play icon, disk area and red dot, and stops the animation. None
				// of these are restored by later messages.
				topArrowImg.setBackgroundResource(R.drawable.top_up);
				menueImg.setVisibility(View.INVISIBLE);
				stopAnim();
				playImg.setVisibility(View.GONE);
				playDiskLly.setVisibility(View.GONE);
				firmwareRedDot.setVisibility(View.INVISIBLE);
				break;
			// Only informs the listener; the text and arrow are left unchanged.
			case 106:
				if(null != changeIamge){
					changeIamge.setType(1);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设备固件版本信息请求，来控制固件的显示红点
	 * @param mode  设备型号
	 * @param hardNo 硬件版本号
	 * @param softNo 软件版本号
	 */
	public void sendDeviceVersionReq(String mode,String hardNo,String softNo){
		// Posts the model, hardware version and software version to the update path. The response
		// reaches firmwareVersion on success, and a failure is only logged.
		String url = HttpClentLinkNet.getInstants().getUpdateDevicePath();
		AjaxParams params = new AjaxParams();
		params.put("boxModel", mode);
		params.put("hardNo", hardNo);
		params.put("softNo", softNo);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				// A null response becomes an empty string before it goes to the parser.
				String str="";
				if(null!=t){
					 str=String.valueOf(t);
				}
				JsonResult<UpdateItem> updateDev=AboutMeParseUtil.getFirmwareVersion(str);
				firmwareVersion(updateDev);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("AboutMeActivity", "获取固件信息失败！");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 解析获取固件版本号信息
	 */
	private void firmwareVersion(JsonResult<UpdateItem> updateDev){
		// Stores the "url" entry from the parsed result map and then recomputes the red dot.
		hardUpdateUrl=updateDev.getRetMap().get("url");
		isShowRedDot();
	}
	/**
	 * 判断版本是否更新 和 是否有新消息,是否显示小红点
	 */
	public void isShowRedDot(){
		// The update URL is checked first, then the new-message flag. Example: an empty URL with
		// isnewmsg true and flag -1 shows the dot, while the same values with flag 105 hide it.
		boolean isNewMsg= SharePreferenceDataUtil.getSharedBooleanData(cxt, "isnewmsg");
		if(StringUtils.isNotEmpty(hardUpdateUrl)){
			if(flag==105){
				firmwareRedDot.setVisibility(View.INVISIBLE);
			}else{
				firmwareRedDot.setVisibility(View.VISIBLE);	
			}
		}else{
			if(isNewMsg){
				if(flag==105){
					firmwareRedDot.setVisibility(View.INVISIBLE);
				}else{
					firmwareRedDot.setVisibility(View.VISIBLE);	
				}
			}else{
				firmwareRedDot.setVisibility(View.INVISIBLE);	
			}
		}
	}
	
}
