/*
 * Shows one topic's details and its comment list, and lets the user post a comment, reply to a
 * tapped comment, or praise a comment. LoadFram reads the channel and topic ids from the intent,
 * binds the widgets and wires the listeners, then getTopicInfo fetches the topic; its callback
 * fills the shared topicInfoBean and asks getCommentList for the first page. Later pages use
 * nowCommentId as a cursor. The fields replyFlag and topicComment decide whether a send is a new
 * comment or a reply. The fields is_login and login_back carry state across a trip to the login
 * screen, and onResume sends the pending comment when the user comes back logged in.
 */
package com.dravovel.lhyt.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.charon.pulltorefreshlistview.PullRefreshAndLoadMoreListView;
import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.comment.CommentListUtil;
import com.dravovel.lhyt.comment.PraiseCommentUtil;
import com.dravovel.lhyt.comment.SendOrReplyCommentUtil;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.player.ResizeLayout;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

/**
 * 话题详情页面
 * 
 */
public class TopicsActivity extends CActivity implements View.OnClickListener {

	private String channelId;
	private String topicId;
	private PullRefreshAndLoadMoreListView mScrollView; // 详情Lis视图
	/**
	 * Shared with the adapter, which renders from it; it is changed in place and the adapter is
	 * then notified.
	 */
	private  TopicInfoBean topicInfoBean = new TopicInfoBean();
	private TopicCommentsAdapter cAdapter; // 数据适配器
	private EmojiEditText topicCommentEdt; // 评论输入框
	private Button topicCommentBtn; // 评论发送按钮
	private ResizeLayout resizeLayout; // 软键盘显示放大监听
	/**
	 * Only counts when topicComment is also non-null; a send becomes a reply only when both are
	 * set.
	 */
	private boolean replyFlag = false; // 回复标志
	/**
	 * Set just before opening the login screen so the next keyboard-hide resize keeps the reply
	 * state instead of clearing it; that resize consumes the flag once.
	 */
	private boolean is_login = false; // 登录标志
	private TopicCommentObject topicComment = null; // 评论对象
	private boolean bottomFlag = false; // 发布评论成功标志
	private TextView no_comment_txt; // 无评论时文字显示
	private TopicObject curTopic; // 当前话题对象
	private ImageView topicBackImg; // 话题返回按钮
	/**
	 * "1" means the user tapped send while logged out; onResume sends the comment after login and
	 * resets this to "0".
	 */
	private String login_back = "0"; // 登录返回后是否发送评论
	private String nowCommentId = "-1"; // 当前评论id 为0刷新 为-1无更多 其余加载更多

	// 评论刷新队列
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				cAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// Subtracting two maps list position 2 to comment index 0; taps on positions 0 and 1
			// become negative and do nothing.
			pos -= 2;
			if (0 <= pos) {
				topicComment = topicInfoBean.getList().get(pos);
				replyFlag = true;
				if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
					topicCommentEdt.setHint("回复  " + topicComment.getDiscussantName() + ":");
				} else {
					topicCommentEdt.setHint("回复  匿名用户:");
				}
				// Focuses the input and opens the keyboard so the user can type the reply at once.
				topicCommentEdt.setFocusable(true);
				topicCommentEdt.setFocusableInTouchMode(true);
				topicCommentEdt.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) topicCommentEdt.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(topicCommentEdt, 0);
			}
		}
	};

	@Override
	protected void LoadFram() {
		setContentView(R.layout.topics_activity);
		channelId = this.getIntent().getStringExtra("channelId");
		topicId = this.getIntent().getStringExtra("topicId");
		initWidget();
		initData();

		resizeLayout = ((ResizeLayout) findViewById(R.id.resizeLayout));
		// A shrinking height only logs. A growing height clears the reply target and restores the
		// default hint, except right after loginInfo, when is_login is cleared instead.
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h < oldh) {
					MyLog.i("server_port", "软键盘》》》1");
				} else {
					MyLog.i("server_port", "软键盘》》》2");
					if (is_login) {
						is_login = false;
					} else {
						replyFlag = false;
						topicCommentEdt.setHint("我也来说两句");
						topicComment = null;
						topicCommentEdt.setFocusable(true);
						topicCommentEdt.setFocusableInTouchMode(true);
						topicCommentEdt.requestFocus();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a 1001 result for request 1001 reloads, using the ids returned in the result
		// intent.
		if (requestCode == 1001 && resultCode == 1001) {
			channelId = data.getStringExtra("channelId");
			topicId = data.getStringExtra("topicId");
			getTopicInfo();
		}
	}

	private void initWidget() {
		topicBackImg = (ImageView) findViewById(R.id.topic_back_img);
		topicBackImg.setOnClickListener(this);

		mScrollView = (PullRefreshAndLoadMoreListView) findViewById(R.id.scroll_view);
		topicCommentEdt = (EmojiEditText) findViewById(R.id.topic_edit_txt);

		topicCommentBtn = (Button) findViewById(R.id.topic_send_btn);
		topicCommentBtn.setOnClickListener(this);

		no_comment_txt = (TextView) findViewById(R.id.no_comment_txt);
		no_comment_txt.setVisibility(View.GONE);
	}

	private void initData() {
		cAdapter = new TopicCommentsAdapter(this,topicInfoBean);
		mScrollView.setAdapter(cAdapter);
		mScrollView.setOnItemClickListener(commentOnItemClick);
		mScrollView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh resets the cursor so getCommentList replaces the whole list.
				nowCommentId = "0";
				getCommentList(nowCommentId);
			}
		});
		mScrollView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A cursor of "-1" means no more pages, so the footer is closed without a request.
				if (nowCommentId.equals("-1")) {
					mScrollView.onLoadMoreComplete();
				} else {
					getCommentList(nowCommentId);
				}
			}
		});
		cAdapter.setTopicPraiseClick(new TopicCommentsAdapter.TopicPraiseClick() {
			@Override
			public void onPraiseClick(int pos) {
				// Praising needs a logged-in user; otherwise the login screen opens.
				if (Constants.isLogin && Constants.userMode != null) {
					praiseTopicComment(topicInfoBean.getList().get(pos));
				} else {
					loginInfo();
				}
			}
		});

		bottomFlag = false;
		getTopicInfo();
	}

	@Override
	protected void InitView() {

	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("TopicActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_back_img:// 返回
			finish();
			break;
		case R.id.topic_more_txt: // 跳转到更多话题
			Intent intent = new Intent(this, TopicListActivity.class);
			intent.putExtra("channelId", channelId);
			this.startActivityForResult(intent, 1001);
			break;
		case R.id.topic_send_btn: // 发送
			// Empty input only shows a toast. A logged-out user is sent to login with login_back
			// marked. Otherwise the text is sent as a reply when a target is set, or as a new
			// comment.
			if (!StringUtils.isEmpty(topicCommentEdt.getText().toString())) {
				if (Constants.isLogin && Constants.userMode != null) {
					if (!DialogUtils.isShowWaitDialog()) {
						DialogUtils.showWaitDialog(TopicsActivity.this, "加载中...");
					}
					if (replyFlag && topicComment != null) {
						sendTopicComment(false);
					} else {
						sendTopicComment(true);
					}
					// Safe to clear here because sendTopicComment has already read the text before
					// starting its request.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0);
					topicCommentEdt.setHint("我也来说两句");
					topicCommentEdt.setText("");
				} else {
					login_back = "1";
					loginInfo();
				}
			} else {
				Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		// Drops any reply target and returns the input to new-comment mode.
		case R.id.comment_top_btn:
			replyFlag = false;
			topicCommentEdt.setHint("我也来说两句");
			topicComment = null;
			topicCommentEdt.setFocusable(true);
			topicCommentEdt.setFocusableInTouchMode(true);
			topicCommentEdt.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) topicCommentEdt.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(topicCommentEdt, 0);
			break;
		default:
			break;

		}
	}

	// 登录处理
	private void loginInfo() {
		// Lets the resize listener skip its reset when the keyboard hides as this screen loses
		// focus.
		is_login = true;// 设置登录状态
		Intent intent = new Intent(this, LoginsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, 0);
	}

	// 获取最新的Topic详情
	private void getTopicInfo() {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		// The callback stores the result in Constants.topicCon even when it is null, but updates
		// the UI only for a non-null result.
		TopicUtil topicUtil = new TopicUtil();
		topicUtil.setTopicListener(new TopicUtil.TopicListener() {
			@Override
			public void setTopicDetails(TopicCollection topicCon) {
				Constants.topicCon = topicCon;
				if (topicCon != null) {
					updateUIData(topicCon);
				}
			}
		});
		topicUtil.getTopic(channelId, topicId);
	}

	// 更新UI数据
	private void updateUIData(TopicCollection topicCon) {
		// Copies the current topic into topicInfoBean, adopts the topic's own channel id, and
		// resets the count to "0" until getCommentList sets it from the server. The first page is
		// then requested with cursor "0".
		curTopic = topicCon.getCurrentTopic();
		if (curTopic != null) {
			topicInfoBean.setTitle(curTopic.getTitle());
			String text = RelativeDateFormatUtil.format(curTopic.getCreateTime());
			topicInfoBean.setTime(text);
			topicInfoBean.setIcon( curTopic.getCover());
			
			topicInfoBean.setContent(curTopic.getContent());
			
			channelId = curTopic.getChannelId();
			topicInfoBean.setCommentNumber("0");
			getCommentList("0");
		}
		mHandler.sendEmptyMessage(102);
		if (DialogUtils.isShowWaitDialog()) {
			DialogUtils.dismissDialog();
		}
	}

	/**
	 * Accepts 1 to 500 characters. It captures the reply target now, so a failure can restore it
	 * even if topicComment changes meanwhile. On success it clears the input and reloads the
	 * topic, which reloads the comments from the first page. On failure a reply puts its target
	 * and hint back.
	 */
	public void sendTopicComment(final boolean isComment) {
		if (topicCommentEdt != null) {
			String content = topicCommentEdt.getText().toString();
			// The else branch covers both empty and over-long text; it closes the wait dialog so
			// it does not stay open.
			if (!StringUtils.isEmpty(content) && content.length() <= 500) {
				SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
				final TopicCommentObject replyTarget = topicComment;
				sendComment.setSendCommentListener(new SendOrReplyCommentUtil.SendCommentListener() {
					@Override
					public void sendComment(boolean isSuccess, String des) {
						if (isSuccess) {
							topicCommentEdt.setText("");
							if (isComment) {
								Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
							 
							} else {
								replyFlag = false;
								topicCommentEdt.setHint("我也来说两句");
								topicComment = null;
								Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
							}
							bottomFlag = true;
							getTopicInfo();
						} else {
							if (isComment) {
								Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(TopicsActivity.this, des, Toast.LENGTH_LONG).show();
								replyFlag = true;
								topicComment = replyTarget;
								// When a reply fails, the reply hint is restored so the user can
								// retry the same target. The target captured at send time is put
								// back first.
								if (!StringUtils.isEmpty(topicComment.getDiscussantName())) {
									topicCommentEdt.setHint("回复  " + topicComment.getDiscussantName() + ":");
								} else {
									topicCommentEdt.setHint("回复  匿名用户:");
								}
							}
						}
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
					}
				});
				// The logged-in user's phone is sent as the discussant id; otherwise the local
				// user id is used.
				String discussantId;
				if (Constants.isLogin && Constants.userMode != null) {
					discussantId = Constants.userMode.getPhone(); // 用户id
				} else {
					discussantId = Constants.LocalUserId;
				}
				// A new comment sends empty reply fields; a reply also passes the target's
				// discussant id and comment id.
				if (isComment) {
					sendComment.sendComment(curTopic.getId(), content, "0", "", discussantId, "", "", "");
				} else {
					sendComment.sendComment(curTopic.getId(), content, "0", "", discussantId, "",
							topicComment.getDiscussantId(), topicComment.getId());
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
	 * The callback finds the comment in the current list by id, because the list may have been
	 * reloaded since the tap.
	 */
	public void praiseTopicComment(final TopicCommentObject topicComment) {
		if (topicComment != null) {
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(TopicsActivity.this, "加载中...");
			}
			PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
			praiseUtil.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
				@Override
				public void praiseComment(boolean isSuccess, String tag, String sum) {
					// If the comment is no longer in the list, or the request failed, index
					// stays -1 and no row is changed.
					int index = -1;
					if (isSuccess) {
						// The scan keeps the last matching index if ids repeat.
						for (int i = 0; i < topicInfoBean.getList().size(); i++) {
							if (topicInfoBean.getList().get(i).getId().equals(topicComment.getId())) {
								index = i;
							}
						}
					}
					if (index < 0) {
						return;
					}
					// Tag "1" marks the comment praised and adds one to the count, for example "4"
					// becomes "5"; any other tag unmarks it and subtracts one. The count must be a
					// numeric string, because Integer.valueOf is used.
					if ("1".equals(tag)) {
						topicInfoBean.getList().get(index)
								.setIsPraise("1");
						int praiseCount = Integer.valueOf(topicComment.getPraiseCount()) + 1;
						topicInfoBean.getList().get(index)
								.setPraiseCount(praiseCount + "");
					} else {
						topicInfoBean.getList().get(index)
								.setIsPraise("0");
						int praiseCount = Integer.valueOf(topicComment.getPraiseCount()) - 1;
						topicInfoBean.getList().get(index)
								.setPraiseCount(praiseCount + "");
					}
					cAdapter.notifyDataSetChanged();
				}
			});
			praiseUtil.sendSomePraise(topicComment.getId(), "0", "");
		}
	}

	//  获取评论列表
	private void getCommentList(final String fId) {
		if (!DialogUtils.isShowWaitDialog()) {
			DialogUtils.showWaitDialog(this, "加载中...");
		}
		CommentListUtil commentUtil = new CommentListUtil();
		commentUtil.setDataListener(new CommentListUtil.CommentDataListener() {
			@Override
			public void setCommentList(List<TopicCommentObject> list, String des) {
				// A null list leaves the data and the cursor unchanged, but the dialog and both
				// pull indicators are still closed below.
				if (list != null) {
					if (fId.equals("0")) {
						topicInfoBean.getList().clear();
						topicInfoBean.getList().addAll(list);
						topicInfoBean.setCommentNumber(des);
						// The cursor becomes the last comment's id, or "-1" when the topic has no
						// comments, and in that case the empty-state text is shown.
						if (list.size() > 0) {
							nowCommentId = topicInfoBean.getList().get(topicInfoBean.getList().size() - 1).getId();
							no_comment_txt.setVisibility(View.GONE);
						} else {
							nowCommentId = "-1";
							no_comment_txt.setVisibility(View.VISIBLE);
						}
						mHandler.sendEmptyMessage(102);
					} else {
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								topicInfoBean.getList().add(list.get(i));
							}
							nowCommentId = topicInfoBean.getList().get(topicInfoBean.getList().size() - 1).getId();
							// A page shorter than 20 ends paging: 15 new comments set "-1", while
							// 20 keep the last id for the next load.
							if (list.size() < 20) {
								nowCommentId = "-1";
							}
							mHandler.sendEmptyMessage(102);
						} else {
							nowCommentId = "-1";
						}
					}
				}
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				// Both indicators are stopped, because this callback serves both pull-to-refresh
				// and load-more.
				mScrollView.onRefreshComplete();
				mScrollView.onLoadMoreComplete();
			}
		});
		commentUtil.getCommentList(topicId, fId, "0", true);
	}

	@Override
	protected void onResume() {

		// 登陆返回后发送评论
		if (login_back.equals("1")) {
			if (Constants.isLogin && Constants.userMode != null) {
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(this, "加载中...");
				}
				if (replyFlag && topicComment != null) {
					sendTopicComment(false);
				} else {
					sendTopicComment(true);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0);
				topicCommentEdt.setHint("我也来说两句");
				topicCommentEdt.setText("");
			}
			login_back = "0";
		}
		super.onResume();
	}
}
