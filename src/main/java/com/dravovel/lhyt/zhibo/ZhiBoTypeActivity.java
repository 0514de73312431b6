/*
 * Shows one level of a tree of live-broadcast entries, fetched over HTTP for the type id passed in
 * the intent, and lets the user move down into a level or back up. LoadFram wires the views and
 * then calls sendZhiBoTypeReq, whose success callback parses the JSON and appends the entries
 * through setNewZhiBoListData. Clicking a "Category" item opens another instance of this activity
 * and clicking a "Channel" item opens ZhiBoContentActivity. Before either starts, addToCache
 * pushes the current list, title and id onto three parallel static lists in Constants. Back, from
 * the key or the bottom bar, pops those lists to restore the previous level in place, or finishes
 * once they are empty.
 */
package com.dravovel.lhyt.zhibo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main1.MainActivitys;
import com.dravovel.lhyt.mode.ZhiBoType;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.view.BottomView;
import com.dravovel.lhyt.view.DrawerMenuView;
import com.dravovel.lhyt.view.PlayButtomView;
import com.dravovel.lhyt.view.TopView;
import com.dravovel.lhyt.view.pull.XListView1;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ZhiBoTypeActivity extends CActivity implements AdapterView.OnItemClickListener,View.OnClickListener,DialogUtils.LoadingTimeOut{
	private XListView1 listview;
	private String typeId;
	private String title;
	private DrawerMenuView menu;
	private SlidingMenu side_drawer;
	private TextView biaoTi;
	private TopView topView;
	private String providerCode;
	private boolean isFirst;
	private BottomView botView;
	private ZhiBoTypeAdapter typeAdapter;
	private LinearLayout loadFailLly;
	private ImageView musichtml_back_html;
	private PlayButtomView buttomView;
	/**
	 * Backing list handed to the adapter at construction, so every change is made to this same
	 * instance and followed by notifyDataSetChanged.
	 */
	private ArrayList<ZhiBoType> types = new ArrayList<ZhiBoType>();
	/**
	 * Message 1002 comes from loadFail. The list is shown only when types holds entries, so a
	 * timeout with nothing loaded hides it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 1002:
				
				if (types != null && types.size() > 0) {
					listview.setVisibility(View.VISIBLE);
				}else {
					listview.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void setId() {
		
	}

	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.zhibo_types_layout);
		this.providerCode = getIntent().getStringExtra("providerCode");
		// isFirst is set true just before its only check, so the sliding menu is initialised on
		// every LoadFram.
		isFirst = true;
		typeId = getIntent().getStringExtra("zb_type");
		title = getIntent().getStringExtra("zb_title");
		listview = (XListView1) findViewById(R.id.zhibo_type_list);
		// Both pull gestures are off; each level is filled by a single request rather than paged.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		
		topView = (TopView) findViewById(R.id.zhibo_type_top_view);
		botView = (BottomView) findViewById(R.id.zhibo_type_single_bottom_view);
		biaoTi = (TextView) findViewById(R.id.zhibo_type_biaoti);
		biaoTi.setText(title);
		
		loadFailLly = (LinearLayout) findViewById(R.id.zhibo_type_load_fail_lly);
		loadFailLly.setOnClickListener(this);
		typeAdapter = new ZhiBoTypeAdapter(this, types);
		listview.setAdapter(typeAdapter);
		listview.setOnItemClickListener(this);
		
		topView.setCallBack(new TopView.TopCallBack() {
			
			@Override
			public void onMenueClick() {
				if (side_drawer != null) {
					if (side_drawer.isMenuShowing()) {
						side_drawer.showContent();
					}else{
						side_drawer.showMenu();
					}
				}
			}
		});
		topView.setProCode(providerCode);
		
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
				// The list and title stacks are emptied before returning with
				// FLAG_ACTIVITY_CLEAR_TOP, so no saved levels carry over.
				Constants.cacheZB.clear();
				Constants.titleListZB.clear();
				Intent intent = new Intent(ZhiBoTypeActivity.this, MainActivitys.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onBackClick() {
				// Pops the newest level from all three stacks at once; addToCache pushes them
				// together, so their sizes are expected to match.
				if (Constants.cacheZB.size()>0) {
					botView.setFlag(BottomView.ZHIBO_FLAG);
					List<ZhiBoType> zb_type = Constants.cacheZB.remove(Constants.cacheZB.size()-1);
					String tit = Constants.titleListZB.remove(Constants.titleListZB.size()-1);
					String type_id = Constants.cacheTypeIdZB.remove(Constants.cacheTypeIdZB.size()-1);
					// The popped list replaces the current contents.
					types.clear();
					types.addAll(zb_type);
					title = tit;
					typeId = type_id;
					typeAdapter.notifyDataSetChanged();
				}else {
					Constants.cacheZB.clear();
					Constants.titleListZB.clear();
					finish();
				}
				
			}
		});
		if (isFirst) {
			menu = DrawerMenuView.getInstants();
			initSlidingMenu(false);
		}
		
		// Registering this activity as DialogUtils.ltt routes the dialog's 10000 timeout to
		// loadTimeout here.
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...", 10000);
			DialogUtils.ltt = this;
		}
		sendZhiBoTypeReq();
		musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
		musichtml_back_html.setOnClickListener(this);
		buttomView = (PlayButtomView) findViewById(R.id.bottom_play);
	}

	/**
	 * 侧滑菜单
	 */

	private void initSlidingMenu(boolean reload) {
		side_drawer = menu.initSlidingMenu(this, reload, false);
	}
	/**
	 * The URL is built from the current typeId. Success parses the body and appends the entries;
	 * failure only dismisses the wait dialog and leaves the list unchanged.
	 */
	public void sendZhiBoTypeReq() {
		String url = HttpClentLinkNet.getInstants().getNewZhiBoPath(typeId);
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url, new AjaxCallBack() {
			
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			public void onSuccess(Object t) {
				setNewZhiBoListData(ZhiBoType_ParseUtil.getZhiBoTypesList(String.valueOf(t)));
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		
		});
	}
	
	/**
	 * 最新直播分类列表数据设置
	 * @param zb_types
	 */
	public void setNewZhiBoListData(ArrayList<ZhiBoType> zb_types) {
		// Appends to the current entries rather than replacing them, so an empty parse result
		// leaves the list as it was.
		types.addAll(zb_types);
		typeAdapter.notifyDataSetChanged();
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is taken as position minus one, so the first data item is expected at
		// list position 1.
		int pos  = position-1;
		Intent intent = null;
		if ("Channel".equals(types.get(pos).getType())) {
			intent = new Intent(this, ZhiBoContentActivity.class);
			intent.putExtra("zb_type", types.get(pos).getId());
			intent.putExtra("zb_title", types.get(pos).getName());
			intent.putExtra("providerCode", providerCode);
		}else if ("Category".equals(types.get(pos).getType())) {
			intent = new Intent(this, ZhiBoTypeActivity.class);
			intent.putExtra("zb_type", types.get(pos).getId());
			intent.putExtra("zb_title", types.get(pos).getName());
			intent.putExtra("providerCode", providerCode);
		}
		// When the item type is neither "Channel" nor "Category", intent stays null and nothing
		// is started.
		if (intent != null) {
			addToCache();
			startActivity(intent);
		}
	}

	/**
	 * Pushes a copy of types, plus title and typeId, onto the three Constants stacks. A level whose
	 * list is already present is moved to the top, with its title and id, rather than added twice.
	 */
	public void addToCache() {
		// clone makes a shallow copy, so a later types.clear() on back does not empty the saved
		// level. indexOf compares lists element by element with ZhiBoType.equals.
		@SuppressWarnings("unchecked")
		ArrayList<ZhiBoType> copyTypes = (ArrayList<ZhiBoType>) types.clone();
		int idx = Constants.cacheZB.indexOf(copyTypes);
		if (idx >= 0) {
			// back is the match's distance from the top, which locates the same level in the other
			// two stacks. Example: with size 3 and a match at idx 1, back is 2, and index 3-2=1 is
			// removed from each stack.
			int back = Constants.cacheZB.size() - idx;
			Constants.cacheZB.remove(idx);
			Constants.titleListZB.remove(Constants.titleListZB.size() - back);
			Constants.cacheTypeIdZB.remove(Constants.cacheTypeIdZB.size() - back);
		}
		Constants.cacheZB.add(copyTypes);
		Constants.titleListZB.add(title);
		Constants.cacheTypeIdZB.add(typeId);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer and consumes the key. Otherwise it pops a saved level,
		// or clears the stacks and finishes.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (side_drawer != null) {
				if (side_drawer.isMenuShowing()
				        || side_drawer.isSecondaryMenuShowing()) {
					side_drawer.showContent();
					return ret;
				}
			}
			if (Constants.cacheZB.size()>0) {
				botView.setFlag(BottomView.ZHIBO_FLAG);
				List<ZhiBoType> zb_type = Constants.cacheZB.remove(Constants.cacheZB.size()-1);
				String tit = Constants.titleListZB.remove(Constants.titleListZB.size()-1);
				String type_id = Constants.cacheTypeIdZB.remove(Constants.cacheTypeIdZB.size()-1);
				types.clear();
				types.addAll(zb_type);
				title = tit;
				typeId = type_id;
				typeAdapter.notifyDataSetChanged();
			}else {
				Constants.cacheZB.clear();
				Constants.titleListZB.clear();
				finish();
			}
			
		} 
		
		// Every key except MENU, back included once the drawer case has passed, still goes on to
		// super.onKeyDown. MENU is consumed by returning true.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musichtml_back_html:
			finish();
			break;
		// Tapping the load-fail layout reopens the wait dialog if needed and repeats the request.
		case R.id.zhibo_type_load_fail_lly:
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", 10000);
				DialogUtils.ltt = this;
			}
			sendZhiBoTypeReq();
			break;
		default:
			break;
		}
	}
	@Override
	public void loadTimeout() {
		loadFail();
	}
	/**
	 * Posts 1002 to the handler instead of touching views directly, so the visibility change runs
	 * on the handler's thread.
	 */
	public void loadFail() {
		Message msg = new Message();
		msg.what = 1002;
		handler.sendMessage(msg);
	}
	@Override
	protected void onResume() {
		// These receivers are registered here and released in onPause; the null checks skip views
		// that LoadFram has not assigned.
		if (topView != null) {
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
		// Releases what topView.setSpecial set on each onResume.
		topView.setSpecialCancel();
		super.onDestroy();
	}
}
