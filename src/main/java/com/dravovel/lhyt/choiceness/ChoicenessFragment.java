/*
 * Shows the recommendation home tab. It fetches a recommendation document from the server, filters
 * its category rows by the user's saved choices, and renders a banner carousel and a list of
 * category rows, with ad SDK banners and feed items mixed in. Tapping an album records the tap
 * point, then plays it either through the local player or on a remote device. A play icon then
 * animates toward the top-right before the play page opens. Background play threads report back
 * through mHandler by message code, and the static categoryId, providerCode and mFeedsMgr are
 * shared by all instances.
 */
package com.dravovel.lhyt.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.player.constant.PlayRuntimeVariable;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.classifycontent.AlbumMode;
import com.dravovel.lhyt.classifycontent.BannerMode;
import com.dravovel.lhyt.classifycontent.ClassifyAdAdapter;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.dialog.FlowRemindDialog;
import com.dravovel.lhyt.dj.DJActivity;
import com.dravovel.lhyt.eventlist.EventListActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.jincai.MyListView;
import com.dravovel.lhyt.player.ScrollViewExtend;
import com.dravovel.lhyt.main1.MainActivitys;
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
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.GoToPlayPageUtil;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.util.SongJsonUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.CircleFlowIndicator1;
import com.dravovel.lhyt.view.ViewFlow1;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.view.feed.Feed;
import com.taobao.newxp.view.feed.FeedsManager;
import com.taobao.newxp.view.largeimage.LargeImage;
import com.taobao.newxp.view.largeimage.LargeImageManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Implements the ad SDK's IncubatedListener so the feed manager built in setupAlimama can report
 * each slot's outcome; onComplete only logs it.
 */
public class ChoicenessFragment extends CFragment implements com.taobao.newxp.view.feed.FeedsManager.IncubatedListener{

	private View view;
	private MyListView choiceTypeListView;
	private ChoicenessTypeAdapter typeAdapter;
	private ScrollViewExtend scrollview;
	/**
	 * Set by Init_Data from a type "3" row and passed to EventListActivity. It is static, so a
	 * click uses the last value loaded by any instance.
	 */
	public static String categoryId;
	/**
	 * Set by Init_Data from the first album of a type "5" row. The live-more click falls back to a
	 * fixed code while it is null or empty.
	 */
	public static String providerCode;
	private ChoicenessData choicenessData;
	private List<BannerMode> bannerList = new ArrayList<BannerMode>();//头部banner图url
	private List<ChoicenessTypeMode> typeAllList = new ArrayList<ChoicenessTypeMode>();//推荐的所有类型数据
	private LinearLayout loadFailLly;
	private RelativeLayout choicenessDataContianer;
	private MainActivitys activity;
	private ViewFlow1 vflow;
	private LinearLayout zhibo_more_lly,choiceness_lly,choiceness_dj;
	private ImageView zhibo_more_img,choiceness_img;
	private TextView zhibo_more_txt,choiceness_txt;

	/**
	 * Stays -1 until an album tap sets it to 0. playAlbumOrSong, getZhuanJiXQ and playNoDingYue
	 * only take their album paths when it is 0.
	 */
	private int playFlag = -1;//0:专辑播放
	private AlbumMode playAlbum = null;
	
    /*************播放动画****************/
    private int startX;
    /**
     * startX and startY are refilled on each album tap from the tapped view's screen position;
     * endX and endY are fixed in onCreateView. All four are later passed to TranslateAnimation as
     * deltas.
     */
    private int startY;
    private int endX;
    private int endY;
	private ImageView dj_play;
	private DisplayMetrics dm;
	
	private LargeImageManager mController;//阿里妈妈大头部图广告
	boolean getTaobaoImageSuccess = false;
	private Feed feed;
	/**
	 * Static and replaced on each onCreate; loadChoiceTypeData takes the slotId_2 feed from
	 * whichever manager was set last.
	 */
	public static FeedsManager mFeedsMgr;
	private String slotId_1 = Constants.HOME_HEADLINE;//大头图广告位
	private String slotId_2 = Constants.HOME_FEED;//推荐广告位
	private String slotId_3 = Constants.HOME_INDEX;//广告位
	
	
	@Override
	public void onAttach(Activity activity) {
		// Any other host activity makes this cast throw; setShow and the fragments list used in
		// the handler depend on this type.
		this.activity = (MainActivitys) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, but onAttach has already run, so getActivity is available
		// for the SDK init. Ads are requested here so they may be ready when loadAdData and
		// loadChoiceTypeData ask for them.
		setupAlimama(slotId_1,slotId_2);
		super.onCreate(savedInstanceState);
	}
	
	private void setupAlimama(String slotIds,String SLOT_A){
		AlimmContext.getAliContext().init(getActivity());
		mController = new LargeImageManager(getActivity());
		// mController is always built, because loadAdData calls hasProduct on it; the large-image
		// slot is only set up and requested when its id is non-empty.
		if (mController!=null&&!slotIds.equals("")) {//LargeImageManager
			
			/**************填装大头部广告位*******************/
			mController.init(slotIds);
			mController.incubate();
			
		}
		
		/**************填装推荐广告位*******************/
		//FeedsManager
        mFeedsMgr = new FeedsManager(getActivity());
        // Registers this fragment so onComplete hears each slot's outcome.
        mFeedsMgr.setIncubatedListener(this);
        
		// Each non-empty slot id is added as a material before the single incubate call below.
		if (!SLOT_A.equals("")) {
			mFeedsMgr.addMaterial(SLOT_A);
		}
		if (!Constants.IMAGE_FEED.equals("")) {
			mFeedsMgr.addMaterial(Constants.IMAGE_FEED);
		}
		if (!Constants.TEXTIMAGE_FEED.equals("")) {
			mFeedsMgr.addMaterial(Constants.TEXTIMAGE_FEED);
		}
        mFeedsMgr.incubate();
        
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_choiceness_scyt, null);
		activity.setShow();
		choiceTypeListView = (MyListView) view.findViewById(R.id.scyt_choiceness_type_list);
		scrollview = (ScrollViewExtend) view.findViewById(R.id.scyt_choiceness_data_container);
		zhibo_more_img = (ImageView) view.findViewById(R.id.zhibo_more_img);
		choiceness_img = (ImageView) view.findViewById(R.id.choiceness_img);
		zhibo_more_txt = (TextView) view.findViewById(R.id.zhibo_more_txt);
		choiceness_txt = (TextView) view.findViewById(R.id.choiceness_txt);
		zhibo_more_lly = (LinearLayout)view.findViewById(R.id.zhibo_scyt_more_info_lly);//直播更多
		// Both header entries start disabled and greyed. Init_Data enables and recolours them only
		// if the matching row types arrive.
		zhibo_more_lly.setEnabled(false);
		zhibo_more_img.setBackgroundResource(R.drawable.zhibo_more_img_no);
		zhibo_more_txt.setTextColor(getResources().getColor(R.color.c_535353));
		choiceness_lly = (LinearLayout)view.findViewById(R.id.choiceness_scyt_info_lly);//精彩福利
		choiceness_lly.setEnabled(false);
		choiceness_img.setBackgroundResource(R.drawable.choiceness_img_no);
		choiceness_txt.setTextColor(getResources().getColor(R.color.c_535353));
		choiceness_dj = (LinearLayout)view.findViewById(R.id.choiceness_scyt_info_dj);//电台
		choiceness_dj
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,DJActivity.class);
				startActivity(intent);
			}
		});
		zhibo_more_lly.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ZhiBoGridViewActivity.class);
				// Falls back to a fixed provider code when no type "5" row supplied one.
				if (providerCode == null || providerCode.equals("")) {
					providerCode = "3010";
				}
				intent.putExtra("providerCode", providerCode);
				intent.putExtra("titleName", "直播互动");
				startActivity(intent);
			}
		});
		choiceness_lly
		.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,EventListActivity.class);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("titleName", "精彩福利");
				startActivity(intent);
				
			}
			
		});
		
		dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The animation target is near the top-right: on a 1080-pixel-wide screen, endX is 1030
        // and endY is 20.
        endX = dm.widthPixels - 50;
        endY = 20;
        
		dj_play = (ImageView) view.findViewById(R.id.scyt_classify_play);
		
		choicenessDataContianer = (RelativeLayout) view.findViewById(R.id.scyt_choiceness_data_contianer);
		loadFailLly = (LinearLayout) view.findViewById(R.id.scyt_choiceness_load_fail_lly);

		// The failure panel doubles as a retry button that reruns the whole request.
		loadFailLly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getChoicenessData();
			}
		});
		
		getChoicenessData();
		// Registers the handler in the app-wide list under this name so it can be looked up there,
		// for example to post message 1001, which reloads the data.
		CntCenteApp.AddHandlerList("ChoicenessFragment", mHandler);
		return view;
	}

	private void getChoicenessData(){

		// Only one wait dialog is shown; a retry while one is up reuses it.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(activity, "加载中", -1);
		}
		
		String url = HttpClentLinkNet.getInstants().getChoicenessDataUrl();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url,null,new AjaxCallBack<Object>() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				String str = String.valueOf(t);
				MyLog.i("server_port", "本地推荐>>" + str);
				// Only non-empty bodies are parsed. Banners are replaced only when the parsed
				// banner list exists, so a missing list keeps the previous banners.
				if(StringUtils.isNotEmpty(str)){
					choicenessData = ChoisenessDataUtil.getChoicenessData(str);
					if (choicenessData!=null && choicenessData.getBannerList()!=null) {
						bannerList.clear();
						bannerList.addAll(choicenessData.getBannerList());
					}
					
					// Rows are filtered here in the callback; the rest of the work (Init_Data,
					// ads, adapter) is queued as message 101.
					if (choicenessData!=null && choicenessData.getChoicenessList() != null) {
						typeAllList.clear();
						typeAllList.addAll(choicenessData.getChoicenessList());
						filterType();
						Message msg = new Message();
						msg.what = 101;
						mHandler.sendMessage(msg);
					}else{
						// A parse with no row list is handled like a network failure: content
						// hidden, retry panel shown, dialog closed.
						choicenessDataContianer.setVisibility(View.INVISIBLE);
						loadFailLly.setVisibility(View.VISIBLE);
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}
				}
				super.onSuccess(t);
			}
				
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				choicenessDataContianer.setVisibility(View.INVISIBLE);
				loadFailLly.setVisibility(View.VISIBLE);
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void filterType(){
		// On the first run the stored flag is cleared and every row is kept. Later runs keep only
		// rows whose id appears in the comma-separated "showtype" preference.
		if(SharePreferenceDataUtil.getSharedBooleanData(activity, "firstset")){
			SharePreferenceDataUtil.setSharedBooleanData(activity, "firstset", false);
		}else{
			String showTypes = SharePreferenceDataUtil.getSharedStringData(activity, "showtype");
			// No saved choice means no filtering.
			if(StringUtils.isEmpty(showTypes)){
				return;
			}
			String[] showType = showTypes.split(",");
			if(showType==null||showType.length<=0){
				return;
			}
			// The output follows server order, not preference order: with rows [a,b,c] and "c,a",
			// the result is [a,c]. An id listed twice adds its row twice.
			List<ChoicenessTypeMode> temp = new ArrayList<ChoicenessTypeMode>();
			for(int j=0;j<typeAllList.size();j++){
				for(int i=0;i<showType.length;i++){
					if(showType[i].equals(typeAllList.get(j).getId())){
						temp.add(typeAllList.get(j));
					}
				}
			}
			typeAllList.clear();
			typeAllList.addAll(temp);
		}
	}

	/**
	 * Pulls the type "3" and "5" rows out of typeAllList and uses them to switch on the two header
	 * entries; every other row is kept in order. With row types [3,1,5,2] the list ends as [1,2].
	 * If several type "3" rows exist, the last one's categoryId wins.
	 */
	private void Init_Data(){
		List<ChoicenessTypeMode> temp = new ArrayList<ChoicenessTypeMode>();
		if(typeAllList!=null && typeAllList.size()>0){
		for(int i=0;i<typeAllList.size();i++){
		if(typeAllList.get(i).getType().equals("3") || typeAllList.get(i).getType().equals("5")){
			if(typeAllList.get(i).getType().equals("3")){
			categoryId = typeAllList.get(i).getCategoryId();
			choiceness_img.setBackgroundResource(R.drawable.choiceness_img);
			choiceness_lly.setEnabled(true);
			choiceness_txt.setTextColor(activity.getResources().getColor(R.color.c_333333));
			}else{
                // providerCode is taken only from a non-empty album list; otherwise the previous
                // static value stays.
                if(typeAllList.get(i).getAlbumlist()!=null && typeAllList.get(i).getAlbumlist().size()>0){
			    providerCode = typeAllList.get(i).getAlbumlist().get(0).getProviderId();
				}
			zhibo_more_img.setBackgroundResource(R.drawable.zhibo_more_img);
			zhibo_more_lly.setEnabled(true);
			zhibo_more_txt.setTextColor(activity.getResources().getColor(R.color.c_333333));
			}
		}else{
			temp.add(typeAllList.get(i));
		}
	  }
	}
        typeAllList.clear();
		typeAllList.addAll(temp);
	}
	/**
	 * Message that asks the list to drop its ad placeholder rows and rebuild.
	 */
	private static final int REFRESH_TYPE_DATA = 105;
	/**
	 * Message codes are 101 data ready, 1001 reload, 103 play succeeded, 104 play failed and 105
	 * refresh list. The play threads post 103 and 104 here, so the dialog, animation and toast run
	 * on the handler's thread rather than the worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 101:
				// Order matters here. Init_Data strips the header rows before the adapter is
				// built, and loadAdData assigns vflow, which is used just below.
				Init_Data();
				loadAdData();
				loadChoiceTypeData();
				choicenessDataContianer.setVisibility(View.VISIBLE);
				loadFailLly.setVisibility(View.INVISIBLE);
				// Dismissal is skipped when the activity is finishing.
				if (DialogUtils.isShowWaitDialog() && !activity.isFinishing()) {
					DialogUtils.dismissDialog();
				}
				if(scrollview != null){
					scrollview.smoothScrollTo(0,0);
				}
				// Focus goes to the carousel. Then the fragment at position 1 of
				// MainActivitys.fragmentss is cast to ZhiBoGridViewFragment and told to show its
				// data, so that slot must hold that type.
				vflow.setFocusable(true);
				vflow.setFocusableInTouchMode(true);
				vflow.requestFocus();
				((ZhiBoGridViewFragment)MainActivitys.fragmentss.get(1)).showData();
				break;
			case 1001:
				getChoicenessData();
				break;
			case 103://播放成功
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			    // startX and startY come from the last album tap, recorded in the play callback.
			    startAnimation(dj_play, startX, startY, endX, endY, 1000);
				break;
			case 104://播放失败
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_TYPE_DATA:
				// Removes rows of type "11", the placeholder that loadChoiceTypeData inserts for
				// the in-list ad, then rebuilds the adapter.
				for(int i=0;i<typeAllList.size();i++){
					if(typeAllList.get(i).getType().equals("11")){
						MyLog.i("server_port", "删除》》" + i);
						typeAllList.remove(i);
					}
				}
				// An empty slot id is passed here, while loadChoiceTypeData passes slotId_3.
				typeAdapter = new ChoicenessTypeAdapter(activity, "",feed, typeAllList);
				choiceTypeListView.setAdapter(typeAdapter);
				typeAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Song position used by getZhuanJiXQ. It only changes when pressIndex is non-zero, which the
	 * shown code never sets, so it stays 0.
	 */
	int index = 0;
	
	private void loadAdData(){//填装图片广告
		LargeImage largeImage = null;
		Promoter promoter = null;
    	// If the large-image ad is ready, getTaobaoImage appends its first promoter to bannerList
    	// before adNum is counted.
    	if (mController.hasProduct()) {
    		largeImage = mController.getProduct();//LargeImage
    		promoter = getTaobaoImage(largeImage);
		}
		
		// adNum includes that ad banner: 3 server banners plus one ad give 4, so the side buffer
		// is 4 and the first selection is 4000.
		int adNum = bannerList.size();
		vflow = (ViewFlow1) view.findViewById(R.id.scyt_choiceness_viewflow);
		CircleFlowIndicator1 flowIndicator = (CircleFlowIndicator1) view.findViewById(R.id.scyt_choiceness_viewflowindic);
		ClassifyAdAdapter flowAdapter = new ClassifyAdAdapter(activity,largeImage,promoter,bannerList,slotId_1);
		vflow.setAdapter(flowAdapter);
		vflow.setmSideBuffer(adNum);
		vflow.setFlowIndicator(flowIndicator);
		// Auto-advances every 4500 ms.
		vflow.setTimeSpan(4500);
		vflow.setSelection(adNum*1000);
		vflow.startAutoFlowTimer();
		
	}
	
	/**
	 * Returns the first promoter, or null when there is no image or no promoters. On success it
	 * reports an impression and appends a link-type "11" banner whose url is the promoter image.
	 * Each call appends another banner.
	 */
	private Promoter getTaobaoImage(LargeImage largeImage){
		Promoter promoter = null;
		if (largeImage!=null) {
			List<Promoter> list = largeImage.getPromoters();
			if (list!=null && list.size()>0) {
				promoter = list.get(0);
				largeImage.getDataService(getActivity()).reportImpression(promoter);
				BannerMode bannerMode = new BannerMode();
				bannerMode.setLinkType("11");
				bannerMode.setUrl(promoter.img);
				bannerList.add(bannerMode);
			}
		}
		return promoter;
	}
	
	
	private void loadChoiceTypeData() {//填装广告
		// The scroll is reset before the list is rebuilt.
		scrollview.scrollTo(0, 0);
		
		// With a configured slotId_3 and at least two rows, a type "11" placeholder is inserted at
		// position 2: [A,B,C] becomes [A,B,ad,C]. With fewer rows no placeholder is added.
		if (!slotId_3.equals("")&&typeAllList.size()>=2) {
			ChoicenessTypeMode typeMode = new ChoicenessTypeMode();
			typeMode.setType("11");
			typeAllList.add(2, typeMode);
		}
		
		// The feed may be null if the slot has not delivered yet; the adapter receives whatever is
		// there.
		feed = mFeedsMgr.getProduct(slotId_2);
			
			
			typeAdapter = new ChoicenessTypeAdapter(activity, slotId_3,feed, typeAllList);
			choiceTypeListView.setAdapter(typeAdapter);
			typeAdapter.notifyDataSetChanged();
			// Height is set after setAdapter because it measures rows through the adapter.
			setListViewHeightBasedOnChildren(choiceTypeListView);
			
		// The adapter calls play with the tapped album and its view, and calls refresh to drop the
		// placeholder through message 105.
		typeAdapter.setZhuanJiPlay(new ChoicenessTypeAdapter.MZhuanJiPaly(){
			
            @Override
			public void play(AlbumMode album,View view) {
			    int[] location = new int[2];
			    view.getLocationOnScreen(location);
	    		int x =  location[0]; 
	    		int y =  location[1]; 
	    		// The animation start is offset from the tapped view: a view at (40, 900) gives
	    		// startX 140 and startY 770.
	    		startX = x + 100;
	    		startY = y - 130;
				// When DeviceState rejects the state, nothing plays and only the coordinates
				// change.
				if(DeviceState.isDeviceState(activity)){
					playFlag = 0;
					playAlbum = album;
					playAlbumOrSong();
				}
			}

			@Override
			public void refresh() {
				mHandler.sendEmptyMessage(REFRESH_TYPE_DATA);
			}
			
		});
	}
	
	
	/*************************
	 *  计算所有子项的总高度，设置ListView完全显示需要的高度
	 ***********************/
    public void setListViewHeightBasedOnChildren(MyListView listView) {
    	
         // 获取ListView对应的Adapter
    	ChoicenessTypeAdapter listAdapter = (ChoicenessTypeAdapter)listView.getAdapter();
         if (listAdapter == null) {
                  return;
         }

         // Each row is built and measured unconstrained, then the dividers between rows are added:
         // 3 rows of 100 px with 2 px dividers give 300 + 2*2 = 304.
         int totalHeight = 0;
         int len = listAdapter.getCount();
         //listAdapter.getCount()返回数据项的数目
         for (int i = 0; i < len; i++) { // 所有子项的高度
                  View listItem = listAdapter.getView(i, null, listView);
                   listItem.measure(0, 0); // 计算子项View 的宽高
                  totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

         }
         ViewGroup.LayoutParams params = listView.getLayoutParams();
         params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
         // The height is written into the list's existing layout params and also handed to
         // MyListView through setCurheight.
         listView.setCurheight(params.height);
         //listView.getDividerHeight()获取子项间分隔符的高度 // params.height设置ListView完全显示需要的高度

    }

	/**
	 * Same measurement as setListViewHeightBasedOnChildren, for a list backed by
	 * ChoicenessHotAdapter; any other adapter type makes the cast throw.
	 */
	public void setHotListViewHeightBasedOnChildren(MyListView listView) {

		ChoicenessHotAdapter listAdapter = (ChoicenessHotAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();// listAdapter.getCount()返回数据项的数目

		for (int i = 0; i < len; i++) { // 所有子项的高度
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setCurheight(params.height);
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
	}

	private void playAlbumOrSong() {
		// Entered when the play callback has recorded an album, or when playFlag is not 0.
		// playAlbum is dereferenced inside, so the play callback sets both fields before calling.
		if(playFlag!=0 || playAlbum!=null){//专辑
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(activity, "加载中...", -1);
			}
           /*************************本地播放直播类型专辑********************************************/
			if(Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(activity).getCurDeviceId()) && "4".equals(playAlbum.getType())){
				   // Each playing path fills the shared current-play fields in Constants, then
				   // calls mPlay with a last argument of 1 and posts 103, which closes the dialog
				   // and starts the animation.
				   ZhiBo zhibo = new ZhiBo();
					switch (MyPlayer.getInstance(activity).mPlay(50,PlayRuntimeVariable.CurrentPlayType.LIVE,"",getActivity())) {
					case 0:
						zhibo.setId(playAlbum.getId());
						zhibo.setFm(playAlbum.getAlbumName());
						zhibo.setLogoUrl(playAlbum.getLogo());
						zhibo.setPlayUrl(playAlbum.getPlayUrl());
						zhibo.setName(playAlbum.getAlbumName());
						Constants.curZhiBo = zhibo;
						Constants.curColumnId = "-1";
						Constants.curColumnName =playAlbum.getAlbumName();
						Constants.curProCode = playAlbum.getProviderId();
						Constants.curProName = playAlbum.getProviderName();
						Constants.curPlayLogo = playAlbum.getLogo();
						Constants.curSongUrl = playAlbum.getPlayUrl();
						Constants.curSongName = playAlbum.getAlbumName();
						MyPlayer.getInstance(activity).mPlay(50,PlayRuntimeVariable.CurrentPlayType.LIVE,"",1);
						mHandler.sendEmptyMessageAtTime(103, 1000);
						break;
					case 1:
						FlowRemindDialog dialog = new FlowRemindDialog(getActivity(), R.style.remind_DialogTheme, 1);
						dialog.show();
						zhibo.setId(playAlbum.getId());
						zhibo.setFm(playAlbum.getAlbumName());
						zhibo.setLogoUrl(playAlbum.getLogo());
						zhibo.setPlayUrl(playAlbum.getPlayUrl());
						zhibo.setName(playAlbum.getAlbumName());
						Constants.curZhiBo = zhibo;
						Constants.curColumnId = "-1";
						Constants.curColumnName =playAlbum.getAlbumName();
						Constants.curProCode = playAlbum.getProviderId();
						Constants.curProName = playAlbum.getProviderName();
						Constants.curPlayLogo = playAlbum.getLogo();
						Constants.curSongUrl = playAlbum.getPlayUrl();
						Constants.curSongName = playAlbum.getAlbumName();
						MyPlayer.getInstance(activity).mPlay(50,PlayRuntimeVariable.CurrentPlayType.LIVE,"",1);
						mHandler.sendEmptyMessageAtTime(103, 1000);
						break;
					case 2:
						FlowRemindDialog dialog1 = new FlowRemindDialog(getActivity(), R.style.remind_DialogTheme, 0);
						dialog1.show();
						dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener(){
							@Override
							public void SetClick(boolean isOk) {
								// Only a confirmed choice fills the fields and plays; a refusal
								// just closes the wait dialog. The reminder dialog is cancelled
								// either way.
								if (isOk) {
									ZhiBo zhibo = new ZhiBo();
									zhibo.setId(playAlbum.getId());
									zhibo.setFm(playAlbum.getAlbumName());
									zhibo.setLogoUrl(playAlbum.getLogo());
									zhibo.setPlayUrl(playAlbum.getPlayUrl());
									zhibo.setName(playAlbum.getAlbumName());
									Constants.curZhiBo = zhibo;
									Constants.curColumnId = "-1";
									Constants.curColumnName =playAlbum.getAlbumName();
									Constants.curProCode = playAlbum.getProviderId();
									Constants.curProName = playAlbum.getProviderName();
									Constants.curPlayLogo = playAlbum.getLogo();
									Constants.curSongUrl = playAlbum.getPlayUrl();
									Constants.curSongName = playAlbum.getAlbumName();
									MyPlayer.getInstance(activity).mPlay(50,PlayRuntimeVariable.CurrentPlayType.LIVE,"",1);
									mHandler.sendEmptyMessageAtTime(103, 1000);
								}else{
									if(DialogUtils.isShowWaitDialog()){
	        		        			DialogUtils.dismissDialog();
	        		        		}
								}
								dialog1.cancel();		
							}
						});
						break;

					default:
						break;
					}
			}else{
				
			    // For a non-local device, live albums are played by URL; other albums need their
			    // song list, which is fetched only on the album path.
			    if ("4".equals(playAlbum.getType())) {
			    	playCloundZhibo(playAlbum.getPlayUrl());
				}else{
					if(playFlag==0){
						getZhuanJiXQ();
					}
				}
			}
		}
	}

	/**
	 * Integer division by a page size of 20: index 0 gives page 0, and 45 gives page 2.
	 */
	private int getCurentPage(int curIndex){
		int pager = 0;
		if(curIndex%20==0){
			pager = curIndex/20;
		}else{
			pager = curIndex/20;
		}
		return pager;
	}
	/**
	 * Requests page 0 of the album's songs. The callback stores them and either plays from index
	 * on the local player or sends a song JSON to the current device. A failed or null result only
	 * closes the wait dialog.
	 */
	public void getZhuanJiXQ(){
		String deviceId = SharePreferenceDataUtil.getSharedStringData(activity, "devid");
		RequestParam rp = new RequestParam();
		if(playFlag==0){
			rp.setPid(playAlbum.getAlbumId());
			rp.setProviderCode(playAlbum.getProviderId());
            int pageIndex = getCurentPage(0);
            rp.setPageIndex(new StringBuilder(String.valueOf(pageIndex)).toString());
            if(StringUtils.isNotEmpty(deviceId)){
            	rp.setDevId(deviceId);
    		}
		}
		AlbumDetailsUtil albumUtil = new AlbumDetailsUtil();
		albumUtil.setAlbumdetails(new AlbumDetailsUtil.AlbumDetails(){

			@Override
			public void setAlbumDetails(JsonResult<SingleSong> jsonList,boolean isSuccess) {
				if(isSuccess && jsonList!=null){
					List<SingleSong> songlist = new ArrayList<SingleSong>();
					String songCount = "0";
					songlist.clear();
					songlist.addAll(jsonList.getList());
					// songCount is the server's "count" value, passed through as a string.
					songCount = jsonList.getRetMap().get("count");

					 int pressIndex = 0;
					if(playFlag==0){
						pressIndex = 0;
					}else{
						pressIndex = 0;
					}
					// pressIndex is 0 on both branches, so the JSON is built from position 0 and
					// index is left unchanged.
					String songJson = SongJsonUtil.getFiveSongJson(songlist, pressIndex);
					if(pressIndex != 0){
						index = pressIndex;
					}
					
					//赋值给本地
					if(songlist!=null&&songlist.size()>0){
						Constants.curSongList.clear();
						Constants.curSongList.addAll(songlist);
					}
					
					if(DeviceUtil.getInstance(activity).getCurDeviceId().equals(Constants.LOCAL_PLAY_FLAG)){
						
						playLocalSong(songlist,index);	 

					}else{
						// The device call receives a 1-based position: index 0 becomes 1.
						playNoDingYue(songJson, songCount, index+1,songlist);
					}
					
				}else if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
			}
			
		});
		albumUtil.getAbumDetails(rp);
		
	}
	
	
	/**
	 * Runs the device call off the UI thread and posts 103 or 104 back through mHandler. It
	 * reports failure when no current device is found or playFlag is not 0.
	 */
	private void playNoDingYue(final String songsJson,final String songCount,final int index,final List<SingleSong> songlist){
		//播放
		new Thread(new Runnable() {
			public void run() {
				boolean suc = false;
				String deviceId = SharePreferenceDataUtil.getSharedStringData(
						activity, "devid");
				DeviceDisplay curDeviceInfo = FrameService.getCurrentDevice(deviceId, false);
				if (curDeviceInfo != null) {
					if(playFlag==0){//播放专辑
						String preName = "";
						// The provider comes from the first song. An empty songlist leaves it
						// empty.
						if (!songlist.isEmpty() && StringUtils.isNotEmpty(songlist.get(0).getProviderName())) {
							// Names are URL-encoded before they go to playSpecial; missing names
							// stay as empty strings.
							preName = URLEncoder.encode(songlist.get(0).getProviderName());
						}
						String columnName = "";
						if (StringUtils.isNotEmpty(playAlbum.getAlbumName())) {
							columnName = URLEncoder.encode(playAlbum.getAlbumName());
						}
						// The device is addressed by the id inside the found device record, not by
						// the stored "devid" string directly.
						suc = DeviceControlImpl.getInstance(
								curDeviceInfo.getDevice().getDeviceid()).playSpecial(playAlbum.getProviderId(), preName,
								playAlbum.getAlbumId(), columnName,songsJson, index, 0, songCount);
						
					}
				}
				if (suc) {
					Message msg = new Message();
					msg.what = 103;//播放成功
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;//播放失败
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	/**
	 * X moves linearly while Y accelerates, so the path curves. The set is built with false so
	 * each child keeps its own interpolator while sharing the set's duration. TranslateAnimation
	 * values are deltas from the view's laid-out position.
	 */
	public void startAnimation(View view,int startX,int startY,int endX,int endY ,long duration){
        	AnimationSet set = new AnimationSet(false);
        	// X坐标的移动  
             TranslateAnimation translateAnimationX = new TranslateAnimation(startX, endX,  
                     0, 0);  
             translateAnimationX.setInterpolator(new LinearInterpolator());  
             // Y坐标的移动  
             TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,  
                     startY, endY);  
             translateAnimationY.setInterpolator(new AccelerateInterpolator());  
             set.addAnimation(translateAnimationY);  
             set.addAnimation(translateAnimationX);  
             
        	set.setDuration(duration);
        	
        	// dj_play is visible only while the animation runs and is hidden when it ends.
        	set.setAnimationListener(new Animation.AnimationListener(){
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
        	// The play page opens right after the animation starts, without waiting for it to end.
        	GoToPlayPageUtil.gotoPlayPage(activity);
    }
	/**
	 * Plays songlist from pos on the local player using the on-demand type; the result cases
	 * mirror the local live path in playAlbumOrSong. pos must be a valid index into songlist.
	 */
	private void playLocalSong(List<SingleSong> songlist,int pos){
		
		if(songlist!=null&&songlist.size()>0){
			
			switch (MyPlayer.getInstance(getActivity()).mPlay(51,PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",getActivity())) {
				case 0:
					// Fields are set before the second mPlay call. Case 0 starts the animation
					// after that call, and cases 1 and 2 start it before.
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong =songlist.get(pos);
					Constants.curColumnId = playAlbum.getAlbumId();
					Constants.curColumnName =playAlbum.getAlbumName();
					Constants.curProCode = songlist.get(pos).getProviderCode();
					Constants.curProName = songlist.get(pos).getProviderName();
					Constants.curPlayLogo = playAlbum.getLogo();
					Constants.curSongUrl =songlist.get(pos).getPlayUrl();
					Constants.curSongName = songlist.get(pos).getSongName();
					MyPlayer.getInstance(getActivity()).mPlay(51,PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
					startAnimation(dj_play, startX, startY, endX, endY, 1000);
					break;
				case 1:
					FlowRemindDialog dialog = new FlowRemindDialog(getActivity(), R.style.remind_DialogTheme, 1);
					dialog.show();
					Constants.curSongList.clear();
					Constants.curSongList.addAll(songlist);
					Constants.curSong =songlist.get(pos);
					Constants.curColumnId = playAlbum.getAlbumId();
					Constants.curColumnName =playAlbum.getAlbumName();
					Constants.curProCode = songlist.get(pos).getProviderCode();
					Constants.curProName = songlist.get(pos).getProviderName();
					Constants.curPlayLogo = playAlbum.getLogo();
					Constants.curSongUrl =songlist.get(pos).getPlayUrl();
					Constants.curSongName = songlist.get(pos).getSongName();
					startAnimation(dj_play, startX, startY, endX, endY, 1000);
					MyPlayer.getInstance(getActivity()).mPlay(51,PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
					break;
				case 2:
					FlowRemindDialog dialog1 = new FlowRemindDialog(getActivity(), R.style.remind_DialogTheme, 0);
					dialog1.show();
					dialog1.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener(){
						@Override
						public void SetClick(boolean isOk) {
							if (isOk) {
								Constants.curSongList.clear();
								Constants.curSongList.addAll(songlist);
								Constants.curSong =songlist.get(pos);
								Constants.curColumnId = playAlbum.getAlbumId();
								Constants.curColumnName =playAlbum.getAlbumName();
								Constants.curProCode = songlist.get(pos).getProviderCode();
								Constants.curProName = songlist.get(pos).getProviderName();
								Constants.curPlayLogo = playAlbum.getLogo();
								Constants.curSongUrl =songlist.get(pos).getPlayUrl();
								Constants.curSongName = songlist.get(pos).getSongName();
								startAnimation(dj_play, startX, startY, endX, endY, 1000);
								MyPlayer.getInstance(getActivity()).mPlay(51,PlayRuntimeVariable.CurrentPlayType.ON_DEMAND,"",1);
							}else{
								if(DialogUtils.isShowWaitDialog()){
	        		        			DialogUtils.dismissDialog();
	        		        		}
							}
							dialog1.cancel();		
						}
					});
					break;

				default:
					break;
			}
			
			// The wait dialog is closed here for every result, including case 2 while its reminder
			// dialog is still open.
			if(DialogUtils.isShowWaitDialog()){
    			DialogUtils.dismissDialog();
    		}
		}else if(DialogUtils.isShowWaitDialog()){
			DialogUtils.dismissDialog();
		}
		
	}
	
	/**
	 * Plays a live URL on the stored device off the UI thread. Only a found, online device is
	 * asked; anything else counts as failure and posts 104.
	 */
	private void playCloundZhibo(final String playUrl){
		//播放
		new Thread(new Runnable() {
			public void run() {
				boolean suc = false;
				String deviceId = SharePreferenceDataUtil.getSharedStringData(
						activity, "devid");
				DeviceDisplay device = FrameService.getCurrentDevice(deviceId,false);
				if (device != null && !device.isOffLine()) {
					suc = DeviceControlImpl.getInstance(deviceId).play(playUrl);
				} else {
					Log.i("play_debug", "没有播放...");
				}
				if (suc) {
					Message msg = new Message();
					msg.what = 103;//播放成功
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 104;//播放失败
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	
	/*****************************************************************
	 * 
	 * 
	 * Description: 阿里广告
	 *
	 **************************************************************/

	@Override
	public void onComplete(int status, String slotId) {
		/*一次广告请求回调完成*/
        try {
            // Status 0 is logged as a failure only while attached to an activity, and statuses 1
            // and 2 log that live or cached data is ready. Nothing else reacts here;
            // loadChoiceTypeData reads the feed whenever data arrives.
            if (0 == status && getActivity()!= null) {
				Log.i("Feeds", String.format("推广位[%s]获取数据失败，将无法获取Feed.", slotId_2));
            }else
            	if (1 == status) {
			Log.i("Feeds", String.format("推广位[%s]的实时数据已经准备好", slotId_2));
            }else 
				if (2 == status) {
				Log.i("Feeds", String.format("推广位[%s]的缓存数据已经准备好", slotId_2));
            }
        } catch (Exception e) {
        }
	}

	/**
	 * The listener's click callback does nothing here.
	 */
	@Override
	public void onClick() {
		
	}

}
