/*
 * Collects a feedback message and posts it to the server's feedback path, together with the
 * current device's model and softvers values and a software version taken from the launching
 * intent. onCreate looks up the device from the "devid" preference through FrameService and reads
 * the "sver" extra. Tapping send reads and clips the text, opens the shared DialogUtils wait
 * dialog and calls updateContent. Its callbacks close that dialog and then either finish with a
 * thank-you message or show a retry message.
 */
package com.dravovel.lhyt.about;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends Activity implements View.OnClickListener 
{
	private EditText msg = null;
	private ImageView back = null;
	private TextView summit = null;
	/**
	 * Set in onCreate only when FrameService returns a device; otherwise it is still null when
	 * updateContent adds it to the request.
	 */
	private String deviceModel = null;//设备型号
	private String hardwareVersion = null;//硬件版本,相当于softvers
 	private String softwareVersion = null;//软件版本,相当于sver
 	private String uploadCon;  //上传的内容
 	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		//设置横竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		back = (ImageView) findViewById(R.id.backimg);
		back.setOnClickListener(this);
		summit = (TextView) findViewById(R.id.send_message_btn);
		summit.setOnClickListener(this);
		msg = (EditText) findViewById(R.id.feedbackcontentet1);
		msg.addTextChangedListener(new EditTextChangeListener());
		String devid = SharePreferenceDataUtil.getSharedStringData(FeedBackActivity.this, "devid");
		DeviceDisplay device = FrameService.getCurrentDevice(devid ,false);
		if (device != null) 
		{
			deviceModel = device.getDevice().getModel();
			hardwareVersion = device.getDevice().getSoftvers();
		}
		// The "sver" extra is read apart from the device lookup, so it is set even when no device
		// matches devid.
		softwareVersion = this.getIntent().getStringExtra("sver");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.backimg:
			this.finish();
			break;
		case R.id.send_message_btn:
			// The text is read only at click time, because the watcher added in onCreate takes no
			// action on edits.
			uploadCon = msg.getText().toString();
			// Keeps the first 140 chars, e.g. 150 typed chars send chars 0 to 139; length counts
			// UTF-16 units, not visible characters.
			if (uploadCon.length() > 140) {  //内容最多140个字
					uploadCon = uploadCon.substring(0, 140);
			}
			// An empty message sends nothing and opens no dialog.
			if (!StringUtils.isEmpty(uploadCon))
			{
				// Opens the shared wait dialog only if none is showing, so a second tap does not
				// stack another dialog.
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(this, "加载中...", -1);
				}
				updateContent();
			} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the POST form from fields set in onCreate and onClick and sends uploadCon as it is,
	 * so it must already be clipped; platFormType is always "1".
	 */
	public void updateContent() {
		String url = HttpClentLinkNet.getInstants().getFeedBackPath();
		AjaxParams params = new AjaxParams();
		params.put("boxModel", deviceModel);  //设备型号
		params.put("hardNo", hardwareVersion); //硬件版本
		params.put("softNo", softwareVersion);  //软件版本
		params.put("platFormType", "1");  //平台类型
		params.put("content", uploadCon);  //反馈内容
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,params,new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(Object t) {
						// Both callbacks close the DialogUtils wait dialog opened in onClick
						// before reporting the outcome.
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						// The screen closes only on success; on failure it stays open with the
						// text still in the box, so the user can send again.
						FeedBackActivity.this.finish();
						DialogShow.showMessage(FeedBackActivity.this,"已收到，感谢您的反馈");
					}
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						DialogShow.showMessage(FeedBackActivity.this,"发送失败，请重试");
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * Registered on msg in onCreate; all three callbacks are empty.
	 */
	public class EditTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			
		}

	}

	/**
	 * Keeps its own dialog in progressDialog, apart from the DialogUtils one; back cancels it,
	 * touches outside do not.
	 */
	public void showWaitDialog() 
	{
		progressDialog = ProgressDialog.show(this, null, "提交中...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void dismissDialog() 
	{
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}

	}

	/**
	 * Reports false when showWaitDialog has never run.
	 */
	public boolean isShowWaitDialog() 
	{
		if (progressDialog == null) 
		{
			return false;
		} 
		else 
		{
			return progressDialog.isShowing();
		}

	}

	@Override
	protected void onDestroy() 
	{
		// Closes only the dialog held in progressDialog; the DialogUtils dialog is closed by the
		// request callbacks.
		dismissDialog();
		super.onDestroy();
	}

}
