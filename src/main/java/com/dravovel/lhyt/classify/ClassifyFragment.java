/*
 * Shows the category screen as two side-by-side lists and fetches their contents from the network
 * the first time the page is visible after its view is built. ClassifyDataParseUtil parses the
 * response. The left list gets a fixed live-radio entry followed by the parser's odd-indexed
 * items, and the right list gets the even-indexed ones. A wait dialog covers the request; a
 * network failure or a dialog timeout swaps the content for a retry panel, which sends the request
 * again when tapped. Row taps open either the live-radio page or the category content page for the
 * chosen channel.
 */
package com.dravovel.lhyt.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.classifycontent.ClassifyContentActivity;
import com.dravovel.lhyt.common.CFragment;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.player.ScrollViewExtend;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.ClassifyItem;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.zhibo.ZhiBoHomePageActivity;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class ClassifyFragment extends CFragment implements View.OnClickListener {

	private MainActivitys activity;
	private View view;
	private ClassifyListView list1;
	private ClassifyListView list2;
	private ClassifyDataAdapter adapter1;
	private ClassifyDataAdapter adapter2;
	private ScrollViewExtend scrollView;
	private ArrayList<ClassifyItem> cL1;
	private ArrayList<ClassifyItem> cL2;
	private JsonResult<ClassifyItem> jr;
	/**
	 * Set true on each onCreateView and cleared by the first showData. One request is therefore
	 * sent per created view, even though both onResume and setUserVisibleHint call showData.
	 */
	private boolean isInit;
	
	private LinearLayout classify_con;
	private LinearLayout classify_fail_lly;
 
	public void onAttach(Activity activity) {
		// The host must be a MainActivitys, or this cast throws ClassCastException.
		this.activity = (MainActivitys) activity;
		super.onAttach(activity);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		isInit=true;
		view = inflater.inflate(R.layout.classify_layout, null);
		activity.setNoShow();
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LoadFram(view);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// onResume loads only when this page is the visible one; otherwise setUserVisibleHint
		// starts the load once it becomes visible.
		if (this.getUserVisibleHint()) {
			showData();
		}
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {// 相当于Fragment的onResume
			showData();
		}
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			sendMsgReq();
		}
	}
	
	/**
	 * Must run before initData, which adds to cL1 and cL2 and notifies the adapters created here.
	 * Each adapter holds a reference to its list, so later changes to cL1 and cL2 appear after
	 * notifyDataSetChanged.
	 */
	public void LoadFram(View view) {
		classify_con = (LinearLayout)view.findViewById(R.id.classify_con);
		classify_fail_lly = (LinearLayout)view.findViewById(R.id.classify_fail_lly);
		classify_fail_lly.setOnClickListener(this);
		list1 = (ClassifyListView)view.findViewById(R.id.classify_list1);
		list2 = (ClassifyListView)view.findViewById(R.id.classify_list2);

		if(cL1 != null) {
			cL1.clear();
			cL1 = null;
		}
		if(cL2 != null) {
			cL2.clear();
			cL2 = null;
		}
		cL1 = new ArrayList<ClassifyItem>();
		cL2 = new ArrayList<ClassifyItem>();

		// The left adapter keeps its row separators, while the right one (true) hides them.
		adapter1 = new ClassifyDataAdapter(activity,cL1,false);
		adapter2 = new ClassifyDataAdapter(activity,cL2,true);
		list1.setAdapter(adapter1);
		list2.setAdapter(adapter2);
		list1.setOnItemClickListener(new ItemClickListener());
		list2.setOnItemClickListener(new ItemClickListener1());
	}
	
	public void initView() {
	}
	
	private void sendMsgReq() {
		//首先进行网络请求
		String url = HttpClentLinkNet.getInstants().getClassifyPath();
		// One wait dialog is shown at a time, and the timeout callback is attached only when this
		// call opened the dialog.
		if(!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(activity, "加载中...", 10000);
			DialogUtils.ltt = new LoadingTimeOutImpl();
		}
		
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				String s = String.valueOf(t);
				// An empty body skips initData, so the wait dialog is not dismissed on this path.
				if(!StringUtils.isEmpty(s)) {
					initData(s);
				}
				
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadFail();
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
	
	public void initData(String s) {
		//需要动态下载数据并初始化
		jr = ClassifyDataParseUtil.getClassifyData(s);
		if(cL1 != null) {
			cL1.clear();
		}
		if(cL2 != null)
		{	
			cL2.clear();
		}
		//默认加入第一条
		ClassifyItem ciZhibo = new ClassifyItem();
		// Channel id "-1" makes the adapter show the live icon, and position 0 of the left list
		// opens the live page.
		ciZhibo.setChannelId("-1");
		ciZhibo.setTitle("直播电台");
		cL1.add(ciZhibo);
		
		// With five JSON entries, cL1 becomes the live entry plus items 1 and 3 (three rows), and
		// cL2 gets items 0, 2 and 4 (three rows).
		for(int i=0;i<jr.getList().size();i++) {//因为第一个固定为直播电台
			
			cL1.add(jr.getList().get(i));
		}
		cL2.addAll(jr.getList1());
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		
		if(DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
		
		if(scrollView != null)
			scrollView.scrollTo(0, 0);
		
	}
	public void testInitData() {
		cL1.add(new ClassifyItem("新闻",null));
		cL1.add(new ClassifyItem("新闻1",null));
		cL1.add(new ClassifyItem("新闻2",null));
		cL1.add(new ClassifyItem("新闻3",null));
		cL1.add(new ClassifyItem("新闻4",null));
		
		cL2.add(new ClassifyItem("音乐",null));
		cL2.add(new ClassifyItem("音乐1",null));
		cL2.add(new ClassifyItem("音乐2",null));
		cL2.add(new ClassifyItem("音乐3",null));
		cL2.add(new ClassifyItem("音乐4",null));
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the live entry that initData inserts first.
			if(position == 0) {
				Intent intent = new Intent(activity,ZhiBoHomePageActivity.class);
				intent.putExtra("title", cL1.get(position).getTitle());
				startActivity(intent);
			}else {
				toActivity(cL1,position);
			}
		}
	}
	
	private class ItemClickListener1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			toActivity(cL2,position);
		}
		
	}
	
	/**
	 * Serves both columns, since each listener passes its own list together with the tapped
	 * position.
	 */
	public void toActivity(ArrayList<ClassifyItem> list,int pos) {
		Intent intent = new Intent(activity,ClassifyContentActivity.class);
		intent.putExtra("channelId", list.get(pos).getChannelId());
		intent.putExtra("classifyTitle", list.get(pos).getTitle());
		startActivity(intent);
	}
	
	public class LoadingTimeOutImpl implements DialogUtils.LoadingTimeOut {

		@Override
		public void loadTimeout() {
			loadFail();
		}
		
	}
	
	/**
	 * Goes through the handler, so the view changes run on the thread that created the fragment,
	 * even when the dialog timeout callback calls this.
	 */
	private void loadFail() {
		 Message msg = new Message();
		 msg.what = 1001;
		 handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler() {  
        public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
			case 1001:
				classify_con.setVisibility(View.GONE);
				classify_fail_lly.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
        }  
    };  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_fail_lly:
			// Restores the content view and repeats the request directly, without checking isInit,
			// so every tap on the retry panel sends a new request.
			classify_con.setVisibility(View.VISIBLE);
			classify_fail_lly.setVisibility(View.GONE);
			sendMsgReq();
			break;

		default:
			break;
		}
	}
}
