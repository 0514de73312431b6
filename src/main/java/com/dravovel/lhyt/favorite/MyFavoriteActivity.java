/*
 * Shows the logged-in user's favorite songs loaded from a server and lets the user play one or all
 * of them, reorder and batch-remove entries, and subscribe or unsubscribe the favorites as a
 * channel on the current device. getFavoriteList refills the shared favoritelist and posts message
 * 101 to mHandler, which marks the song the device is playing, sets the subscribe button and
 * updates the song count. In batch mode, selections collect in cancelFavoritelist, the delete
 * button moves them into cancelFavoritelistbak, and confirm posts the cancel request first and
 * then the new order before bulkmanageDel resets the UI. Playback copies the tapped item's fields
 * into activity fields and then either plays locally through MyPlayer or sends a window of songs
 * to the device through the PlayList task. Subscription runs deviceState, then setActivationData
 * and checkPwd, and finally sendDy, which chooses DingYue or CancelDingYue.
 */
package com.dravovel.lhyt.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.player.MyPlayerActivity;
import com.dravovel.lhyt.playpage.MPlayMainActivity;
import com.dravovel.lhyt.playpage.MPlayMainActivitys;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.setting.PwdParseDataUtil;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.CheckPassWordUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.PwdInputDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header and bottom buttons and as the list's item-click
 * listener. It is also registered as the drag list's event handler, so handleTouchEvent receives
 * raw touches and records the tap point used as the start of the fly-to-player animation.
 */
public class MyFavoriteActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FavoriteDragListView.DragListViewHandleEvent{

	/**
	 * Request code for FavoriteOperationDialog. onActivityResult also requires resultCode 101
	 * before it removes an item.
	 */
	private static final int REQUEST_CODE = 101;
	private ImageView backImg;
	private TextView titleTxt;                            //场景名称
	private ImageView  playAllTxt;                        //全部播放
	private TextView songNumTxt;                          //播放歌曲数量
	private ImageView mFavoriteConfirm;                   //动态编辑完成
	private ImageView bulkmanageImg;                      //批量管理按钮
	private ImageView dingyueImg;                       //订阅
	private FavoriteDragListView mFavoriteListview;       //动态编辑List
	private LinearLayout noFavoriteSongLly;              //没有更多歌曲
	private ImageView  dj_play;
	private DisplayMetrics dm;                           //屏幕分辩率
	/**
	 * Tap flag. It is set on ACTION_DOWN and cleared once the finger moves more than 10 px
	 * vertically. Only a touch that still has it set at ACTION_UP updates tempStartH.
	 */
	private boolean dj;
	/**
	 * Coordinates of the last ACTION_DOWN on the list. They are the start point of the animation
	 * that runs after local playback.
	 */
	private int startX;
	private int startY;
	/**
	 * Fixed animation target set in LoadFram: 50 px left of the screen's right edge and 20 px from
	 * the top.
	 */
	private int endX;
	private int endY;
	private int moveY;
	/**
	 * Vertical offset read from the single_interval dimension. handleTouchEvent adds it to startY
	 * to give tempStartH, the Y start of the animation after device playback.
	 */
	private int interval;
	private int tempStartH;
	private List<FavoriteMode> favoritelist = new ArrayList<FavoriteMode>(); //动态编辑引用List
	/**
	 * Items ticked in batch mode. Deselection and deletion match entries by playUrl, not by object
	 * identity.
	 */
	private List<FavoriteMode> cancelFavoritelist = new ArrayList<FavoriteMode>();  //批量删除List
	/**
	 * Items already removed from favoritelist by the delete button and waiting for confirm. Their
	 * ids make up the "ids" parameter of the cancel-favorite request.
	 */
	private List<FavoriteMode> cancelFavoritelistbak = new ArrayList<FavoriteMode>();  //待提交取消收藏的List
	/**
	 * True while batch management is open. The back key and the back button then ask before they
	 * discard changes.
	 */
	private boolean bulkmanageFlag = false;
	private FavoriteAdapter favoriteAdapter ;//动态编辑适配器
	/**
	 * providerCode through playLogo hold the tapped item's values. They are filled before
	 * playFavoriteSong, and playLocalSong and PlayList read them. CancelDingYue also overwrites
	 * them.
	 */
	private String providerCode = "";    //频道id
	private String providerName = "";
	private String columnId = "";        //专辑id
	private String columnName = "";      //专辑名称
	private String devid = "";           //设备id
	/**
	 * Zero-based index into songlist of the song to play. It always equals pressIndex minus one,
	 * for example pressIndex 3 gives position 2.
	 */
	private int position = 0;            //点击位置 
	private String playLogo = "";        //图片
	private LinearLayout selectAllLly;   //批量管理全选所有布局
	private ImageView selectAllImg;   //批量管理全选图片
	private ImageView mFavoriteDelBtn;    //批量管理删除
	private RelativeLayout mFavoriteDelRly; //批量管理删除所有布局
	private PlayButtomView buttomView;   //底下播放布局
	private String pwdT;             //输入密码
	private PwdInputDialog dialog = null; //输入密码对话框
	private PwdInputDialog fdialog;    //忘记密码
	/**
	 * Refreshed on each subscribe click. After a successful subscribe or unsubscribe, the device
	 * is synced only when this is false.
	 */
	private boolean isOffLine = true;   //是否离线
	/**
	 * isSubscribe and subscribeId from the top level of the list response. They are copied into
	 * every FavoriteMode built from that response.
	 */
	private String isSub = "";
	private String subscribeId = "";
	/**
	 * songlist gives every song the tapped item's virtual provider and album. songlists keeps each
	 * song's own album and provider. Both are copied into Constants before playback.
	 */
	List<SingleSong> songlist;
	List<SingleSong> songlists;
	/**
	 * Sets the layout, sends view analytics events, computes the animation end point and wires up
	 * the views and listeners. Favorites are requested only when the user is logged in and a user
	 * model exists. Otherwise the list and the subscribe button are hidden and nothing is loaded.
	 */
	@Override
	protected void LoadFram() {
		setContentView(R.layout.my_favorite_activity);
		MobclickAgent.onEvent(this,"user_action_favsingle");
		UploadUserAction.MobileAppTracker("我的收藏_曲目", "favsingle_interface", "visitFavsingle",this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕分辩率
		// For example, a screen 1080 px wide gives endX 1030.
		endX= dm.widthPixels-50;
		endY=20;
		interval = (int) getResources().getDimension(R.dimen.single_interval);
		dj_play = (ImageView) findViewById(R.id.sdj_play);
		backImg = (ImageView) findViewById(R.id.my_favorite_back);
		songNumTxt = (TextView) findViewById(R.id.song_num_txt);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		dingyueImg = (ImageView) findViewById(R.id.my_favorite_subscribe_img);
		mFavoriteConfirm = (ImageView) findViewById(R.id.my_favorite_confirm);
		playAllTxt = (ImageView) findViewById(R.id.my_favorite_song_play);
		bulkmanageImg = (ImageView) findViewById(R.id.bulkmanage);
		mFavoriteListview = (FavoriteDragListView) findViewById(R.id.my_favorite_listview);
		mFavoriteListview.setDlvhe(this);
		noFavoriteSongLly = (LinearLayout) findViewById(R.id.no_favorite_song_lly);
		noFavoriteSongLly.setOnClickListener(this);
		mFavoriteDelRly = (RelativeLayout) findViewById(R.id.favorite_del_song_bottom_rly);
		selectAllLly = (LinearLayout) findViewById(R.id.select_all_favorite_song_lly);
		selectAllImg = (ImageView)findViewById(R.id.select_all_favorite_song);
		// The tag holds select-all state: "0" means not all selected and "1" means all selected.
		// The select-all click and per-item selection both read and update it.
		selectAllLly.setTag("0");
		mFavoriteDelBtn = (ImageView)findViewById(R.id.cancel_favorite_song);
		mSetOnClickListener();
		// The adapter is given the favoritelist reference itself. Every later change to the list
		// only needs notifyDataSetChanged to show up.
		favoriteAdapter = new FavoriteAdapter(this,favoritelist);
		mFavoriteListview.setAdapter(favoriteAdapter);
		favoriteAdapter.setSelectMany(false);
		favoriteAdapter.setFavoriteClick(new FavoriteAdapter.FavoriteOnClick() {
			
			// Has an effect only in select-many mode. Tapping a selected item removes its playUrl
			// match from cancelFavoritelist and clears select-all. Tapping an unselected item adds
			// it and turns on select-all once every item is chosen.
			@Override
			public void onClickSelcetSong(int pos) {
				if(favoriteAdapter.isSelectMany()){
					if(favoritelist.get(pos).isSelect()){
						// The loop does not break, so if several entries share a playUrl the last
						// one is removed. If no entry matches, the method returns and the item
						// stays selected.
						int idx = -1;
						for(int i=0;i<cancelFavoritelist.size();i++){
						   if(cancelFavoritelist.get(i).getPlayUrl().equals(favoritelist.get(pos).getPlayUrl())){
							  idx = i;
						   }	
						}
						if(idx!=-1){
						cancelFavoritelist.remove(idx);
						}else {
							return;
						}
						favoritelist.get(pos).setSelect(false);
						favoriteAdapter.notifyDataSetChanged();
						String tag =selectAllLly.getTag().toString();
						if("1".equals(tag)){
						   selectAllLly.setTag("0");	
						   selectAllImg.setBackgroundResource(R.drawable.check_noselect);
						}
					}else{
						cancelFavoritelist.add(favoritelist.get(pos));
						favoritelist.get(pos).setSelect(true);
						favoriteAdapter.notifyDataSetChanged();
						// For example, with 5 favorites the fifth selection makes both sizes 5, so
						// the select-all image becomes checked.
						if(cancelFavoritelist.size()==favoritelist.size()){
					    	   selectAllLly.setTag("1");
					    	   selectAllImg.setBackgroundResource(R.drawable.check_select);
					    }
					}
				}
			}

			@Override
			public void onClickOperation(int position) {
				// Opens the per-item operation dialog with the serialized item and its index. A
				// result of 101 for REQUEST_CODE makes onActivityResult drop that index.
				FavoriteMode favorite = favoritelist.get(position);
				Intent intent = new Intent(MyFavoriteActivity.this,FavoriteOperationDialog.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("favorite", favorite);
				intent.putExtras(bundle);
				intent.putExtra("position", position);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		
		favoriteAdapter.notifyDataSetChanged();
		mFavoriteListview.setOnItemClickListener(this);
		mFavoriteListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A long press starts a drag only in batch mode with a non-empty list. It returns
				// false so the press is not consumed.
				if(favoriteAdapter.isSelectMany()&&favoritelist!=null&&favoritelist.size()>0)
					mFavoriteListview.itemTouch();
				
				return false;
			}
		});
		// Both checks must pass before data is loaded, because getFavoriteList reads
		// Constants.userMode.getPhone().
		if(Constants.isLogin&&Constants.userMode != null){
			dingyueImg.setVisibility(View.VISIBLE);
			mFavoriteListview.setVisibility(View.VISIBLE);
			initData();
		}else{
			dingyueImg.setVisibility(View.GONE);
			mFavoriteListview.setVisibility(View.GONE);
		}
		// buttomView is looked up after initData starts. The list callbacks that change its
		// visibility run only after the network reply arrives.
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	@Override
	protected void onResume() {
		// Registers the bottom player's receiver before super.onResume. onPause unregisters it, so
		// the receiver is active only while the screen is in the foreground.
		if(buttomView!=null){
			buttomView.registBrocast();
		};
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(buttomView!=null){
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	/**
	 * 取消收藏
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 101 from the operation dialog means that item was un-favorited. The returned
		// position removes the same index, the global favorite count is refreshed, and the device
		// is synced only if it is known and online.
		if(requestCode==REQUEST_CODE&&resultCode==101){
			int position = data.getExtras().getInt("position");
			favoritelist.remove(position);
			favoriteAdapter.notifyDataSetChanged();
			Constants.favoriteMusicCount = favoritelist.size();//刷新收藏数量
			// Uses the devid field, which is filled only by item clicks and play-all, to find the
			// current device.
			DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
			if(device != null && !device.offLine){
				DyDataSync();//数据同步
			}
		}
	};
	
	private void mSetOnClickListener(){
		backImg.setOnClickListener(this);
		dingyueImg.setOnClickListener(this);
		playAllTxt.setOnClickListener(this);
		bulkmanageImg.setOnClickListener(this);
		selectAllLly.setOnClickListener(this);
		mFavoriteDelBtn.setOnClickListener(this);
		mFavoriteConfirm.setOnClickListener(this);
	}
	
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void setId() {
		// Looks up this screen's id from the application by class name.
		id = CntCenteApp.getApplication().getActivityId("MyFavoriteActivity");
	}
	
	@Override
	public void handleTouchEvent(MotionEvent ev) {
		//按下
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			dj = true;
			startX = (int) ev.getX();
			startY = (int) ev.getY();
		}
		//移动
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			moveY = (int) ev.getY();
			if(Math.abs(moveY-startY)>10){
				dj = false;
			}
		}
		
		//抬起
		if(ev.getAction()==MotionEvent.ACTION_UP&&dj){
			tempStartH = interval + startY;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// Ignored in batch mode, where taps toggle selection instead. The tapped item's fields are
		// copied into activity state before playback, because playLocalSong and PlayList read
		// those fields.
		if(!favoriteAdapter.isSelectMany()){

			devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
			FavoriteMode favorite = favoritelist.get(pos);
			providerCode = favorite.getVirtualProviderCode();
			providerName = favorite.getVirtualProviderName();
			columnId = favorite.getMobileId();
			columnName = favorite.getVirtualAlbumName();
			position = pos;
			playLogo = favorite.getLogo();
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(this, "加载中...");
			}
			// pos+1 turns the zero-based row into the 1-based pressIndex that playFavoriteSong and
			// getJsonStr expect. If the device state check fails, the wait dialog is dismissed and
			// nothing plays.
			if(DeviceState.isDeviceState(this))
			playFavoriteSong(pos+1);
			else
			DialogUtils.dismissDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.my_favorite_back:                           //返回
			// Outside batch mode this finishes. Inside it, the confirm callback reloads the list
			// from the server, which discards local removals, and clears both pending lists.
			// getFavoriteList clears bulkmanageFlag when the server returns a non-empty con.
			if (!bulkmanageFlag) {
				finish();
			}else{
				 DialogShow.dialogShow(this, "提示", "\n是否放弃当前操作？\n", new ICallBack() {
					@Override
					public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
						getFavoriteList();
						favoriteAdapter.setSelectMany(false);
						selectAllLly.setVisibility(View.GONE);
						buttomView.setVisibility(View.VISIBLE);
						mFavoriteConfirm.setVisibility(View.GONE);
						bulkmanageImg.setVisibility(View.VISIBLE);
						mFavoriteDelRly.setVisibility(View.GONE);
						selectAllImg.setBackgroundResource(R.drawable.check_noselect);
						cancelFavoritelistbak.clear();
						cancelFavoritelist.clear();
						return false;
					}
				});
			}
			break;
		case R.id.bulkmanage:                    //批量管理
			// Enters batch mode: the confirm button replaces the manage button, rows show
			// checkboxes, the delete bar replaces the bottom player, and select-all starts
			// unchecked.
			bulkmanageImg.setVisibility(View.GONE);
			mFavoriteConfirm.setVisibility(View.VISIBLE);
			bulkmanageFlag = true;
			favoriteAdapter.setSelectMany(true);
			favoriteAdapter.notifyDataSetChanged();
			mFavoriteDelRly.setVisibility(View.VISIBLE);
			buttomView.setVisibility(View.GONE);
			selectAllLly.setTag("0");
			selectAllImg.setBackgroundResource(R.drawable.check_noselect);
			selectAllLly.setVisibility(View.VISIBLE);
			break;
		case R.id.my_favorite_confirm:
			// Pending deletions go first. cancelFavoriteSong calls sortFavoriteSong on success, so
			// the order is posted only after removal succeeds. Without deletions, only the current
			// order is posted.
			if(!DialogUtils.isShowWaitDialog())
			DialogUtils.showWaitDialog(this, "加载中...", -1L);
			if(cancelFavoritelistbak.size()>0){
			   cancelFavoriteSong();
			}else{
				sortFavoriteSong();
			}
			break;
		case R.id.my_favorite_song_play:
			// Play-all needs the device state check and a non-empty list. It plays the first item,
			// with position 0 and pressIndex 1.
			if(DeviceState.isDeviceState(this)){
			if(favoritelist!=null&&favoritelist.size()>0){
				devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
				FavoriteMode favorite = favoritelist.get(0);
				providerCode = favorite.getVirtualProviderCode();
				providerName = favorite.getVirtualProviderName();
				columnId = favorite.getMobileId();
				columnName = favorite.getVirtualAlbumName();
				position = 0;
				playLogo = favorite.getLogo();
				playFavoriteSong(1);
			}
		}
		break;
		case R.id.my_favorite_subscribe_img:
			// Refreshes the isOffLine field from the stored device, treating an unknown device as
			// offline, before deviceState decides whether subscription may proceed.
			String devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
			DeviceDisplay dd  = FrameService.getCurrentDevice(devId, false);
			if(dd != null){
				isOffLine = dd.isOffLine();
			}else{
				isOffLine = true;
			}
			deviceState();
			break;
		case R.id.select_all_favorite_song_lly:         //全选
			String tag =selectAllLly.getTag().toString();
			// Selecting all rebuilds cancelFavoritelist from scratch, so it holds exactly the
			// current items. Deselecting clears it and resets the tag and image.
			if("0".equals(tag)){
				selectAllImg.setBackgroundResource(R.drawable.check_select);
				cancelFavoritelist.clear();
				for(int i=0;i<favoritelist.size();i++){
					favoritelist.get(i).setSelect(true);
				    cancelFavoritelist.add(favoritelist.get(i));
				}
				selectAllLly.setTag("1");
			}else{
				for(int i=0;i<favoritelist.size();i++){
					favoritelist.get(i).setSelect(false);
				    cancelFavoritelist.clear();
				}
				selectAllLly.setTag("0");
				selectAllImg.setBackgroundResource(R.drawable.check_noselect);
			}
			favoriteAdapter.notifyDataSetChanged();
			break;
		case R.id.cancel_favorite_song:             //批量删除
			// Removes every favorite whose playUrl matches a selected entry from the shown list.
			// The selected items are queued in cancelFavoritelistbak, and the server is not
			// contacted until confirm.
			if(cancelFavoritelist.size()>0){
				for(int i=0;i<cancelFavoritelist.size();i++){
					for(int j=0;j<favoritelist.size();j++){
						if(cancelFavoritelist.get(i).getPlayUrl().equals(favoritelist.get(j).getPlayUrl())){
							favoritelist.remove(j);
						}
					}
				}
				favoriteAdapter.notifyDataSetChanged();
				// cancelFavoritelist is left intact here. sortFavoriteSong clears it before
				// bulkmanageDel runs, because bulkmanageDel appends whatever it still holds back
				// into favoritelist.
				cancelFavoritelistbak.addAll(cancelFavoritelist);
			}else{
				Toast.makeText(this, "请选择删除收藏", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.no_favorite_song_lly:
			getFavoriteList();
			break;
		default:
			break;
		}
	}
	
	private void bulkmanageDel(){
		// Leaves batch mode after a successful submit. It restores any items still in
		// cancelFavoritelist, clears all selection flags and shows either the manage button or the
		// disabled empty state.
		if(DialogUtils.isShowWaitDialog())
		DialogUtils.dismissDialog();
		favoriteAdapter.setSelectMany(false);
		//收藏歌曲刷新
		favoritelist.addAll(cancelFavoritelist);
		cancelFavoritelistbak.addAll(cancelFavoritelist);
		cancelFavoritelist.clear();
		for(int i=0;i<favoritelist.size();i++){
			favoritelist.get(i).setSelect(false);
		}
		
		favoriteAdapter.notifyDataSetChanged();
		
		//管理全选刷新
		mFavoriteDelRly.setVisibility(View.GONE);
		buttomView.setVisibility(View.VISIBLE);
		selectAllImg.setBackgroundResource(R.drawable.check_noselect);
		if(favoritelist!=null&&favoritelist.size()>0){
			bulkmanageImg.setVisibility(View.VISIBLE);
		}else{
			noFavoriteSongLly.setVisibility(View.VISIBLE);
			bulkmanageImg.setVisibility(View.GONE);
			bulkmanageImg.setBackgroundResource(R.drawable.no_click_batch);
			bulkmanageImg.setClickable(false);
			songNumTxt.setText("0首曲目");
			dingyueImg.setBackgroundResource(R.drawable.no_click_subscribe);
			dingyueImg.setClickable(false);
			}
		bulkmanageFlag = false;
		selectAllLly.setVisibility(View.GONE);
		mFavoriteConfirm.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The back key is always consumed and mirrors the back button. Outside batch mode it
		// finishes. In batch mode it asks before reloading and clearing the pending lists. Other
		// keys go to the superclass.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			if(!bulkmanageFlag){
				finish();
			}else{
				DialogShow.dialogShow(this, "提示", "\n是否放弃当前操作？\n", new ICallBack() {
					@Override
					public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
						getFavoriteList();
						favoriteAdapter.setSelectMany(false);
						selectAllLly.setVisibility(View.GONE);
						mFavoriteConfirm.setVisibility(View.GONE);
						bulkmanageImg.setVisibility(View.VISIBLE);
						mFavoriteDelRly.setVisibility(View.GONE);
						buttomView.setVisibility(View.VISIBLE);
						selectAllImg.setBackgroundResource(R.drawable.check_noselect);
						cancelFavoritelistbak.clear();
						cancelFavoritelist.clear();
						return false;
					}
				});
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * 获取我的收藏初始数据
	 */
	private void initData(){
		// The wait dialog is shown only if none is visible, so the call inside getFavoriteList
		// does not open a second one.
		if(!DialogUtils.isShowWaitDialog())
		DialogUtils.showWaitDialog(this, "加载中...");
		bulkmanageImg.setBackgroundResource(R.drawable.manager2);
		getFavoriteList();
	}
	
    /**
     * 获取我的收藏列表
     */
	public void getFavoriteList(){
		// The dialog stays open until the success, parse-error or failure path dismisses it.
		if(!DialogUtils.isShowWaitDialog())
		DialogUtils.showWaitDialog(this, "加载中...");
    	if(Constants.isLogin || Constants.userMode!=null) {
    		AjaxParams params = new AjaxParams();
    		// The user's phone is sent as mobileId. The stored device id is added only when it is
    		// non-empty.
    		params.put("mobileId",Constants.userMode.getPhone());
    		final String devid  = SharePreferenceDataUtil.getSharedStringData(this, "devid");
    		if(StringUtils.isNotEmpty(devid)){
    			 params.put("deviceId", devid);
    		}
				
			String url = HttpClentLinkNet.getInstants().getFavoriteListUrl();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
					new AjaxCallBack() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							// The reply is expected to carry rt, con, mobileId and the virtual
							// provider and album fields at the top level. isSubscribe and
							// subscribeId are optional. Any missing required key throws and is
							// caught below, which only dismisses the dialog.
							if (t != null&& StringUtils.isNotEmpty(t.toString())) {
								String js = t.toString();
								MyLog.i("server_port", "我的收藏的音乐>>>" + js);

								try {
									JSONObject cp = new JSONObject(js);
									String ret = cp.getString("rt");
									String conStr = cp.getString("con");
									// An empty con, or the literal text "null", is treated as no
									// favorites and goes to the disabled empty state.
									if(StringUtils.isNotEmpty(conStr)&&!"null".equals(conStr)){
										String mobileId = cp.getString("mobileId");
										String virtualProviderCode = cp.getString("virtualProviderCode");
										String virtualProviderName = cp.getString("virtualProviderName");
										String virtualAlbumName = cp.getString("virtualAlbumName");
										if(cp.has("isSubscribe")){
											isSub = cp.getString("isSubscribe");
										};
										if(cp.has("subscribeId")){
											subscribeId = cp.getString("subscribeId");
										};
										JSONArray jsonarray =cp.getJSONArray("con");
										// The list is replaced only when rt is "1". With another
										// rt, the old contents stay but message 101 is still
										// posted.
										if ("1".equals(ret)) {
											 favoritelist.clear();
											for(int i=0;i<jsonarray.length();i++){

												JSONObject item = jsonarray.getJSONObject(i);
												FavoriteMode favorite = new FavoriteMode();
												favorite.setId(item.getString("id"));
												favorite.setIndex(item.getString("index"));
												favorite.setLogo(item.getString("logo"));
												// Every item gets the top-level mobileId. Playback
												// and subscription later use it as the column id.
												favorite.setMobileId(mobileId);
												favorite.setPlayUrl(item.getString("playUrl"));
												favorite.setProviderCode(item.getString("providerCode"));
												favorite.setProviderName(item.getString("providerName"));
												favorite.setSongId(item.getString("songId"));
												favorite.setSongName(item.getString("songName"));
												favorite.setAlbumId(item.getString("albumId"));
												favorite.setAlbumName(item.getString("albumName"));
												favorite.setVirtualAlbumName(virtualAlbumName);
												favorite.setSubscribeId(subscribeId);
												favorite.setIsSubscribe(isSub);
												favorite.setVirtualProviderCode(virtualProviderCode);
												favorite.setVirtualProviderName(virtualProviderName);
												favoritelist.add(favorite);	
											}
										}	
		   								// The list refresh runs later on the main looper through
		   								// mHandler. The visibility changes below happen first,
		   								// inside this callback.
		   								Message msg = new Message();
		   								msg.what = 101;
		   								mHandler.sendMessage(msg);
		   								
		   								mFavoriteDelRly.setVisibility(View.GONE);
		   								buttomView.setVisibility(View.VISIBLE);
		   								dingyueImg.setVisibility(View.VISIBLE);
		   								// After a successful reply with no items, the subscribe
		   								// and manage buttons are disabled and the count shows
		   								// zero.
		   								if(favoritelist==null||favoritelist.size()<=0){
		   									 noFavoriteSongLly.setVisibility(View.VISIBLE);
		   									 dingyueImg.setVisibility(View.GONE);
		   									 if(DialogUtils.isShowWaitDialog())
		   									 DialogUtils.dismissDialog();
		   									 noFavoriteSongLly.setVisibility(View.VISIBLE);
		       								 bulkmanageImg.setBackgroundResource(R.drawable.no_click_batch);
		       								 bulkmanageImg.setClickable(false);
		       								 songNumTxt.setText("0首曲目");
		       								 dingyueImg.setBackgroundResource(R.drawable.no_click_subscribe);
		       								 dingyueImg.setClickable(false);
		   								   }
		   								bulkmanageFlag = false;
									}else{
										noFavoriteSongLly.setVisibility(View.VISIBLE);
   									    dingyueImg.setVisibility(View.GONE);
										 if(DialogUtils.isShowWaitDialog())
										 DialogUtils.dismissDialog();
										 noFavoriteSongLly.setVisibility(View.VISIBLE);
										 bulkmanageImg.setBackgroundResource(R.drawable.no_click_batch);
										 bulkmanageImg.setClickable(false);
										 songNumTxt.setText("0首曲目");
										 dingyueImg.setBackgroundResource(R.drawable.no_click_subscribe);
										 dingyueImg.setClickable(false);
									}
									// Dismisses the dialog on every parsed reply, whatever branch
									// was taken above.
									if(DialogUtils.isShowWaitDialog())
	   		   						DialogUtils.dismissDialog();
								} catch (Exception e) {
									if(DialogUtils.isShowWaitDialog())
   		   							DialogUtils.dismissDialog();
								}
							}else{
								Log.i("favtag", "取消收藏返回：t== " + t);
								if(DialogUtils.isShowWaitDialog())
		   							DialogUtils.dismissDialog();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if(DialogUtils.isShowWaitDialog())
   								DialogUtils.dismissDialog();
						}
					});
    	}
    }
	
	/**
	 * 刷新收藏列表及播放动画
	 */
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if(favoritelist!=null&&favoritelist.size()>0){
					noFavoriteSongLly.setVisibility(View.GONE);
					bulkmanageImg.setVisibility(View.VISIBLE);
					String deviceId = SharePreferenceDataUtil.getSharedStringData(MyFavoriteActivity.this, "devid");
					if(StringUtils.isNotEmpty(deviceId)){
						if(favoritelist!=null){
							// An item is marked as playing only when both its playUrl and its
							// virtual provider code equal the device's current play info. All
							// other items are unmarked, so at most the matching entries show as
							// playing.
							SoundBoxInfo soundboxInfo = DeviceInfoListener.getCurrentPlayInfo(deviceId);
							for(int i=0;i<favoritelist.size();i++){
								String proCode = favoritelist.get(i).getVirtualProviderCode();
								String playUrl = favoritelist.get(i).getPlayUrl();
								if(soundboxInfo!=null&&playUrl.equals(soundboxInfo.getCurrUrl())&&proCode.equals(soundboxInfo.getProviderCode())){
									favoritelist.get(i).setPlaying(true);
								}else{
									favoritelist.get(i).setPlaying(false);
								}
							}
						}
					}
					// Subscription is disabled when the current device id is the local-play flag.
					if(Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(MyFavoriteActivity.this).getCurDeviceId())){
						dingyueImg.setBackgroundResource(R.drawable.no_click_subscribe);
						dingyueImg.setEnabled(false);
						dingyueImg.setClickable(false);
					}else{
						dingyueImg.setEnabled(true);
						dingyueImg.setClickable(true);
						//tag 已订阅：1 未订阅：0
						if(StringUtils.isNotEmpty(favoritelist.get(0).getIsSubscribe())){
		   					if("1".equals(isSub)){ 
		   						dingyueImg.setBackgroundResource(R.drawable.cancel_subscribe);
		   						dingyueImg.setTag("1");
		   					}else{
		   						dingyueImg.setBackgroundResource(R.drawable.subscribe);
		   						dingyueImg.setTag("0");
		   					}
		   				}else{
		   					dingyueImg.setBackgroundResource(R.drawable.subscribe);
		   					dingyueImg.setTag("0");
		   				}
					}
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					} 
					bulkmanageImg.setBackgroundResource(R.drawable.manager2);
					bulkmanageImg.setClickable(true);
					favoriteAdapter.notifyDataSetChanged();
				}else {
					noFavoriteSongLly.setVisibility(View.VISIBLE);
					bulkmanageImg.setBackgroundResource(R.drawable.no_click_batch);
					bulkmanageImg.setClickable(false);
				}
				// For example, 12 favorites shows "12首曲目". An empty list shows "0首曲目".
				songNumTxt.setText(favoritelist.size()+"首曲目");
				break;
			case 102:
				// Starts from the tap X and tempStartH, so the animation begins near the tapped
				// row.
				startAnimation(dj_play,startX, tempStartH, endX, endY, 1000);
				break;
			}
		}
	
	};

	/**
	 * 播放收藏歌曲
	 */
	public void playFavoriteSong(int pressIndex){
		// The wait dialog is opened with -1L. playLocalSong or the play callbacks dismiss it.
		if(!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(MyFavoriteActivity.this, "加载中...",-1L);
		}
		// Pages hold 20 songs and pressIndex is 1-based. pressIndex 20 gives page 0 and 21 gives
		// page 1. The page is stored in static fields of the three player screens.
		int pageIndex = (pressIndex - 1) / 20;
		MPlayMainActivity.pageIndex = pageIndex;
		MPlayMainActivitys.pageIndex = pageIndex;
		MyPlayerActivity.pageIndex = pageIndex;
		playLocalSong(favoritelist, pressIndex);
	}
	
	/**
     * 根据索引生成点击歌曲及其前后歌曲的json串
     * @param pressIndex
     */
    private String getJsonStr(int pressIndex){
    	// Builds the JSON by joining strings. With pressIndex 0 it takes the first three songs, or
    	// all of them when there are three or fewer. Otherwise it takes a window of up to two
    	// songs before the pressed one and up to two after it. For example, 10 songs and
    	// pressIndex 5 give list indexes 2 through 6, with the pressed song at index 4. Whichever
    	// song comes last appends the closing "]}".
    	String songsJson = "{\"con\":[";
    	if(pressIndex == 0){
    		try {
        		if(favoritelist.size() > 3){
        			for(int i = 0;i < 3;i++){
        				FavoriteMode ss = favoritelist.get(i);
        				if(i != 2){
        					songsJson = songsJson + genSingleJsonStr(ss) + ",";
        				}else{
        					songsJson = songsJson + genSingleJsonStr(ss) + "]}";
        				}
        			}
        		}else{
        			for(int i = 0;i < favoritelist.size();i++){
        				FavoriteMode ss = favoritelist.get(i);
        				if(i != favoritelist.size() - 1){
        					songsJson = songsJson + genSingleJsonStr(ss) + ",";
        				}else{
        					songsJson = songsJson + genSingleJsonStr(ss) + "]}";
        				}
        			}
        		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}else{
    		try {
                if(pressIndex - 2 - 1 >= 0){
                	songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex - 2 - 1)) + ",";
                }
                if(pressIndex -1 -1 >= 0){
                	songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex - 1 -1)) + ",";
                }
                if((pressIndex - 1) >= 0){
                	// When the pressed song is the last one (pressIndex equals size), the window
                	// ends here and the two blocks below add nothing.
                	if(pressIndex == favoritelist.size()){
                		songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex - 1))  + "]}";
                	}else{
                		songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex - 1))  + ",";
                	}
                }
                if(pressIndex != favoritelist.size()){
                	// For example, 10 songs and pressIndex 9 closes the window on index 9. The
                	// next block then skips, because pressIndex+1 equals the size.
                	if(pressIndex + 1 == favoritelist.size()){
                		songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex)) + "]}";
                	}else{
                		songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex)) + ",";
                	}
                }
                if((pressIndex + 1 <= favoritelist.size() && pressIndex + 1 != favoritelist.size())){
                	songsJson = songsJson + genSingleJsonStr(favoritelist.get(pressIndex + 1)) + "]}";
                }
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return songsJson;
    }
    
    /**
	 * 根据歌曲信息生成单首歌曲的json串
	 * @param ss
	 * @return
	 */
	public String genSingleJsonStr(FavoriteMode ss){
		// The song name is URL-encoded as UTF-8, and stays empty when missing. songId takes the
		// favorite record id. songId and index are written without quotes, so they go in as raw
		// JSON values. playUrl and logo are placed between quotes as they stand.
		String tempN = "";
		try {
			if(StringUtils.isNotEmpty(ss.getSongName())){
				tempN = URLEncoder.encode(ss.getSongName(),"utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr = "{";
		reStr = reStr + 
				"\"songId\":" + ss.getId() + "," + 
				"\"index\":" + ss.getIndex() + "," +
				"\"songName\":" + "\"" + tempN + "\"" + "," + 
				"\"playUrl\":" + "\"" + ss.getPlayUrl() + "\"" + ","+ 
				"\"picUrl\":" + "\"" + ss.getLogo() + "\"" + "}";
		return reStr;
	}
    
	
	/**
	 * 取消收藏
	 */
	
	public void cancelFavoriteSong(){
		// Joins the ids of the queued removals with commas, with no trailing comma. For example,
		// ids 7 and 9 give "7,9". When rt is "1", sortFavoriteSong runs next. Parse errors and
		// failures show a message. A null or empty reply is only logged.
		if(Constants.isLogin || Constants.userMode!=null) {
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<cancelFavoritelistbak.size();i++){
				if(i!=cancelFavoritelistbak.size()-1){
				   sb.append(cancelFavoritelistbak.get(i).getId()+",");
				}else{
				   sb.append(cancelFavoritelistbak.get(i).getId());	
				}
			}
			AjaxParams params = new AjaxParams();
		    params.put("ids", sb.toString());
			String url = HttpClentLinkNet.getInstants().getCancelFavoriteUrl();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
					new AjaxCallBack() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							if (t != null&& StringUtils.isNotEmpty(t.toString())) {
								String js = t.toString();
								try {
									JSONObject cp = new JSONObject(js);
									String ret = cp.getString("rt");
									if ("1".equals(ret)) {
										sortFavoriteSong();
									}else{
										dismissWithMessage("取消收藏失败");
									}
								}catch(Exception e){
									dismissWithMessage("取消收藏失败");
									
								}
								
							}else{
								Log.i("favtag", "取消收藏返回：t== " + t);
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissWithMessage("取消收藏失败");
						}
					});
		}
	}
	
	
	public void sortFavoriteSong(){
		// Sends every remaining favorite id in the current list order, which also saves any drag
		// reordering. An empty list sends an empty string and hides the manage button.
		if(Constants.isLogin || Constants.userMode!=null) {
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<favoritelist.size();i++){
				if(i!=favoritelist.size()-1){
				   sb.append(favoritelist.get(i).getId()+",");
				}else{
				   sb.append(favoritelist.get(i).getId());	
				}
			}
			AjaxParams params = new AjaxParams();
		    params.put("ids", sb.toString());
		    if("".equals(sb.toString())){
		    	bulkmanageImg.setVisibility(View.GONE);
		    }
			String url = HttpClentLinkNet.getInstants().getSortFavoriteUrl();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params,
					new AjaxCallBack() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							if (t != null&& StringUtils.isNotEmpty(t.toString())) {
								String js = t.toString();
								try {
									JSONObject cp = new JSONObject(js);
									String ret = cp.getString("rt");
									if ("1".equals(ret)) {
										//数据同步
										cancelFavoritelist.clear();
										cancelFavoritelistbak.clear();
										// Uses the devid field, which is set only by item clicks
										// and play-all. Sync runs only for a known online device.
										DeviceDisplay device = FrameService.getCurrentDevice(devid, false);
										if(device != null && !device.offLine){
											DyDataSync();
										}
										
										//收藏歌曲刷新
										bulkmanageDel();
										// The global favorite count is updated after
										// bulkmanageDel, so it reflects the final list.
										Constants.favoriteMusicCount = favoritelist.size();
									}else{
										dismissWithMessage("操作失败");
									}
								}catch(Exception e){
									dismissWithMessage("操作失败");
									
								}
								
							}else{
								Log.i("favtag", "取消收藏返回：t== " + t);
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dismissWithMessage("操作失败");
						}
					});
		}
	}

	private void dismissWithMessage(String msg){
		// Closes the wait dialog, if one is showing, before the message is displayed.
		if(DialogUtils.isShowWaitDialog()){
			DialogUtils.dismissDialog();
		}
		DialogShow.showMessage(this, msg);
	}
	/**************************订阅 取消订阅*/
	
	/***********判断设备是否加密*/
	private void deviceState(){
		// Decides whether subscription may go ahead. With no stored device id, it shows a
		// not-found message. For an offline device, it goes ahead only if that device's stored
		// telnet flag is true. For an online device, it always goes ahead. The local isOffLine
		// hides the field of the same name.
		if(!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(MyFavoriteActivity.this, "加载中...",-1L);
			
		}
		String dId  = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		DeviceDisplay  dev = FrameService.getCurrentDevice(dId, false);
		boolean isTelnet = SharePreferenceDataUtil.getSharedBooleanData(this, dId+"telnet");
		boolean isOffLine = true;
		if(dev != null){
			isOffLine = dev.isOffLine();
		}
		if(StringUtils.isEmpty(dId)){
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			DialogShow.dialogShow3(this, "提示",getResources().getString(R.string.not_find_device_state), null);
		}else{
			if(isOffLine){
				if(isTelnet){
					setActivationData(dId);
				}else{
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					DialogShow.dialogShow3(this, "提示", getResources().getString(R.string.device_offline_state), null);
				}
			}else{
				setActivationData(dId);
			}
		}
	}
	
	public void setActivationData(String devid) {
		// Uses the password stored under the device id plus "pwd", or an empty string if none is
		// stored. isFirst is false, so a rejected password opens a new input dialog.
		pwdT = SharePreferenceDataUtil.getSharedStringData(this, devid+"pwd");
		if(StringUtils.isNotEmpty(pwdT)){
			this.checkPwd(this, pwdT,false);
		}else{
			this.checkPwd(this, "",false);
		}
	}
	
	/**
	 * 检测是否有密码 isFirst===是否重新输入密码
	 * @param cxt
	 * @param pwd
	 */
	public void checkPwd(Context cxt,String pwd,final boolean isFirst){
		// Result "1" means the password was accepted: the dialogs are closed and the subscription
		// request is sent. Result "3" clears the stored password and the password flag, then sends
		// the request. Any other result asks for a password. On a retry (isFirst true), the open
		// dialog only shows the 1003 error. Otherwise a new dialog is built whose confirm checks
		// again with isFirst true.
		final String devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		CheckPassWordUtil.getInstance(cxt, pwd).setCallback(new CheckPassWordUtil.CheckPwdCallBack() {
			@Override
			public void checkPwd(String result, String pwd) {
				if("1".equals(result)){
					if(dialog != null)dialog.dismiss();
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					sendDy();
				}else if("3".equals(result)){
					SharePreferenceDataUtil.setSharedStringData(MyFavoriteActivity.this, devId+"pwd", "");
					SharePreferenceDataUtil.setSharedBooleanData(MyFavoriteActivity.this, devId+"setpwd", false);
					sendDy();
				}else{
					if(isFirst){
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
						dialog.setCallBackInfo(1003);
					}else{
						dialog = new PwdInputDialog(MyFavoriteActivity.this,1003);
						dialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
							@Override
							public void onClickConfirmListener(String info) {
								pwdT = info;
								MyFavoriteActivity.this.checkPwd(MyFavoriteActivity.this,pwdT,true);
								if(!DialogUtils.isShowWaitDialog()){
									DialogUtils.showWaitDialog(MyFavoriteActivity.this, "加载中...",-1L);
									
								}
							}
							
							@Override
							public void forgetPwdClick() {
								fdialog = new PwdInputDialog(MyFavoriteActivity.this,1002);
								fdialog.setOnDialogClickListener(new PwdInputDialog.OnDialogClickListener() {
									@Override
									public void onClickConfirmListener(String info) {
										// Requires a device id of at least six characters,
										// otherwise substring throws. For example, an id ending in
										// A1B2C3 accepts "a1b2c3", because the comparison ignores
										// case.
										String mac = devId.substring(devId.length() - 6, devId.length());
										if(mac.equalsIgnoreCase(info)){
											closePwdCheck(devId);
										}else{
											fdialog.setCallBackInfo(1002);
										}
									}
									@Override
									public void forgetPwdClick() {
										
									}
									@Override
									public void onClickCancel() {
										if(DialogUtils.isShowWaitDialog()){
											DialogUtils.dismissDialog();
										}
										fdialog.myDismiss();
									}
								});
								fdialog.show();
							}
							
							@Override
							public void onClickCancel() {
								if(DialogUtils.isShowWaitDialog()){
									DialogUtils.dismissDialog();
								}
								dialog.myDismiss();
							}
						});
						dialog.show();
					}
				}
			}
		});
		
	}
	private void sendDy(){
		// Relies on message 101 having set the subscribe button's tag. "1" leads to unsubscribe,
		// and any other value leads to subscribe. An empty list only shows a message.
		if(favoritelist != null && favoritelist.size()!= 0){
			String isDy = dingyueImg.getTag().toString();
			if("1".equals(isDy)){
				CancelDingYue();
			}else{
				DingYue();//订阅歌单
			}
		}else{
			DialogShow.showMessage(this, "频道为空，不能订阅。");
		}
	}
	/**
	 * 取消密码验证
	 */
	private void closePwdCheck(final String devId){
		// Posts the device id to turn password checking off. Failures are not reported. A reply is
		// parsed into a map and handled by canelPwdData.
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
		    		HashMap<String,String> retMap = PwdParseDataUtil.paraseActivationResult(String.valueOf(t));
		    		canelPwdData(retMap, devId);
		    	}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 取消密码验证
	 */
	public void canelPwdData(HashMap<String,String> obj,String devid){
		HashMap<String,String> valueMap = obj;
		String rt = valueMap.get("rt");
		// Only rt "1" counts as success. It dismisses the forget-password dialog and clears both
		// the stored password and the password-set flag for this device.
		if("1".equals(rt)){
			if(fdialog != null){
				fdialog.myDismiss();
			}
			SharePreferenceDataUtil.setSharedStringData(this, devid+"pwd", "");
			SharePreferenceDataUtil.setSharedBooleanData(this, devid+"setpwd", false);
			DialogShow.dialogShow3(this, "提示", "成功！原密码已被重置，密码功能已关闭！", new ICallBack() {
				@Override
				public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
					return false;
				}
			});
		}else{
			DialogShow.showMessage(this, "取消密码验证失败");
		}
	}
	
	/**
	 * 取消订阅
	 */
	public void CancelDingYue(){
		if(favoritelist!=null||favoritelist.size()>0){
		// Builds the GET path from the stored device id, the first favorite's virtual provider
		// code and its mobileId, in that order. It also overwrites the activity's provider and
		// column fields, using the first item's album name rather than the virtual album name.
		String devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		FavoriteMode favorite = favoritelist.get(0);
		providerCode = favorite.getVirtualProviderCode();
		providerName = favorite.getVirtualProviderName();
		columnId = favorite.getMobileId();
		columnName = favorite.getAlbumName();
		String url = HttpClentLinkNet.getInstants().getCancelPingDaoPath()+devid+"/"+providerCode+"/"+columnId;
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				if (t != null) {
					Log.i("test", "取消订阅返回:   " +t.toString());
					cancelDingYueCallBack(parseCancelDingYue(t.toString()));
				}else{
					Log.i("favtag", "取消订阅返回:  返回null ");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissWithMessage("取消订阅失败");
			}

		});
	   }
	}
	private void cancelDingYueCallBack(Object obj){
		// A null map means the reply could not be parsed, and only the dialog is closed. With rt
		// "1", the button switches back to "subscribe" with tag "0", and the device is synced if
		// the isOffLine field is false. The button is made clickable again in both non-null cases.
		if(obj == null){
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
		}else{
			String rt = ((HashMap<String,String>)obj).get("rt");
			if("1".equals(rt)){
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(this, "取消订阅成功");
				dingyueImg.setBackgroundResource(R.drawable.subscribe);
				dingyueImg.setTag("0");
				if(!isOffLine){
					DyDataSync();//数据同步
				}
			}else{
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(this, "取消订阅失败");
			}
			dingyueImg.setClickable(true);
		}
	}
	
	/**
	 * 数据同步
	 */
	private void DyDataSync(){
		// Reads the device id when called and runs the channel sync on a new thread, so the device
		// call stays off the UI thread.
		final String devId = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceControlImpl.getInstance(devId).setChannelSync();
			}
		}).start();
	}
	private Object parseCancelDingYue(String str){
		// Returns a map with rt and des, or null when the text is not JSON or either key is
		// missing.
		HashMap<String,String> valueMap;
		try {
			JSONObject object =  new JSONObject(str);
			valueMap = new HashMap<String,String>();
			valueMap.put("rt",object.getString("rt"));
			valueMap.put("des", object.getString("des"));
		} catch (JSONException e) {
			e.printStackTrace();
			valueMap = null;
		}
		return valueMap;
	}
	
	/**
	 * 订阅频道
	 */
	public void DingYue(){
		if(favoritelist!=null||favoritelist.size()>0){
		// Subscribes using the first favorite's virtual provider code, its mobileId as columnId,
		// its virtual album name and its playUrl. The phone is sent only when logged in with a
		// user model, and as an empty string otherwise.
		String devid = SharePreferenceDataUtil.getSharedStringData(this, "devid");
		AjaxParams params = new AjaxParams();
		params.put("deviceId", devid);	
		params.put("providerCode", favoritelist.get(0).getVirtualProviderCode());
		params.put("columnId", favoritelist.get(0).getMobileId());
		params.put("columnName", favoritelist.get(0).getVirtualAlbumName());
		params.put("playUrl", favoritelist.get(0).getPlayUrl());
		String phone="";
		if(Constants.isLogin&&Constants.userMode != null){
			phone=Constants.userMode.getPhone();
		}
		params.put("phone",phone);
		String url=HttpClentLinkNet.getInstants().getAddPingDaoPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current){
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				if (t != null) {
					try {
						JSONObject object = new JSONObject(t.toString());
						HashMap<String, String> valueMap = new HashMap<String, String>();
						valueMap.put("rt", object.getString("rt"));
						valueMap.put("des", object.getString("des"));
						addDingYueCallBack(valueMap);
					} catch (JSONException e) {
						e.printStackTrace();
						dismissWithMessage("订阅失败");
					}
				}else{
					Log.i("favtag", "订阅频道返回:   返回null ");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissWithMessage("订阅失败");
			}
		});
	 }
  }
	private void addDingYueCallBack(Object obj){
		// A null map only closes the dialog. With rt "1", the button switches to "cancel
		// subscription" with tag "1", so the next tap unsubscribes, and the device is synced if
		// the isOffLine field is false.
		if(obj == null){
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
		}else{
			String rt = ((HashMap<String,String>)obj).get("rt");
			if("1".equals(rt)){
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				DialogShow.showMessage(this, "订阅成功");
				dingyueImg.setBackgroundResource(R.drawable.cancel_subscribe);
				dingyueImg.setTag("1");
				if(!isOffLine){
					DyDataSync();//数据同步
				}
			}else {
				DialogShow.showMessage(this, "订阅失败");
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
			dingyueImg.setClickable(true);
		}
	}
	//开启动画
	public void startAnimation(final View view,int startX,int startY,int endX,int endY,long duration){
		// The set does not share an interpolator, so X moves linearly while Y accelerates, which
		// gives a curved path. Both translations are offsets from the view's own layout position,
		// from (startX, startY) to (endX, endY).
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation  translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
		Interpolator ip = new LinearInterpolator();
		translateAnimationX.setInterpolator(ip);	
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				startY, endY);
		AccelerateInterpolator accipInterpolator = new AccelerateInterpolator();
		translateAnimationY.setInterpolator(accipInterpolator);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(duration);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				 // dj_play is visible only while the animation runs and is hidden again when it
				 // ends.
				 dj_play.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {} 

			@Override
			public void onAnimationEnd(Animation animation){
				 dj_play.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(set);
		// The play page is opened right after the animation starts, not when it ends.
		GoToPlayPageUtil.gotoPlayPage(this);
	}
	
	/**
	 * 在设备上播放订阅频道歌曲
	 * @param dyId
	 */
	private void playDingYueSong(final String dyId,final int index,final int position) {
		
		// Runs the device call off the UI thread. On success it posts message 102 for the
		// animation at once, and message 101 after 1500 ms so the playing marker is refreshed once
		// the device has switched.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playDingyueSpecial(dyId,index,position);
				if(suc){
					mHandler.sendEmptyMessageDelayed(101,1500);
					Message msg = new Message();
					msg.what = 102;
					mHandler.sendMessage(msg);
				}else{
					Toast.makeText(MyFavoriteActivity.this, "播放失败", 0).show();
				}
			}
		}).start();
	}
    
    /**
     * 播放收藏列表（本地或设备）
     * @param favoritelist
     */
    private void playLocalSong(List<FavoriteMode> favoritelist,int pressIndex){
    	// Does nothing for a null or empty list.
    	if(favoritelist==null||favoritelist.size()<=0){
    		return;
    	}
    	// Every song in this list gets the tapped item's column and provider values from the
    	// activity fields, not its own.
    	songlist = new ArrayList<SingleSong>();
    	for(int i=0;i<favoritelist.size();i++){
    		SingleSong song = new SingleSong();
    		song.setAlbumId(columnId);
    		song.setAlbumName(columnName);
    		song.setColumnName(columnName);
    		song.setFavoriteId(favoritelist.get(i).getId());
    		song.setFavorite(true);
    		song.setIndex(favoritelist.get(i).getIndex());
    		song.setPicUrl(favoritelist.get(i).getLogo());
    		song.setProviderCode(providerCode);
    		song.setProviderName(providerName);
    		song.setPlayUrl(favoritelist.get(i).getPlayUrl());
    		song.setSongName(favoritelist.get(i).getSongName());
    		song.setSongId(favoritelist.get(i).getSongId());
    		songlist.add(i, song);
    	}
    	
    	songlists = new ArrayList<SingleSong>();
    	for(int i=0;i<favoritelist.size();i++){
    		SingleSong song = new SingleSong();
    		song.setAlbumId(favoritelist.get(i).getAlbumId());
    		song.setAlbumName(favoritelist.get(i).getAlbumName());
    		song.setColumnName(favoritelist.get(i).getAlbumName());
    		song.setFavoriteId(favoritelist.get(i).getId());
    		song.setFavorite(true);
    		song.setIndex(favoritelist.get(i).getIndex());
    		song.setPicUrl(favoritelist.get(i).getLogo());
    		song.setProviderCode(favoritelist.get(i).getProviderCode());
    		song.setProviderName(favoritelist.get(i).getProviderName());
    		song.setPlayUrl(favoritelist.get(i).getPlayUrl());
    		song.setSongName(favoritelist.get(i).getSongName());
    		song.setSongId(favoritelist.get(i).getSongId());
    		songlists.add(i, song);
    	}
		
		// Local playback: the first mPlay call returns 0 to play at once, 1 to play after showing
		// a data-usage notice, or 2 to wait for the user to confirm that notice. Each playing
		// branch publishes the lists and the current song to Constants before mPlay is called with
		// 1.
		if(DeviceUtil.getInstance(this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			new ZhiBo();
			switch (MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", this)) {
			case 0:   			//播放
				Constants.curSongList.clear();
				Constants.curSongList.addAll(songlist);
				Constants.curSongLists.clear();
				Constants.curSongLists.addAll(songlists);
				// position must be a valid index into songlist. Item click and play-all always set
				// it together with pressIndex.
				Constants.curSong = songlist.get(position);
				Constants.curColumnId = columnId;
				Constants.curColumnName = columnName;
				Constants.curProCode = providerCode;
				Constants.curProName = providerName;
				Constants.curPlayLogo = playLogo;
				Constants.curSongUrl=songlist.get(position).getPlayUrl();
				Constants.curSongName=songlist.get(position).getSongName();
				MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
				startAnimation(dj_play,startX, startY, endX, endY, 1000);
				break;
			case 1: {  		//流量提醒后直接播放
				FlowRemindDialog	dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme,1);                      
				dialog.show();
				Constants.curSongList.clear();
				Constants.curSongList.addAll(songlist);
				Constants.curSongLists.clear();
				Constants.curSongLists.addAll(songlists);
				Constants.curSong = songlist.get(position);
				Constants.curColumnId = columnId;
				Constants.curColumnName = columnName;
				Constants.curProCode = providerCode;
				Constants.curProName = providerName;
				Constants.curPlayLogo = playLogo;
				Constants.curSongUrl=songlist.get(position).getPlayUrl();
				Constants.curSongName=songlist.get(position).getSongName();
				MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
				startAnimation(dj_play,startX, startY, endX, endY, 1000);
				break;
			}
			case 2: {            //流量提醒，确认后播放
				// Nothing is published or played until the user answers. Declining only closes the
				// wait dialog.
				final FlowRemindDialog dialog = new FlowRemindDialog(this,R.style.remind_DialogTheme,0);
				dialog.show();
				dialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
					
					@Override
					public void SetClick(boolean isOk) {
						if(isOk){
							Constants.curSongList.clear();
							Constants.curSongList.addAll(songlist);
							Constants.curSongLists.clear();
							Constants.curSongLists.addAll(songlists);
							Constants.curSong = songlist.get(position);
							Constants.curColumnId = columnId;
							Constants.curColumnName = columnName;
							Constants.curProCode = providerCode;
							Constants.curProName = providerName;
							Constants.curPlayLogo = playLogo;
							Constants.curSongUrl=songlist.get(position).getPlayUrl();
							Constants.curSongName=songlist.get(position).getSongName();
							MyPlayer.getInstance(MyFavoriteActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
							startAnimation(dj_play,startX, startY, endX, endY, 1000);
						}else{
							if(DialogUtils.isShowWaitDialog()){
						        DialogUtils.dismissDialog();
							}
						}
						dialog.cancel();
					}
				});
				break;
			}
			}
			// Runs right after the switch, so in case 2 the wait dialog closes before the user
			// answers the notice.
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
		}else{
			// Device playback publishes the same current-song state and then sends the song
			// window. The 0 passed to PlayList is its second parameter.
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			Constants.curSongLists.clear();
			Constants.curSongLists.addAll(songlists);
			Constants.curSong = songlist.get(position);
			Constants.curColumnId = columnId;
			Constants.curColumnName = columnName;
			Constants.curProCode = providerCode;
			Constants.curProName = providerName;
			Constants.curPlayLogo = playLogo;
			Constants.curSongUrl=songlist.get(position).getPlayUrl();
			Constants.curSongName=songlist.get(position).getSongName();
			new PlayList().execute(pressIndex,0);
		}
    }
    
    /**
     * Sends the song window to the device that devid names. On success it stores "type" as "2" and
     * animates from the tap point. On failure it shows a message. In both cases it refreshes the
     * list after 1500 ms.
     */
    public class PlayList extends AsyncTask<Integer, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// params[0] is the 1-based pressIndex and decides the song window. The full favorite
			// count is sent separately.
			String songlistJson = getJsonStr(params[0]);
			String songCount = favoritelist.size() + "";
			
			String pN = "";
			String zN = "";
			// Provider and column names are URL-encoded as UTF-8 and stay empty when missing.
			try {
				if(StringUtils.isNotEmpty(providerName)){
					pN = URLEncoder.encode(providerName,"utf-8");
				}
				
				if(StringUtils.isNotEmpty(columnName)){
				    zN = URLEncoder.encode(columnName,"utf-8");
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
			
    		// The device call runs in doInBackground, and its boolean result goes to onPostExecute
    		// on the UI thread.
    		return DeviceControlImpl.getInstance(devid).playSpecial(providerCode, pN , columnId,zN, songlistJson, params[0], params[1], songCount);		
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
    			SharePreferenceDataUtil.setSharedStringData(MyFavoriteActivity.this, "type", "2");
    			startAnimation(dj_play,startX, tempStartH, endX, endY, 1000);
    		}else{
    			DialogShow.showMessage(MyFavoriteActivity.this, "播放失败");
    		}
			// Scheduled even after a failure, so the playing markers and the count are always
			// recomputed.
			mHandler.sendEmptyMessageDelayed(101,1500);
			super.onPostExecute(result);
		}
    }
}
