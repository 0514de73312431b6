/*
 * Title bar that inflates its own layout into itself and forwards back and refresh taps to a
 * SetCallBack. Changes to the title and to the right-hand controls are posted as messages to a
 * Handler and applied when it runs them, on the looper of the thread that built the view.
 * setRefreshFlag chooses either a refresh icon (1002) or an interest label (1003). setRefresh
 * switches between a skip label with the back button hidden and the back button alone.
 */
package com.dravovel.lhyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.lhyt.R;

/**
 * SettingTopView
 */
public class SettingTopView extends LinearLayout {
	
	private Context cxt;
	
	private ImageView backImg,refreshImg;
	
	private TextView titleTxt,refreshTxt;
	
	private View view;
	
	private SetCallBack callback = null;
	
	private String titleStr = "";
	
	private int refreshFlag = -1;
	
	public SettingTopView(Context ct, AttributeSet attrs) {
		
		super(ct, attrs);
		cxt = ct;
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout as children, so findViewById on view or on this
		// finds the same widgets.
		view = inflater.inflate(R.layout.setting_top_view, this);
		
		backImg = (ImageView)view.findViewById(R.id.set_top_back_img);
		titleTxt = (TextView)view.findViewById(R.id.setting_top_title);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onBackClick();
			}
		});
		
		// The text and the icon on the right both report onRefresh, so the callback cannot tell
		// them apart.
		refreshTxt = (TextView)findViewById(R.id.set_refresh_tex);
		refreshTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onRefresh();
				
			}
		});
		
		refreshImg = (ImageView)findViewById(R.id.set_refresh_img);
		refreshImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onRefresh();
				
			}
		});
		
		
	}

	public void setCallBack(SetCallBack callback) {
		this.callback = callback;
	}
	
	/**
	 * Only "0" and "1" have an effect; any other tag is ignored.
	 */
	public void setRefresh(String tag){
		if(tag.equals("0")){
			mHandler.sendEmptyMessage(104);
		}else if(tag.equals("1")){
			mHandler.sendEmptyMessage(105);
		}
	}

	public interface SetCallBack {
		public void onBackClick();
		
		public void onRefresh();
		
	}

	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	/**
	 * A Handler built without a looper binds to the constructing thread's looper, so the widget
	 * changes below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 101://设置标题
				titleTxt.setText(titleStr);
				break;
			case 102://设置右侧刷新图标
				if(refreshFlag == 1002 ){
					refreshImg.setImageResource(R.drawable.refresh_def);
					refreshImg.setVisibility(View.VISIBLE);
				}else{
					refreshImg.setVisibility(View.INVISIBLE);
				}
				break;
			case 103://设置右侧“兴趣”文字
				if(refreshFlag == 1003 ){
					refreshTxt.setText("兴趣");
					refreshTxt.setVisibility(View.VISIBLE);
				}else{
					refreshTxt.setVisibility(View.INVISIBLE);
				}
				break;
			case 104://显示右侧“跳过”，隐藏返回按钮
				refreshTxt.setText("跳过");
				refreshTxt.setVisibility(View.VISIBLE);
				backImg.setVisibility(View.GONE);
				break;
			case 105://隐藏右侧文字，显示返回按钮
				refreshTxt.setVisibility(View.GONE);
				backImg.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	
	public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		Message msg = new Message();  
		msg.what = 101;  
		// The handler reads titleStr only when it processes the message, so the title shown is the
		// value the field holds at that moment.
		mHandler.sendMessage(msg); 
		this.titleStr = titleStr;
	}

	
	public int getRefreshFlag() {
		return refreshFlag;
	}

	public void setRefreshFlag(int refreshFlag) {
		// Only 1002 and 1003 are stored; any other value leaves the flag and the bar unchanged.
		// Messages 102 and 103 each touch only one control, so switching from 1002 to 1003 leaves
		// the refresh icon showing.
		if(refreshFlag == 1002){
			Message msg = new Message();  
			msg.what = 102;  
			mHandler.sendMessage(msg); 
			this.refreshFlag = refreshFlag;
		}else if(refreshFlag == 1003){
			Message msg = new Message();  
			msg.what = 103;  
			mHandler.sendMessage(msg); 
			this.refreshFlag = refreshFlag;
		}
	}

}
