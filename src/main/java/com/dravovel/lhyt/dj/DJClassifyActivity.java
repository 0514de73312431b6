/*
 * Shows a grid of DJ-section items for one user and plate, opens the matching screen for each
 * item's type, and starts album playback either on the phone or on a remote device. LoadFram reads
 * the intent extras, measures the screen and calls getDJClassifyBean, whose listener fills
 * djClassifyBeans and posts message 1000 or 1001 so the handler builds the grid or shows the retry
 * panel. Tapping an item goes to DealClick, while the adapter's play callback records a start
 * point and runs DealPlayers, then getZhuanJiXQ. Album results play locally in playLocalSong, or
 * are sent to a device on a worker thread in playNoDingYue, which reports back through messages
 * 103 and 104. When playback starts, startAnimation flies the dj_play icon toward the top-right
 * and opens the play page.
 */
package com.dravovel.lhyt.dj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.dj.bean.DJClassifyBean;
import com.dravovel.lhyt.dj.util.GetDJClassify;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.topic.TopicsActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DJClassifyActivity extends CActivity implements View.OnClickListener{
	
	private ImageView dj_play;
	private DisplayMetrics dm;
	private String userId;
	private String plateId;
	private String name;
	/**
	 * The start point is set from the tapped view in the adapter's play callback, and the end
	 * point is set once in LoadFram; every startAnimation call in this class reads these fields.
	 */
	private int startX,startY,endX,endY;
	private TopView dj_top_view;
	private GridView gridView;
	private PlayButtomView buttomView;
	private DJClassifyAdapter adapter;
	private LinearLayout scyt_choiceness_load_fail_lly;
	/**
	 * One list instance is shared by the loader callback, the adapter and both click paths, so
	 * grid positions index straight into it; it is refilled in place rather than replaced.
	 */
	private List<DJClassifyBean> djClassifyBeans = new ArrayList<DJClassifyBean>();
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity; loader
	 * callbacks and the playNoDingYue worker post here so view changes happen on that thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Successful load: a new adapter and new listeners are attached on every success,
			// including after a retry from the failure panel.
			case 1000:
				scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				 adapter= new DJClassifyAdapter(DJClassifyActivity.this, djClassifyBeans);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						DealClick(djClassifyBeans.get(arg2));
					}
				});
				adapter.setZjPlay(new DJClassifyAdapter.IZhuanJiPaly() {
					
					@Override
					public void play(int position,View view) {
						// getLocationOnScreen fills the array with the view's x and y in screen
						// pixels.
						int[] location = new int[2];    
						view.getLocationOnScreen(location);    
						int x = location[0];
						int y = location[1];
						// The start is offset from the tapped view; for example, a view at (200,
						// 600) gives startX 300 and startY 470.
						startX = x+100;
						startY =  y-130;
						DealPlayers(djClassifyBeans.get(position));
					}
				});
				break;
			// Failed load: hides the grid and shows the failure panel, whose click listener in
			// onClick retries the request.
			case 1001:
				scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				break;
			// Sent by playNoDingYue when the device accepted playback: it clears the wait dialog
			// left open by DealPlayers and then plays the fly animation.
			case 103:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				startAnimation(dj_play, startX, startY, endX, endY, 1000);
				break;
			// Sent when device playback failed or no current device was found; the toast says that
			// playback failed.
			case 104:
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(DJClassifyActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
				
				break;

			default:
				break;
			}
		}
		
	};
	private ImageView musichtml_back_html;
	@Override
	protected void LoadFram() {
		setContentView(R.layout.dj_classify_activity);
		
		// The extras are read without checks, so the starting intent must carry a Bundle with
		// userId, plateId and name.
		userId = getIntent().getExtras().getString("userId");
		plateId = getIntent().getExtras().getString("plateId");
		name = getIntent().getExtras().getString("name");
		dj_top_view = (TopView) findViewById(R.id.dj_top_view);
		gridView = (GridView) findViewById(R.id.gridView);
		scyt_choiceness_load_fail_lly = (LinearLayout) findViewById(R.id.scyt_choiceness_load_fail_lly);
		scyt_choiceness_load_fail_lly.setOnClickListener(this);
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		dj_play = (ImageView) findViewById(R.id.scyt_classify_play);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The animation target sits near the top-right corner; on a 1080-pixel-wide screen endX is
		// 1030 and endY is 20.
		endX = dm.widthPixels-50;
		endY = 20;
		
		// Loading starts only after every view is bound, because the result handler touches the
		// grid and the failure panel.
		getDJClassifyBean(userId,plateId);
	}
	
	@Override
	protected void setId() {

	}

	@Override
	protected void InitView() {

	}
	/**
	 * Chooses a destination from the item's type string ("0" to "5") and, for some types, its link
	 * type. Types outside that range do nothing. Most branches also report the click through
	 * UploadUserAction with a type-specific code before starting the next activity.
	 */
	private void DealClick(DJClassifyBean sectionDetails) {
		if(sectionDetails.getType().equals("0")){
			//文章
			UploadUserAction.UploadAction("0",sectionDetails.getId(),sectionDetails.getProviderCode(),"6","MyPlayerActivity");
			// A link type of "0" opens a native topic page, and "1" opens the raw link in a web
			// page. Any other link type only records the action.
			if(sectionDetails.getLinkType().equals("0")){
				Intent intent = new Intent(DJClassifyActivity.this,TopicsActivity.class);
				intent.putExtra("topicId", sectionDetails.getResourceId());
				startActivity(intent);
			}else if(sectionDetails.getLinkType().equals("1")){
				String url = sectionDetails.getLinkUrl();
				if (url.length() >= 7) {
					if (!url.substring(0, 7).equals("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
				} else {
					url = "http://" + url;
				}
				Intent intent = new Intent(DJClassifyActivity.this,MusicHtmlActivity.class);
				intent.putExtra("htmlurl", url);
				intent.putExtra("htmltitle", sectionDetails.getName());
				intent.putExtra("providerLogo", "-2");
				startActivity(intent);
			}
		}else if(sectionDetails.getType().equals("1")){
			
			//活动
			String url = "";
			// With link type "0" the page is built on the server base address, for example id "42"
			// gives BaseAddr + "/radio/news_detail/42". With any link type other than "0" or "1",
			// url stays empty and the page is still opened.
			if(sectionDetails.getLinkType().equals("0")){
				url = HttpClentLinkNet.BaseAddr+generateUrl(sectionDetails.getResourceId());
			}else if(sectionDetails.getLinkType().equals("1")){
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJClassifyActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getConver());
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("type", "1");
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"5","DJDetailsActivity_1");

			startActivity(intent);
			
		}else if(sectionDetails.getType().equals("2")){
			String url = "";
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"9","MyPlayerActivity");

			// Same link-type split as type "1", but internal links use the campaign path from
			// generateActionUrl.
			if(sectionDetails.getLinkType().equals("0")){
				url = HttpClentLinkNet.BaseAddr+generateActionUrl(sectionDetails.getResourceId());
			}else if(sectionDetails.getLinkType().equals("1")){
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJClassifyActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getConver());
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("linktype","4");
			intent.putExtra("type", "2");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("3")){
			//调研
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"11","MyPlayerActivity");
			Intent intent = new Intent(DJClassifyActivity.this,MusicHtmlActivity.class);
			// Vote pages have no link-type choice; the URL is always the base address, a fixed
			// path and the resource id.
			intent.putExtra("htmlurl", 
					HttpClentLinkNet.BaseAddr+"/"+"radio/vote_detail"+"/"+sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("linktype","4");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("4")){
			//游戏
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"10","MyPlayerActivity");
			Intent intent = new Intent(DJClassifyActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", 
					HttpClentLinkNet.BaseAddr+"/"+"radio/game_detail"+"/"+sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("linktype", "4");
			startActivity(intent);
		}else if(sectionDetails.getType().equals("5")){
			//专辑
			Intent intent = new Intent(DJClassifyActivity.this,SingleActivity.class);
			intent.putExtra("zjId",sectionDetails.getResourceId());
			intent.putExtra("zjName", sectionDetails.getName());
			intent.putExtra("zjPic", "");
			intent.putExtra("providerCode", sectionDetails.getProviderCode());
			intent.putExtra("titleName", "");
			intent.putExtra("providerType", "");
			intent.putExtra("providerName", "");
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("clumnId", sectionDetails.getResourceId());
			intent.putExtra("isTab", true);
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"3","DJDetailsActivity_1","5");
			startActivity(intent);			
			handler.sendEmptyMessageDelayed(1002, 500);
		}
	}
	/**
	 * The second argument receives plateId from both callers. The shared wait dialog is shown only
	 * if none is open, so a retry does not stack dialogs.
	 */
	private void getDJClassifyBean(String userId,String name){
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		GetDJClassify getDJClassify = new GetDJClassify();
		getDJClassify.setSetGetDJClassifyListener(new GetDJClassify.SetGetDJClassifyListener() {
		
			@Override
			public void setDJClassifyBean(List<DJClassifyBean> djClassifyBeans,
					boolean isSucceed) {
				// On success the fetched items replace the shared list's contents before message
				// 1000 rebuilds the adapter from it.
				if(isSucceed){
					DJClassifyActivity.this.djClassifyBeans.clear();
					DJClassifyActivity.this.djClassifyBeans.addAll(djClassifyBeans);
					handler.sendEmptyMessage(1000);
				}else{
					handler.sendEmptyMessage(1001);
				
				}
				// The dialog is dismissed in both outcomes, so a failed load does not leave the
				// spinner up over the retry panel.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();	
				}
			}
		});
		getDJClassify.sendGetDJClassify(userId, name);
	}
	
//单曲等点击播放
	private void DealPlayers(DJClassifyBean sectionDetails) {
		// Only albums (type "5") have a play action. The other types fall through their empty
		// branches, so tapping play on them does nothing.
		if(sectionDetails.getType().equals("0")){
			//文章
		}else if(sectionDetails.getType().equals("1")){
			//活动
		
		}else if(sectionDetails.getType().equals("2")){
			//关爱
			
		}else if(sectionDetails.getType().equals("3")){
			//调研
		}else if(sectionDetails.getType().equals("4")){
			//游戏
		}else if(sectionDetails.getType().equals("5")){
			//专辑
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...");
			}
			// The wait dialog opened here stays up across the album request and is closed by
			// playLocalSong, by handler messages 103 or 104, or on request failure.
			UploadUserAction.UploadAction("",sectionDetails.getResourceId(),sectionDetails.getProviderCode(),"3","DJDetailsActivity_1","5");
			getZhuanJiXQ(sectionDetails);
		}
	}
	/**
	 * Requests the first page of the album's songs, then picks local or device playback by
	 * comparing the current device id with the local-play flag.
	 */
	public void getZhuanJiXQ(final DJClassifyBean sectionDetails) {
		String deviceId = SharePreferenceDataUtil.getSharedStringData(DJClassifyActivity.this, "devid");
		RequestParam rp = new RequestParam();
		rp.setPid(sectionDetails.getResourceId());
		rp.setProviderCode(sectionDetails.getProviderCode());
		rp.setPageIndex(0 + "");
		// The device id is attached only when one has been stored under "devid"; otherwise the
		// request goes out without it.
		if (StringUtils.isNotEmpty(deviceId)) {
			rp.setDevId(deviceId);
		}

		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {
				// Failure path: only the dialog is closed here, with no message to the user.
				if (!isSuccess || jsonList == null) {
					if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
				}
				if (isSuccess && jsonList != null) {
					List<SingleSong> songlist = new ArrayList<SingleSong>();
					songlist.clear();
					songlist.addAll(jsonList.getList());
					// The total song count comes from the result map, not from the size of this
					// first page, and is passed on to device playback.
					String songCount = jsonList.getRetMap().get("count");
					int pressIndex = 0;
					String songJson = SongJsonUtil.getFiveSongJson(songlist,pressIndex);
					
					// pressIndex is fixed at 0, so local playback always starts at the first song.
					int index = 0;
					if(pressIndex!=0)
						index = pressIndex;
					if(songlist!=null&&songlist.size()>0){
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
					}
					if(DeviceUtil.getInstance(DJClassifyActivity.this).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG) ){
						//本地播放
						playLocalSong(songlist,index,sectionDetails); 
					}else{
						//设备播放
						playNoDingYue(songJson,songCount,1,songlist,sectionDetails);
					}
				
				}
			}
		});
		albumUtil.getAbumDetails(rp);
	}
/**
 * 本地播放跳转
 */
private void playLocalSong(List<SingleSong> songlist,int pos,DJClassifyBean sectionDetails) {
	// An empty song list skips playback and only clears the wait dialog.
	if (songlist!=null&&songlist.size()>0) {
		
		// The first mPlay call, which takes the activity as its last argument, returns a state
		// that picks one of three branches. States 0 and 1 fill the global now-playing fields and
		// start at once, and state 1 also shows a notice dialog. State 2 waits for the user's
		// answer in a dialog.
		int state = MyPlayer.getInstance(this).mPlay(51,
				PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "",this);

		switch (state) {
		case 0:
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			// All now-playing globals come from song pos and the clicked item. They are set before
			// the second mPlay call, which takes 1 as its last argument.
			Constants.curSong = songlist.get(pos);
			Constants.curColumnId = sectionDetails.getResourceId();
			Constants.curColumnName = sectionDetails.getName();
			Constants.curProCode = songlist.get(pos).getProviderCode();
			Constants.curProName = songlist.get(pos).getProviderName();
			Constants.curPlayLogo = sectionDetails.getConver();
			Constants.curSongUrl = songlist.get(pos).getPlayUrl();
			Constants.curSongName = songlist.get(pos).getSongName();
			MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
			startAnimation(dj_play, startX, startY, endX, endY, 1000);
			break;
		case 1:
			FlowRemindDialog dialog = new FlowRemindDialog(this,R.style.remind_DialogTheme,1);
			dialog.show();
			Constants.curSongList.clear();
			Constants.curSongList.addAll(songlist);
			Constants.curSong = songlist.get(pos);
			Constants.curColumnId = sectionDetails.getResourceId();
			Constants.curColumnName = sectionDetails.getName();
			Constants.curProCode = songlist.get(pos).getProviderCode();
			Constants.curProName = songlist.get(pos).getProviderName();
			Constants.curPlayLogo = sectionDetails.getConver();
			Constants.curSongUrl = songlist.get(pos).getPlayUrl();
			Constants.curSongName = songlist.get(pos).getSongName();
			MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
			startAnimation(dj_play, startX, startY, endX, endY, 1000);
			break;
		case 2:
			FlowRemindDialog dialog2 = new FlowRemindDialog(this,R.style.remind_DialogTheme,0);
			dialog2.show();
			// Playback in this branch runs only if the user accepts, inside the listener.
			// Declining only closes the wait dialog, and either answer cancels this dialog.
			dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
				
				@Override
				public void SetClick(boolean isOk) {
					if(isOk){
						//开启流量播放
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
						Constants.curSong = songlist.get(pos);
						Constants.curColumnId = sectionDetails.getResourceId();
						Constants.curColumnName = sectionDetails.getName();
						Constants.curProCode = songlist.get(pos).getProviderCode();
						Constants.curProName = songlist.get(pos).getProviderName();
						Constants.curPlayLogo = sectionDetails.getConver();
						Constants.curSongUrl = songlist.get(pos).getPlayUrl();
						Constants.curSongName = songlist.get(pos).getSongName();
						MyPlayer.getInstance(DJClassifyActivity.this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
						startAnimation(dj_play, startX, startY, endX, endY, 1000);
					}else {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}
					
					dialog2.cancel();
				}
			});
			
			break;
		default:
			break;
		}
		
		// Runs right after the switch, so in state 2 the wait dialog closes before the user
		// answers the traffic dialog.
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	} else if (DialogUtils.isShowWaitDialog()) {
		DialogUtils.dismissDialog();
	}
	
}
public void startAnimation(View view,int startX,int startY,int endX,int endY,long duration){
	// With false, each child keeps its own interpolator: X moves linearly while Y accelerates, so
	// the icon follows a curve rather than a straight line.
	AnimationSet set = new AnimationSet(false);
	//  给他一个改变位置的动画效果
	// 第一个参数是控件移动x轴的开始位置，第二个参数是控件x轴移动的结束位置，后边的参数同x
	TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
	translateAnimationX.setInterpolator(new LinearInterpolator());
	TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, startY, endY);
	translateAnimationY.setInterpolator(new AccelerateInterpolator());
	set.addAnimation(translateAnimationY);
	set.addAnimation(translateAnimationX);
	set.setDuration(duration);
	set.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// The icon is visible only while the animation runs and is hidden again when it ends.
			dj_play.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			dj_play.setVisibility(View.INVISIBLE);
		}
	});
	view.startAnimation(set);
	// The play page is opened right away, without waiting for the animation to finish.
	GoToPlayPageUtil.gotoPlayPage(this);
}
	/**
	 * 设备播放跳转
	 */
	private void playNoDingYue(final String songsJson, final String songCount, final int index,final List<SingleSong> songlist,final DJClassifyBean sectionDetails) {
		// Device control runs on a new thread because playSpecial is called synchronously here.
		// The only result is a message 103 or 104 posted to the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String deviceId = SharePreferenceDataUtil.getSharedStringData(DJClassifyActivity.this, "devid");
				boolean suc = false;
				// If no current device is found, suc stays false and the user sees the failure
				// toast.
				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);
				if (curDeviceInfo != null) {
					String preName = "";
					// The provider name is taken from the first song and URL-encoded; an empty
					// list or missing name sends an empty string.
					if(!songlist.isEmpty() && StringUtils.isNotEmpty(songlist.get(0).getProviderName())){
						preName = URLEncoder.encode(songlist.get(0).getProviderName());
					}
					String columnName = "";
					if(StringUtils.isNotEmpty(sectionDetails.getName())){
						columnName = URLEncoder.encode(sectionDetails.getName());
					}
					String songs = songsJson;
					int idx = index;
					// The call receives the provider code, encoded names, album id, five-song
					// JSON, start index (1 from getZhuanJiXQ), 0 and the total count.
					suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid()).playSpecial(sectionDetails.getProviderCode(), preName, sectionDetails.getResourceId(), columnName, songs, idx, 0, songCount);
				}
				
				if (suc) {
					Message msg = new Message();
					msg.what = 103;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scyt_choiceness_load_fail_lly:
			// Retrying reuses the ids read in LoadFram.
			getDJClassifyBean(userId,plateId);
			break;
		case R.id.musichtml_back_html:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns a path relative to BaseAddr, for example id "7" gives "/radio/news_detail/7".
	 */
	public String generateUrl(String id){
		String url = "";
		url = "/radio/news_detail"+"/"+id;
		return url;
	}
	public String generateActionUrl(String id){
		String url = "";
		url = "/radio/coampaign_detail"+"/"+id;
		return url;
	}

	
	@Override
	protected void onResume() {
		// The title and the bottom bar's broadcast receiver are set up on every resume. The null
		// checks cover a resume before the views are bound.
		if(dj_top_view!=null){
			dj_top_view.setSpecial(name);
		}
		if(buttomView!=null){
			buttomView.registBrocast();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Unregisters the receiver registered in onResume, keeping the pair balanced across pause
		// and resume.
		if(buttomView!=null){
			buttomView.CancalReceiver();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Undoes the setSpecial call from onResume. Unlike the other lifecycle methods, this call
		// has no null check, so dj_top_view must already be bound.
		dj_top_view.setSpecialCancel();
		super.onDestroy();
	}
}
