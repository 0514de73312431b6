/*
 * Shows the comments attached to one item, whose id, type, picture, title and time arrive as
 * Intent extras, and lets the user post a comment, reply to one, or like one. Comment pages are
 * fetched through CommentListUtil using the cursor nowCommentId: "0" asks for the first page and
 * replaces the list, the id of the last loaded comment asks for the next page, and "-1" means
 * nothing is left to load. The fields replyFlag and topicComment decide whether the send button
 * posts a new comment or a reply. When the user is not logged in, a login screen is opened, and
 * onResume sends the pending text once the user returns. The total comment count is also saved to
 * SharedPreferences under a per-item, per-user key.
 */
package com.dravovel.lhyt.comment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charon.pulltorefreshlistview.PullRefreshAndLoadMoreListView;
import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.loadimg.imagecache.ImageCache;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.musichtml.MusicHtmlActivity;
import com.dravovel.lhyt.player.ResizeLayout;
import com.dravovel.lhyt.topic.TopicCommentAdapter;
import com.dravovel.lhyt.topic.TopicCommentObject;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends CActivity implements View.OnClickListener {

	private ImageView cBackImg;// 返回按钮
	private ImageView cPicImg;// 图片
	private TextView cSongNameTxt;// 歌名
	private TextView cColumnNameTxt;// 栏目名
	private TextView cNumTxt;// 评论条数
	private PullRefreshAndLoadMoreListView cListView;// 评论列表
	private EmojiEditText cEditTxt;// 编辑框
	private Button cSendBtn;// 发送按钮
	private TopicCommentAdapter cAdapter;
	private ImageCache imageCache;
	private List<TopicCommentObject> clist = new ArrayList<TopicCommentObject>();
	private int pageIndex;
	private String picUrl = "";
	private String songNameStr = "";
	private String columnNameStr = "";
	private String correlateId = "";
	private String type = "";
	private String supplierId = "";
	private String timeStr = "";
	private RelativeLayout commentEditRly;// 编辑区域
	private LinearLayout commentTopBtn;// 编辑区顶部的按钮
	private TextView noCommentTxt;

	private boolean replyFlag = false;
	/**
	 * Set by loginInfo so that the keyboard-hidden resize event caused by leaving for the login
	 * screen is consumed once, without resetting the reply target.
	 */
	private boolean is_login = false;
	private TopicCommentObject topicComment = null;
	/**
	 * Raised after a successful send so that the next list refresh scrolls the list through the
	 * handler.
	 */
	private boolean flag = false;
	// ====评论分页的id======
	private String nowCommentId = "0";

	private byte upAction;

	private int pinglun_number;
	private String commentNum;

	private ResizeLayout resizeLayout;

	/**
	 * "1" only between a send attempt without login and the next onResume, which then resends the
	 * text still left in the edit box.
	 */
	private String login_back = "0";

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		// Extras are read before initWidget and initData because initData uses picUrl, timeStr and
		// type. The first load comes after initData because its callback writes into clist and
		// cAdapter.
		setContentView(R.layout.comment_activity);

		pageIndex = 0;
		upAction = -1;
		correlateId = getIntent().getStringExtra("correlateId");
		type = getIntent().getStringExtra("type");
		picUrl = getIntent().getStringExtra("picUrl");
		songNameStr = getIntent().getStringExtra("songNameStr");
		columnNameStr = getIntent().getStringExtra("columnNameStr");
		supplierId = getIntent().getStringExtra("supplierId");
		timeStr = getIntent().getStringExtra("time");
		imageCache = ImageCache.getInstance(this);
		initWidget();
		initData();
		setClickEvent();
		flag = false;
		getCommentList(nowCommentId);
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A smaller new height means the layout shrank, which usually means the soft
				// keyboard appeared; that case is only logged.
				if (h < oldh) {
					MyLog.i("server_port", "软键盘》》》1");

				} else {
					MyLog.i("server_port", "软键盘》》》2");

					// When the layout grows back (keyboard hidden), the box returns to
					// plain-comment mode, unless this resize comes from leaving for login.
					if (is_login) {
						is_login = false;
					} else {

						replyFlag = false;
						// 普通评论
						cEditTxt.setHint("我也来说两句");
						topicComment = null;

						// 获取所有组件的焦点
						cEditTxt.setFocusable(true);
						cEditTxt.setFocusableInTouchMode(true);
						// 请求获得焦点
						cEditTxt.requestFocus();
					}

				}
			}

		});
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initWidget() {

		cBackImg = (ImageView) findViewById(R.id.comment_back_img);
		cPicImg = (ImageView) findViewById(R.id.comment_pic_img);
		cSongNameTxt = (TextView) findViewById(R.id.comment_song_name_txt);
		cColumnNameTxt = (TextView) findViewById(R.id.comment_column_name_txt);
		cNumTxt = (TextView) findViewById(R.id.comment_num_txt);
		cListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.comment_listview);
		noCommentTxt = (TextView) findViewById(R.id.no_comment_txt);
		noCommentTxt.setOnClickListener(this);
		cEditTxt = (EmojiEditText) findViewById(R.id.comment_edit_txt);
		cSendBtn = (Button) findViewById(R.id.comment_send_btn);

		commentEditRly = (RelativeLayout) findViewById(R.id.comment_edit_rly);
		commentTopBtn = (LinearLayout) findViewById(R.id.comment_top_btn);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// The adapter holds clist itself, so every change to clist must be followed by
		// notifyDataSetChanged.
		cAdapter = new TopicCommentAdapter(this, clist);
		cListView.setAdapter(cAdapter);
		cListView.setOnItemClickListener(commentOnItemClick);
		cListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 执行下拉刷新的操作
				nowCommentId = "0";
				// Resetting the cursor to "0" makes the callback clear and replace the list
				// instead of appending to it.
				getCommentList(nowCommentId);

			}
		});
		cListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 执行加载更多的操作
				if (nowCommentId.equals("-1")) {
					// 暂无更多数据
					cListView.onLoadMoreComplete();
				} else {

					getCommentList(nowCommentId);
				}

			}
		});
		cAdapter.setTopicPraiseClick(new TopicCommentAdapter.TopicPraiseClick() {

			@Override
			public void onPraiseClick(int pos) {

				// Liking needs a logged-in user. Otherwise the login screen opens and the like is
				// not retried.
				if (Constants.isLogin && Constants.userMode != null) {
					praiseTopicComment(clist.get(pos));
				} else {
					loginInfo();
				}

			}
		});
		Log.i("dev_20150202", "picUrl==" + picUrl);

		if (!StringUtils.isEmpty(picUrl)) {
			imageCache.displayImage(cPicImg, picUrl, R.drawable.default_play);
		} else {
			cPicImg.setBackgroundResource(R.drawable.default_play);
		}
		cSongNameTxt.setText(songNameStr);

		// Keeps only the text before the first space and adds the label, so "x y" becomes label +
		// "x". A value with no space is shown unchanged, without the label.
		if (!StringUtils.isEmpty(timeStr)) {
			if (timeStr.contains(" ")) {
				timeStr = timeStr.substring(0, timeStr.indexOf(" "));
				timeStr = "发布时间：" + timeStr;
			}
		}

		// Types "0" to "2" show the time and "3" shows the column name. Any other type leaves the
		// text view as laid out.
		if ("0".equals(type)) {
			cColumnNameTxt.setText(timeStr);
		} else if ("1".equals(type)) {
			cColumnNameTxt.setText(timeStr);
		} else if ("2".equals(type)) {
			cColumnNameTxt.setText(timeStr);
		} else if ("3".equals(type)) {
			cColumnNameTxt.setText(columnNameStr);
		}

	}

	/**
	 * 设置点击事件
	 */
	private void setClickEvent() {
		cBackImg.setOnClickListener(this);
		cSendBtn.setOnClickListener(this);
		commentTopBtn.setOnClickListener(this);
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("CommentActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_back_img:
			finish();
			break;
		case R.id.comment_top_btn:
			// Switches the input to plain-comment mode and opens the keyboard on it.
			replyFlag = false;
			// 普通评论
			cEditTxt.setHint("我也来说两句");
			topicComment = null;

			// 获取所有组件的焦点
			cEditTxt.setFocusable(true);
			cEditTxt.setFocusableInTouchMode(true);
			// 请求获得焦点
			cEditTxt.requestFocus();
			// 调用系统输入法
			InputMethodManager inputManager = (InputMethodManager) cEditTxt
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(cEditTxt, 0);

			break;
		case R.id.comment_send_btn:
			if (!StringUtils.isEmpty(cEditTxt.getText().toString().trim())) {

				if (Constants.isLogin && Constants.userMode != null) {
					// The wait dialog is shown only if it is not already up. It is dismissed in
					// the send callback, or in sendTopicComment when validation fails.
					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(CommentActivity.this, "加载中...");
					}
					if (replyFlag && topicComment != null) {
						// 回复
						sendTopicComment(false);

					} else {
						// 普通评论
						sendTopicComment(true);
					}
					// This must run after sendTopicComment, which reads the edit text
					// synchronously; clearing it first would send empty content.
					InputMethodManager imm = (InputMethodManager) CommentActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(cEditTxt.getWindowToken(), 0); // 隐藏键盘
					cEditTxt.setHint("我也来说两句");
					cEditTxt.setText("");
				} else {
					
					// The text is not cleared here, so onResume can send it after the login screen
					// closes.
					login_back = "1";
					loginInfo();
				}

			} else {
				Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		// 暂无评论
		case R.id.no_comment_txt:
			// Retries the load with the current cursor, which is "0" unless pages were already
			// loaded.
			getCommentList(nowCommentId);

			break;
		default:
			break;
		}
	}

	private void loginInfo() {
		is_login = true;
		// Adjusts static fields of MusicHtmlActivity: ts_type goes from "1" to "2", and otherwise
		// linkType becomes "4" and is_change is set.
		if (MusicHtmlActivity.ts_type.equals("1")) {
			MusicHtmlActivity.ts_type = "2";
		} else {
			MusicHtmlActivity.linkType = "4";
			MusicHtmlActivity.is_change = true;

		}
		Intent intent = new Intent(
				CommentActivity.this,LoginsActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, 0);
	}

	// 获取评论列表
	private void getCommentList(final String fId) {

		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(CommentActivity.this, "加载中...");
		}
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
			@Override
			public void setCommentList(List<TopicCommentObject> list, String des) {
				if (list != null) {
					// First page: des carries the total count, which is shown and, if numeric,
					// stored through SetNewComment.
					if (fId.equals("0")) {
						clist.clear();
						clist.addAll(list);
						commentNum = des;
						cNumTxt.setText("评论(" + commentNum + ")");
						if (list.size() > 0) {
							// The last comment's id becomes the cursor for the next page. An empty
							// first page leaves the cursor at "0".
							nowCommentId = clist.get(clist.size() - 1).getId();
						}
						if(isNum(commentNum)){
							
							SetNewComment(correlateId,Integer.valueOf(commentNum));
						}
						
						handler.sendEmptyMessage(1001);
					} else {
						// Later pages are appended. A page shorter than 20 ends paging, for
						// example 13 rows sets the cursor to "-1".
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								clist.add(list.get(i));
							}
							nowCommentId = clist.get(clist.size() - 1).getId();
							if (list.size() < 20) {
								nowCommentId = "-1";
							}
							handler.sendEmptyMessage(1001);
						} else {
							// An empty page also ends paging. No handler message is sent, so the
							// list view is left as it was.
							nowCommentId = "-1";
						}

					}
				}
				// Runs even when list is null, so the spinner and the refresh and load-more
				// indicators stop after a failed load too.
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				cListView.onRefreshComplete();
				cListView.onLoadMoreComplete();
				
			}
		});
		commentUtil.getCommentList(correlateId, fId, type,true);
	}


	/**
	 * Accepts an optional sign followed by digits with an optional fraction, or a bare fraction.
	 * For example "12", "-3", "1.5" and ".5" match, while "1." and "abc" do not.
	 */
	public static boolean isNum(String str){  
	  return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");  
	 }
	
	/**
	 * 发布或回复评论
	 */
	public void sendTopicComment(final boolean isComment) {
		if (cEditTxt != null) {
			String content = cEditTxt.getText().toString().trim();
			// Content must be 1 to 500 characters after trimming. Otherwise the else branch
			// dismisses the caller's dialog and shows the length toast.
			if (!StringUtils.isEmpty(content) && content.length() <= 500) {
				// The target is captured now, because hiding the keyboard after sending triggers
				// the resize listener, which sets topicComment to null. On failure the captured
				// target restores reply mode.
				final TopicCommentObject replyTarget = topicComment;
				SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
				sendComment.setSendCommentListener(new SendOrReplyCommentUtil.SendCommentListener() {
					@Override
					public void sendComment(boolean isSuccess, String des) {
						if (isSuccess) {
							cEditTxt.setText("");
							if (isComment) {
								// 普通评论
								Toast.makeText(CommentActivity.this, des,
										Toast.LENGTH_LONG).show();
							} else {
								// 回复评论
								replyFlag = false;
								// 普通评论
								cEditTxt.setHint("我也来说两句");
								topicComment = null;
								Toast.makeText(CommentActivity.this, des,
										Toast.LENGTH_LONG).show();
							}
							// After any successful send, the first page is reloaded with flag set
							// so the handler scrolls the list.
							flag = true;
							nowCommentId = "0";
							getCommentList(nowCommentId);
						} else {
							if (isComment) {
								Toast.makeText(CommentActivity.this, des,
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(CommentActivity.this, des,
										Toast.LENGTH_LONG).show();
								// 回复评论
								replyFlag = true;
								topicComment = replyTarget;
								if (!StringUtils.isEmpty(topicComment
										.getDiscussantName())) {
									cEditTxt.setHint("回复"+"  " + topicComment.getDiscussantName()
											+ ":");
								} else {
									cEditTxt.setHint("回复"+"  " + "匿名用户" + ":");
								}

							}

						}
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}

					}
				});
				// A logged-in user is identified by phone, anyone else by Constants.LocalUserId.
				String discussantId = "";
				if (Constants.isLogin && Constants.userMode != null) {
					discussantId = Constants.userMode.getPhone();
				} else {
					discussantId = Constants.LocalUserId;
				}
				if (isComment) {
					sendComment.sendComment(correlateId, content, type,
							supplierId, discussantId, songNameStr, "", "");
				} else {
					// A reply also passes the target's discussant id and comment id; a plain
					// comment passes empty strings in those two places.
					sendComment.sendComment(correlateId, content, type,
							supplierId, discussantId, songNameStr,
							topicComment.getDiscussantId(),
							topicComment.getId());
				}
			} else {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(this, "评论不能超过500字", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 评论点赞或取消点赞
	 */
	public void praiseTopicComment(final TopicCommentObject topicComment) {
		if (topicComment != null) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(CommentActivity.this, "加载中...");
			}
			PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
			praiseUtil
					.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {

						@Override
						public void praiseComment(boolean isSuccess,
								String isPraise, String des) {
							// Looks up the liked comment in clist by id; if several share an id,
							// the last one wins. A failed request or a comment no longer in the
							// list changes nothing.
							int index = -1;
							if (isSuccess) {
								// 点赞或取消点赞成功
								for (int i = 0; i < clist.size(); i++) {
									if (clist.get(i).getId()
											.equals(topicComment.getId())) {
										index = i;
									}
								}
							}
							if (index < 0) {
								return;
							}
							// isPraise "1" means now liked, so the count goes up by one, for
							// example "7" becomes "8"; any other value lowers it by one. The base
							// is the count held by the object passed in.
							if ("1".equals(isPraise)) {
								clist.get(index).setIsPraise("1");
								// 评论中点赞的人数加1
								int praiseCount = Integer.valueOf(
										topicComment.getPraiseCount()).intValue() + 1;
								clist.get(index).setPraiseCount(
										praiseCount + "");
								cAdapter.notifyDataSetChanged();
							} else {
								clist.get(index).setIsPraise("0");
								// 评论中点赞的人数减去1
								int praiseCount = Integer.valueOf(
										topicComment.getPraiseCount()).intValue() - 1;
								clist.get(index).setPraiseCount(
										praiseCount + "");
								cAdapter.notifyDataSetChanged();
							}
						}
					});

			praiseUtil.sendSomePraise(topicComment.getId(), "0", "");
		}
	}

	@Override
	protected void onResume() {

		// Completes a send that was interrupted for login, only if login actually succeeded. The
		// flag is reset either way.
		if (login_back.equals("1")) {
			// 回来后
			if (Constants.isLogin && Constants.userMode != null) {
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(CommentActivity.this, "加载中...");
				}
				if (replyFlag && topicComment != null) {
					// 回复
					sendTopicComment(false);

				} else {
					// 普通评论
					sendTopicComment(true);
				}
				InputMethodManager imm = (InputMethodManager) CommentActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(cEditTxt.getWindowToken(), 0); // 隐藏键盘
				cEditTxt.setHint("我也来说两句");
				cEditTxt.setText("");
			}
			login_back = "0";
		}
		super.onResume();
	}

	/**
	 * Message 1001 follows each list load that brought rows. It sends 1000, which refreshes the
	 * adapter again, scrolls if flag is set, and then clears flag.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1000:
				cAdapter.notifyDataSetChanged();
				if (flag) {
					scrollMyListViewToBottom();
					flag = false;
				}

				break;
			case 1001:
				// A non-empty list shows the list view. An empty one shows the retry text and a
				// count of 0.
				if (clist != null && clist.size() > 0) {
					pinglun_number = clist.size();
					cAdapter.notifyDataSetChanged();
					noCommentTxt.setVisibility(View.GONE);
					cListView.setVisibility(View.VISIBLE);
					if (flag) {
						scrollMyListViewToBottom();
					}

					handler.sendEmptyMessage(1000);
				} else {
					cNumTxt.setText("评论" + "(" + 0 + ")");
					noCommentTxt.setVisibility(View.VISIBLE);
					cListView.setVisibility(View.GONE);

				}
				break;
			}
		}

	};

	private void scrollMyListViewToBottom() {
		// Posted so that the selection runs after the list has laid out the new rows. It selects
		// position 0.
		cListView.post(new Runnable() {
			@Override
			public void run() {
				cListView.setSelection(0);
			}
		});
	}

	AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {

			// Subtracts one so that list position 1 maps to clist index 0. The comment tapped
			// becomes the reply target until plain mode is restored.
			topicComment = clist.get(pos - 1);
			replyFlag = true;
			// 回复评论
			if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
				cEditTxt.setHint("回复"+"  " + topicComment.getDiscussantName() + ":");
			} else {
				cEditTxt.setHint("回复"+"  " + "匿名用户" + ":");
			}

			// 获取所有组件的焦点
			cEditTxt.setFocusable(true);
			cEditTxt.setFocusableInTouchMode(true);
			// 请求获得焦点
			cEditTxt.requestFocus();
			// 调用系统输入法
			InputMethodManager inputManager = (InputMethodManager) cEditTxt
					.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(cEditTxt, 0);

		}
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * The key is the item id followed by the user's phone, or LocalUserId for a guest. The count
	 * is written to preferences named after the package, and commit writes synchronously.
	 */
	public void SetNewComment(String id, int pinglun_number) {

		String s = "";
		if (Constants.isLogin && Constants.userMode != null) {
			s = id + Constants.userMode.getPhone();
		} else {
			s = id + Constants.LocalUserId;
		}

		SharedPreferences mySharedPreferences = getSharedPreferences(
				getPackageName(), Context.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putInt的方法保存数据
		editor.putInt(s, pinglun_number);
		// 提交当前数据
		editor.commit();

	}

}
