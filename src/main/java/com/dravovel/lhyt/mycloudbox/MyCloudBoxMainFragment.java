/*
 * Shows the signed-in user's name, phone and avatar, or a login prompt, and opens a screen for
 * each entry row. showUser runs on every onResume and reads the shared Constants.isLogin and
 * Constants.userMode. A new avatar URL is downloaded on a background thread, which stores the
 * bitmap in iconBitmap and sends message 1000 to mHandler; the handler then scales and rounds the
 * bitmap into photoImg.
 */
package com.dravovel.lhyt.mycloudbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.favorite.FavoriteMainActivity;
import com.dravovel.lhyt.image.ImageGetFromHttp;
import com.dravovel.lhyt.localplay.LocalPlayActivity;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.myevent.MyEventActivity;
import com.dravovel.lhyt.mymsg.MyMsgActivity;
import com.dravovel.lhyt.mynews.MyNewsActivity;
import com.dravovel.lhyt.setting.AppSetActivity;
import com.dravovel.lhyt.util.StringUtils;

/**
 * 个人中心（我的）：用户头像和昵称，未登录时点头部去登录；下面是收藏、本地音乐、我的活动、我的消息、
 * 系统消息和设置的入口，收藏、活动和消息需要先登录。
 */
public class MyCloudBoxMainFragment extends CFragment implements View.OnClickListener {
	private ImageView photoImg;
	private TextView nameTxt;
	private TextView accountTxt;
	/**
	 * URL of the avatar last requested; an unchanged URL skips a new download.
	 */
	private String iconUrl;
	private Bitmap iconBitmap;

	/**
	 * Created with the looper of the thread that builds the fragment, so the view updates in
	 * handleMessage run on that thread and not on the download thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// iconBitmap can be null, for instance after a logout cleared it, and then the message
			// does nothing.
			if (msg.what == 1000 && iconBitmap != null && photoImg != null) {
				// Uses the view width as the square side, or the bitmap width before layout.
				// Example: a width of 160 gives a 160x160 image with radius 80, which is a full
				// circle.
				int len = photoImg.getWidth() > 0 ? photoImg.getWidth() : iconBitmap.getWidth();
				photoImg.setImageBitmap(MyCloudBoxMainActivity.toRoundCorner(
						MyCloudBoxMainActivity.zoomImage(iconBitmap, len, len), len / 2));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycloudbox_fragment, null);
		photoImg = (ImageView) view.findViewById(R.id.my_photo);
		nameTxt = (TextView) view.findViewById(R.id.my_name);
		accountTxt = (TextView) view.findViewById(R.id.my_account);
		int[] ids = { R.id.my_photo_bg, R.id.mycloudbox_rly_1, R.id.mycloudbox_rly_2, R.id.mycloudbox_rly_3,
				R.id.mycloudbox_rly_4, R.id.mycloudbox_rly_d, R.id.mycloudbox_rly_s };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	/** 按当前登录状态显示头部 */
	private void showUser() {
		if (Constants.isLogin && Constants.userMode != null) {
			UserMode user = Constants.userMode;
			// Falls back to the phone number when the nickname is empty.
			nameTxt.setText(StringUtils.isNotEmpty(user.getNickName()) ? user.getNickName() : user.getPhone());
			accountTxt.setText(user.getPhone());
			// Downloads only when the URL is non-empty and differs from the last one, so resuming
			// with the same user does not fetch the avatar again.
			if (StringUtils.isNotEmpty(user.getIcon()) && !user.getIcon().equals(iconUrl)) {
				iconUrl = user.getIcon();
				final String url = iconUrl;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Written on the background thread and read in mHandler once the message
						// arrives.
						iconBitmap = ImageGetFromHttp.downloadBitmap(url);
						mHandler.sendEmptyMessage(1000);
					}
				}).start();
			}
		} else {
			// Clearing iconUrl makes the next login download the avatar again, even if the URL is
			// the same.
			iconUrl = null;
			iconBitmap = null;
			photoImg.setImageResource(R.drawable.my_img);
			nameTxt.setText("点击登录");
			accountTxt.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the same login test as showUser, so the rows and the header agree on who is logged
		// in.
		boolean login = Constants.isLogin && Constants.userMode != null;
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.my_photo_bg:
			// The header opens MyMsgActivity when logged in and the login screen otherwise.
			target = login ? MyMsgActivity.class : LoginsActivity.class;
			break;
		case R.id.mycloudbox_rly_1:
			target = login ? FavoriteMainActivity.class : LoginsActivity.class;
			break;
		case R.id.mycloudbox_rly_2:
			// Local music, system messages and settings open without a login check.
			target = LocalPlayActivity.class;
			break;
		case R.id.mycloudbox_rly_3:
			target = login ? MyEventActivity.class : LoginsActivity.class;
			break;
		case R.id.mycloudbox_rly_4:
			target = login ? MyNewsActivity.class : LoginsActivity.class;
			break;
		case R.id.mycloudbox_rly_d:
			target = MySysMsgActivity.class;
			break;
		case R.id.mycloudbox_rly_s:
			target = AppSetActivity.class;
			break;
		default:
			break;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
			// Only the login screen gets the activity_open enter animation.
			if (target == LoginsActivity.class) {
				getActivity().overridePendingTransition(R.anim.activity_open, 0);
			}
		}
	}
}
