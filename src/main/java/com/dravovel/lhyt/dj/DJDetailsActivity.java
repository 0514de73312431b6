/*
 * Shows a details screen for one user id passed in the launching intent: it fetches studio data
 * through GetDjStudio, then fills a banner carousel, a name and synopsis, and a nested list of
 * sections through the handler. Network callbacks and the playback thread send message codes to
 * the handler, so list, dialog and animation updates happen on the handler's thread. Taps on list
 * rows call back into DealPlayers, DealCollect or DealClick, which play an album (locally or on a
 * remote device), toggle a favorite, or open another screen. After a favorite change or on resume,
 * the data is fetched again and only the last tapped row is redrawn.
 */
package com.dravovel.lhyt.dj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.choiceness.NewListView;
import com.dravovel.lhyt.classifycontent.BannerMode;
import com.dravovel.lhyt.classifycontent.ClassifyAdAdapter;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.dj.bean.CompereBean;
import com.dravovel.lhyt.dj.bean.DJBean;
import com.dravovel.lhyt.dj.bean.DJConsBean;
import com.dravovel.lhyt.dj.bean.DJStudioBean;
import com.dravovel.lhyt.dj.bean.SectionDetails;
import com.dravovel.lhyt.dj.util.GetDjStudio;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.jincai.MyListView;
import com.dravovel.lhyt.player.ScrollViewExtend;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.single.AlbumFavoriteUtil;
import com.dravovel.lhyt.single.SingleActivity;
import com.dravovel.lhyt.topic.TopicsActivity;
import com.dravovel.lhyt.user_action.UploadUserAction;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.CircleFlowIndicator1;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.ViewFlow1;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DJDetailsActivity extends CActivity implements View.OnClickListener {

	/**
	 * Filled in LoadFram and used only to derive endX from the screen width.
	 */
	private DisplayMetrics dm;
			
	private TopView single_top_view;
	
	/**
	 * Kept as the same list object; each successful fetch clears and refills it so the carousel
	 * adapter and this field share one list.
	 */
	private List<BannerMode> bannerModes = new ArrayList<BannerMode>();
	
	private CompereBean compereBean;
	/**
	 * Rows for the outer list; a fetch replaces its contents only when the response carries a
	 * non-null list, otherwise the previous rows stay.
	 */
	private List<DJConsBean> consBeans = new ArrayList<DJConsBean>();;
	
	private ViewFlow1 scyt_choiceness_viewflow;
	private CircleFlowIndicator1 scyt_choiceness_viewflowindic;
	
	private TextView name;
	private TextView synopsis;
	private MyListView scyt_choiceness_type_list;
	
	private ScrollViewExtend scrollViewExtend;
	private LinearLayout scyt_choiceness_load_fail_lly;
	
	private ImageView dj_play;
	private ImageView musichtml_back_html;
	private JsonResult<SingleSong> singleSongs = new JsonResult<SingleSong>();
	/**
	 * Start and end of the fly-to-player animation, in pixels; startX and startY are set from the
	 * tapped view on each play tap, endX and endY once in LoadFram.
	 */
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	/**
	 * Outer section index and inner item index of the last tapped row, saved by every adapter
	 * callback so message 1003 can redraw that row after a refresh.
	 */
	private int pos_j;
	private int position_j;
	
	private String names;
	private String synopsiss;
	private String userId;
	
	private DjDetailsAdapter adapter;
	/**
	 * The whole last successful response; the adapter callbacks and updateListViewItems index into
	 * its lists with pos_j and position_j.
	 */
	private DJStudioBean dJStudioBean;
	
	private PlayButtomView buttomView;
	
	/**
	 * Created with the no-argument constructor while the activity is built, so messages posted
	 * from network callbacks or the playback thread are handled on that same thread. Codes: 1000
	 * first display, 1001 load failure, 1002 silent refetch, 1003 redraw one row, 103 remote play
	 * succeeded, 104 remote play failed.
	 */
	private Handler handler=new Handler(){        	    	
        @Override
        public void handleMessage(Message msg) {
       	 	switch (msg.what) {
       	 		// Full display: hides the failure panel, binds banners and texts, and builds a new
       	 		// adapter each time, so any earlier adapter and its callbacks are replaced.
       	 		case 1000:
       	 			scyt_choiceness_load_fail_lly.setVisibility(View.GONE);
 					scrollViewExtend.setVisibility(View.VISIBLE);
 					
 					if (bannerModes != null) {
 						loadAdData();
					}
 					
 					name.setText(names);
 					synopsis.setText(synopsiss);
 					
 					adapter = new DjDetailsAdapter(DJDetailsActivity.this, consBeans, userId);
 					scyt_choiceness_type_list.setAdapter(adapter);
 					adapter.notifyDataSetChanged();
 					// The list sits inside a scroll view, so its height is computed from every row
 					// rather than left to the list itself.
 					setListViewHeightBasedOnChildren(scyt_choiceness_type_list);
 					
 					adapter.setPlays(new DjDetailsAdapter.Plays() {
						
						@Override
						public void Players(int pos, int position,View v) {
							int[] location = new int[2];
							v.getLocationOnScreen(location);
							int x = location[0];
							int y = location[1];
							
							// The animation starts 100 px right of and 130 px above the tapped
							// view; for a view at (200, 900) that gives (300, 770).
							startX = x+100;
							startY = y-130;
							pos_j = pos;
							position_j = position;
							
							DealPlayers(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
						}
						
						@Override
						public void Collects(int pos, int position) {
							pos_j = pos;
							position_j = position;
							
							DealCollect(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position));
						}

						@Override
						public void Clicks(int pos, int position) {
							pos_j = pos;
							position_j = position;
							
							DealClick(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position), dJStudioBean.getDjConsBeans().get(pos).getId());
						}
					});
 					
 					if (scrollViewExtend != null) {
						scrollViewExtend.smoothScrollTo(0, 0);
					}
       	 			break;
       	 		// Failure shows the tap-to-retry panel in place of the content; onClick on that
       	 		// panel starts a fresh fetch with the wait dialog.
       	 		case 1001:
       	 			scyt_choiceness_load_fail_lly.setVisibility(View.VISIBLE);
 					scrollViewExtend.setVisibility(View.GONE);
       	 			break;	
       	 		// A refresh passes isAmend true, so no wait dialog appears and success leads to
       	 		// 1003 instead of rebuilding the adapter.
       	 		case 1002:
       	 			getDjDetailsData(userId, true);
       	 			break;
       	 		case 1003:
       	 			MyLog.i("server_port", "局部刷新ListView");
       	 			updateListViewItem(pos_j, position_j);
       	 			break;
       	 		// The playback thread posts this code when the remote device accepted the play
       	 		// request; the wait dialog is closed before the animation starts.
       	 		case 103:
  		       	 	if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
  		       	 	startAnimation(dj_play, startX, startY,endX, endY,1000);
 				break;
  		       	case 104:
  		       	 	if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
  		       	    Toast.makeText(DJDetailsActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
       	 		break;	
       	 	}
        }
	};
	
	/**
	 * Redraws one inner row without rebuilding adapters: it finds the visible outer row for pos,
	 * takes its nested list from the holder, and passes on. Rows outside the visible range are
	 * skipped and pick up the new data when they are next drawn.
	 */
	private void updateListViewItem(int pos,int po) {
		// 获取第一个显示项和最后一个显示项的索引
        int firstVisiblePosition = scyt_choiceness_type_list.getFirstVisiblePosition();
        int lastVisiblePosition = scyt_choiceness_type_list.getLastVisiblePosition();

        // 如果需要更新的项在当前显示范围内，则更新它
        if (pos >= firstVisiblePosition && pos <= lastVisiblePosition) {
            // 由于ListView的项的位置是从0开始的，但getChildAt方法接受的是相对于第一个可见项的偏移量，
            // 所以我们需要从position中减去firstVisiblePosition来得到正确的偏移量
            View view = scyt_choiceness_type_list.getChildAt(pos - firstVisiblePosition);
            // The tag is checked with instanceof, so a child whose tag is not the adapter's holder
            // is left as it is.
            if (view.getTag() instanceof DjDetailsAdapter.ViewHolder) {
                DjDetailsAdapter.ViewHolder vh2 = (DjDetailsAdapter.ViewHolder)view.getTag();
                // 现在你可以从vh2中获取对应的ViewHolder，并使用它来更新视图内容
                updateListViewItems(pos,po,vh2.listView);
            }
            
        }
	}
	
	/**
	 * Same visible-range check as updateListViewItem but on the nested list. For example, with
	 * first visible 3 and position 5, the child at offset 2 is redrawn from dJStudioBean.
	 */
	private void updateListViewItems(int pos,int position,NewListView listView) {
		// 获取第一个显示项和最后一个显示项的索引
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // 如果需要更新的项在当前显示范围内，则更新它
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // 由于ListView的项的位置是从0开始的，但getChildAt方法接受的是相对于第一个可见项的偏移量，
            // 所以我们需要从position中减去firstVisiblePosition来得到正确的偏移量
            View view = listView.getChildAt(position - firstVisiblePosition);
            if (view.getTag() instanceof DjDetailsListAdapter.ViewHolder) {
            	DjDetailsListAdapter.ViewHolder holder = (DjDetailsListAdapter.ViewHolder)view.getTag();
                // 用holder更新视图内容
            	holder.compere.setText(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getLookNumber());
            	// The flag is compared with equals on the value, so it must be non-null; "0" shows
            	// the uncollected icon and any other value shows the collected one.
            	if ((dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getIsCollect()).equals("0")) {
					holder.collect.setImageResource(R.drawable.dj_collect_no);
				} else {
					holder.collect.setImageResource(R.drawable.dj_collect_yes);
				}
            	holder.collect_number.setText(dJStudioBean.getDjConsBeans().get(pos).getSectionDetails().get(position).getCollectNumber());
            }
            
        }
	}
	
	/**
	 * Binds the banner list to the carousel and starts auto-advance with a span of 4500.
	 */
	private void loadAdData() {
		int adNum = bannerModes.size();
		// 装配ViewFlow的内容
		scyt_choiceness_viewflow.setAdapter(new ClassifyAdAdapter(
				DJDetailsActivity.this, null, null, bannerModes, null));
		scyt_choiceness_viewflow.setmSideBuffer(adNum); // 实际的图片张数
		scyt_choiceness_viewflow.setFlowIndicator(scyt_choiceness_viewflowindic);
		scyt_choiceness_viewflow.setTimeSpan(4500);
		// The starting position is a multiple of the banner count; for 3 banners it is 3000.
		scyt_choiceness_viewflow.setSelection(adNum * 1000); // 设置初始位置
		scyt_choiceness_viewflow.startAutoFlowTimer(); // 启动自动播放
	}
	
	@Override
	protected void LoadFram() {
		setContentView(R.layout.dj_details_activity);
		userId = getIntent().getExtras().getString("userId");
		names = getIntent().getExtras().getString("names");
		synopsiss = getIntent().getExtras().getString("synopsiss");
		
		single_top_view = (TopView) findViewById(R.id.single_top_view);
		scyt_choiceness_viewflow = (ViewFlow1) findViewById(R.id.scyt_choiceness_viewflow);
		scyt_choiceness_viewflowindic = (CircleFlowIndicator1) findViewById(R.id.scyt_choiceness_viewflowindic);
		name = (TextView) findViewById(R.id.name);
		synopsis = (TextView) findViewById(R.id.synopsis);
		scyt_choiceness_type_list = (MyListView) findViewById(R.id.scyt_choiceness_type_list);
		scrollViewExtend = (ScrollViewExtend) findViewById(R.id.scyt_choiceness_data_container);
		scyt_choiceness_load_fail_lly = (LinearLayout) findViewById(R.id.scyt_choiceness_load_fail_lly);
		scyt_choiceness_load_fail_lly.setOnClickListener(this);
		dj_play = (ImageView) findViewById(R.id.scyt_classify_play);
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The animation ends 50 px in from the right edge and 20 px from the top; on a
		// 1080-px-wide screen endX is 1030.
		endX = dm.widthPixels-50;
		endY = 20;
		getDjDetailsData(userId, false);
	}

	@Override
	protected void setId() {
		
	}

	@Override
	protected void InitView() {
		
	}
	
	/**
	 * Asks GetDjStudio for the studio data of userId and routes the result through the handler.
	 * isAmend false is a first or retry load with a wait dialog; true is a quiet refresh.
	 */
	private void getDjDetailsData(String userId, final boolean isAmend) {
		if (!isAmend && !DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		
		GetDjStudio getDjStudio = new GetDjStudio();
		getDjStudio.setDjStudioListener(new GetDjStudio.GetDjStudioListener() {
			
			@Override
			public void setDjStudioPost(DJStudioBean dJStudioBeans, boolean isSucceed) {
				// On success, each part is copied only when non-null, so a response missing a part
				// keeps the earlier banners, compere or rows.
				if (isSucceed) {
					if (dJStudioBeans.getBannerList() != null) {
						bannerModes.clear();
						bannerModes.addAll(dJStudioBeans.getBannerList());
					}
					
					if (dJStudioBeans.getCompereBean() != null) {
						compereBean = dJStudioBeans.getCompereBean();
					}
					
					if (dJStudioBeans.getDjConsBeans() != null) {
						consBeans.clear();
						consBeans.addAll(dJStudioBeans.getDjConsBeans());
					}
					
					dJStudioBean = dJStudioBeans;
					
					if (isAmend) {
						handler.sendEmptyMessage(1003);
					} else {
						handler.sendEmptyMessage(1000);
					}
				} else {
					// Any failure sends 1001 whether or not this was a quiet refresh, so a failed
					// refresh also swaps the content for the retry panel.
					handler.sendEmptyMessage(1001);
				}
				
				// The dialog is closed here for both outcomes, after the handler message has been
				// queued.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				
			}
			
			@Override
			public void setDjStudioGet(List<DJBean> list, boolean isSucceed) {}
		});
		getDjStudio.getDjStudioPost(userId);
	}
	
    /**
     * Builds each row with getView and measures it unconstrained, then sets the height to the sum
     * plus one divider between each pair of rows. For 3 rows of 100 px and a 2 px divider: 300 +
     * 2*2 = 304. With no rows the result is minus one divider height.
     */
    public void setListViewHeightBasedOnChildren(MyListView listView) { 
        DjDetailsAdapter listAdapter = (DjDetailsAdapter) listView.getAdapter();   
        if (listAdapter == null) {
            return;
        }  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {  
            View listItem = listAdapter.getView(i, null, listView);   
            listItem.measure(0, 0);   
            totalHeight += listItem.getMeasuredHeight();  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + ((listView.getDividerHeight()) * (listAdapter.getCount()-1));
        // The computed height goes to the list through setCurheight; the layout params object is
        // only used to carry the value.
        listView.setCurheight(params.height);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scyt_choiceness_load_fail_lly:
			getDjDetailsData(userId, false);
			break;
		case R.id.musichtml_back_html:
			finish();
			break;	
		}
	}
	
	/**
	 * Opens a screen chosen by the item's type string "0" to "5", logging a user action with a
	 * type-specific code in most branches. Any other type does nothing.
	 */
	private void DealClick(SectionDetails sectionDetails,String id) {
		if(sectionDetails.getType().equals("0"))
		{
			UploadUserAction.UploadAction("0", sectionDetails.getId(), sectionDetails.getProviderCode(), "6","MyPlayerActivity");
			//专题
			if (sectionDetails.getLinkType().equals("0")) {
				Intent intent = new Intent(DJDetailsActivity.this, TopicsActivity.class);
				intent.putExtra("topicId", sectionDetails.getResourceId());
				startActivity(intent);
			} else if (sectionDetails.getLinkType().equals("1")) {
				String url = sectionDetails.getLinkUrl();
				if(url.length()>=7)
				{
					if(!url.substring(0, 7).equals("http://") && !url.startsWith("https://"))
						url = "http://"+url;
				}
				else
				{
					url = "http://"+url;
				}
				Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
				intent.putExtra("htmlurl", url);
				intent.putExtra("htmltitle", sectionDetails.getName());
				intent.putExtra("providerLogo", "-2");
				startActivity(intent);
			}
		}
		else if(sectionDetails.getType().equals("1"))
		{
			String url = "";
			// The page URL is the base address plus the news path for linkType "0", or the item's
			// own link for "1"; any other linkType leaves it empty.
			if(sectionDetails.getLinkType().equals("0"))
			{
				url = HttpClentLinkNet.BaseAddr+generateUrl(sectionDetails.getResourceId());
			}
			else if(sectionDetails.getLinkType().equals("1"))
			{
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getCover());
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("type", "1");
			UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "5","DJDetailsActivity_1");
			startActivity(intent);
		}
		else if(sectionDetails.getType().equals("2"))
		{
			String url = "";
			UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "9","MyPlayerActivity");
			// Same choice as type "1", but linkType "0" uses the campaign path from
			// generateActionUrl.
			if(sectionDetails.getLinkType().equals("0"))
			{
				url = HttpClentLinkNet.BaseAddr+generateActionUrl(sectionDetails.getResourceId());
			}
			else if(sectionDetails.getLinkType().equals("1"))
			{
				url = sectionDetails.getLinkUrl();
			}
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", url);
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("eventid", sectionDetails.getResourceId());
			intent.putExtra("imgurl", sectionDetails.getCover());
			intent.putExtra("time", sectionDetails.getCreateTime());
			intent.putExtra("linktype", "4");
			intent.putExtra("type", "2");
			startActivity(intent);
		}
		else if(sectionDetails.getType().equals("3"))
		{
			UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "11","MyPlayerActivity");
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			// Vote and game pages (types "3" and "4") always use a fixed path with the resource
			// id, ignoring linkType.
			intent.putExtra("htmlurl", HttpClentLinkNet.BaseAddr +"/"+ "radio/vote_detail" + "/" + sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("linktype", "4");
			startActivity(intent);
		}
		else if(sectionDetails.getType().equals("4"))
		{
			UploadUserAction.UploadAction("", sectionDetails.getResourceId(), sectionDetails.getProviderCode(), "10","MyPlayerActivity");
			Intent intent = new Intent(DJDetailsActivity.this,MusicHtmlActivity.class);
			intent.putExtra("htmlurl", HttpClentLinkNet.BaseAddr +"/"+ "radio/game_detail" + "/" + sectionDetails.getResourceId());
			intent.putExtra("htmltitle", sectionDetails.getName());
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("linktype", "4");
			startActivity(intent);
		}
		else if(sectionDetails.getType().equals("5"))
		{
			// Type "5" opens the album screen, passing the resource id both as the album id and as
			// the column id.
			Intent intent = new Intent(DJDetailsActivity.this,
					SingleActivity.class);
			intent.putExtra("zjId", sectionDetails.getResourceId());
			intent.putExtra("zjName", sectionDetails.getName());
			intent.putExtra("zjPic", "");
			intent.putExtra("providerCode", sectionDetails.getProviderCode());
			intent.putExtra("titleName", "");
			intent.putExtra("providerType", "");
			intent.putExtra("providerName", "");
			intent.putExtra("providerLogo", "-2");
			intent.putExtra("clumnId", sectionDetails.getResourceId());
			intent.putExtra("isTab",
					true);

			UploadUserAction.UploadAction("", sectionDetails.getResourceId(),
					sectionDetails.getProviderCode(), "3", "DJDetailsActivity_1","5");
			startActivity(intent);			
		}
	}
	
	/**
	 * Sends a user who is not logged in to the login screen; otherwise toggles the favorite
	 * according to the item's flag, where "1" means already collected. On a successful result,
	 * message 1002 refetches the data so the row shows the new icon and count.
	 */
	private void DealCollect(SectionDetails sectionDetails){
		if (!Constants.isLogin || Constants.userMode == null) {
			Intent intent = new Intent(DJDetailsActivity.this,LoginsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, 0);
		}
		else if (Constants.isLogin && Constants.userMode != null) {
			AlbumFavoriteUtil favoriteUtil = new AlbumFavoriteUtil();
			// The literal comes first in the comparison, so a null flag counts as not collected
			// and leads to adding the favorite.
			if ("1".equals(sectionDetails.getIsCollect())) {
				favoriteUtil.cancelFavoriteAlbum(Constants.userMode.getPhone(),
						sectionDetails.getProviderCode(), sectionDetails.getResourceId());						
			} else {
				favoriteUtil.favoriteAlbum(Constants.userMode.getPhone(),
						sectionDetails.getProviderCode(), sectionDetails.getResourceId(),sectionDetails.getName(),sectionDetails.getCover());
			}
			favoriteUtil.setAlbumFavoriteInf(new AlbumFavoriteUtil.AlbumFavoriteInterface() {
				
				@Override
				public void favoriteAlbumResult(boolean result) {
					if(result)
					{
						handler.sendEmptyMessage(1002);
						Toast.makeText(DJDetailsActivity.this, "收藏专辑成功", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(DJDetailsActivity.this, "收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void cancelFavoriteAlbumResult(boolean result) {
					if(result)
					{
						handler.sendEmptyMessage(1002);
						Toast.makeText(DJDetailsActivity.this, "取消收藏专辑成功", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(DJDetailsActivity.this, "取消收藏专辑失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Only items whose type is "5" are played; every other type returns without doing anything.
	 */
	private void DealPlayers(SectionDetails sectionDetails,String id) {
		if (!sectionDetails.getType().equals("0") && !sectionDetails.getType().equals("1") && !sectionDetails.getType().equals("2") && !sectionDetails.getType().equals("3") && !sectionDetails.getType().equals("4") && sectionDetails.getType().equals("5")) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...");
			}
			
			UploadUserAction.UploadAction("", sectionDetails.getResourceId(),
					sectionDetails.getProviderCode(), "3", "DJDetailsActivity_1","5");
			
			getZhuanJiXQ(sectionDetails);
		}
	}
	
	   /**
	    * Loads the album's first page (page index "0") with the device id when one is stored. On
	    * success it replaces the shared current song list and plays either on this device or on
	    * the remote device, depending on the current device id. On failure it only closes the wait
	    * dialog.
	    */
	   public void getZhuanJiXQ(final SectionDetails sectionDetails) {
			final String deviceId = SharePreferenceDataUtil.getSharedStringData(
					this, "devid");
				
			RequestParam rp = new RequestParam();
			rp.setPid(sectionDetails.getResourceId());
			rp.setProviderCode(sectionDetails.getProviderCode());
			rp.setPageIndex(0 + "");
			if (StringUtils.isNotEmpty(deviceId)) {
				rp.setDevId(deviceId);
			}
			
			AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
			albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

				@Override
				public void setAlbumDetails(JsonResult<SingleSong> jsonList,
						boolean isSuccess) {
					if (isSuccess && jsonList != null) {
						List<SingleSong> songlist = new ArrayList<SingleSong>();
						songlist.clear();
						songlist.addAll(jsonList.getList());
						String songCount = jsonList.getRetMap().get(
								"count");
						// pressIndex is 0 here, so index stays 0 and playback starts from the
						// first song of the page.
						int pressIndex = 0;
						String songJson = SongJsonUtil.getFiveSongJson(songlist,
								pressIndex);
						int index = 0;
						if (pressIndex != 0) {
							index = pressIndex;
						}
						if (songlist != null && songlist.size() > 0) {
							Constants.curSongList.clear();
							Constants.curSongList.addAll(songlist);
						}
						// The device id is compared with LOCAL_PLAY_FLAG to pick local playback;
						// any other id goes to the remote path, which closes the wait dialog
						// through message 103 or 104.
						if (DeviceUtil.getInstance(DJDetailsActivity.this)
								.getCurDeviceId()
								.equals(Constants.LOCAL_PLAY_FLAG)) {
							playLocalSong(songlist, index,sectionDetails);
						} else {
							playNoDingYue(songJson, songCount, 1, songlist,sectionDetails);
						}
					} else if (DialogUtils.isShowWaitDialog()) {
						DialogUtils.dismissDialog();
					}
				}
			});
			albumUtil.getAbumDetails(rp);
		}
	   
	   /**
	    * Asks the player for a result code, then plays. For 0 it plays at once; for 1 it shows a
	    * reminder dialog and still plays; for 2 it plays only if the user confirms in the dialog.
	    * Before each play it records the chosen song and album in the shared Constants fields that
	    * the player screen reads.
	    */
	   private void playLocalSong(final List<SingleSong> songlist,final int pos,final SectionDetails sectionDetails){
			if (songlist != null && songlist.size() > 0) {
				new ZhiBo();
				int result = MyPlayer.getInstance(DJDetailsActivity.this).mPlay(51,
						PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", DJDetailsActivity.this);
				// A result other than 0, 1 or 2 plays nothing; the wait dialog is still closed
				// after the switch.
				switch (result) {
				case 0:
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos);
					Constants.curColumnId = sectionDetails.getResourceId();
					Constants.curColumnName = sectionDetails.getName();
					Constants.curProCode = songlist.get(pos).getProviderCode();
					Constants.curProName = songlist.get(pos).getProviderName();
					Constants.curPlayLogo = sectionDetails.getCover();
					Constants.curSongUrl = songlist.get(pos).getPlayUrl();
					Constants.curSongName = songlist.get(pos).getSongName();
					MyPlayer.getInstance(DJDetailsActivity.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
					startAnimation(dj_play, startX, startY,endX, endY,1000);
					break;
				case 1:
					FlowRemindDialog dialog = new FlowRemindDialog(
							DJDetailsActivity.this,
							R.style.remind_DialogTheme, 1);
					dialog.show();
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong = songlist.get(pos);
					Constants.curColumnId = sectionDetails.getResourceId();
					Constants.curColumnName = sectionDetails.getName();
					Constants.curProCode = songlist.get(pos).getProviderCode();
					Constants.curProName = songlist.get(pos).getProviderName();
					Constants.curPlayLogo = sectionDetails.getCover();
					Constants.curSongUrl = songlist.get(pos).getPlayUrl();
					Constants.curSongName = songlist.get(pos).getSongName();
					MyPlayer.getInstance(DJDetailsActivity.this).mPlay(51,
							PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
					startAnimation(dj_play, startX, startY,endX, endY,1000);
					break;
				case 2:
					final FlowRemindDialog dialogl = new FlowRemindDialog(
							DJDetailsActivity.this,
							R.style.remind_DialogTheme, 0);
					dialogl.show();
					// For code 2 the play is deferred to the dialog's callback; confirming plays
					// and animates, declining only closes the wait dialog, and the reminder dialog
					// is cancelled either way.
					dialogl.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
						@Override
						public void SetClick(boolean result) {
							if(result)
							{
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlist);
								Constants.curSong = songlist.get(pos);
								Constants.curColumnId = sectionDetails.getResourceId();
								Constants.curColumnName = sectionDetails.getName();
								Constants.curProCode = songlist.get(pos).getProviderCode();
								Constants.curProName = songlist.get(pos).getProviderName();
								Constants.curPlayLogo = sectionDetails.getCover();
								Constants.curSongUrl = songlist.get(pos).getPlayUrl();
								Constants.curSongName = songlist.get(pos).getSongName();
								MyPlayer.getInstance(DJDetailsActivity.this).mPlay(
										51,
												PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
								startAnimation(dj_play, startX, startY,endX, endY,1000);
							}
							else
							{
								if (DialogUtils.isShowWaitDialog()) {
									DialogUtils.dismissDialog();
								}
							}
							dialogl.cancel();
						}
					});
					break;
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
			} else if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
		}
		
		  /**
		   * Moves the view from (startX, startY) to (endX, endY) as offsets from its layout
		   * position. X uses a linear interpolator and Y an accelerating one, giving a curved
		   * path. The set is built with sharing off so each part keeps its own interpolator. The
		   * play page is opened right after the animation starts, not when it ends.
		   */
		  public void startAnimation(View view,int startX,int startY,int endX, int endY,long duration){
				AnimationSet set = new AnimationSet(false);
				TranslateAnimation translateAnimationX = new TranslateAnimation(startX,endX,0,0);
				translateAnimationX.setInterpolator(new LinearInterpolator());
				TranslateAnimation translateAnimationY = new TranslateAnimation(0,0,startY,endY);
				translateAnimationY.setInterpolator(new AccelerateInterpolator());
				set.addAnimation(translateAnimationY);
				set.addAnimation(translateAnimationX);
				set.setDuration(duration);
				
				set.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						// The listener shows and hides dj_play rather than the view argument;
						// every caller passes dj_play.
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
				GoToPlayPageUtil.gotoPlayPage(DJDetailsActivity.this);
			}
		
		   /**
		    * Runs the remote play request on a new thread, since it looks up the device and calls
		    * the device API. The provider name of the first song and the section name are
		    * URL-encoded, or left empty when missing. The outcome is posted to the handler as 103
		    * or 104.
		    */
		   private void playNoDingYue(final String songsJson,final String songCount,final int index,final List<SingleSong> songlist,final SectionDetails sectionDetails){
				new Thread(new Runnable() {
					public void run() {
						String deviceId=SharePreferenceDataUtil.getSharedStringData(DJDetailsActivity.this, "devid");
						DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId,false);         
				        boolean suc = false;
				        // With no current device suc stays false, so the handler gets 104 and
				        // shows the failure toast.
				        if(curDeviceInfo!=null)
				        {
				            String preName = "";
							if (!songlist.isEmpty() && StringUtils.isNotEmpty(songlist.get(0).getProviderName())) {
								preName = URLEncoder.encode(songlist.get(0).getProviderName());
							}
							String columnName = "";
							if (StringUtils.isNotEmpty(sectionDetails.getName())) {
								columnName = URLEncoder.encode(sectionDetails.getName());
							}
							String songs = songsJson;
							int idx = index;
				        	suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid()).playSpecial(sectionDetails.getProviderCode(),preName,sectionDetails.getResourceId(),columnName,songs,idx, 0,songCount);
				        }
				        if(suc)
				        {
				        	Message msg = new Message();
							msg.what = 103;
							handler.sendMessage(msg);
					    }
				        else
				        {
				        	Message msg = new Message();
							msg.what = 104;
							handler.sendMessage(msg);
				        }
					}
				}).start();
			}
		   
	   /**
	    * Path of a news page, joined to the base address in DealClick.
	    */
	   public String generateUrl(String items) {
			String url = "/radio/news_detail/" + items;
			return url;
		}
	   
	   public String generateActionUrl(String items) {
			String url = "/radio/coampaign_detail/" + items;
			return url;
		}

	@Override
	protected void onResume() {
		if (adapter != null) {
			handler.sendEmptyMessage(1002);
		}
		
		if (single_top_view != null) {
			single_top_view.setSpecial(names);
		}
		
		if (buttomView != null) {
			buttomView.registBrocast();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (buttomView != null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Called without a null check because LoadFram always sets single_top_view before the
		// activity can be destroyed.
		single_top_view.setSpecialCancel();
		super.onDestroy();
	}
}
