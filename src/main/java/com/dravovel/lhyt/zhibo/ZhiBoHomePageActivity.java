/*
 * Shows the live-broadcast entries fetched for one column, with top and bottom bars and a sliding
 * drawer menu. LoadFram builds the views and sends the request. onSuccess parses the body, refills
 * zhiBoList in place (the adapter holds the same list) and refreshes the rows. Success, network
 * failure and the wait dialog's timeout each post message 1002 to mHandler. mHandler shows the
 * list when the last parsed result has items and otherwise shows loadFailLly, whose click retries.
 * A row click opens ZhiBoContentActivity for "Channel" or ZhiBoTypeActivity for "Category".
 * onResume registers the top and bottom views' receivers and onPause unregisters them.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.TabContentItem;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class ZhiBoHomePageActivity extends CActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private XListView1 listview;
	private ZhiBoHomePageAdapter homepageAdapter;
	private ImageView musichtml_back_html;
	private PlayButtomView buttomView;
	private DrawerMenuView menu;
	
	private TopView topView;
	private BottomView botView;
	private SlidingMenu side_drawer;
	/**
	 * True from LoadFram until the first onResume, so the drawer built in LoadFram is not rebuilt
	 * on that resume; later resumes rebuild it with reload true.
	 */
	private boolean isFirst;
	private LinearLayout loadFailLly;
	private TextView zhibo_homepage_biaoti;
	/**
	 * Passed to getNewZhiBoPath to build the request URL.
	 */
	private String columnId = "100002";
	private JsonResult<TabContentItem> jrTab;

	private JsonResult<ZhiBo> zhiBoResult;
	private String title;
	
	private HashMap<String, String> retMap;
	
	private String providerCode = "4";
	 /**
	  * The adapter holds this same object, so it must be cleared and refilled, not reassigned, or
	  * the adapter would keep showing the old list.
	  */
	 private ArrayList<ZhiBo> zhiBoList = new ArrayList<ZhiBo>() ;
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		this.setContentView(R.layout.zhibo_homepage_layout);
		isFirst = true;
		title = this.getIntent().getStringExtra("title");
		loadFailLly = (LinearLayout) findViewById(R.id.zhibo_homepage_load_fail_lly);
		loadFailLly.setOnClickListener(this);
		zhibo_homepage_biaoti = (TextView) findViewById(R.id.zhibo_homepage_biaoti);
		zhibo_homepage_biaoti.setText(title);
		listview = (XListView1) findViewById(R.id.zhibo_homepage_list);
		// With both pulls disabled, tapping the fail view is the only way to reload.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		topView = (TopView) findViewById(R.id.zhibo_homepage_top_view);
		botView = (BottomView) findViewById(R.id.zhibo_homepage_single_bottom_view);
		
		homepageAdapter = new ZhiBoHomePageAdapter(this,zhiBoList);
		listview.setAdapter(homepageAdapter);
		listview.setOnItemClickListener(this);
		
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
		
		botView.setFlag(BottomView.ZHIBO_FLAG);
		botView.setCallback(new BottomView.BottomCallBack() {
			
			@Override
			public void onShareClick() {
			}
			
			@Override
			public void onSearchClick() {
			}
			
			@Override
			public void onHomeClick() {
				Intent intent = new Intent(ZhiBoHomePageActivity.this,MainActivitys.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ZhiBoHomePageActivity.this.finish();
			}
			
			@Override
			public void onBackClick() {
				ZhiBoHomePageActivity.this.finish();
			}
		});

		if (isFirst) {
			// The drawer comes from the DrawerMenuView instance returned by getInstants, built
			// here with reload false.
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);

		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
		
		sendZhiBoListReq1();
	}
	
	private void initSlidingMenu(boolean reload) {
		side_drawer = menu.initSlidingMenu(this, reload,false);
	}

	@Override
	protected void setId() {

	}

	@Override
	protected void onResume() {
		if (!isFirst) {
			initSlidingMenu(true);
		}
		isFirst = false;
		
		if(topView!=null){
			topView.registerReceiverTopView();
			topView.isShowRedDot();
			
			topView.setSpecial(title);
		}
		
		if (buttomView != null) {
			buttomView.registBrocast();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(topView!=null){
			topView.unregisterReceiverTopView();
		}
		
		if (buttomView != null) {
			buttomView.CancalReceiver();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Undoes the setSpecial(title) call made in onResume.
		topView.setSpecialCancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musichtml_back_html:
			this.finish();
			break;
		case R.id.zhibo_homepage_load_fail_lly:
			sendZhiBoListReq1();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos counts one ahead of zhiBoList: pos 1 reads index 0. Types other than "Channel" and
		// "Category" do nothing.
		int i = pos - 1;
		if("Channel".equals(zhiBoList.get(i).getType())){
			Intent intent = new Intent(ZhiBoHomePageActivity.this,ZhiBoContentActivity.class);
			intent.putExtra("zb_type", zhiBoList.get(i).getId());
			intent.putExtra("zb_title", zhiBoList.get(i).getName());
			intent.putExtra("providerCode", providerCode);
			startActivity(intent);
		}else if("Category".equals(zhiBoList.get(i).getType())){
			Intent intent = new Intent(ZhiBoHomePageActivity.this,ZhiBoTypeActivity.class);
			intent.putExtra("zb_type", zhiBoList.get(i).getId());
			intent.putExtra("zb_title", zhiBoList.get(i).getName());
			intent.putExtra("providerCode", providerCode);
			startActivity(intent);
		}
	}
	
	//请求基本广播列表
		private void sendZhiBoListReq1() {
			// A new dialog and timeout handler are set only when none is showing, so repeated taps
			// on the fail view do not stack dialogs.
			if(!DialogUtils.isShowWaitDialog()){
				DialogUtils.showWaitDialog(this,"加载中...",10000L);
				DialogUtils.ltt = new LoadingTimeOutImpl();
			}
			
			String url = HttpClentLinkNet.getInstants().getNewZhiBoPath(
					columnId);
			HttpClentLinkNet.getInstants();
			HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
					new AjaxCallBack() {

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							// String.valueOf turns a null body into the text "null" before
							// parsing.
							setNewZhiBoListData(ZhiBoType_ParseUtil
									.getNewZhiBo(String.valueOf(t)));
						}

						// A network failure closes the dialog and shows the fail view.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							if(DialogUtils.isShowWaitDialog()){
								DialogUtils.dismissDialog();
							}
							loadFail();
							
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
		
		/**
		 * The result is stored before loadFail runs, because the handler reads zhiBoResult to
		 * choose between the list and the fail view.
		 */
		private void setNewZhiBoListData(JsonResult<ZhiBo> obj) {
			zhiBoResult = obj;
			retMap = zhiBoResult.getRetMap();
			
			zhiBoList.clear();
			zhiBoList.addAll(zhiBoResult.getList());
			
			loadFail();
			
			if(DialogUtils.isShowWaitDialog()){
				DialogUtils.dismissDialog();
			}
			homepageAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Despite its name, this only asks the handler to choose what to show. If a failure comes
		 * before any success, zhiBoResult is null and the fail view appears. After an earlier
		 * success with 3 items, a later failure keeps that result, so the list stays visible.
		 */
		private void loadFail() {
			Message msg = new Message();
			msg.what = 1002;
			mHandler.sendMessage(msg);
		}
		
		/**
		 * Created while the activity is constructed on the main thread, so handleMessage changes
		 * visibility on that thread, including calls arriving through the timeout callback.
		 */
		private Handler mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1002:
					// A result with an empty list is handled the same way as no result: the fail
					// view is shown.
					if(zhiBoResult!=null &&zhiBoResult.getList().size()>0){
						listview.setVisibility(View.VISIBLE);
						loadFailLly.setVisibility(View.GONE);
					}else{
						listview.setVisibility(View.GONE);
						loadFailLly.setVisibility(View.VISIBLE);
					}
					
					break;
				default:
					break;
				}
			};
		};
		
		/**
		 * Set as DialogUtils.ltt when the wait dialog opens; on timeout it re-checks the loaded
		 * data through loadFail.
		 */
		public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {
			@Override
			public void loadTimeout() {
				loadFail();
			}
		}
}
