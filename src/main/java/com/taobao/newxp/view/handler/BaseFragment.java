/*
 * Base fragment that hands a result back to a callback when it is destroyed, in the way an
 * activity returns a result. setRequestCode and setResultCallback choose the receiver, and
 * setResult or setResultCodeOnly store the code and intent. onDestroy then delivers whatever was
 * stored last.
 */
package com.taobao.newxp.view.handler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public interface Action {
		public void run();
	}

	/**
	 * Stays 0 unless a setter runs before onDestroy.
	 */
	private int resultCode = 0;

	private Intent resultIntent;

	/**
	 * 数值为-1时，表示无需设置结果的返回
	 */
	private int requestCode;

	private ResultCallback resultCallback;
	

	public interface ResultCallback {
		void onResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nothing is sent when no callback is set or the request code is -1. Because requestCode
		// starts at 0, a fragment has to set -1 explicitly to skip the result.
		if (resultCallback != null && getRequestCode() != -1) {
			resultCallback.onResult(getRequestCode(), resultCode, resultIntent);
		}
	}

	public void setRequestCode(int requestCode) {
	    this.requestCode=requestCode;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	/**
	 * 设置controller接口
	 */
	public void setResultCallback(ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}
	
	public ResultCallback getResultCallback(){
		return this.resultCallback;
	}
	/**
	 * 设置要传递的回调数据
	 */
	public void setResult(int resultCode, Intent resultIntent) {
		this.resultIntent = resultIntent;
		this.resultCode = resultCode;
	}

	/**
	 * 设置要传递的状态
	 */
	public void setResultCodeOnly(int resultCode) {
		this.resultCode = resultCode;
		this.resultIntent = null;
	}

	/**
	 * 处理按键，默认什么也不做，false表示该按键未被消费
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}
