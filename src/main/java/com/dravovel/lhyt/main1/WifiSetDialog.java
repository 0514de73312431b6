package com.dravovel.lhyt.main1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.setting.WifiSettingActivity;

/**
 * Shown as a dialog when the current speaker is not on Wi-Fi. Confirm opens the Wi-Fi setting;
 * coming back from it answers 201 with "devlist" true, so the main screen checks the speaker
 * again. Cancel answers 201 with "devlist" false.
 */
public class WifiSetDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_setting_dialog_lly);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_confirm) {
			startActivityForResult(new Intent(this, WifiSettingActivity.class), 1);
		} else {
			// Any click other than confirm counts as cancel.
			answer(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every return from the Wi-Fi setting answers true, whatever result it sent.
		answer(true);
	}

	private void answer(boolean devlist) {
		// Both paths answer 201, and the caller tells them apart by "devlist".
		setResult(201, new Intent().putExtra("devlist", devlist));
		finish();
	}
}
