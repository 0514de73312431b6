/*
 * Edits the signed-in user's profile: the intent's extras prefill the name, nickname, sex, birth
 * date and address views, and a tap on the commit image checks the values and posts them to the
 * server. Lengths are checked as GB2312 byte counts, so a Chinese character counts two and an
 * ASCII character one. The date view opens a picker seeded from the birth field, and the picker
 * writes its choice back into that field, so the two stay in step. Only after the server answers
 * with rt "1" does the shared user model take the new values and the screen close.
 */
package com.dravovel.lhyt.mymsg;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.SettingTopView;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心信息编辑
 * 
 */
public class MyMsgEditActivity extends CActivity implements View.OnClickListener {

	private EditText msg_e_name;
	private EmojiEditText msg_e_name1;
	private CheckBox msg_man;
	private CheckBox msg_woman;
	private TextView msg_e_date;
	private EditText msg_e_addr;
	private ImageView commit;

	/**
	 * These start as the intent extras and are overwritten from the views in commitData, so after
	 * a submit attempt they can hold edited values rather than the originals.
	 */
	private String name;
	private String nickName;
	private String sex;
	private String birth;
	private String addr;
	private SettingTopView topView;
	private String phone;
	private String userId;

	@Override
	protected void InitView() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.mymsg_edit_layout);
		// The shared user model must be set before this screen opens; its id is the only user id
		// sent with the update.
		userId = Constants.userMode.getId();
		Intent mIntent = getIntent();
		phone = mIntent.getStringExtra("phone");
		name = mIntent.getStringExtra("name");
		nickName = mIntent.getStringExtra("nick");
		sex = mIntent.getStringExtra("sex");
		birth = mIntent.getStringExtra("birth");
		addr = mIntent.getStringExtra("addr");
		msg_e_name = (EditText) findViewById(R.id.msg_e_name);
		// Moving the selection to the text length puts the cursor after the prefilled text, e.g.
		// "abc" leaves it at index 3; the nickname and address blocks below do the same.
		if (!StringUtils.isEmpty(name)) {
			msg_e_name.setText(name);
			CharSequence text = msg_e_name.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		msg_e_name1 = (EmojiEditText) findViewById(R.id.msg_e_name1);
		if (!StringUtils.isEmpty(nickName)) {
			msg_e_name1.setText(nickName);
			CharSequence text = msg_e_name1.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		msg_man = (CheckBox) findViewById(R.id.msg_man);
		msg_man.setOnClickListener(this);
		msg_woman = (CheckBox) findViewById(R.id.msg_woman);
		msg_woman.setOnClickListener(this);
		// Only "1" and "2" preselect a box; any other value, including null, leaves both boxes as
		// the layout sets them.
		if ("1".equals(sex)) {
			msg_man.setChecked(true);
			msg_woman.setChecked(false);
		} else if ("2".equals(sex)) {
			msg_woman.setChecked(true);
			msg_man.setChecked(false);
		}
		msg_e_date = (TextView) findViewById(R.id.msg_e_date);
		if (!StringUtils.isEmpty(birth)) {
			msg_e_date.setText(birth);
		}
		msg_e_date.setOnClickListener(this);
		msg_e_addr = (EditText) findViewById(R.id.msg_e_addr);
		if (!StringUtils.isEmpty(addr)) {
			msg_e_addr.setText(addr);
			CharSequence text = msg_e_addr.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		commit = (ImageView) findViewById(R.id.msg_commit);
		commit.setOnClickListener(this);

		topView = (SettingTopView) findViewById(R.id.msg_e_top_view);
		topView.setTitleStr("个人中心");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onBackClick() {
				// finish comes before overridePendingTransition so the slide-out animation applies
				// to this closing activity.
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});
	}

	@Override
	protected void setId() {
	}

	// 修改日期
	public Dialog showSetDate() {
		
		// Without a stored birth date the picker opens on today.
		Calendar   calendar=Calendar.getInstance();
		int cyear = calendar.get(Calendar.YEAR);
		int cmonth = calendar.get(Calendar.MONTH);
		int cday = calendar.get(Calendar.DATE);
		
		// birth must be "year-month-day". The month is lowered by one because Calendar and
		// DatePickerDialog count months from 0, so "1990-05-12" opens on year 1990, month index 4,
		// day 12; fewer than three parts or a non-numeric part throws here.
		if (StringUtils.isNotEmpty(birth)) {
			int i = 0;
			String[] str = birth.split("-");
			cyear = Integer.valueOf(str[i++]);
			cmonth = Integer.valueOf(str[i++]) - 1;
			cday = Integer.valueOf(str[i++]);
		}

		return new DatePickerDialog(this, onDateSetListener, cyear, cmonth,
				cday);
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Reads the picker's own values, adds one to the 0-based month and pads to two digits:
			// year 2001, month index 2, day 7 gives "2001-03-07". Storing it in birth makes the
			// next dialog open on this date.
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("%d-%02d-%02d", view.getYear(),
					view.getMonth() + 1, view.getDayOfMonth()));
			msg_e_date.setText(sb);
			birth = sb.toString();
		}
	};

	@Override
	public void onClick(View v) {
		// A click on a box toggles it before this runs; setting both boxes again keeps exactly one
		// checked, so tapping the checked box does not clear it.
		switch (v.getId()) {
		case R.id.msg_man:
			msg_man.setChecked(true);
			msg_woman.setChecked(false);
			break;
		case R.id.msg_woman:
			msg_woman.setChecked(true);
			msg_man.setChecked(false);
			break;
		case R.id.msg_e_date:
			Dialog dialog = showSetDate();
			dialog.setTitle("");
			dialog.show();
			break;
		case R.id.msg_commit:
			commitData();
			break;
		}
	}

	// 提交修改资料
	
	public void commitData(){
		String url = HttpClentLinkNet.getInstants().getMyMsgInfoCommitURL();
		AjaxParams params = new AjaxParams();
		// The nickname is taken from the view at submit time, not from the intent value.
		nickName = msg_e_name1.getText().toString();
		
		String nick = nickName;
		try {
			// Encoding to GB2312 and reading the bytes back as ISO-8859-1 gives one char per byte,
			// so length() is the byte count: "小明" is 4 and passes, "ab" is 2 and fails. If the
			// charset were unsupported, the plain character count would be used.
			nick = new String(nick.getBytes("GB2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int nickLen = nick.length();
		if (nickLen >= 4 && nickLen <= 16) {
		} else {
			DialogShow.showMessage(MyMsgEditActivity.this, "昵称长度为4-16个字符");
			return;
		}
		
		if (null == name) {
			name = "";
		}
		if (null != msg_e_name.getText()) {
			name = msg_e_name.getText().toString();	
		} 
			
		String n = name;
		try {
			n = new String(n.getBytes("GB2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// An empty name is accepted; a non-empty one must be 4 to 16 bytes by the same GB2312
		// count.
		if(!"".equals(n)){
			if (n.length() < 4 || n.length() > 16) {
				DialogShow.showMessage(MyMsgEditActivity.this, "姓名长度为4-16个字符");
				return ;
			}
		}
		// Man is sent as "0" and woman as "1"; if neither box is checked, sex keeps the value from
		// the intent.
		if (msg_man.isChecked()) {
			sex = "0";
		} else if (msg_woman.isChecked()) {
			sex = "1";
		}
		// The birth date sent is the date view's text, whether prefilled or picked.
		birth = msg_e_date.getText().toString();
		addr = msg_e_addr.getText().toString();
		
		String a = addr;
		try {
			a = new String(a.getBytes("GB2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The address may be empty and is capped at 100 bytes, e.g. 50 Chinese characters.
		if(a.length() > 100){
			DialogShow.showMessage(MyMsgEditActivity.this, "地址长度不能超过100个字符");
			return;
		}
		
		// The wait dialog is opened only if none is showing, and both callbacks close it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(MyMsgEditActivity.this, "资料提交中...");
		}
		
		// Every field is sent on each submit, with icon always empty, so the whole profile goes to
		// the server.
		params.put("id", userId);
		params.put("nickName", nickName);
		params.put("icon", "");
		params.put("name", name);
		params.put("sex", sex);
		params.put("birthday", birth);
		params.put("address", addr);
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
					super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				// The cached user model is updated only after the server accepts the request (rt
				// "1"). A refusal is handled as a failed request: the old values stay.
				String rt = null;
				try {
					// rt stays null when the body is not JSON or has no "rt" key, and the check
					// below treats that as a refusal.
					rt = new JSONObject(String.valueOf(t)).getString("rt");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"1".equals(rt)) {
					// The server's rt value, possibly null, is passed on as the failure message.
					onFailure(null, 0, rt);
					return;
				}
				Constants.userMode.setNickName(nickName);
				Constants.userMode.setName(name);
				Constants.userMode.setSex(sex);
				Constants.userMode.setBirthday(birth);
				Constants.userMode.setAddress(addr);
				
				Toast.makeText(MyMsgEditActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// exit only finishes the activity; no result is set for the caller.
				exit();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(MyMsgEditActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}});
	}
	
	
	// 退出
	public void exit() {
		finish();
	}

	// 检查呢称
	private boolean checkNickName(String nickName) {
		// Counts characters, not GB2312 bytes: flag 1 for fewer than 6, 2 for more than 16, 3 when
		// StringUtils reports it empty. For example, "abcde" gives flag 1, shows "呢称长度不够" and
		// returns false.
		boolean isRe = true;
		int getnicknameFlag = 0; // 呢称长度符合要求
		if (StringUtils.isNotEmpty(nickName)) {
			if (nickName.toString().length() < 6) { // 昵称长度不足
				getnicknameFlag = 1;
			}
			if (nickName.toString().length() > 16) { // 呢称长度太长
				getnicknameFlag = 2;
			}
		} else {
			getnicknameFlag = 3; // 请输入呢称
		}
		
		switch (getnicknameFlag) {
		case 0:
			isRe = true;
			break;
		case 1:
			isRe = false;
			DialogShow.showMessage(MyMsgEditActivity.this, "呢称长度不够");
			break;
		case 2:
			isRe = false;
			DialogShow.showMessage(MyMsgEditActivity.this, "呢称长度太长");
			break;
		case 3:
			isRe = false;
			DialogShow.showMessage(MyMsgEditActivity.this, "请输入呢称");
			break;
		}
		return isRe;
	}
}
