/*
 * Lets the user rename the current device: the device id comes from shared preferences, and the
 * edit box is filled with the device's present name. On confirm, the trimmed text is URL-encoded
 * and sent on a background thread. If that call succeeds, a second thread re-reads the device
 * every three seconds until its name equals the typed one. It then posts message 101 to the
 * main-thread handler, which closes the wait dialog, shows a toast and finishes; a failed send
 * posts 102 instead. The flag and destroyed fields are shared with the polling thread, and
 * onDestroy sets destroyed so the loop stops.
 */
package com.dravovel.lhyt.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.Util;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.Timer;
import java.util.TimerTask;

public class SettingDevNameActivity extends CActivity implements View.OnClickListener {

    private SettingTopView setTopView;
    private Button confirmBtn;
    private EditText devNameEdt;
    private String devId = "";
    private String oldNameStr = "";
    private String newNameStr = "";
    private String ecoderName = "";
    /**
     * Keeps the polling loop running; set to true before each poll starts and to false once the
     * device reports the typed name.
     */
    private boolean flag = true;
    /**
     * Volatile because it is written on the main thread in onDestroy and read by the polling
     * thread.
     */
    private volatile boolean destroyed = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_name_confirm:
                // The tap does nothing unless DeviceState.isDeviceState returns true.
                if (DeviceState.isDeviceState(this)) {
                    newNameStr = devNameEdt.getText().toString().trim();
                    // An unchanged name sends nothing and opens no dialog, since both sides are
                    // compared after trimming; for example, old "Cam" and typed " Cam " count as
                    // equal.
                    if (oldNameStr != null && !oldNameStr.equals(newNameStr)) {
                        if (!DialogUtils.isShowWaitDialog()) {
                            DialogUtils.showWaitDialog(this, "加载中...", -1L);
                        }
                        changeName(newNameStr);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void InitView() {
        getFocus();
    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.set_name_activity);
        setTopView = (SettingTopView) findViewById(R.id.setting_rlt);
        setTopView.setTitleStr("设置名称");
        setTopView.setRefreshFlag(-1);
        setTopView.setCallBack(new SettingTopView.SetCallBack() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onBackClick() {
                SettingDevNameActivity.this.finish();
            }
        });
        confirmBtn = (Button) findViewById(R.id.set_name_confirm);
        confirmBtn.setOnClickListener(this);
        devNameEdt = (EditText) findViewById(R.id.dev_name_edt);
        devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
        DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
        // When the device has no inner device object, oldNameStr stays an empty string and the box
        // starts empty.
        if (device.getDevice() != null)
            oldNameStr = device.getDevice().getDeviceName();
        devNameEdt.setText(oldNameStr);
    }

    @Override
    protected void setId() {
        id = CntCenteApp.getApplication().getActivityId(
                "SettingDevNameActivity");
    }

    private void getFocus() {
        devNameEdt.setFocusable(true);
        devNameEdt.setFocusableInTouchMode(true);
        devNameEdt.requestFocus();
        // The keyboard is requested 50 ms after focus, on a Timer thread, rather than straight
        // after requestFocus.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) devNameEdt
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(devNameEdt, 0);
            }
        }, 50);
    }

    private void changeName(final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                    boolean suc = false;
                    // If encoding gives an empty result, the device call is skipped and suc stays
                    // false, so message 102 is posted.
                    ecoderName = Util.getURLEncode(name);
                    if (StringUtils.isNotEmpty(ecoderName)) {
                        suc = DeviceControlImpl
                                .getInstance(devId)
                                .setDeviceName(ecoderName);
                    }
                    if (suc) {
                        flag = true;
                        // Polling starts only after setDeviceName returned true.
                        checkName();
                    } else {

                        Message msg = new Message();
                        msg.what = 102;
                        mHandler.sendMessage(msg);
                    }
            }
        }).start();
    }

    // Polls the device every 3 seconds until it reports the new name
    private void checkName() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag && !destroyed) {
                    try {
                        // Each pass sleeps before checking, so the first comparison comes about 3
                        // s after the set call; an interrupt is only logged and the loop carries
                        // on.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The device id is read from preferences again on every pass instead of
                    // reusing the value loaded at startup.
                    devId = SharePreferenceDataUtil.getSharedStringData(SettingDevNameActivity.this, "devid");
                    DeviceDisplay device = FrameService.getCurrentDevice(devId, false);
                    if (device != null && device.getDevice() != null) {
                        // Compares against the plain typed name, not the URL-encoded form that was
                        // sent.
                        if (newNameStr.equals(device.getDevice().getDeviceName())) {
                            flag = false;
                            if (DialogUtils.isShowWaitDialog())
                                DialogUtils.dismissDialog();
                            Message msg = new Message();
                            msg.what = 101;
                            mHandler.sendMessage(msg);
                            newNameStr = device.getDevice().getDeviceName();
                        } else {
                            flag = true;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so messages posted from the worker threads are handled there,
     * where the toast and finish calls run.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 101:
                    // Keeps the name now confirmed on the device as the current one before the
                    // screen closes.
                    oldNameStr = newNameStr;
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    Toast.makeText(SettingDevNameActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 102:
                    if (DialogUtils.isShowWaitDialog())
                        DialogUtils.dismissDialog();
                    Toast.makeText(SettingDevNameActivity.this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Set before the superclass call so the polling loop exits at its next condition check.
        destroyed = true;
        if (DialogUtils.isShowWaitDialog())
            DialogUtils.dismissDialog();
        super.onDestroy();
    }
}
