/*
 * A bottom bar inflated from bottom_view whose back, home, share and search images each forward
 * their clicks to one BottomCallBack. setFlag stores a mode and, for four known flag values, posts
 * a message to mHandler, which then hides or shows the share and search images. Because the change
 * goes through the handler, it is applied later on the thread that created the view, not inside
 * setFlag. setCallback must be called before any image can be tapped, since each click calls the
 * callback without a null check.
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

import com.dravovel.lhyt.R;

public class BottomView extends LinearLayout {
	
	public static final int ZHUANJI_FLAG = 1001;
	public static final int TT_FLAG = 1004;
	public static final int TT_FLAG1 = 1005;
	public static final int ZHIBO_FLAG = 1003;
	private int flag = -1;
	private ImageView backImg;
	private ImageView homeImg;
	private ImageView shareImg;
	private ImageView searchImg;
	private BottomCallBack callback = null;
	private String url;
	private String providerName;
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the view,
	 * normally the UI thread, where view visibility may be changed.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only search is ever made visible in these cases; share is only ever hidden, so once
			// hidden it stays hidden.
			case ZHUANJI_FLAG:
				searchImg.setVisibility(View.VISIBLE);
				break;
			// Message 1002 is never sent by setFlag.
			case 1002:
				searchImg.setVisibility(View.GONE);
				break;
			case ZHIBO_FLAG:
				searchImg.setVisibility(View.GONE);
				shareImg.setVisibility(View.GONE);
				break;
				
			case TT_FLAG:
				shareImg.setVisibility(View.GONE);
				searchImg.setVisibility(View.GONE);
				break;
			case TT_FLAG1:
				shareImg.setVisibility(View.GONE);
				searchImg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
	};

	public BottomView(Context ct, AttributeSet attrs) {
		super(ct,attrs);
		LayoutInflater manager = (LayoutInflater)ct.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as parent, so the findViewById calls below search
		// the inflated children.
		manager.inflate(R.layout.bottom_view, this);
		backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onBackClick();
				
			}
		});
		homeImg = (ImageView) findViewById(R.id.home_img);
		homeImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onHomeClick();
				
			}
		});
		shareImg = (ImageView) findViewById(R.id.share_img);
		shareImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onShareClick();
			}
		});
		searchImg = (ImageView) findViewById(R.id.search_img);
		searchImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onSearchClick();
				
			}
		});
	}
	
	public void setCallback(BottomCallBack callback) {
		this.callback = callback;
	}
	
	public interface BottomCallBack {
		public void onBackClick();
		public void onHomeClick();
		public void onShareClick();
		public void onSearchClick();
	}

	
	protected void onDetachedFromWindow() {
		
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Values other than the four constants are stored and returned by getFlag but change no
	 * visibility. For example, setFlag(ZHIBO_FLAG) posts message 1003, and both share and search
	 * then become GONE.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
		if (flag == ZHUANJI_FLAG) {
			Message msg = new Message();
			msg.what = ZHUANJI_FLAG;
			mHandler.sendMessage(msg);
			
		}else if (flag == ZHIBO_FLAG) {
			Message msg = new Message();
			msg.what = ZHIBO_FLAG;
			mHandler.sendMessage(msg);
		}else if (flag == TT_FLAG) {
			Message msg = new Message();
			msg.what = TT_FLAG;
			mHandler.sendMessage(msg);
		}else if (flag == TT_FLAG1) {
			Message msg = new Message();
			msg.what = TT_FLAG1;
			mHandler.sendMessage(msg);
		}
		
	}
	
	public void setShareInfo(String url, String providerName) {
		this.url = url;
		this.providerName = providerName;
	}
	
}
