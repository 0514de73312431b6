/*
 * Settings menu for the device found under "devid". On load, if the device exists, it posts the
 * device's model, hardware version and software version to the update-check path. The reply fills
 * firmwareUrl and firmwareSoftNo and shows the red dot when a URL came back. Each row opens its
 * settings screen, and the firmware row passes what the check found to FirmwareActivity. onResume
 * looks the device up again so its current name is shown.
 */
package com.dravovel.lhyt.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 音箱设置（通过设备密码验证后进入）：设备名称、Wi-Fi、热点密码、设备密码和固件升级。固件有新版本时
 * 显示红点，升级页拿到新固件的地址和版本。
 */
public class SettingActivity1 extends CActivity implements View.OnClickListener {
	private TextView devNameTxt;
	private ImageView firmwareDot;
	private DeviceDisplay device;
	/**
	 * Empty means no newer firmware is known: the check has not answered yet, it failed, or it
	 * returned no url.
	 */
	private String firmwareUrl = "";
	/**
	 * Comes from the check reply and is null if the reply had no softNo.
	 */
	private String firmwareSoftNo = "";

	@Override
	protected void LoadFram() {
		setContentView(R.layout.setting_activity1);
		SettingTopView topView = (SettingTopView) findViewById(R.id.setting_top_view);
		topView.setTitleStr("设置");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
		devNameTxt = (TextView) findViewById(R.id.set_dev_name_txt);
		firmwareDot = (ImageView) findViewById(R.id.set_firmware_dot);
		// All five rows share this activity as their click listener; onClick tells them apart by
		// view id.
		int[] rows = { R.id.set_dev_name, R.id.set_wifi, R.id.set_ap_pwd, R.id.set_pwd, R.id.set_firmware };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(this, "devid"), false);
		// The check needs the device's model and versions, so it is skipped when there is no
		// device and firmwareUrl stays "".
		if (device != null) {
			sendDeviceVersionReq();
		}
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("SettingActivity1");
	}

	@Override
	protected void InitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 改名后回到本页时显示新名称
		device = FrameService.getCurrentDevice(SharePreferenceDataUtil.getSharedStringData(this, "devid"), false);
		devNameTxt.setText(device == null ? "" : device.getDevice().getDeviceName());
	}

	/** 查询当前设备有无新固件，请求同标题栏的固件版本查询 */
	private void sendDeviceVersionReq() {
		AjaxParams params = new AjaxParams();
		params.put("boxModel", device.getDevice().getModel());
		params.put("hardNo", device.getDevice().getHwvers());
		params.put("softNo", device.getDevice().getSoftvers());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.getInstants().getUpdateDevicePath(), params,
				new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						// A null reply is parsed as an empty string.
						JsonResult<UpdateItem> result = AboutMeParseUtil.getFirmwareVersion(t == null ? "" : String.valueOf(t));
						Map<String, String> retMap = result.getRetMap();
						// When retMap is null, the earlier values are kept and the dot follows
						// them.
						if (retMap != null) {
							// A null or empty url is stored as "", so the checks below only have
							// to test for emptiness.
							firmwareUrl = StringUtils.isEmpty(retMap.get("url")) ? "" : retMap.get("url");
							firmwareSoftNo = retMap.get("softNo");
						}
						// INVISIBLE hides the dot but keeps its space in the layout.
						firmwareDot.setVisibility(StringUtils.isNotEmpty(firmwareUrl) ? View.VISIBLE : View.INVISIBLE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// An id not in the switch leaves intent null, so nothing is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.set_dev_name:
			intent = new Intent(this, SettingDevNameActivity.class);
			break;
		case R.id.set_wifi:
			intent = new Intent(this, WifiSettingActivity.class);
			break;
		case R.id.set_ap_pwd:
			intent = new Intent(this, ApSettingActivity.class);
			break;
		case R.id.set_pwd:
			intent = new Intent(this, SettingPwdActivity.class);
			break;
		case R.id.set_firmware:
			intent = new Intent(this, FirmwareActivity.class);
			intent.putExtra("firmwareUrl", firmwareUrl);
			// If the check gave no version, for example before its reply arrives, the device's
			// current software version is sent instead.
			intent.putExtra("softNo", StringUtils.isNotEmpty(firmwareSoftNo) ? firmwareSoftNo
					: (device == null ? "" : device.getDevice().getSoftvers()));
			// 没有新固件时升级按钮不可用
			intent.putExtra("isSuccess", String.valueOf(StringUtils.isEmpty(firmwareUrl)));
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
			// New screens slide in from the right; the back button reverses this with
			// new_push_right_out.
			overridePendingTransition(R.anim.new_push_right_in, R.anim.new_push_left_out);
		}
	}
}
