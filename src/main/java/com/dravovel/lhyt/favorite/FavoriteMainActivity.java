/*
 * Shows the user's favorite albums in a draggable list and plays either one album or the user's
 * favorite-song list, on the local player or on a remote device. An album's play button calls
 * getFavoriteAlbumXQ, which fills the album fields and songlist before playFavoriteAlbum runs. The
 * top play button calls getFavoriteList, which fills favoritelist and the same album fields before
 * playFavoriteSong runs. Local paths copy the songs into the Constants now-playing fields;
 * startAnimation then moves an icon from startX/startY and opens the play page. View tags hold the
 * edit and select-all states, and the views bound in LoadFram must exist before onResume and the
 * callbacks use them.
 */
package com.dravovel.lhyt.favorite;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.ReminderDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and, as the drag-list event handler, receives raw touches in
 * handleTouchEvent so a tap's position can be used as the animation start.
 */
public class FavoriteMainActivity extends CActivity implements View.OnClickListener, FavoriteDragListView.DragListViewHandleEvent{

	/**
	 * favorite_zhibo opens MyZhiBoFavoriteActivity and right_intent opens MyFavoriteActivity; both
	 * clicks set is_zj to false so the next onResume does not reload the album list.
	 */
	private RelativeLayout favorite_zhibo,right_intent;
	private ImageView backImg;
	/**
	 * The bottom play bar registers its receiver in onResume and cancels it in onPause, and it is
	 * hidden while the album list is in edit mode.
	 */
	private PlayButtomView buttomView;
	/** 收藏播放 */
	private ImageView mFavoriteSongPlay;
	
	/** 打开我的收藏 */
	private ImageView openMFavoriteSong;
	
	/** 我的收藏编辑 */
	private ImageView mFavoriteAlbumEdt;
	
	/** 删除 */
	private RelativeLayout favoriteDelBottomRly;
	
	/** 选择全部 */
	private ImageView selectAllFavoriteAlbum;
	
	/** 选择全部LLY */
	private LinearLayout selectAllLly;
	
	/** 取消收藏 */
	private ImageView cancelFavoriteAlbum;
	/**收藏专辑列表*/
	private List<FavoriteAlbumMode> favoriteAlbumList = new ArrayList<FavoriteAlbumMode>();
	
	/**
	 * Shows favoriteAlbumList through favoriteAdapter. The list object is changed in place, never
	 * replaced, so the adapter sees new contents after notifyDataSetChanged.
	 */
	private FavoriteMainDragListView favoriteAlbumListview;
	private LinearLayout noFavoriteAlbumLly;
	
	/** 收藏ADPTER */
	private FavoriteAlbumAdapter favoriteAdapter ;
	
	/**
	 * A new instance is created on every initData call, so each reload has its own listener.
	 */
	private FavoriteAlbumUtil favoriteAlbumUtil;
	
	private DisplayMetrics dm;
	
	/** 已移除的收藏专辑 */ 
	private List<FavoriteAlbumMode> favoriteListTemp = new ArrayList<FavoriteAlbumMode>();
	/**
	 * Set from the play button's screen position in onClickPlay and from touch coordinates in
	 * handleTouchEvent; whichever ran last is the start point of the play animation.
	 */
	private int startX;//起始坐标
	private int startY;//起始坐标
	/**
	 * endX is set to the display width in LoadFram, so the animated icon moves horizontally toward
	 * the right edge of the screen.
	 */
	private int endX;
	private int endY;
	private int moveY;
	/**
	 * Written in handleTouchEvent when a touch ends as a tap, and used as the vertical start for
	 * animations after cloud playback of favorite songs.
	 */
	private int tempStartH;//临时起始坐标
	private int interval;//间隔
	/**
	 * True from ACTION_DOWN until the pointer moves more than 10 pixels vertically, which
	 * separates a tap from a drag.
	 */
	private boolean dj;
	private ImageView dj_play;
	/**
	 * These album fields are read by every play path; getFavoriteAlbumXQ fills them from a chosen
	 * album, and getFavoriteList fills them from the virtual album in its response.
	 */
	private String columnId;//专辑id
	private String providerCode;//provider编码
	private String providerName;//provider名称
	private String zjName;//专辑名字
	private String zjPic;//专辑图片
	/**
	 * Receives the album's songs from setXiangQingData; it is replaced only when the response list
	 * is non-empty.
	 */
	private ArrayList<SingleSong> songlist = new ArrayList<SingleSong>();//歌曲列表

	/**
	 * Built on the UI thread in PlayList1.onPreExecute and read in doInBackground; it holds at
	 * most three songs.
	 */
	private String songsJson;
	/**
	 * Taken from the details response "count" and passed to playSpecial as the album's total song
	 * count.
	 */
	private String songCount;
	/**
	 * dyId and isDy come from the details response; isDy makes PlayList1 call playDingyueSpecial
	 * with dyId instead of playSpecial.
	 */
	private String dyId;
	private boolean isDy = false;
	/**
	 * Favorite songs parsed in getFavoriteList; it is cleared and refilled only when the response
	 * rt is "1".
	 */
	private List<FavoriteMode> favoritelist = new ArrayList<FavoriteMode>();//歌曲列表
	/**
	 * Keep their previous values when a response lacks the isSubscribe or subscribeId keys; isSub
	 * "1" makes playFavoriteSong play by subscription.
	 */
	private String isSub = "";
	private String subscribeId = "";
	/**
	 * Set to false before opening another favorites screen, so the next onResume skips the reload
	 * once and sets it back to true.
	 */
	private boolean is_zj = true;
	
   /**
    * Starts loading the album list; the views used by the callback come from LoadFram.
    */
   protected void InitView() {
		initData();
	}

	/**
	 * Inflates the layout, binds the views, wires listeners and sets the tag states. Everything
	 * else in this class reads these fields, so this must run first.
	 */
	protected void LoadFram() {
		setContentView(R.layout.favorite_main_activity);
		backImg = (ImageView) this.findViewById(R.id.favorite_main_back);
		mFavoriteSongPlay = (ImageView) this.findViewById(R.id.favorite_album_play);
		openMFavoriteSong = (ImageView) this.findViewById(R.id.favorite_item_arrow);
		mFavoriteAlbumEdt = (ImageView) this.findViewById(R.id.my_favorite_album_edt);
		
		right_intent = (RelativeLayout) this.findViewById(R.id.right_intent);
		right_intent.setOnClickListener(this);
		
		WindowManager wm = this.getWindowManager();
		// The display width becomes the horizontal end point of every play animation.
		endX = wm.getDefaultDisplay().getWidth();
		
		
		
		favoriteAlbumListview = (FavoriteMainDragListView) this.findViewById(R.id.favorite_album_listview);
		favoriteAlbumListview.setLock(false);
		favoriteAdapter = new FavoriteAlbumAdapter(FavoriteMainActivity.this, favoriteAlbumList);
		favoriteAlbumListview.setAdapter(favoriteAdapter);
		favoriteAlbumListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row opens the album only outside multi-select mode and when the edit tag is
				// not "1"; in edit mode taps are handled by the adapter's select callback.
				if(!favoriteAdapter.isSelectMany()){
					String tag = mFavoriteAlbumEdt.getTag().toString();
					if(!"1".equals(tag)){
						// The action is uploaded before SingleActivity starts, so it is recorded
						// even if the launch fails.
						UploadUserAction.UploadAction("0", favoriteAlbumList.get(position).getColumnId(), favoriteAlbumList.get(position).getProviderCode(), "3", "FavoriteMainActivity_1", "5");
						Intent intent = new Intent(FavoriteMainActivity.this,SingleActivity.class);
						// The album id is passed twice, as zjId and clumnId; picture, provider
						// name, title and type are sent empty.
						intent.putExtra("zjId", favoriteAlbumList.get(position).getColumnId());
						intent.putExtra("zjName", favoriteAlbumList.get(position).getColumnName());
						intent.putExtra("zjPic", "");
						intent.putExtra("providerCode", favoriteAlbumList.get(position).getProviderCode());
						intent.putExtra("providerName", "");
						intent.putExtra("titleName", "");
						intent.putExtra("providerType", "");
						intent.putExtra("providerLogo", "-2");
						intent.putExtra("clumnId", favoriteAlbumList.get(position).getColumnId());
						intent.putExtra("isTab", true);
						startActivity(intent);
					}
				
				} 
				
				
			}
		});
		
		favoriteAlbumListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Starts a drag only in multi-select mode and only when there are albums.
				// Returning false leaves the long click unconsumed.
				if(favoriteAdapter.isSelectMany()){
				if(favoriteAlbumList!= null && favoriteAlbumList.size() > 0){
						favoriteAlbumListview.itemTouch();
					}
				}
				
				return false;
			}
		});
		
		noFavoriteAlbumLly = (LinearLayout) this.findViewById(R.id.no_favorite_album_lly);
		
		favoriteDelBottomRly=(RelativeLayout) findViewById(R.id.favorite_del_bottom_rly);
		
		selectAllFavoriteAlbum = (ImageView) this.findViewById(R.id.select_all_favorite_album);
		selectAllLly = (LinearLayout) this.findViewById(R.id.select_all_favorite_album_lly);
		cancelFavoriteAlbum = (ImageView) this.findViewById(R.id.cancel_favorite_album);
		
		dj_play = (ImageView) this.findViewById(R.id.favorite_sdj_play);
		backImg.setOnClickListener(this);
		mFavoriteSongPlay.setOnClickListener(this);
		openMFavoriteSong.setOnClickListener(this);
		mFavoriteAlbumEdt.setOnClickListener(this);
		selectAllLly.setOnClickListener(this);
		selectAllFavoriteAlbum.setOnClickListener(this);
		cancelFavoriteAlbum.setOnClickListener(this);
		
		// Tags act as state: "1" on the edit button means edit mode, "1" on the select-all box
		// means all albums selected. Other code reads them with getTag().toString(), so they must
		// be set before any click.
		mFavoriteAlbumEdt.setTag("0");//0:非编辑,1:编辑
		selectAllFavoriteAlbum.setTag("0");
		
		favorite_zhibo = (RelativeLayout) findViewById(R.id.favorite_zhibo);
		favorite_zhibo.setOnClickListener(this);
		
		buttomView = (PlayButtomView) this.findViewById(R.id.bottom_play);
		
	}

	protected void setId() {
		
	}
	
	@Override
	protected void onResume() {
		// Reloads the list and clears select-all unless the user is coming back from a favorites
		// screen opened here; in that case only the flag is reset, so later resumes reload again.
		if(is_zj){
			initData();
			selectAllFavoriteAlbum.setTag("0");
			selectAllFavoriteAlbum.setBackgroundResource(R.drawable.check_noselect);
		}else{
			is_zj = true;
		}
		if(buttomView != null){
			// Registering here and cancelling in onPause keeps the receiver paired with the
			// visible lifetime.
			buttomView.registBrocast();
		}
		// Reinstalls the adapter's row callbacks on every resume.
		onClickFavoriteAlbum();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(buttomView != null){
			buttomView.CancalReceiver();
		}
		super.onPause();
	}
	/**
	 * 调用获取专辑列表接口
	 */
	public void initData(){
		// Each call builds a new util, starts the request and attaches the listener that refreshes
		// the screen.
		favoriteAlbumUtil = new FavoriteAlbumUtil();
		favoriteAlbumUtil.getFavoriteAlbumList();
		favoriteAlbumUtil.setFavoriteAlbum(new FavoriteAlbumUtil.FavoriteAlbumInf() {
			
			@Override
			public void favoriteAlbumList(List<FavoriteAlbumMode> list) {
				// With albums, the shared list is refilled in place and shown with the edit
				// button; with null or empty, the empty layout shows and the edit button is hidden
				// so edit mode cannot start.
				if(list != null && list.size() > 0){
					favoriteAlbumListview.setVisibility(View.VISIBLE);
					noFavoriteAlbumLly.setVisibility(View.GONE);
					mFavoriteAlbumEdt.setVisibility(View.VISIBLE);
					favoriteAlbumList.clear();
					favoriteAlbumList.addAll(list);
					favoriteAdapter.notifyDataSetChanged();
					mFavoriteAlbumEdt.setVisibility(View.VISIBLE);
				} else {
					favoriteAlbumListview.setVisibility(View.GONE);
					noFavoriteAlbumLly.setVisibility(View.VISIBLE);
					mFavoriteAlbumEdt.setVisibility(View.GONE);
				}
			}
		});
		
	}
	/**
	 * 收藏单选
	 */
	public void onClickFavoriteAlbum(){
		favoriteAdapter.setFavoriteClick(new FavoriteAlbumAdapter.FavoriteAlbumOnClick() {
			
			@Override
			public void onClickSelcetAlbum(int pos) {
				// Toggles the tapped album, then checks every album to sync the select-all box.
				// Example: with three albums, two selected, tapping the third makes all selected,
				// so the tag becomes "1" and the checked image shows.
				if(favoriteAlbumList.get(pos).isSelect()){
					favoriteAlbumList.get(pos).setSelect(false);
				} else {
					favoriteAlbumList.get(pos).setSelect(true);
				}
				favoriteAdapter.notifyDataSetChanged();
				boolean isAllSelect = true ;
				for(int i = 0 ; i < favoriteAlbumList.size() ;i++){
					if(!favoriteAlbumList.get(i).isSelect()){
						isAllSelect = false;
					}
				}
				if(isAllSelect){//都选中
					selectAllFavoriteAlbum.setTag("1");
					selectAllFavoriteAlbum.setBackgroundResource(R.drawable.check_select);
				} else {
					selectAllFavoriteAlbum.setTag("0");
					selectAllFavoriteAlbum.setBackgroundResource(R.drawable.check_noselect);
				}
			}
			
			@Override
			public void onClickPlay(int pos,View v) {
				// getLocationOnScreen overwrites what getLocationInWindow wrote in the same array,
				// so screen coordinates are used as the animation start.
				int[] location = new int[2];
				v.getLocationInWindow(location);
				v.getLocationOnScreen(location);
				startX = location[0];
				startY = location[1];
				// Requests the first page (index 0) of the album's details for the current device;
				// playback follows in the details callback.
				getFavoriteAlbumXQ(favoriteAlbumList.get(pos), DeviceUtil.getInstance(FavoriteMainActivity.this).getCurDeviceId(), 0);
				UploadUserAction.UploadAction("0", favoriteAlbumList.get(pos).getColumnId(), favoriteAlbumList.get(pos).getProviderCode(), "3", "FavoriteMainActivity_1", "5");
				
			}
			
			@Override
			public void onClickOpenAlbum(int pos) {
				// Same launch as a row click, but it checks only the edit tag, not multi-select,
				// and uploads no action.
				String tag = mFavoriteAlbumEdt.getTag().toString();
				if(!"1".equals(tag)){
					Intent intent = new Intent(FavoriteMainActivity.this,SingleActivity.class);
					intent.putExtra("zjId", favoriteAlbumList.get(pos).getColumnId());
					intent.putExtra("zjName", favoriteAlbumList.get(pos).getColumnName());
					intent.putExtra("zjPic", "");
					intent.putExtra("providerCode", favoriteAlbumList.get(pos).getProviderCode());
					intent.putExtra("providerName", "");
					intent.putExtra("titleName", "");
					intent.putExtra("providerType", "");
					intent.putExtra("providerLogo", "-2");
					intent.putExtra("clumnId", favoriteAlbumList.get(pos).getColumnId());
					intent.putExtra("isTab", true);
					startActivity(intent);
				}
			}

			@Override
			public void onClickDrag() {
				// Dragging to reorder is allowed only in multi-select mode with at least one
				// album.
				if(favoriteAdapter.isSelectMany()){
					if(favoriteAlbumList!= null && favoriteAlbumList.size() > 0){
							favoriteAlbumListview.itemTouch();
						}
					}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite_album_play:
			// The wait dialog is shown only once; getFavoriteList closes it on every outcome of
			// its request.
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(FavoriteMainActivity.this, "加载中...");
			}
			getFavoriteList();
			break;
		case R.id.favorite_item_arrow://打开我的收藏
			Intent intent2 = new Intent(this,MyFavoriteActivity.class);
			startActivity(intent2);
			// Keeps the album list as it is when this screen resumes.
			is_zj = false;
			break;
		case R.id.favorite_main_back:
			FavoriteMainActivity.this.finish();
			break;
		case R.id.favorite_zhibo:
			// Changes the row background before leaving this screen.
			favorite_zhibo.setBackgroundResource(R.color.c_f4f4f4);
			Intent intent4 = new Intent(this,MyZhiBoFavoriteActivity.class);
			startActivity(intent4);
			is_zj = false;
			break;
		case R.id.right_intent://打开我的收藏
			Intent intent3 = new Intent(this,MyFavoriteActivity.class);
			startActivity(intent3);
			is_zj = false;
			break;
		case R.id.my_favorite_album_edt:
			String tag = mFavoriteAlbumEdt.getTag().toString();
			// Tag "1" means edit mode is on, so this click ends it: multi-select ends, the play
			// bar returns and the server gets the new list.
			if("1".equals(tag)){
				if(!DialogUtils.isShowWaitDialog()){
					DialogUtils.showWaitDialog(FavoriteMainActivity.this, "加载中...");
				}
				
				favoriteAdapter.setSelectMany(false);
				favoriteAdapter.notifyDataSetChanged();
				mFavoriteAlbumEdt.setTag("0");
				favoriteDelBottomRly.setVisibility(View.GONE);
				buttomView.setVisibility(View.VISIBLE);
				mFavoriteAlbumEdt.setBackgroundResource(R.drawable.favorite_batch_img);
				// Joins the ids of the albums still in the list, in list order. Example: remaining
				// albums with ids 7 and 9 give "7,9"; with no albums left, an empty string is
				// sent.
				String ids = "";
				for (int i = 0; i < favoriteAlbumList.size(); i++) {
					if(ids.equals("")) {
						ids += favoriteAlbumList.get(i).getId();
					} else {
						ids += ","+favoriteAlbumList.get(i).getId();
					}
				}
				cancelFavoriteAlbumList(Constants.userMode.getPhone(), ids);
				break;
			}
			
			// Tag "0" means edit mode starts: multi-select on, delete bar shown, play bar hidden,
			// and the button shows the finish image.
			favoriteAdapter.setSelectMany(true);
			favoriteAdapter.notifyDataSetChanged();
			mFavoriteAlbumEdt.setTag("1");
			favoriteDelBottomRly.setVisibility(View.VISIBLE);
			buttomView.setVisibility(View.GONE);
			mFavoriteAlbumEdt.setBackgroundResource(R.drawable.finish_img);
			break;
		case R.id.select_all_favorite_album_lly:
		case R.id.select_all_favorite_album://选择所有
			//0:没选择,1:选择
			String allTag = selectAllFavoriteAlbum.getTag().toString();
			if("0".equals(allTag)){
				for(int i = 0 ; i< favoriteAlbumList.size() ; i++){
					favoriteAlbumList.get(i).setSelect(true);
				}
				selectAllFavoriteAlbum.setTag("1");
				selectAllFavoriteAlbum.setBackgroundResource(R.drawable.check_select);
			} else {
				for(int i = 0 ; i< favoriteAlbumList.size() ; i++){
					favoriteAlbumList.get(i).setSelect(false);
				}
				selectAllFavoriteAlbum.setTag("0");
				selectAllFavoriteAlbum.setBackgroundResource(R.drawable.check_noselect);
			}
			favoriteAdapter.notifyDataSetChanged();
			break;
		case R.id.cancel_favorite_album://取消收藏
			// flag stays true only when every album is selected; with an empty list the loop never
			// runs, so flag is true.
			boolean flag = true;
			for(int i = 0 ; i< favoriteAlbumList.size() ; i++){
				if(!favoriteAlbumList.get(i).isSelect()){
					flag = false;
				}
			}
			if(flag){//全选
				// Removing all albums needs confirmation; a partial removal happens at once. Both
				// change only the local list; the server is told when edit mode ends.
				final ReminderDialog reminderDialog = new ReminderDialog(this,"取消所有收藏专辑");
				reminderDialog.show();
				reminderDialog.setOnReminderDialogClickListener(new ReminderDialog.OnReminderDialogClickListener() {

					@Override
					public void onClickConfirmListener() {
						removeListElement(favoriteAlbumList);
						favoriteAdapter.notifyDataSetChanged();
						reminderDialog.dismiss();
					}

					@Override
					public void onClickCancel() {
						reminderDialog.dismiss();
					}
				});
				
			} else {
				removeListElement(favoriteAlbumList);
				favoriteAdapter.notifyDataSetChanged();
				
			}
			// Closes any wait dialog while the confirmation dialog may still be open.
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			break;
		}
		
	}
	/**
	 * 取消收藏专辑
	 * @param mobileId
	 * @param album
	 * @param index
	 */
	private void cancelFavoriteAlbum(String mobileId ,FavoriteAlbumMode album , int index){
		// Posts a cancel for one album, keyed by mobile id, provider code and column id. When rt
		// is "1" it shows the empty layout if the list is now empty, and closes the wait dialog.
		String url = HttpClentLinkNet.getInstants().getCancelAlbumFavoriteUrl();
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("providerCode", album.getProviderCode());
		params.put("columnId",album.getColumnId() );
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				try {
					// getString throws JSONException for a missing "rt" key or unparsable text;
					// the catch only prints the stack trace.
					if(t!=null && "1".equals(new JSONObject(t.toString()).getString("rt"))){
						if(favoriteAlbumList.size() <= 0){
							favoriteAlbumListview.setVisibility(View.GONE);
							noFavoriteAlbumLly.setVisibility(View.VISIBLE);
							mFavoriteAlbumEdt.setVisibility(View.GONE);
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						} else {
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						}		
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 提交收藏专辑列表
	 * @param mobileId
	 * @param ids
	 */
	private void cancelFavoriteAlbumList(String mobileId ,String ids){
		// Posts the comma-separated ids of the albums left after editing. The wait dialog closes
		// when rt is "1" or the request fails.
		String url = HttpClentLinkNet.getInstants().getCancelAlbumFavoriteListUrl();
		AjaxParams params = new AjaxParams();
		params.put("mobileId", mobileId);
		params.put("ids", ids);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				if(t!=null){
					try {
						JSONObject json = new JSONObject(t.toString());
						MyLog.i("server_port", "专辑排序结果》》》"+t.toString() );
						if("1".equals(json.getString("rt"))){
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 删除list element
	 * @param list
	 */
	private void removeListElement(List<FavoriteAlbumMode> list){
		// Removing through the iterator lets entries be deleted during the loop without
		// ConcurrentModificationException. Each removed album is added to favoriteListTemp.
		Iterator<FavoriteAlbumMode> iterator = list.iterator();
		while (iterator.hasNext()) {
			FavoriteAlbumMode album = iterator.next();
			if(album.isSelect()){
				iterator.remove();
				favoriteListTemp.add(album);
			}
		}
	}
	
	/**
	 * 调用专辑详细信息接口
	 */
	private void getFavoriteAlbumXQ(final FavoriteAlbumMode album ,String devId , int pageInd){
		// The wait dialog stays open until the details callback fails or playFavoriteAlbum
		// finishes or hands off to PlayList1.
		if(!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(FavoriteMainActivity.this, "加载中...", -1L);
		}
		RequestParam rp = new RequestParam();
		rp.setPid(album.getColumnId());
		rp.setProviderCode(album.getProviderCode());
		rp.setPageIndex(pageInd + "");
		// The device id is sent only when non-empty.
		if(StringUtils.isNotEmpty(devId)){
			rp.setDevId(devId);
		}
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {
			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,boolean isSuccess) {
				// The album fields are copied only when the details request succeeds. On failure
				// nothing is played and the wait dialog is closed.
				if(isSuccess){
					columnId = album.getColumnId();
					zjName = album.getColumnName();
					providerCode = album.getProviderCode();
					zjPic = album.getPic();
					setXiangQingData(jsonList);
				}else if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
		});
		// The callback is attached before the request is sent.
		albumUtil.getAbumDetails(rp);
	}
	/**
	 * 专辑详情信息
	 */
	private void setXiangQingData(JsonResult<SingleSong> jr){
		if(jr!=null){
			// Reads provider name, subscription id and flag, and count from the response's extra
			// fields.
			HashMap<String, String> retMap = jr.getRetMap();
			providerName = retMap.get("providerName");
			dyId = retMap.get("subscribeId");
			String isD = retMap.get("isSubscribe");
			// "-1" and "0" clear isDy and "1" sets it; any other value leaves isDy as the previous
			// album set it.
			if("-1".equals(isD) || "0".equals(isD)){
				isDy = false;
			}else if("1".equals(isD)){
				isDy = true;
			}
			songCount = retMap.get("count");
			//歌曲列表
			if(jr.getList().size()!=0){
				songlist.clear();
				songlist.addAll(jr.getList());
			}				
			playFavoriteAlbum();
		}
	}
	
	/**
	 * 播放小专辑
	 */
	public void playFavoriteAlbum(){
		// Plays only when DeviceState reports true and there are songs. When the current device is
		// the local player flag, playback is local; otherwise PlayList1 sends the songs to the
		// cloud device. Otherwise nothing plays and the wait dialog is closed.
		if(DeviceState.isDeviceState(FavoriteMainActivity.this) && songlist != null && songlist.size() >0){
			/**
			 * 切换本地播放器
			 */
			if(DeviceUtil.getInstance(FavoriteMainActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
				// songlist is checked again for this branch.
				if(songlist != null && songlist.size() > 0){
					new ZhiBo();
					// mPlay's result picks the branch: 0 plays at once; 1 shows a FlowRemindDialog
					// and plays; 2 shows another FlowRemindDialog and plays only if the user
					// confirms.
					switch (MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", FavoriteMainActivity.this)) {
						case 0:
							// Publishes the album to the shared now-playing state in Constants,
							// with its first song as current, before the second mPlay call starts
							// playback.
							Constants.curSongList.clear();
							Constants.curSongList.addAll(songlist);
							Constants.curSong = songlist.get(0);
							Constants.curColumnId = columnId;//专辑id
							Constants.curColumnName = zjName;//专辑名字
							Constants.curProCode = providerCode;
							Constants.curProName = providerName;
							Constants.curPlayLogo = zjPic;
							
							Constants.curSongUrl = songlist.get(0).getPlayUrl();
							Constants.curSongName = songlist.get(0).getSongName();
							MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
							// The icon starts where the album's play button was tapped.
							startAnimation(dj_play,startX,startY, endX, endY, 1000);
							break;
						case 1:
							FlowRemindDialog dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme, 1);
							dialog.show();
							Constants.curSongList.clear();
							Constants.curSongList.addAll(songlist);
							Constants.curSong = songlist.get(0);
							Constants.curColumnId = columnId;//专辑id
							Constants.curColumnName = zjName;//专辑名字
							Constants.curProCode = providerCode;
							Constants.curProName = providerName;
							Constants.curPlayLogo = zjPic;
							
							Constants.curSongUrl = songlist.get(0).getPlayUrl();
							Constants.curSongName = songlist.get(0).getSongName();
							MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
							startAnimation(dj_play,startX,startY, endX, endY, 1000);
							break;
						case 2:
							final FlowRemindDialog dialog1 = new FlowRemindDialog(this, R.style.remind_DialogTheme, 0);
							dialog1.show();
							// Plays only on isOk; otherwise it just closes the wait dialog. The
							// reminder dialog is cancelled either way.
							dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

								@Override
								public void SetClick(boolean isOk) {
									if(isOk){
										Constants.curSongList.clear();
										Constants.curSongList.addAll(songlist);
										Constants.curSong = songlist.get(0);
										Constants.curColumnId = columnId;//专辑id
										Constants.curColumnName = zjName;//专辑名字
										Constants.curProCode = providerCode;
										Constants.curProName = providerName;
										Constants.curPlayLogo = zjPic;
										
										Constants.curSongUrl = songlist.get(0).getPlayUrl();
										Constants.curSongName = songlist.get(0).getSongName();
										MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
										startAnimation(dj_play,startX,startY, endX, endY, 1000);
									} else {
										if(DialogUtils.isShowWaitDialog()){
											DialogUtils.dismissDialog();
										}
									}
									dialog1.cancel();
								}
							});
							break;
					}
					// Runs right after the switch, so in case 2 the wait dialog closes before the
					// user has answered the reminder.
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
				}
			} else {//云播放
				// Passes index 1 and position 0, which doInBackground forwards to playSpecial or
				// playDingyueSpecial.
				new PlayList1().execute(1,0);
			}
		}else if(DialogUtils.isShowWaitDialog()){
			DialogUtils.dismissDialog();
		}
	}
	
	/***
	 * 拼接JSON字符串
	 * @param ss
	 * @return
	 */
	public String genJsonStr(SingleSong ss) {
		// Builds one song's JSON by hand. The name is URL-encoded in UTF-8 so quotes and non-ASCII
		// text fit in the string; songId and index go in unquoted, so they must be numeric.
		// Example: id "12", index "3", name "a b" gives
		// {"songId":12,"index":3,"songName":"a+b",...}.
		String tempN = "";
		try {
			// If encoding throws, the name stays an empty string.
			tempN = URLEncoder.encode(ss.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr = "{";
		reStr = reStr + "\"songId\":" + ss.getSongId() + ",";
		reStr = reStr + "\"index\":" + ss.getIndex() + ",";
		reStr = reStr + "\"songName\":" + "\"" + tempN + "\",";
		reStr = reStr + "\"playUrl\":" + "\"" + ss.getPlayUrl() + "\",";
		reStr = reStr + "\"picUrl\":" + "\"" + ss.getPicUrl() + "\"";
		reStr = reStr + "}";
		return reStr;
	}
	
	/**
	 * 调用收藏歌曲列表接口
	 */
	public void getFavoriteList(){
		// Needs a user mode, since its phone number is sent as mobileId.
		if (Constants.isLogin||Constants.userMode!=null) {
			AjaxParams params = new AjaxParams();
			params.put("mobileId", Constants.userMode.getPhone());
			// The device id saved under "devid" is sent only when non-empty.
			String devid = SharePreferenceDataUtil.getSharedStringData(FavoriteMainActivity.this, "devid");
			if(StringUtils.isNotEmpty(devid)){
				params.put("deviceId",devid);
			}
			
			String url = HttpClentLinkNet.getInstants().getFavoriteListUrl();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
				@Override
				public void onSuccess(Object t) {
					if(t!=null && StringUtils.isNotEmpty(t.toString())){
						String js = t.toString();
						try {
							JSONObject cp = new JSONObject(js);
							String ret =  cp.getString("rt");
							// con is read as text first: a JSON null reads as "null", so null or
							// empty content skips parsing and only the wait dialog closes.
							String conStr = cp.getString("con");
							if(StringUtils.isNotEmpty(conStr) && !"null".equals(conStr)){
								// Each getString throws if its key is missing; the catch below
								// then only closes the wait dialog.
								String mobileId = cp.getString("mobileId");
								String virtualProviderCode = cp.getString("virtualProviderCode");
								String virtualProviderName = cp.getString("virtualProviderName");
								String virtualAlbumName = cp.getString("virtualAlbumName");
								if(cp.has("isSubscribe")){
									isSub = cp.getString("isSubscribe");
								}
								if(cp.has("subscribeId")){
									subscribeId = cp.getString("subscribeId");
								}
								JSONArray jsonarray =cp.getJSONArray("con");
								// Only rt "1" refreshes favoritelist; each song also gets the
								// response-wide mobile id, virtual album and provider, and
								// subscription values.
								if("1".equals(ret)){
									FavoriteMode favorite;
									favoritelist.clear();
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject item = jsonarray.getJSONObject(i);
										favorite = new FavoriteMode();
										favorite.setId(item.getString("id"));
										favorite.setIndex(item.getString("index"));
										favorite.setLogo(item.getString("logo"));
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
								
								// Uses the first favorite's virtual album as the album fields;
								// columnId becomes the mobile id. An empty con array makes get(0)
								// throw, and the catch closes the wait dialog.
								if(DeviceState.isDeviceState(FavoriteMainActivity.this)){
									FavoriteMode favorite = favoritelist.get(0);
									providerCode = favorite.getVirtualProviderCode();
									providerName = favorite.getVirtualProviderName();
									columnId = favorite.getMobileId();
									zjName = favorite.getVirtualAlbumName();
									zjPic = favorite.getLogo();
									playFavoriteSong();
								}
							}
							
							// Runs after playFavoriteSong returns, so on the cloud path the dialog
							// closes while PlayList is still working.
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						} catch (Exception ex) {
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						}
					} else {
						if(DialogUtils.isShowWaitDialog()){
							DialogUtils.dismissDialog();
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
				}
			});
		}
	}
	/**
	 * 播放收藏歌曲
	 */
	public void playFavoriteSong(){
		// Local playback converts favoritelist; cloud playback uses the subscription when isSub is
		// "1", otherwise PlayList sends a song list starting at index 1, position 0.
		if(!DialogUtils.isShowWaitDialog()){
			DialogUtils.showWaitDialog(FavoriteMainActivity.this, "加载中...", -1L);
		}
		//切换成本地播放器
		if(DeviceUtil.getInstance(FavoriteMainActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
			playLocalSong(favoritelist);
		} else {//云播放
			if("1".equals(isSub)){
				playDingYueSong(subscribeId, 1, 0);
			} else {
				new PlayList().execute(1,0);
			}
		}
	}
	/**
	 * 拼接JSON字符串
	 * @param pressIndex
	 * @return
	 */
	private String getJsonStr(int pressIndex){
		// Builds a "con" array of favorite songs. Index 0 takes the first three songs, or all if
		// there are three or fewer. Otherwise it takes a window around pressIndex, closing the
		// array with "]}" after the last one added.
		String songsJson="{\"con\":[";
		if (pressIndex == 0){
			try {
				if(favoritelist.size()>3){
					for(int i=0;i<3;i++){
						FavoriteMode ss = favoritelist.get(i);
						if(i!=2){
							songsJson=songsJson+genSingleJsonStr(ss)+",";
						}else{
							songsJson=songsJson+genSingleJsonStr(ss)+"]}";
						}
					}
				}else{
					for(int i=0;i<favoritelist.size();i++){
						FavoriteMode ss = favoritelist.get(i);
						if(i!=favoritelist.size()-1){
							songsJson=songsJson+genSingleJsonStr(ss)+",";
						}else{
							songsJson=songsJson+genSingleJsonStr(ss)+"]}";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			try {
				// Worked trace for pressIndex 1: with 3 songs, steps add songs 0, 1 and 2, closing
				// after 2; with 2 songs, songs 0 and 1, closing after 1; with 1 song, only song 0,
				// closed by the pressIndex==size check.
				if(pressIndex-2-1>=0){
					songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex-2-1))+",";
				}
				if(pressIndex-1-1>=0){
					songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex-1-1))+",";
				}
				if(pressIndex-1>=0){
					if(pressIndex==favoritelist.size()){
						songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex-1))+"]}";
					}else{
						songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex-1))+",";
					}
				}
				if(pressIndex!=favoritelist.size()){
					if(pressIndex+1==favoritelist.size()){
						songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex))+"]}";
					}else{
						songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex))+",";
					}
				}
				if(pressIndex+1<=favoritelist.size()){
					if(pressIndex+1!=favoritelist.size()){
						songsJson=songsJson+genSingleJsonStr(favoritelist.get(pressIndex+1))+"]}";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return songsJson;
	}
	
	/***
	 * 拼接JSON字符串
	 * @param ss
	 * @return
	 */
	public String genSingleJsonStr(FavoriteMode ss) {
		String tempN = "";
		try {
			if(StringUtils.isNotEmpty(ss.getSongName())){
				tempN = URLEncoder.encode(ss.getSongName(), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr = "{";
		reStr = reStr + "\"songId\":" + ss.getSongId() + ",";
		reStr = reStr + "\"index\":" + ss.getIndex() + ",";
		reStr = reStr + "\"songName\":" + "\"" + tempN + "\",";
		reStr = reStr + "\"playUrl\":" + "\"" + ss.getPlayUrl() + "\",";
		reStr = reStr + "\"picUrl\":" + "\"" + ss.getLogo() + "\"";
		reStr = reStr + "}";
		return reStr;
	}
	/**
	 * 在设备上播放订阅内容
	 */
	private void playDingYueSong(final String dyId, final int index, final int position){
		// Runs on a worker thread because the device call blocks. startAnimation touches views, so
		// it is run on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The target device comes from device.getDevice(), not from DeviceUtil as in
				// PlayList. On failure nothing further happens here.
				boolean suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playDingyueSpecial(dyId, index, position);
				if(suc){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The animation starts at the vertical position recorded by the last
							// tap in handleTouchEvent.
							startAnimation(dj_play, startX, tempStartH, endX, endY, 1000);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * 在设备上播放收藏歌曲
	 * 
	 */
	public class PlayList extends AsyncTask<Integer, Void, Boolean> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Sends the favorite-song list to the current device off the UI thread. params[0] is the
		 * start index and is also passed to getJsonStr; params[1] is the position.
		 */
		@Override
		protected Boolean doInBackground(Integer ... params) {
			boolean suc = false;
			String songlistJson = getJsonStr(params[0]);
			// This local count is the full favorites size, not the songCount field used for
			// albums.
			String songCount = favoritelist.size()+"";
			String pN = "";
			String zN = "";
			try {
				// Empty names are sent as empty strings; others are URL-encoded in UTF-8.
				if(StringUtils.isNotEmpty(providerName)){
					pN = URLEncoder.encode(providerName, "utf-8");
				}
				if(StringUtils.isNotEmpty(zjName)){
					zN = URLEncoder.encode(zjName, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
			// The device call blocks, which is why it runs in doInBackground; its result decides
			// the animation.
			suc = DeviceControlImpl.getInstance(DeviceUtil.getInstance(FavoriteMainActivity.this).getCurDeviceId()).playSpecial(providerCode,pN,columnId,zN,songlistJson, params[0], params[1], songCount);
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so starting the view animation here is allowed.
			if (result) {
				startAnimation(dj_play, startX, tempStartH, endX, endY, 1000);
			}
		}
	}
	/**
	 * 播放本地歌曲
	 * @param favoritelist
	 */
	List<SingleSong> songlists;
	/**
	 * Builds SingleSong objects from the favorites using the virtual album fields set in
	 * getFavoriteList, marks them favorite, and plays them locally like playFavoriteAlbum. A null
	 * or empty list returns at once.
	 */
	private void playLocalSong(List<FavoriteMode> favoritelist){
		if(favoritelist != null && favoritelist.size() > 0){
			songlists = new ArrayList<SingleSong>();
			for (int i=0;i<favoritelist.size();i++) {
				SingleSong song = new SingleSong();
				song.setAlbumId(columnId);
				song.setAlbumName(zjName);
				song.setFavoriteId(favoritelist.get(i).getId());
				song.setFavorite(true);
				song.setIndex(favoritelist.get(i).getIndex());
				song.setPicUrl(favoritelist.get(i).getLogo());
				song.setProviderCode(providerCode);
				song.setProviderName(providerName);
				song.setPlayUrl(favoritelist.get(i).getPlayUrl());
				song.setSongName(favoritelist.get(i).getSongName());
				song.setSongId(favoritelist.get(i).getSongId());
				// Inserting at i appends, since i always equals the current size.
				songlists.add(i, song);
			}
		} else{
			return;
		}
		new ZhiBo();
		switch (MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", FavoriteMainActivity.this)) {
			case 0:
				Constants.curSongList.clear();
				Constants.curSongList.addAll(songlists);
				Constants.curSong = songlists.get(0);
				Constants.curColumnId = columnId;//专辑id
				Constants.curColumnName = zjName;//专辑名字
				Constants.curProCode = providerCode;
				Constants.curProName = providerName;
				Constants.curPlayLogo = zjPic;
				
				Constants.curSongUrl = songlists.get(0).getPlayUrl();
				Constants.curSongName = songlists.get(0).getSongName();
				MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
				startAnimation(dj_play,startX,startY+50, endX, endY, 1000);
				break;
			case 1:
				FlowRemindDialog dialog = new FlowRemindDialog(this, R.style.remind_DialogTheme, 1);
				dialog.show();
				Constants.curSongList.clear();
				Constants.curSongList.addAll(songlists);
				Constants.curSong = songlists.get(0);
				Constants.curColumnId = columnId;//专辑id
				Constants.curColumnName = zjName;//专辑名字
				Constants.curProCode = providerCode;
				Constants.curProName = providerName;
				Constants.curPlayLogo = zjPic;
				
				Constants.curSongUrl = songlists.get(0).getPlayUrl();
				Constants.curSongName = songlists.get(0).getSongName();
				MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
				startAnimation(dj_play,startX,startY+50, endX, endY, 1000);
				break;
			case 2:
				final FlowRemindDialog dialog1 = new FlowRemindDialog(this, R.style.remind_DialogTheme, 0);
				dialog1.show();
				dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

					@Override
					public void SetClick(boolean isOk) {
						if(isOk){
							Constants.curSongList.clear();
							Constants.curSongList.addAll(songlists);
							Constants.curSong = songlists.get(0);
							Constants.curColumnId = columnId;//专辑id
							Constants.curColumnName = zjName;//专辑名字
							Constants.curProCode = providerCode;
							Constants.curProName = providerName;
							Constants.curPlayLogo = zjPic;
							
							Constants.curSongUrl = songlists.get(0).getPlayUrl();
							Constants.curSongName = songlists.get(0).getSongName();
							MyPlayer.getInstance(FavoriteMainActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
							startAnimation(dj_play,startX,startY+50, endX, endY, 1000);
						} else {
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
						}
						// The reminder dialog is cancelled whether or not playback was confirmed.
						dialog1.cancel();
					}
				});
				break;
		}
		// Also runs before a case 2 answer arrives.
		if(DialogUtils.isShowWaitDialog()){
			DialogUtils.dismissDialog();
		}
	}
	/**
	 * 云跑
	 * 
	 */
	public class PlayList1 extends AsyncTask<Integer, Void, Boolean> {
		/**
		 * Runs on the UI thread before the background call and builds songsJson from songlist: the
		 * first three songs when there are more than three, else all. Example: five songs give
		 * songs 0, 1 and 2; two give 0 and 1.
		 */
		@Override
		protected void onPreExecute() {
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(FavoriteMainActivity.this, "加载中...", -1L);
			}
			songsJson="{\"con\":[";
			if(songlist !=null && songlist.size()>0){
				// The provider name sent to the device is the first song's, replacing the name
				// from the details response.
				providerName = songlist.get(0).getProviderName();
			}
			try {
				if(songlist.size()>3){
					for(int i=0;i<3;i++){
						SingleSong ss = songlist.get(i);
						if(i!=2){
							songsJson=songsJson+genJsonStr(ss)+",";
						}else{
							songsJson=songsJson+genJsonStr(ss)+"]}";
						}
					}
				}else{
					for(int i=0;i<songlist.size();i++){
						SingleSong ss = songlist.get(i);
						if(i!=songlist.size()-1){
							songsJson=songsJson+genJsonStr(ss)+",";
						}else{
							songsJson=songsJson+genJsonStr(ss)+"]}";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer ... params) {
			boolean suc = false;
			// The device is looked up from the "devid" preference through FrameService; with no
			// device, the task returns false.
			String deviceId = SharePreferenceDataUtil.getSharedStringData(FavoriteMainActivity.this, "devid");
			device = FrameService.getCurrentDevice(deviceId, false);
			if(device!=null && device.getDevice()!=null){
				String pN = "";
				String zN = "";
				try {
					pN = URLEncoder.encode(providerName, "utf-8");
					zN = URLEncoder.encode(zjName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(songlist!=null){
					try {
						// isDy, set in setXiangQingData, picks the subscription call; otherwise
						// the album is sent with songsJson and songCount. An exception from either
						// call leaves the result false.
						if(!isDy){
							suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playSpecial(providerCode,pN,columnId,zN,songsJson, params[0], params[1], songCount);
						}else{
							suc = DeviceControlImpl.getInstance(device.getDevice().getDeviceid()).playDingyueSpecial(dyId, params[0], params[1]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return suc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The wait dialog always closes here; the animation runs only on success.
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			if (result) {
				startAnimation(dj_play,startX,startY, endX, endY, 1000);
			}
			super.onPostExecute(result);
		}
	}
	@Override
	public void handleTouchEvent(MotionEvent event) {
		// A down event records the start and assumes a tap; movement over 10 pixels vertically
		// cancels it. Example: down at y=200, move to 205 still counts as a tap, but 215
		// (difference 15) does not.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			dj = true;
			startX = (int) event.getX();
			startY = (int) event.getY();
		}

		if(event.getAction() == MotionEvent.ACTION_MOVE){
			moveY = (int) event.getY();
			if(Math.abs(moveY-startY) > 10){
				dj = false;
			}
		}

		if(event.getAction() == MotionEvent.ACTION_UP){
			if(dj){
				// Only a tap updates tempStartH; a drag leaves the previous value.
				tempStartH = interval +startY;
			}
		}
	
	}
	/**
	 * 动画效果
	 * @param view
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param duration
	 */
	public void startAnimation(View view , int startX , int startY , int endX, int endY, long duration){
		// The set is built with shareInterpolator false so each part keeps its interpolator: X
		// moves linearly and Y accelerates, giving a curved path. Both use absolute pixel offsets
		// from the view's layout position; the set's duration applies to both.
		AnimationSet tran = new AnimationSet(false);
		//X轴的起始位置
		TranslateAnimation _move = new TranslateAnimation(startX, endX, 0, 0);
		_move.setInterpolator(new LinearInterpolator());
		//Y轴的位置
		TranslateAnimation _move0 = new TranslateAnimation(0,0, startY,endY);
		_move0.setInterpolator(new AccelerateInterpolator());
		tran.addAnimation(_move0);
		tran.addAnimation(_move);

		tran.setDuration(duration);
		// The listener always shows and hides dj_play, which every caller passes as the view.
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				dj_play.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
				dj_play.setVisibility(View.VISIBLE);
			}
		};
		tran.setAnimationListener(al);
		view.startAnimation(tran);
		// Opens the play page at once, without waiting for the animation to end.
		GoToPlayPageUtil.gotoPlayPage(FavoriteMainActivity.this);
	}
}
