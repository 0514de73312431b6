/*
 * Shows a screen for switching a four-character device password on or off and for setting or
 * changing it, keyed by a device id read from shared preferences. LoadFram picks the first layout
 * from the stored deviceId+"setpwd" flag. onClick either flips the switch or checks the typed
 * password and posts it through sendActivationReq, whose reply reaches setActivationData. Turning
 * a stored password off goes through a password dialog checked by checkPwd, or a forgot-password
 * dialog, and both routes end in closePwdCheck and canelPwdData. pwdFlag, changePwdFlag and
 * isForget are shared by all these callbacks and decide which panels show.
 */
package com.dravovel.lhyt.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.CancelPwdCheckDialog;
import com.dravovel.lhyt.view.DialogShow;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.dravovel.lhyt.view.SettingTopView;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SettingPwdActivity extends CActivity implements View.OnClickListener{

	private LinearLayout settingPwdLly,confirmLly;
	private LinearLayout setNewPwdLly;
	private Button confirmBtn;
	private ImageView pwdBtn;
	private EditText newPwdEdt,confirmPwdEdt;
	private EditText setNewPwdEdt,setConfirmPwdEdt;
	private TextView modifyPwdError,setPwdError;
	private SettingTopView topView;
	/**
	 * True when a password is already stored, so the confirm button reads the modify fields
	 * (newPwdEdt/confirmPwdEdt); false makes it read the set-new fields
	 * (setNewPwdEdt/setConfirmPwdEdt).
	 */
	private boolean changePwdFlag = true;
	private String deviceId = "";
	private PwdInputDialog dialog = null;//密码验证
	/**
	 * Follows the switch icon: true while it shows open. onClick uses it to decide whether a tap
	 * turns the feature off or on.
	 */
	private boolean pwdFlag = false;
	/**
	 * Forgot-password dialog, kept in a field so its own callbacks and canelPwdData can dismiss
	 * it.
	 */
	private PwdInputDialog fdialog = null;
	/**
	 * Set just before each closePwdCheck call so that canelPwdData shows the reset message (true)
	 * or the short toast (false).
	 */
	private boolean isForget = true;//是否因为忘记密码导致取消密码
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.set_pwd_activity);
		// The id must be loaded first, because every preference key in this class is the id plus a
		// suffix: an id "X" gives the keys "Xsetpwd" and "Xpwd".
		deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		boolean isSetPwd = SharePreferenceDataUtil.getSharedBooleanData(this, deviceId + "setpwd");
		topView = (SettingTopView) findViewById(R.id.setting_rlt);
		topView.setTitleStr("设置密码");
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
		pwdBtn = (ImageView) findViewById(R.id.pwd_btn);
		pwdBtn.setOnClickListener(this);
		settingPwdLly = (LinearLayout) findViewById(R.id.setting_pwd_lly);
		newPwdEdt = (EditText) findViewById(R.id.new_pwd_edt);
		confirmPwdEdt = (EditText) findViewById(R.id.confirm_pwd_edt);
		modifyPwdError = (TextView) findViewById(R.id.modify_pwd_error);
		confirmBtn = (Button) findViewById(R.id.set_pwd_confirm);
		confirmBtn.setOnClickListener(this);
		confirmLly = (LinearLayout) findViewById(R.id.set_pwd_lly);
		
		setNewPwdEdt = (EditText ) findViewById(R.id.set_new_pwd_edt);
		setConfirmPwdEdt = (EditText) findViewById(R.id.set_confirm_pwd_edt);
		setPwdError = (TextView) findViewById(R.id.set_pwd_error);
		setNewPwdLly = (LinearLayout) findViewById(R.id.new_set_pwd_lly);
		// A stored password shows the modify panel with the switch on; otherwise all three panels
		// are hidden and the switch is off.
		if(isSetPwd){
			pwdFlag = true;
			changePwdFlag = true;
			pwdBtn.setBackgroundResource(R.drawable.wifi_open);
			setNewPwdLly.setVisibility(View.GONE);
			settingPwdLly.setVisibility(View.VISIBLE);
			confirmLly.setVisibility(View.VISIBLE);
		}else{
			pwdFlag = false;
			changePwdFlag = false;
			pwdBtn.setBackgroundResource(R.drawable.wifi_close);
			settingPwdLly.setVisibility(View.GONE);
			confirmLly.setVisibility(View.GONE);
			setNewPwdLly.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("SettingPwdActivity");

	}

	@Override
	public void onClick(View v) {
		String newPwdStr;
		String confirmPwdStr;
		String setNewStr,setConfirmStr;
		switch (v.getId()) {
		case R.id.pwd_btn:
			// Both buttons do nothing while DeviceState reports the device as unavailable.
			if(!DeviceState.isDeviceState(this)){
				return;
			}
			// Read again here rather than taken from LoadFram, because setActivationData,
			// canelPwdData and checkPwd change this value while the screen is open.
			boolean isSetPwd = SharePreferenceDataUtil.getSharedBooleanData(this, deviceId + "setpwd");
			if(pwdFlag){
				// Switch on and a password stored: turning it off needs either the right password
				// or the forgot-password answer, entered through the dialogs below.
				if(isSetPwd){
					CancelPwdCheckDialog cancelPwd = new CancelPwdCheckDialog();
					cancelPwd.showPwdDialog(this);
					cancelPwd.setCallback(new CancelPwdCheckDialog.DialogCallBack() {
						
						@Override
						public void cancelPwd() {
							
							dialog = new PwdInputDialog(SettingPwdActivity.this, 1003);
							dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
								
								@Override
								public void onClickConfirmListener(String retInfo) {
									
									// The check runs asynchronously; the wait dialog is raised
									// after it starts and is closed in checkPwd's callback.
									checkPwd(SettingPwdActivity.this,retInfo,true);
									if(!DialogUtils.isShowWaitDialog()){
										DialogUtils.showWaitDialog(SettingPwdActivity.this, "加载中...", -1);
									}
								}
								@Override
								public void forgetPwdClick() {

									fdialog = new PwdInputDialog(SettingPwdActivity.this,1002);
									fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
										
										@Override
										public void onClickConfirmListener(String retInfo) {
											// The forgot-password answer is the last six
											// characters of the device id, compared ignoring case:
											// for the id "ab12CD34ef56" the input "34EF56" passes.
											// An id shorter than six characters makes substring
											// throw.
											String mac = deviceId.substring(deviceId.length() - 6, deviceId.length());
											if(mac.equalsIgnoreCase(retInfo)){
												isForget = true;
												closePwdCheck(deviceId);
											}else{
												fdialog.setCallBackInfo(1002);
											}
										}
										
										@Override
										public void forgetPwdClick() {
											
										}

										@Override
										public void onClickCancel() {
											
											fdialog.myDismiss();
										}
									});
									fdialog.show();
									
								}
								@Override
								public void onClickCancel() {
									
									dialog.myDismiss();
									
								}
							});
							dialog.show();
						}
					});
				
				}else{
					// Switch on but nothing stored, as after tapping it on without submitting: it
					// is turned off locally and no request is sent.
					pwdFlag = false;
					changePwdFlag = false;
					pwdBtn.setBackgroundResource(R.drawable.wifi_close);
					settingPwdLly.setVisibility(View.GONE);
					confirmLly.setVisibility(View.GONE);
					setNewPwdLly.setVisibility(View.GONE);
				}
			}else{
				// Turning on with no stored password opens the set-new form; nothing is saved
				// until setActivationData gets an accepted reply.
				pwdFlag = true;
				changePwdFlag = false;
				pwdBtn.setBackgroundResource(R.drawable.wifi_open);
				confirmLly.setVisibility(View.VISIBLE);
				setNewPwdLly.setVisibility(View.VISIBLE);
				settingPwdLly.setVisibility(View.GONE);
			}
			break;
		case R.id.set_pwd_confirm:
			if(!DeviceState.isDeviceState(this)){
				return;
			}
			// Both branches check the rules in the same order: not empty, exactly four characters,
			// then equal to the confirmation. The first rule that fails is shown in that panel's
			// error label, so "123" typed twice reports the length error.
			if(changePwdFlag){
				newPwdStr = newPwdEdt.getText().toString().trim();
				confirmPwdStr = confirmPwdEdt.getText().toString().trim();
				SharePreferenceDataUtil.getSharedStringData(this, deviceId + "pwd");
			
				// The wait dialog is raised before the checks, so each rejection below closes it
				// again before showing its error.
				if(!DialogUtils.isShowWaitDialog()){
					DialogUtils.showWaitDialog(this, "加载中...", 10000);
				}
				if(!"".equals(newPwdStr)){
					if(newPwdStr.length() == 4){
						if(newPwdStr.equals(confirmPwdStr)){//可以开始进行网络发包
							// Only posts the request; the panels change when setActivationData
							// handles the reply.
							sendActivationReq(deviceId, newPwdStr);
							
						}else{
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
							modifyPwdError.setVisibility(View.VISIBLE);
							modifyPwdError.setText("两次密码输入不一致");
						}
					}else{
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
						modifyPwdError.setVisibility(View.VISIBLE);
						modifyPwdError.setText("密码位数有误,请重新输入");
					}
				}else{
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					modifyPwdError.setVisibility(View.VISIBLE);
					modifyPwdError.setText("新密码不能为空");
				}
			}else{
				setNewStr = setNewPwdEdt.getText().toString().trim();
				setConfirmStr = setConfirmPwdEdt.getText().toString().trim();
				if(!DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				if(!"".equals(setNewStr)){
					if(setNewStr.length() == 4){
						if(setNewStr.equals(setConfirmStr)){//可以开始进行网络发包
							sendActivationReq(deviceId, setNewStr);
							
						}else{
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
							setPwdError.setVisibility(View.VISIBLE);
							setPwdError.setText("两次密码输入不一致");
						}
					}else{
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
						setPwdError.setVisibility(View.VISIBLE);
						setPwdError.setText("密码位数有误,请重新输入");
					}
				}else{
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					setPwdError.setVisibility(View.VISIBLE);
					setPwdError.setText("新密码不能为空");
				}
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Posts deviceId and pass to the password-setting URL. A non-null reply body is parsed into a
	 * map and passed, with the same id and password, to setActivationData. The loading and failure
	 * callbacks only call the superclass, so a failed request changes nothing in this screen.
	 */
	public void sendActivationReq(final String devid,final String pwd){
		String url = HttpClentLinkNet.getInstants().getSettingPwdUrl();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devid);
		params.put("pass", pwd);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onSuccess(Object t) {
            	if(t != null){
            		setActivationData(PwdParseDataUtil.paraseActivationResult(String.valueOf(t)),devid,pwd);
            	}
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
		});
	}
	
	/**
	 * Reads "rt" from the parsed reply, where "1" means accepted. On acceptance the password and
	 * the setpwd flag are stored under the device's keys, and the modify panel is shown with empty
	 * fields. On any other value, a missing key included, only pwdFlag is reset and changePwdFlag
	 * picks the toast, while the panels and the switch icon stay as they were.
	 */
	public void setActivationData( HashMap<String, String> obj,String devid,String pwd){
		HashMap<String, String> valueMap = obj;
		String rt = valueMap.get("rt");
		
			// The wait dialog is closed before either outcome is shown.
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
		
		if("1".equals(rt)){
			pwdFlag = true;
			changePwdFlag = true;
			newPwdEdt.setText("");
			confirmPwdEdt.setText("");
			pwdBtn.setBackgroundResource(R.drawable.wifi_open);
			setNewPwdLly.setVisibility(View.GONE);
			settingPwdLly.setVisibility(View.VISIBLE);
			confirmLly.setVisibility(View.VISIBLE);
			modifyPwdError.setVisibility(View.GONE);
			SharePreferenceDataUtil.setSharedStringData(this, devid + "pwd", pwd);
			SharePreferenceDataUtil.setSharedBooleanData(this, devid + "setpwd" ,true);
			Toast.makeText(this, "设置成功", 0).show();
		}else{
			pwdFlag = false;
			if(changePwdFlag){
				Toast.makeText(this, "设置失败，请重试.", 0).show();
			}else{
				Toast.makeText(this, "修改失败，请重试.", 0).show();
			}
			
		}
		
	}
	
	/**
	 * Posts only the device id to the cancel URL and hands the parsed reply to canelPwdData.
	 * Called after a correct forgot-password answer and from checkPwd after a correct password.
	 */
	private void closePwdCheck(final String devId) {
		String url = HttpClentLinkNet.getInstants().getPwdCancelUrl();
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onSuccess(Object t) {
            	if(t != null){
            		canelPwdData(PwdParseDataUtil.paraseActivationResult(String.valueOf(t)),devId);
            	}
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
		});
		
	}
	
	/**
	 * When "rt" is "1" the dialogs are closed and isForget picks the message, but only if dialog
	 * is non-null. The switch is then turned off and both stored values are cleared either way.
	 * Any other value shows a failure dialog and changes no state.
	 */
	public void canelPwdData(HashMap<String,String> obj,String devid){
		HashMap<String, String> valueMap = obj;
		String rt = valueMap.get("rt");
		
		if("1".equals(rt)){
			if(dialog!=null){
				dialog.myDismiss();
				if(fdialog != null){
					fdialog.myDismiss();
				}
				if(isForget){
					DialogShow.dialogShow3(SettingPwdActivity.this, "提示", "成功！原密码已被重置，密码功能已关闭！", new ICallBack() {
						
						@Override
						public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
							return false;
						}
					});
				}else{
					Toast.makeText(SettingPwdActivity.this, "成功！密码功能已关闭！", 0).show();
				}
				
			}
			changePwdFlag = false;
			pwdFlag = false;
			pwdBtn.setBackgroundResource(R.drawable.wifi_close);
			settingPwdLly.setVisibility(View.GONE);
			confirmLly.setVisibility(View.GONE);
			// These two writes are what LoadFram and onClick read next, so the screen then opens
			// with the switch off.
			SharePreferenceDataUtil.setSharedStringData(this, devid + "pwd", "");
			SharePreferenceDataUtil.setSharedBooleanData(this, devid + "setpwd", false);
		}else{
			DialogShow.dialogShow3(SettingPwdActivity.this, "失败！", "可能由于网络不稳定,数据提交失败,请稍后再试.", new ICallBack() {
				
				@Override
				public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
					return false;
				}
			});
		}
		
		
	}
	
	/**
	 * Asks CheckPassWordUtil to verify pwd and acts in its callback. "1" closes the password and
	 * wait dialogs, clears isForget and calls closePwdCheck. "3" turns the feature off locally and
	 * clears both stored values without a request. Any other result either reports the error on
	 * the current dialog when isFirst is true, or opens a new password dialog with the same
	 * confirm, forgot and cancel handlers as onClick.
	 */
	public void checkPwd(Context cxt,String pwd,final boolean isFirst){
		CheckPassWordUtil.getInstance(cxt, pwd).setCallback(new CheckPassWordUtil.CheckPwdCallBack() {
			
			@Override
			public void checkPwd(String result,String pwd) {
				
				if("1".equals(result)){//验证密码成功
					if(SettingPwdActivity.this.dialog != null){
						SettingPwdActivity.this.dialog.dismiss();
					}
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					isForget = false;
					closePwdCheck(deviceId);
				}else if("3".equals(result)){
					changePwdFlag = false;
					pwdFlag = false;
					pwdBtn.setBackgroundResource(R.drawable.wifi_close);
					settingPwdLly.setVisibility(View.GONE);
					confirmLly.setVisibility(View.GONE);
					SharePreferenceDataUtil.setSharedStringData(SettingPwdActivity.this, deviceId + "pwd", "");
					SharePreferenceDataUtil.setSharedBooleanData(SettingPwdActivity.this, deviceId + "setpwd", false);
					
				}else{
					if(isFirst){//是否第一次进行弹框输入密码进行验证
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
						// Leaves the current dialog open for another try; dialog must be non-null
						// here, which holds when this runs from a dialog's confirm handler.
						dialog.setCallBackInfo(1003);
					}else{
						dialog = new PwdInputDialog(SettingPwdActivity.this, 1003);
						dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
							
							@Override
							public void onClickConfirmListener(String retInfo) {
								
								// Passing isFirst as true means a further wrong entry reuses this
								// dialog and does not open another one.
								SettingPwdActivity.this.checkPwd(SettingPwdActivity.this,retInfo,true);
								if(!DialogUtils.isShowWaitDialog()){
									DialogUtils.showWaitDialog(SettingPwdActivity.this, "加载中...", 10000);
								}
							}
							
							@Override
							public void forgetPwdClick() {

								fdialog = new PwdInputDialog(SettingPwdActivity.this,1002);
								fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
									
									@Override
									public void onClickConfirmListener(String retInfo) {
										String mac = deviceId.substring(deviceId.length() - 6, deviceId.length());
										if(mac.equalsIgnoreCase(retInfo)){
											isForget = true;
											closePwdCheck(deviceId);
										}else{
											fdialog.setCallBackInfo(1002);
										}
									}
									
									@Override
									public void forgetPwdClick() {
										
									}

									@Override
									public void onClickCancel() {
										
										fdialog.myDismiss();
									}
								});
								fdialog.show();
								
							}
							@Override
							public void onClickCancel() {
								
								dialog.myDismiss();
								
							}
						});
						dialog.show();
					}
				}
			}
		});
	}

}
