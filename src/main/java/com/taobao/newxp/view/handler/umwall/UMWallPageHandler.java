/*
 * Builds the title bar, tab indicator and body of a wall screen inside a root view, with the
 * layouts picked by the WallStyle given at construction. ELECTRICITY_WALL gets a search bar driven
 * by a SearchController, and HANDLER_LIST gets an ActionBar with a back action. Callers inflate
 * the parts through inflateTitle, inflateIndicator and inflateBody. addAction and setTitle act on
 * the ActionBar, which exists only after a HANDLER_LIST title is inflated. A query needs
 * setCallback first, because search asks that callback for the data service. goBack uses the
 * keyboard state stored by the root view's listener to decide whether to close the search or
 * finish the activity.
 */
package com.taobao.newxp.view.handler.umwall;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.newxp.DisplayType;
import com.taobao.newxp.UFPResType;
import com.taobao.newxp.common.Category;
import com.taobao.newxp.common.ExchangeConstants;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.handler.actionbar.ActionBar;
import com.taobao.newxp.view.handler.actionbar.BackAction;
import com.taobao.newxp.view.handler.umwall.tab.TabPageIndicator;
import com.taobao.newxp.view.widget.KeyboardListenRelativeLayout;

public class UMWallPageHandler {
	private static final String TAG = AlimamaWall.class.getCanonicalName();
	/**
	 * Layout Style.
	 */
	public static enum WallStyle {
		/**
		 * 列表式
		 */
		HANDLER_LIST,
		/**
		 * 电商式
		 */
		ELECTRICITY_WALL;
	}

	// state
	int mode = -1;
	/**
	 * Last value reported by the KeyboardListenRelativeLayout listener; goBack treats -3 as a
	 * reason to close the search instead of finishing.
	 */
	int keyboardState;

	// ui components should be located from root view
	View rootView;

	// action bar
	ActionBar actionBar;
	// title area components
	ViewGroup titleLayout;
	View backButton;
	// * search in default title bar.
	View titleBarNormal;
	View searchContent;
	EditText searchEdit;
	TextView mirrorSearchText;
	View cancelButton;
	View searchDeleteView;
	FrameLayout searchFrame;

	// content
	ViewGroup contentLayout;
	// indicator
	ViewGroup indicatorLayout;

	// utils
	SearchController searchController;
	FragmentActivity activity;
	InputMethodManager inputMethodManager;

	// creates the data service used for searches
	private ExchangeServiceConfig callback;

	// update with a page
	WallStyle wallStyle;

	/**
	 * rootView must contain the title, content and indicator containers looked up here; for
	 * ELECTRICITY_WALL it must also be a KeyboardListenRelativeLayout, since initSearchBar casts
	 * it.
	 */
	public UMWallPageHandler(View rootView, FragmentActivity activity, WallStyle wallStyle) {
		this.rootView = rootView;
		this.activity = activity;
		this.wallStyle = wallStyle;

		// set inflater
		titleLayout = (ViewGroup) rootView.findViewById(UMWallRes.umeng_xp_ew_title_layout(activity));
		contentLayout = (ViewGroup) rootView.findViewById(UMWallRes.umeng_xp_content(activity));
		indicatorLayout = (ViewGroup) rootView.findViewById(UMWallRes.vp_indicator(activity));
	}

	/**
	 * Clears the title container before inflating so repeated calls replace the bar rather than
	 * stacking copies; returns the root view, not the inflated title.
	 */
	public View inflateTitle(String title) {
		// inflate view first.
		titleLayout.removeAllViews();
		switch (wallStyle) {
		case ELECTRICITY_WALL:
			View.inflate(activity, UMWallRes.layout_title_tb(activity), titleLayout);
			// Must follow the inflate call, since initSearchBar finds the search views by id under
			// rootView.
			initSearchBar();// do initialize first
			break;
		case HANDLER_LIST:
		default:
			int resId = UMWallRes.layout_umeng_xp_cm_actionbar_title(activity);
			View.inflate(activity, resId, titleLayout);
			// actionBar is assigned only in this branch, so for ELECTRICITY_WALL it stays null and
			// setTitle does nothing.
			actionBar = (ActionBar) rootView.findViewById(UMWallRes.munion_actionbar(activity));
			BackAction backAction = new BackAction(activity);
			actionBar.setLeftAction(backAction);
			// The constant default title is shown first; setTitle replaces it later when given
			// non-empty text.
			actionBar.setTitle(ExchangeConstants.DEFAULT_HANDLE_APP_WALL_TITLE);
			break;
		}
		return rootView;
	}

	/**
	 * add action bar.
	 */
	public void addAction(ActionBar.Action actionBarAction) {
		// Requires a HANDLER_LIST title to have been inflated first; otherwise actionBar is null.
		actionBar.addAction(actionBarAction, ActionBar.ActionType.NORMAL);
	}

	public void setCallback(ExchangeServiceConfig back) {
		this.callback = back;
	}

	/**
	 * Looks up every search view again and creates a new SearchController on each call. Because
	 * both inflateTitle and inflateBody call it for ELECTRICITY_WALL, the views and controller
	 * bound by the most recent call are the ones in use.
	 */
	private void initSearchBar() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		backButton = rootView.findViewById(UMWallRes.action_back(activity));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// search components
		titleBarNormal = rootView.findViewById(UMWallRes.vp_title_bar_normal(activity));
		searchContent = rootView.findViewById(UMWallRes.vp_search_content(activity));
		searchEdit = (EditText) rootView.findViewById(UMWallRes.search_edit(activity));
		mirrorSearchText = (TextView) rootView.findViewById(UMWallRes.mirror_search_text(activity));
		searchDeleteView = rootView.findViewById(UMWallRes.search_delete(activity));
		searchFrame = (FrameLayout) rootView.findViewById(UMWallRes.vp_search_frame(activity));
		// mirrorSearchText may be missing from the layout
		if (mirrorSearchText != null) {
			mirrorSearchText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// 初始化搜索引导页
						searchController.showGuide(searchFrame, null);
						showSearch(true);
					} catch (Exception e) {
						Log.e(ExchangeConstants.LOG_TAG, "无法获取搜索区域布局，请确认资源文件已更新.");
					}
				}
			});
		}

		cancelButton = rootView.findViewById(UMWallRes.cannel_button(activity));
		// Clearing the text before goBack means a reopened search starts empty.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.setText("");
				goBack();
			}
		});

		((KeyboardListenRelativeLayout) rootView)
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

					@Override
					public void onKeyboardStateChanged(int state) {
						Log.i(TAG, "the keyboard state has changed " + state);
						keyboardState = state;
					}
				});

		searchController = new SearchController(activity);
		searchController.setMirrorText(mirrorSearchText);
		searchController.setDeleteView(searchDeleteView);

		// search content listener
		if (searchEdit != null) {
			// Text input with the IME Go action; the listener below also accepts IME_ACTION_SEARCH
			// and IME_NULL, so a hardware Enter starts the search too.
			searchEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
			searchEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
							|| actionId == EditorInfo.IME_NULL) {
						// 获取输入关键词
						String query = searchEdit.getText().toString().trim();
						// The query is trimmed first, so input of only spaces counts as empty and
						// shows a toast instead of searching; either way the action is consumed by
						// returning true.
						if (!TextUtils.isEmpty(query)) {
							search(query);
						} else {
							Toast.makeText(activity, "请正确输入搜索内容哦，亲～", Toast.LENGTH_SHORT).show();
						}
						return true;
					}
					return false;
				}
			});
		}

	}

	/**
	 * Toggles between the search input area and the normal title bar; showing the search also
	 * focuses the edit box.
	 */
	private void showSearch(boolean show) {
		if (!show) {
			searchContent.setVisibility(View.GONE);
			titleBarNormal.setVisibility(View.VISIBLE);
		} else {
			searchContent.setVisibility(View.VISIBLE);
			titleBarNormal.setVisibility(View.GONE);
			searchEdit.requestFocus();
			// show keyboard
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 300);
		}
	}

	/**
	 * The keyword becomes both of the Category's first two arguments, with an empty third
	 * argument, as a TB_ITEM waterfall. callback must have been set through setCallback, and the
	 * service it creates goes to the controller together with the activity's fragment manager.
	 */
	public void search(String keyword) {
		Category category = new Category(keyword, keyword, "", UFPResType.TB_ITEM, DisplayType.WATERFALL);
		ExchangeDataService dataService = callback.createService(2, category);
		searchController.search(keyword, activity.getSupportFragmentManager(), dataService);
		// After handing off the search, the search bar closes, the keyboard is hidden through the
		// decor view's window token, and the input is cleared for the next query.
		showSearch(false);
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
		searchEdit.setText("");
	}

	public void goBack() {
		// Both the keyboard-state branch and the showing-results branch close the search the same
		// way; only when neither holds is the activity finished. For example, a back press while
		// results are shown closes them, and the next press finishes.
		if (keyboardState == -3) {
			// hide keyboard
			inputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
			showSearch(false);
			if (searchController != null) {
				searchController.hide();
			}
		} else if (searchController != null && searchController.isShowing()) {
			// hide keyboard
			inputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
			showSearch(false);
			if (searchController != null) {
				searchController.hide();
			}
		} else {
			activity.finish();
		}
	}

	/**
	 * Clears the indicator container, inflates the style's indicator layout and styles its
	 * TabPageIndicator from resources; the layout must contain the pageIndicator id.
	 */
	public View inflateIndicator() {
		indicatorLayout.removeAllViews();
		switch (wallStyle) {
		case ELECTRICITY_WALL:
			View.inflate(activity, UMWallRes.layout_hl_indicator_tb(activity), indicatorLayout);
			break;
		case HANDLER_LIST:
		default:
			View.inflate(activity, UMWallRes.layout_hl_indicator_default(activity), indicatorLayout);
			break;
		}
		TabPageIndicator tabLayout = (TabPageIndicator) indicatorLayout.findViewById(UMWallRes
				.umeng_xp_ew_pageIndicator(activity));
		Resources r = activity.getResources();
		switch (wallStyle) {
		case ELECTRICITY_WALL:
			tabLayout.setTabTextDefault(r.getColor(UMWallRes.color_tab_text_tb(activity)));
			tabLayout.setTabTextForce(r.getColor(UMWallRes.color_tab_text_force_tb(activity)));
			// The int_tab_text_size_force_tb value is passed as the first argument and
			// int_tab_text_size_tb as the second.
			tabLayout.setTabTextSizePair(r.getInteger(UMWallRes.int_tab_text_size_force_tb(activity)), r
					.getInteger(UMWallRes.int_tab_text_size_tb(activity)));
			// getDimension returns a float that the cast truncates, so 0.7 becomes 0; any negative
			// result is clamped to 0.
			int tabWidth = (int) r.getDimension(UMWallRes.dimen_tab_size_tb(activity));
			if (tabWidth <= 0) {
				tabWidth = 0;
			}
			tabLayout.setTabWidth(tabWidth);
			tabLayout.setTabResource(UMWallRes.layout_tbwall_tab_vp(activity));
			break;
		case HANDLER_LIST:
		default:
			tabLayout.setTabTextDefault(r.getColor(UMWallRes.color_tab_text_default(activity)));
			tabLayout.setTabTextForce(r.getColor(UMWallRes.color_tab_text_force_default(activity)));
			break;
		}
		return rootView;
	}

	/**
	 * For ELECTRICITY_WALL this rebinds the search bar, so the SearchController created here
	 * replaces the one made in inflateTitle.
	 */
	public View inflateBody() {
		contentLayout.removeAllViews();
		switch (wallStyle) {
		case ELECTRICITY_WALL:
			View.inflate(activity, UMWallRes.layout_hl_body_tb(activity), contentLayout);
			initSearchBar();// binds the search views again after the body is inflated
			break;
		case HANDLER_LIST:
		default:
			View.inflate(activity, UMWallRes.layout_body_default(activity), contentLayout);
			break;
		}
		return rootView;
	}

	/**
	 * Has no effect other than a log line, written when an action bar exists and the category
	 * carries the CITY attribute.
	 */
	public void onCategorySwitch(Category cate) {
		if (actionBar != null) {
			if (cate.containsAttr(Category.Attribute.CITY)) {
				Log.i(TAG, "不支持城市切换.");
			}
		}
	}

	/**
	 * Null or empty titles are ignored, as is any call when no action bar was inflated.
	 */
	public void setTitle(String title) {
		if (actionBar != null && !TextUtils.isEmpty(title)) {
			actionBar.setTitle(title);
		}
	}

	public void onDestroy() {
		// do nothing
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
