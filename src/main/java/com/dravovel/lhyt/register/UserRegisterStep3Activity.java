/*
 * Collects optional personal details during registration (name, sex, birth date and address) and
 * passes them to the step 4 screen as Intent extras, together with the phone number received from
 * the previous screen. LoadFram inflates the layout and sends every tappable view to onClick,
 * which handles the back, skip, sex, birth date and next taps. The date picker's listener stores
 * the chosen date in the birth field, which both toStep4 and showSetDate read, so a reopened
 * picker starts at the last chosen date. Name and address lengths are checked in GB2312 bytes
 * before leaving.
 */
package com.dravovel.lhyt.register;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 用户注册 填写个人信息
 */
public class UserRegisterStep3Activity extends CActivity implements View.OnClickListener {

	private EditText reg_name, reg_addr;
	private String phone;

	private CheckBox reg_man, reg_woman;
	private TextView reg_date,jumpOver;
	private ImageView reg_step3_but;
	private UserRegisterStep3Activity instants;
	private ImageView backImg;

	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.register_layout3);

		instants = this;
		// The phone number is read once here and forwarded unchanged by both branches of toStep4.
		phone = getIntent().getStringExtra("phone");
		reg_name = (EditText) findViewById(R.id.reg3_name);

		reg_man = (CheckBox) findViewById(R.id.reg_man);
		reg_man.setOnClickListener(this);
		reg_woman = (CheckBox) findViewById(R.id.reg_woman);
		reg_woman.setOnClickListener(this);
		
		reg_date = (TextView) findViewById(R.id.reg3_birth);
		reg_date.setOnClickListener(this);
		reg_addr = (EditText) findViewById(R.id.reg3_addr);
		reg_step3_but = (ImageView) findViewById(R.id.reg_step3_but);
		reg_step3_but.setOnClickListener(this);
		
		backImg = (ImageView) findViewById(R.id.set_back_img);
		backImg.setOnClickListener(this);
		jumpOver = (TextView) findViewById(R.id.set_skip_img);
		jumpOver.setOnClickListener(this);
	}

	
	@Override
	protected void setId() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_img:
			finish();
			break;
		case R.id.set_skip_img:
			toStep4(true);
			break;
		// The two checkboxes act as a radio pair: tapping either one checks it and unchecks the
		// other, so tapping a box that is already checked leaves it checked.
		case R.id.reg_man:
			reg_man.setChecked(true);
			reg_woman.setChecked(false);
			break;
		case R.id.reg_woman:
			reg_man.setChecked(false);
			reg_woman.setChecked(true);
			break;
		case R.id.reg3_birth:
			Dialog diag = showSetDate();
			diag.show();
			break;
		case R.id.reg_step3_but:
			sendUserData();
			break;
		default:
			break;
		}

	}

	public void sendUserData() {
		toStep4(false);
	}
	
	
	/**
	 * Skip and next run the same name and address checks, so an invalid name or address typed
	 * before tapping skip still blocks it; only the extras differ.
	 */
	public void toStep4(boolean isSkip) {
		String nameStr = "";
		if (reg_name.getText() != null) {
			nameStr = reg_name.getText().toString();
		}
		String str = nameStr;
		try {
			// Re-decoding the GB2312 bytes as ISO-8859-1 gives one char per byte, so length counts
			// bytes: a Chinese character counts 2 and an ASCII letter 1, so "张三" gives 4 and
			// passes.
			str = new String(str.getBytes("GB2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// An empty name is allowed; only a non-empty one must be 4 to 16 bytes long.
		if (!"".equals(str) && (str.length() < 4 || str.length() > 16)) {
			DialogShow.showMessage(this, "姓名长度为4-16个字符");
		} else {
			// "-1" means no sex was picked; woman is tested last, so it wins if both boxes are
			// checked.
			String sex_str = "-1";
			if(reg_man.isClickable()){
				if(reg_man.isChecked()){
					sex_str = "0";
				} 
			}
			if(reg_woman.isChecked()){
				sex_str = "1";
			}
			
			// The date picked, "" if none; the label reads 选择生日 until one is.
			String birthStr = birth;
			String addrStr = "";
			if (reg_addr.getText() != null) {
				addrStr = reg_addr.getText().toString();
			}
			String str2 = addrStr;
			try {
				str2 = new String(str2.getBytes("GB2312"), "iso-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// This limit counts bytes the same way as the name check, so at most 50 Chinese
			// characters fit.
			if (str2.length() > 100) {
				DialogShow.showMessage(this, "地址长度不能超过100个字符");
			} else {
				Intent intent = new Intent(this,UserRegisterStep4Activity.class);
				// Skip sends empty strings for every detail except the phone, so step 4 keeps its
				// own sex choice.
				if(isSkip){
					intent.putExtra("phone", phone);
					intent.putExtra("name", "");
					intent.putExtra("sex", "");
					intent.putExtra("birth", "");
					intent.putExtra("addr", "");
				}else{
					intent.putExtra("phone", phone);
					intent.putExtra("name", nameStr);
					intent.putExtra("sex", sex_str);
					intent.putExtra("birth", birthStr);
					intent.putExtra("addr", addrStr);
				}
				startActivity(intent);
			}
		}
	}

	private String birth = "";
	public Dialog showSetDate() {
		//当前系统时间
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// birth is stored as year-month-day with a 1-based month, e.g. "1990-03-07": the split
		// gives 1990, 3 and 7, and the month becomes 2 because Calendar months start at 0.
		if (StringUtils.isNotEmpty(birth)) {//已选择过出生日期时以其为初始值
			String[] str = birth.split("-");
			year = Integer.valueOf(str[0]);
			month = Integer.valueOf(str[1]) - 1;
			day = Integer.valueOf(str[2]);
		}
		DatePickerDialog dateDlg = new DatePickerDialog(this, onDateSetListener, year, month, day);
		return dateDlg;
	}
	
	
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
				// Adds 1 to the picker's 0-based month and zero-pads it, so 7 March 1990 becomes
				// "1990-03-07", the form that showSetDate parses back.
				StringBuffer date = new StringBuffer();
				date.append(String.format("%d-%02d-%02d",
				               view.getYear(), view.getMonth()+1,view.getDayOfMonth()));
				reg_date.setText(date);
				birth = date.toString();
		}
	};
	
	
}
