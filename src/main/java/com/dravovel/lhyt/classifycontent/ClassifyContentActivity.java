/*
 * Shows one content category chosen by the "channelId" intent extra: it downloads that category's
 * banners and columns, then fills an auto-scrolling banner carousel and a fully expanded list
 * inside a scroll view. Tapping play on a column's album stores it in playAlbum, shows a wait
 * dialog and fetches the album's songs. The songs then go either to the local MyPlayer or, on a
 * worker thread, to the current remote device. Background results come back through mHandler as
 * codes 101 (data loaded), 102 (remote play started) and 103 (remote play failed). Touch
 * coordinates recorded in handleTouchEvent are the start point of the play animation shown once
 * playback begins.
 */
package com.dravovel.lhyt.classifycontent;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.jincai.MyListView;
import com.dravovel.lhyt.player.ScrollViewExtend;
import com.dravovel.lhyt.mode.DeviceDisplay;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.myplayer.MyPlayer;
import com.dravovel.lhyt.service.FrameService;
import com.dravovel.lhyt.single.AlbumDetailsUtil;
import com.dravovel.lhyt.util.DeviceState;
import com.dravovel.lhyt.util.DeviceUtil;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.CircleFlowIndicator;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.ViewFlow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Implements the scroll view's touch hooks so the last tap position can be recorded, and the click
 * listener for the back image.
 */
public class ClassifyContentActivity extends CActivity implements ScrollViewExtend.TTListViewHandleEvent,
        View.OnClickListener {

    /**
     * Filled in place by the category request and passed to the banner adapter in loadAdData, so
     * the adapter reads this same list instance.
     */
    private List<BannerMode> bannerList = new ArrayList<BannerMode>();

    /**
     * Banner count, used both as the carousel side buffer and to pick its starting position.
     */
    private int adNum;
    private ClassifyContentData classifyData = null;
    private TextView classifyTitle;
    private String classifyTitleStr = "";
    private String channelId = "";
    private ScrollViewExtend scrollview;
    private MyListView classifyListView;
    /**
     * Filled in place by the category request and handed to ClassifyContentAdapter when message
     * 101 arrives.
     */
    private List<ColumnMode> classifyList = new ArrayList<ColumnMode>();
    private ClassifyContentAdapter classifyAdapter;
    private TopView topView;
    private BottomView bottomView;
    private PlayButtomView buttomView;
    private ImageView musichtml_back_html;
    /**
     * 侧滑菜单
     */
    protected SlidingMenu side_drawer;

    /**
     * Set in LoadFram and cleared at the end of onResume, so only resumes after the first one
     * rebuild the sliding menu.
     */
    private boolean isFirst;

    private DrawerMenuView menu;

    /* 播放动画 */
    private ImageView dj_play;
    /**
     * Screen metrics, read only to place the animation end point near the right edge.
     */
    private DisplayMetrics dm;
    /**
     * Stays true while the current touch still counts as a tap; a vertical move of more than 10
     * pixels clears it.
     */
    private boolean dj;
    /**
     * endX and endY are the animation target; interval is read from a dimension resource and added
     * to the tap Y on release.
     */
    private int moveY, tempStartH, endX, endY, interval;
    /**
     * Position of the last ACTION_DOWN, reused as the start point of the play animation.
     */
    private int startX, startY;
    /*----------*/
    /**
     * 点击播放时需要播放的专辑数据
     */
    private AlbumMode playAlbum;

    /**
     * Created as a field of the activity, so it handles messages on the thread that built the
     * activity; the network callback and the playback worker thread report here by message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Data loaded: rebuild the carousel and list adapter from the freshly filled lists.
            case 101:
                // 滚动到头部
                scrollview.smoothScrollTo(0, 0);
                // 初始化一些数据
                loadAdData();
                classifyAdapter = new ClassifyContentAdapter(ClassifyContentActivity.this, classifyList, "", "", "");
                classifyListView.setAdapter(classifyAdapter);
                classifyAdapter.notifyDataSetChanged();

                // Playback is only attempted when DeviceState.isDeviceState allows it; the album
                // is kept in a field because the later request and playback steps read it from
                // there.
                classifyAdapter.setPlayZhuanJi(new ClassifyContentAdapter.IZhuanJiPlay() {

                    @Override
                    public void play(AlbumMode album, View view) {
                        if (DeviceState.isDeviceState(ClassifyContentActivity.this)) {
                            playAlbum = album;
                            playAlbum();
                        }
                    }
                });
                // Needs the adapter just set, because the height is measured from the adapter's
                // own item views.
                setListViewHeightBasedOnChildren(classifyListView);
                break;
            // Remote device accepted the album: close the wait dialog and start the animation,
            // which also opens the play page.
            case 102:
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                startAnimation(dj_play, startX, startY, endX, endY, 1000);
                break;
            // Remote playback failed or no current device was found.
            case 103:
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
                Toast.makeText(ClassifyContentActivity.this, "播放失败", 0).show();
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void InitView() {

    }

    @Override
    protected void LoadFram() {
        setContentView(R.layout.classify_content);
        isFirst = true;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080 pixel wide screen the animation ends at x = 1030, y = 20.
        endX = dm.widthPixels - 50;
        endY = 20;
        dj_play = (ImageView) findViewById(R.id.cca_sdj_play);
        interval = (int) getResources().getDimension(R.dimen.tt_interval);
        // Both extras come from the launching intent; if one is missing the stored value is null.
        classifyTitleStr = getIntent().getStringExtra("classifyTitle");
        channelId = getIntent().getStringExtra("channelId");
        classifyTitle = (TextView) findViewById(R.id.classify_content_title);
        classifyTitle.setText(classifyTitleStr);
        topView = (TopView) findViewById(R.id.classify_content_top_view);
        topView.setCallBack(new TopView.TopCallBack() {

            @Override
            public void onMenueClick() {
                if (side_drawer != null) {
                    if (side_drawer.isMenuShowing()) {
                        side_drawer.showContent();
                    } else {
                        side_drawer.showMenu();
                    }
                }
            }
        });
        topView.setProCode("-2");
        bottomView = (BottomView) findViewById(R.id.classify_content_bottom_view);
        bottomView.setFlag(BottomView.TT_FLAG);
        bottomView.setCallback(new BottomView.BottomCallBack() {

            @Override
            public void onShareClick() {

            }

            @Override
            public void onSearchClick() {

            }

            @Override
            public void onHomeClick() {
                finish();

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        scrollview = (ScrollViewExtend) findViewById(R.id.classify_content_scrollview);
        scrollview.setLVHE(this);
        classifyListView = (MyListView) findViewById(R.id.classify_content_listview);
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);

        // isFirst was set to true just above, so the menu is always built here with reload false.
        if (isFirst) {
            // 左边侧滑
            menu = DrawerMenuView.getInstants();
            initSlidingMenu(false);
        }
        // 获取数据
        getClassifyData();
        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);

    }

    @Override
    protected void setId() {
        id = CntCenteApp.getApplication().getActivityId("ClassifyContentActivity");

    }

    // 初始化轮播数据
    private void loadAdData() {
        // With 4 banners the carousel gets side buffer 4 and starts at position 4000; with no
        // banners both are 0.
        adNum = bannerList.size();
        ViewFlow vflow = (ViewFlow) findViewById(R.id.classify_ad);
        CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.classify_cfi);
        vflow.setAdapter(new ClassifyAdAdapter(ClassifyContentActivity.this, null, null, bannerList, ""));
        vflow.setmSideBuffer(adNum);
        vflow.setFlowIndicator(flowIndicator);
        vflow.setTimeSpan(4500);
        vflow.setSelection(adNum * 1000);
        vflow.startAutoFlowTimer();
    }

    /**
     * 获取分类内容界面数据
     */
    private void getClassifyData() {
        // The URL is built from channelId, so the intent must supply it before this runs.
        String url = HttpClentLinkNet.getInstants().getClassifyContentUrl(channelId);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack<Object>() {

            // 加载中
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            // 加载成功
            @Override
            public void onSuccess(Object t) {
                String str = String.valueOf(t);
                // An empty response sends no message, leaving the previous lists and views
                // unchanged.
                if (StringUtils.isNotEmpty(str)) {
                    classifyData = ClassifyContentUtil.getClassifyData(str);
                    // Both lists are refilled before message 101 is sent, so the handler builds
                    // its adapters from complete data.
                    bannerList.clear();
                    bannerList.addAll(classifyData.getBannerList());
                    classifyList.clear();
                    classifyList.addAll(classifyData.getColumns());
                    Message msg = new Message();
                    msg.what = 101;
                    mHandler.sendMessage(msg);
                }
                super.onSuccess(t);
            }

            // 加载失败
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Stores the menu returned by DrawerMenuView in side_drawer, which the top view's menu button
     * toggles.
     */
    protected void initSlidingMenu(boolean reload) {
        side_drawer = menu.initSlidingMenu(ClassifyContentActivity.this, reload, true);

    }

    @Override
    protected void onResume() {

        // Returns to the top on every resume, not only after a reload.
        if (scrollview != null) {
            scrollview.smoothScrollTo(0, 0);
        }
        // The first resume skips this because LoadFram already built the menu; later resumes
        // rebuild it with reload true.
        if (!isFirst) {
            initSlidingMenu(true);
        }
        isFirst = false;

        if (topView != null) {
            topView.registerReceiverTopView();
            topView.isShowRedDot();
            topView.setSpecial(classifyTitleStr);
        }

        // Receivers registered here are unregistered in onPause, keeping registrations paired
        // across the lifecycle.
        if (buttomView != null)
            buttomView.registBrocast();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 取消订阅通知
        if (topView != null) {
            topView.unregisterReceiverTopView();
        }
        if (buttomView != null) {
            buttomView.CancalReceiver();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Undoes the setSpecial call made in onResume.
        if (topView != null) {
            topView.setSpecialCancel();
        }
        super.onDestroy();
    }

    /**
     * 给listview 指定高度
     * 
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(MyListView listView) {
        // 获取ListView对应的Adapter
        ClassifyContentAdapter listAdapter = (ClassifyContentAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each item view is created fresh from the adapter only to be measured, not kept.
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // Measuring with zero specs lets each item report the height it would take without
                // a size limit.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Sum of item heights plus one divider between each pair, e.g. 3 items of 100 pixels
            // with a 2 pixel divider give 300 + 2 × 2 = 304, passed on through setCurheight.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setCurheight(params.height);
        }
    }

    private void playAlbum() {

        // Avoids stacking a second wait dialog when one is already showing; later steps dismiss it
        // on success and on failure.
        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(this, "加载中...", -1);
        }

        getZhuanJiXQ();
    }

    private int getCurentPage(int curIndex) {
        // Integer division by 20 gives the page, e.g. index 0 gives page 0 and index 45 gives page
        // 2.
        return curIndex % 20 == 0 ? curIndex / 20
                : curIndex / 20;
    }

    public void getZhuanJiXQ() {

        // Device id is sent only when one is stored; otherwise the request goes out without it.
        String deviceId = SharePreferenceDataUtil.getSharedStringData(this, "devid");

        // 创建请求参数
        RequestParam rp = new RequestParam();
        rp.setPid(playAlbum.getAlbumId());
        rp.setProviderCode(playAlbum.getProviderId());
        // Always requests the first page, because the index passed is 0.
        rp.setPageIndex(getCurentPage(0) + "");
        if (StringUtils.isNotEmpty(deviceId)) {
            rp.setDevId(deviceId);

        }

        AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();

        albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails() {

            @Override
            public void setAlbumDetails(JsonResult<SingleSong> jsonList, boolean isSuccess) {

                // On success the song list and the "count" value from the result map are used; on
                // failure the wait dialog is closed and an error message shown.
                if (isSuccess) {
                    List<SingleSong> songlist = jsonList.getList();

                    String songCount = jsonList.getRetMap().get("count");

                    // 一次取出5首歌
                    int index = 0;
                    // Builds the JSON for up to five songs starting at index 0, which the remote
                    // device receives.
                    String songJson = SongJsonUtil.getFiveSongJson(songlist, index);

                    // 本地播放时直接交给MyPlayer
                    if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(ClassifyContentActivity.this)
                            .getCurDeviceId())) {
                        playLocalSong(songlist);
                    } else {
                        playNoDingYue(songJson, songCount);
                    }

                } else {
                    // 取消圈圈
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    DialogShow.showMessage(ClassifyContentActivity.this, "播放失败");
                }
            }

        });

        albumUtil.getAbumDetails(rp);

    }

    // 获取专辑详情后让当前设备播放
    private void playNoDingYue(final String songsJson, final String songCount) {

        // Device lookup and the remote play call run on a new thread; the outcome returns to the
        // UI thread only as message 102 or 103.
        new Thread(new Runnable() {

            @Override
            public void run() {

                boolean suc = false;
                // 获取数据
                String deviceId = SharePreferenceDataUtil.getSharedStringData(ClassifyContentActivity.this,
                        "devid");
                DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);

                // With no current device, suc stays false and message 103 is sent.
                if (curDeviceInfo != null) {

                    // Provider and album names are URL-encoded before being passed to playSpecial;
                    // ids, the song JSON and the count are passed as they are.
                    String preName = URLEncoder.encode(playAlbum.getProviderName());
                    String columnName = URLEncoder.encode(playAlbum.getAlbumName());
                    suc = DeviceControlImpl.getInstance(curDeviceInfo.getDevice().getDeviceid()).playSpecial(
                            playAlbum.getProviderId(), preName, playAlbum.getAlbumId(), columnName, songsJson, 0, 0,
                            songCount);
                }

                if (suc) {// 开始播放
                    Message msg = new Message();
                    msg.what = 102;
                    mHandler.sendMessage(msg);

                } else {// 播放失败
                    Message msg = new Message();
                    msg.what = 103;
                    mHandler.sendMessage(msg);

                }
            }
        }).start();

    }

    public void startAnimation(View view, int startX, int startY, int endX, int endY, long duration) {

        // Passing false lets each child keep its own interpolator: X moves linearly while Y
        // accelerates, so the icon travels on a curve rather than a straight line.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, startY, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());

        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The one-second duration set on the set applies to both translations.
        set.setDuration(duration);

        // The icon is shown only for the animation's length and hidden again when it ends.
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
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

        // The play page opens right after the animation starts, not when it finishes.
        GoToPlayPageUtil.gotoPlayPage(this);

    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // Only the ACTION_DOWN position is stored as the start point, so the animation starts
        // where the finger first touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dj = true;
            startX = (int) event.getX();
            startY = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveY = (int) event.getY();
            // Example: down at y = 300, moving to 305 keeps the tap, moving to 312 cancels it.
            if (Math.abs(moveY - startY) > 10) {
                dj = false;
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP && dj) {
            tempStartH = startY + interval;
        }
        // Returns false for every event.
        return false;
    }

    @Override
    public boolean velocityYTouchEvent(boolean is_up) {
        return false;
    }

    @Override
    public boolean onScrollBottomListener(boolean is_bottom) {
        return false;
    }

    /**
     * 播放本地歌曲
     * 
     * @param songlist
     */
    private void playLocalSong(List<SingleSong> songlist) {

        // A null or empty list plays nothing and only closes the wait dialog.
        if ((songlist != null) && (songlist.size() > 0)) {
            new ZhiBo();
            // mPlay is called once with the context to get a code: 0 plays at once, 1 plays after
            // showing a reminder dialog, 2 asks the user first.
            switch (MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
                    "", ClassifyContentActivity.this)) {
            // The global play fields are filled from the songs and playAlbum before the second
            // mPlay call starts playback of the first song.
            case 0:
                // 清空播放列表
                Constants.curSongList.clear();
                Constants.curSongList.addAll(songlist);
                Constants.curSong = songlist.get(0);
                Constants.curColumnId = playAlbum.getAlbumId();
                Constants.curColumnName = playAlbum.getAlbumName();
                Constants.curProCode = playAlbum.getProviderId();
                Constants.curProName = playAlbum.getProviderName();
                Constants.curPlayLogo = playAlbum.getLogo();
                Constants.curSongUrl = songlist.get(0).getPlayUrl();
                Constants.curSongName = songlist.get(0).getSongName();

                MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
                        "", 1);

                startAnimation(dj_play, startX, startY, endX, endY, 1000);

                break;

            // Same as case 0, but a reminder dialog of type 1 is shown first; playback does not
            // wait for it.
            case 1:
                // 流量提醒
                FlowRemindDialog dialog =new FlowRemindDialog(ClassifyContentActivity.this, R.style.remind_DialogTheme, 1);
                dialog.show();
                // 清空播放列表
                Constants.curSongList.clear();
                Constants.curSongList.addAll(songlist);
                Constants.curSong = songlist.get(0);
                Constants.curColumnId = playAlbum.getAlbumId();
                Constants.curColumnName = playAlbum.getAlbumName();
                Constants.curProCode = playAlbum.getProviderId();
                Constants.curProName = playAlbum.getProviderName();
                Constants.curPlayLogo = playAlbum.getLogo();
                Constants.curSongUrl = songlist.get(0).getPlayUrl();
                Constants.curSongName = songlist.get(0).getSongName();

                MyPlayer.getInstance(this).mPlay(51, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,
                        "", 1);

                startAnimation(dj_play, startX, startY, endX, endY, 1000);

                break;

            // Playback waits for the user's answer in a dialog of type 0.
            case 2:
                // 网络提醒
                FlowRemindDialog dialog2 =new FlowRemindDialog(ClassifyContentActivity.this, R.style.remind_DialogTheme, 0);
                dialog2.show();
                dialog2.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {
					
					@Override
					public void SetClick(boolean ishow) {
						// A yes answer fills the play fields and starts playback; a no answer only
						// closes the wait dialog. The reminder dialog is cancelled either way.
						if (ishow) {
							// 清空播放列表
							 Constants.curSongList.clear();
							 Constants.curSongList.addAll(songlist);
							 Constants.curSong = songlist.get(0);
							 Constants.curColumnId = playAlbum.getAlbumId();
							 Constants.curColumnName = playAlbum.getAlbumName();
							 Constants.curProCode = playAlbum.getProviderId();
							 Constants.curProName = playAlbum.getProviderName();
							 Constants.curPlayLogo = playAlbum.getLogo();
							 Constants.curSongUrl = songlist.get(0).getPlayUrl();
							 Constants.curSongName = songlist.get(0).getSongName();
							 MyPlayer.getInstance(ClassifyContentActivity.this).mPlay(
							 51,
							 PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
							 startAnimation(dj_play, startX, startY, endX, endY, 1000);
						} else {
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

            // Runs after every case, so in case 2 the wait dialog is closed before the user has
            // answered.
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
        } else if (DialogUtils.isShowWaitDialog()) {
            DialogUtils.dismissDialog();
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        // The back image closes the activity, as the bottom bar's home and back buttons do.
        case R.id.musichtml_back_html:
            finish();
            break;

        default:
            break;
        }

    }
}
