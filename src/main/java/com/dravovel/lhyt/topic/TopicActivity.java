/*
 * Shows one topic in detail: its cover, title, relative time and description, a list of related
 * topics, and the topic's comments, with an edit box at the bottom for posting a comment or
 * replying to one. getTopicInfo asks TopicUtil for the topic. Its callback passes the
 * TopicCollection to updateUIData, which refills the shared tlist and clist in place and posts
 * messages 101 and 102 to mHandler so the adapters redraw. replyFlag and topicComment together
 * decide between a new comment and a reply. When login is needed first, is_login and login_back
 * carry that state across to the resize listener and onResume.
 */
package com.dravovel.lhyt.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.comment.PraiseCommentUtil;
import com.dravovel.lhyt.comment.SendOrReplyCommentUtil;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.constant.Constants;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.loadimg.imagecache.ImageCache;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.player.ResizeLayout;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.RelativeDateFormatUtil;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.view.ListViewNoScroll;
import com.dravovel.lhyt.view.xscroll.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 *
 */
public class TopicActivity extends CActivity implements View.OnClickListener, XScrollView.IXScrollViewListener {
    /**
     * Comments of the shown topic. cAdapter holds this same list object, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<TopicCommentObject> clist = new ArrayList<TopicCommentObject>();
    /**
     * Related topics, shared with tAdapter in the same way as clist.
     */
    private List<TopicObject> tlist = new ArrayList<TopicObject>();
    private TopicCommentAdapter cAdapter;
    private TopicAdapter tAdapter;
    //中部内容
    private View content;
    private ImageView cPicImg;
    /** 专题标题 */
    private TextView tTitleTxt;
    /** 专题时间 */
    private TextView tTimeTxt;
    /** 专题描述 */
    private TextView tDescribeTxt;
    /** 加载更多  */
    private TextView moreBtn;
    /** 评论总数 */
    private TextView comment_sum;
    /** 相关专题 */
    private ListViewNoScroll topicListView;
    /** 评论 */
    private ListViewNoScroll topicCommentListView;
    /** 没有评论 */
    private TextView noCommentTxt;
    /** 评论置顶 */
    private LinearLayout commentTopBtn;

    /** 快速回复 */
    private EmojiEditText topicCommentEdt;
    private Button topicCommentBtn;
    /** 返回 */
    private ImageView topicBackImg;

    /**
     * Topic on screen, set from the loaded TopicCollection or from a tapped related topic.
     * sendTopicComment does nothing while it is null.
     */
    private TopicObject curTopic;
    /**
     * Sent with topicId to TopicUtil.getTopic. It is overwritten with the loaded topic's channel
     * and blanked when a related topic is opened.
     */
    private String channelId;
    private String topicId;

    /**
     * True while the edit box is set to reply to topicComment rather than comment on the topic
     * itself.
     */
    private boolean replyFlag = false;
    /**
     * Set just before the login screen opens. The next keyboard-closed resize then only clears
     * this flag and leaves the reply state alone.
     */
    private boolean is_login=false;    
    /**
     * Comment being replied to; null for a plain comment.
     */
    private TopicCommentObject topicComment = null;
    private XScrollView mScrollView;
    private int pageIndex;
    private int topicNum;
    private byte upAction;
    private int mLastY = 0;
    /**
     * Read by the 102 message handler. It is set after a successful send or a load-more pull, and
     * cleared on the first load and when a related topic is opened.
     */
    private boolean bottomFlag = false;
    private ResizeLayout resizeLayout;
    private ImageCache imageCache;
    /**
     * "1" when the send button sent the user to log in, so that onResume posts the typed text once
     * they return. It is set back to "0" after that check.
     */
    private String login_back = "0";
    @Override
    protected void LoadFram() {
        setContentView(R.layout.topic_activity);
        pageIndex = 0;
        upAction = -1;
        channelId = getIntent().getStringExtra("channelId");
        topicId = getIntent().getStringExtra("topicId");

        imageCache = ImageCache.getInstance(TopicActivity.this);
        initWidget();
        initData();
        setOnClickEvent();

        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A smaller new height counts as the keyboard opening, and any other resize counts
                // as it closing.
                if (h < oldh) {
                    //软键盘弹出
                    MyLog.i("server_port", "软键盘》》》1");
                } else {
                    //软键盘收回
                    MyLog.i("server_port", "软键盘》》》2");
                    // If the keyboard closed because login was opened, the flag is used up once.
                    // Otherwise the box goes back to a plain comment and keeps focus.
                    if(is_login){
                        is_login = false;
                    }else{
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
    protected void InitView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 is both the request and result code of the topic list opened from the more
        // button. The ids it returns reload this screen with the chosen topic.
        if(requestCode == 1001 && resultCode == 1001){
            channelId = data.getStringExtra("channelId");
            topicId = data.getStringExtra("topicId");
            getTopicInfo();
        }
    }

    @Override
    protected void setId() {
        // Takes this screen's id from the application, looked up by the name "TopicActivity".
        id = CntCenteApp.getApplication().getActivityId("TopicActivity");
    }

    /**
     * The title, lists and buttons of the middle part come from topic_middle_content, inflated on
     * its own and placed inside the XScrollView. The back button, edit box and send button are
     * looked up in the activity layout itself.
     */
    private void initWidget() {
        topicBackImg = (ImageView) findViewById(R.id.topic_back_img);
        mScrollView = (XScrollView) findViewById(R.id.scroll_view);
        // Pull-to-refresh and pull-to-load are both on but auto-load is off, so onLoadMore runs
        // only on a user pull.
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(true);
        mScrollView.setAutoLoadEnable(false);
        mScrollView.setIXScrollViewListener(this);

        content = LayoutInflater.from(this).inflate(R.layout.topic_middle_content, null);
        cPicImg = (ImageView) content.findViewById(R.id.topic_pic_img);
        tTitleTxt = (TextView) content.findViewById(R.id.topic_title_txt);
        tTimeTxt = (TextView) content.findViewById(R.id.topic_time_txt);
        tDescribeTxt = (TextView) content.findViewById(R.id.topic_describe_txt);
        moreBtn = (TextView) content.findViewById(R.id.topic_more_txt);
        comment_sum = (TextView) content.findViewById(R.id.comment_sum);
        topicListView = (ListViewNoScroll) content.findViewById(R.id.topic_listview);
        topicCommentListView = (ListViewNoScroll) content.findViewById(R.id.topic_comment_listview);
        noCommentTxt = (TextView) content.findViewById(R.id.no_topic_comment_txt);
        commentTopBtn = (LinearLayout) content.findViewById(R.id.comment_top_btn);

        topicCommentEdt = (EmojiEditText) findViewById(R.id.topic_edit_txt);
        topicCommentBtn = (Button) findViewById(R.id.topic_send_btn);

        mScrollView.setView(content);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {           
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, records the current scroll offset in mLastY.
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    mLastY = mScrollView.getScrollY();
                    //内容高度
                    int contentHeight = content.getHeight();
                    //得到整个布局的高度
                    int mScrollHeight = mScrollView.getHeight();                
                }
                // Returning false leaves the touch to the scroll view's own handling.
                return false;
            }
        });
        // Resets both pull indicators before any data is loaded.
        onLoad();
    }

    /**
     * Binds both adapters to the shared lists before the first load, so updateUIData only needs
     * notifyDataSetChanged to refresh them.
     */
    private void initData() {
        tAdapter = new TopicAdapter(this, tlist);
        topicListView.setAdapter(tAdapter);
        topicListView.setOnItemClickListener(topicOnItemClick);

        cAdapter = new TopicCommentAdapter(this, clist);
        topicCommentListView.setAdapter(cAdapter);
        topicCommentListView.setOnItemClickListener(commentOnItemClick);
        cAdapter.setTopicPraiseClick(new TopicCommentAdapter.TopicPraiseClick() {
            @Override
            public void onPraiseClick(int pos) {
                // Liking needs a logged-in user. Otherwise the tap only opens the login screen,
                // and the like is not sent later.
                if(Constants.isLogin && Constants.userMode != null){
                    praiseTopicComment(clist.get(pos));  
                }else{  
                    loginInfo();
                }              
            }
        });
        // The first load must not trigger the scroll done on message 102.
        bottomFlag = false;
        getTopicInfo();
    }

    private void setOnClickEvent() {
        topicBackImg.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        topicCommentBtn.setOnClickListener(this);
        commentTopBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topic_back_img:
            finish();
            break;
        // Opens the topic list for this channel. The chosen topic comes back through
        // onActivityResult with code 1001.
        case R.id.topic_more_txt:
            Intent intent = new Intent(TopicActivity.this, TopicListActivity.class);
            intent.putExtra("channelId", channelId);
            startActivityForResult(intent, 1001);
            break;
        case R.id.topic_send_btn:
            // Empty text only shows a toast. For a logged-in user the text goes out as a reply
            // only when both replyFlag and topicComment are set, and as a new comment otherwise.
            if(!StringUtils.isEmpty(topicCommentEdt.getText().toString())){
                if(Constants.isLogin && Constants.userMode != null){
                    if(!DialogUtils.isShowWaitDialog()){
                        DialogUtils.showWaitDialog(this, "加载中...");
                    }
                    if(replyFlag && topicComment != null){
                        sendTopicComment(false);
                    }else{
                        sendTopicComment(true);
                    }
                    // sendTopicComment has already read the text by this point, so hiding the
                    // keyboard and clearing the box does not change the request.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0); 
                    //重置为我也来说两句
                    topicCommentEdt.setHint("我也来说两句");
                    topicCommentEdt.setText(""); 
                }else{
                    // Marks the send as pending, so onResume can post the text still in the box
                    // once login is done.
                    login_back = "1";
                    loginInfo();
                }              
            }else{
                Toast.makeText(TopicActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
            }            
            break;
        case R.id.comment_top_btn:
            //重置为我也来说两句
            replyFlag = false;
            topicCommentEdt.setHint("我也来说两句");
            topicComment = null;

            topicCommentEdt.setFocusable(true);
            topicCommentEdt.setFocusableInTouchMode(true);
            topicCommentEdt.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)topicCommentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(topicCommentEdt, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 跳转到登录页
     */
    private void loginInfo(){
        // Set before starting login, so the keyboard closing as this screen is covered does not
        // reset the reply state.
        is_login = true;
        Intent intent = new Intent(this, LoginsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, 0);
    }

    private void getTopicInfo(){
        // Shows the wait dialog only if none is up yet, since the send and like actions may
        // already have opened one.
        if(!DialogUtils.isShowWaitDialog()){
            DialogUtils.showWaitDialog(this, "加载中...");
        }
        TopicUtil topicUtil = new TopicUtil();
        topicUtil.setTopicListener(new TopicUtil.TopicListener() {        
            @Override
            public void setTopicDetails(TopicCollection topicCon) {
                // The result is stored in Constants.topicCon even when null, but only a non-null
                // result updates the screen.
                Constants.topicCon = topicCon;

                if(topicCon != null){
                    updateUIData(topicCon);
                }
            }
        });
        topicUtil.getTopic(channelId, topicId); 
    }

    /**
     * Fills the header from the current topic and takes channelId from it. It then replaces the
     * contents of tlist and clist and posts 101 for the related list and, only when comments
     * exist, 102 for the comments.
     */
    private void updateUIData(TopicCollection topicCon){
        curTopic = topicCon.getCurrentTopic();
        if(curTopic != null){
            tTitleTxt.setText(curTopic.getTitle());
            String time = RelativeDateFormatUtil.format(curTopic.getCreateTime());
            tTimeTxt.setText(time);
            tDescribeTxt.setText(curTopic.getContent());
            channelId = curTopic.getChannelId(); 

            // A topic with a cover URL loads it through ImageCache; one without a cover shows the
            // fixed placeholder drawable.
            if(!StringUtils.isEmpty(curTopic.getCover())){
                imageCache.displayImage(cPicImg, curTopic.getCover(), -1);
            }else{
                cPicImg.setImageResource(R.drawable.topic_small_img);
            }
        }

        // Message 101 is posted in both branches, so an emptied related list is redrawn too.
        if(topicCon.getRelevantCon() != null){
            tlist.clear();
            tlist.addAll(topicCon.getRelevantCon());        
            Message msg = new Message();
            msg.what = 101;
            mHandler.sendMessage(msg);
        }else{
            tlist.clear();
            Message msg = new Message();
            msg.what = 101;
            mHandler.sendMessage(msg);
        }

        //评论
        if(topicCon.getCommentCon() != null){
            clist.clear();
            clist.addAll(topicCon.getCommentCon());
        }else{
            clist.clear();
        }    
        // comment_sum changes only when there is at least one comment; with 3 comments it reads
        // 评论(3). With none, the list is hidden, the empty text is shown and no 102 message is
        // sent.
        if(clist != null && clist.size() > 0 ){
            noCommentTxt.setVisibility(View.GONE);
            topicCommentListView.setVisibility(View.VISIBLE);
            comment_sum.setText("评论(" + clist.size() + ")");
            Message msg = new Message();
            msg.what = 102;
            mHandler.sendMessage(msg);
        }else{
            noCommentTxt.setVisibility(View.VISIBLE);
            topicCommentListView.setVisibility(View.GONE);
        }
        // Closes the wait dialog opened by getTopicInfo or by the send button.
        if(DialogUtils.isShowWaitDialog()){
            DialogUtils.dismissDialog();
        }    
    }

    AdapterView.OnItemClickListener topicOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int pos, long id) {
            // Opens a related topic by its id alone, with channelId blanked. bottomFlag is false
            // so the new topic is not scrolled.
            curTopic = tlist.get(pos);
            channelId = "";
            topicId = curTopic.getId();        
            bottomFlag = false;
            getTopicInfo();
        }
    };

    AdapterView.OnItemClickListener commentOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The tapped comment becomes the reply target. The hint names its author, or 匿名用户 when
            // the name is empty, and the keyboard opens on the box.
            topicComment = clist.get(pos);        
            replyFlag = true;
            if(StringUtils.isNotEmpty(topicComment.getDiscussantName())){
                topicCommentEdt.setHint("回复  " +topicComment.getDiscussantName() + ":");
            }else{
                topicCommentEdt.setHint("回复  " +"匿名用户" + ":");
            }    

            topicCommentEdt.setFocusable(true);
            topicCommentEdt.setFocusableInTouchMode(true);
            topicCommentEdt.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)topicCommentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(topicCommentEdt, 0);
        }
    };

    /**
     * 评论
     * @param isComment true: 评论 false:回复
     */
    public void sendTopicComment(final boolean isComment){
        // Sends nothing until a topic is loaded. Text of 1 to 500 characters is posted. Empty or
        // longer text closes the dialog and shows the 500-character toast.
        if(topicCommentEdt != null && curTopic != null){
            String comment = topicCommentEdt.getText().toString();
            if(StringUtils.isNotEmpty(comment) && comment.length() <= 500){
                // Keeps the reply target as it was at send time. If the field was cleared before
                // the callback, for example by the keyboard-closed reset, a failed reply can
                // restore it and name the author in the hint again.
                final TopicCommentObject replyTarget = topicComment;
                SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
                sendComment.setSendCommentListener(new SendOrReplyCommentUtil.SendCommentListener() {           
                    @Override
                    public void sendComment(boolean isSuccess, String des) {
                        // On success the box is emptied and reply mode is dropped. Then bottomFlag
                        // is set and the topic is reloaded so the new comment shows up.
                        if(isSuccess){
                            topicCommentEdt.setText("");
                            if(isComment){//评论
                                Toast.makeText(TopicActivity.this, des, Toast.LENGTH_LONG).show();
                            }else{
                                //重置回复
                                replyFlag = false;
                                topicCommentEdt.setHint("我也来说两句");
                                topicComment = null;      
                                Toast.makeText(TopicActivity.this, des, Toast.LENGTH_LONG).show();
                            }
                            bottomFlag = true;
                            getTopicInfo();
                        }else{
                            if(isComment){//评论
                                Toast.makeText(TopicActivity.this, des, Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(TopicActivity.this, des, Toast.LENGTH_LONG).show();
                                replyFlag = true;
                                if(topicComment == null){
                                    topicComment = replyTarget;
                                }
                                if(StringUtils.isNotEmpty(topicComment.getDiscussantName())){
                                    topicCommentEdt.setHint("回复  " +topicComment.getDiscussantName() + ":");
                                }else{
                                    topicCommentEdt.setHint("回复  " +"匿名用户" + ":");
                                }    
                            }
                        }
                        // The wait dialog is closed on both success and failure.
                        if(DialogUtils.isShowWaitDialog()){
                            DialogUtils.dismissDialog();
                        } 
                    }
                });

                // The poster is the logged-in user's phone, or Constants.LocalUserId when nobody
                // is logged in.
                String discussantId = "";
                if(Constants.isLogin && Constants.userMode != null){
                    discussantId = Constants.userMode.getPhone();
                }else{
                    discussantId = Constants.LocalUserId;
                }

                // A plain comment leaves the last two arguments empty; a reply fills them with the
                // target's discussant id and comment id.
                if(isComment){//评论
                    sendComment.sendComment(curTopic.getId(), comment, "0", "",
                            discussantId, "", "", "");  
                }else{
                    sendComment.sendComment(curTopic.getId(), comment, "0", "",
                            discussantId, "", topicComment.getDiscussantId(), topicComment.getId());   
                }
            }else{
                if(DialogUtils.isShowWaitDialog()){
                    DialogUtils.dismissDialog();
                }  
                Toast.makeText(TopicActivity.this, "评论不能超过500字", Toast.LENGTH_SHORT).show();
            }       
        }
    }

    /**
     * 点赞或者取消点赞
     * @param topicComment
     */
    public void praiseTopicComment(final TopicCommentObject topicComment){
        // Sends a like toggle for the comment's id. The callback looks the comment up in clist by
        // id and adjusts its like state and count.
        if(topicComment != null){
            if(!DialogUtils.isShowWaitDialog()){
                DialogUtils.showWaitDialog(this, "加载中...");
            }
            PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
            praiseUtil.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
                @Override
                public void praiseComment(boolean isSuccess, String tag, String count) {
                    // If no id matches, or the request failed, position stays -1 and no
                    // comment is changed.
                    int position = -1;
                    if(isSuccess){
                        for(int i=0;i < clist.size();i++){
                            // When ids repeat, the loop keeps the last matching index.
                            if(clist.get(i).getId().equals(topicComment.getId())){
                                position = i;
                            }
                        }
                    }
                    if(position < 0){
                        return;
                    }
                    // Tag "1" means liked: a count of "4" becomes "5". Any other tag means
                    // unliked: "4" becomes "3". The new count is built from the passed object's
                    // count, and Integer.valueOf throws if that is not a decimal number.
                    if("1".equals(tag)){//点赞成功
                        clist.get(position).setIsPraise("1");
                        int praise_count = Integer.valueOf(topicComment.getPraiseCount())+1;
                        clist.get(position).setPraiseCount(praise_count+"");
                    }else{//取消点赞成功
                        clist.get(position).setIsPraise("0");
                        int praise_count = Integer.valueOf(topicComment.getPraiseCount())-1;
                        clist.get(position).setPraiseCount(praise_count+"");
                    }
                    cAdapter.notifyDataSetChanged();
                }
            });
            praiseUtil.sendSomePraise(topicComment.getId(), "0", "");       
        }
    }

    /**
     * Sums the measured heights of all rows of topicListView and adds the divider height once per
     * gap, then sets that as the list's height and returns it. For example, three rows of 100 px
     * with a 2 px divider give 300 + 2×2 = 304.
     */
    private int measureHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = topicListView.getAdapter();
        if (listAdapter != null) {
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, topicListView);
                if(listItem != null){
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }                
            }
            ViewGroup.LayoutParams params = topicListView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight + (topicListView.getDividerHeight() * (listAdapter.getCount() - 1));
            topicListView.setLayoutParams(params);
            return params.height;
        }else{
            return totalHeight;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
    }

    /**
     *  上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // A pull-up reloads the whole topic with bottomFlag set; it does not append a page.
        bottomFlag = true;
        getTopicInfo();
    }

    /**
     * Ends both pull indicators. It runs at startup and after each 101 or 102 message.
     */
    private void onLoad(){
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
    }

    /**
     * Created during activity construction, this Handler binds to the main thread's looper, so the
     * adapter refreshes run there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 101:
                tAdapter.notifyDataSetChanged();
                onLoad();
                break;
            case 102:
                cAdapter.notifyDataSetChanged();
                onLoad();
                // After a send or a load-more, bottomFlag asks for a scroll once the comments
                // redraw.
                if(bottomFlag){ 
                    scrollToBottom(mScrollView,content);
                }           
                break;
            default:
                break;
            }
        };
    };

    /**
     * Posts the scroll on a new Handler so it runs after the current message. It returns early if
     * either view is null and moves the scroll view to 0,0.
     */
    private void scrollToBottom(final View scroll, final View inner) { 
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() + 500;
                scroll.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        // Resumes a send that was interrupted by login. If the user is now logged in, the text
        // goes out as a reply or a comment, following the same rule as the send button.
        if(login_back.equals("1")){
            if(Constants.isLogin && Constants.userMode != null){
                if(!DialogUtils.isShowWaitDialog()){
                    DialogUtils.showWaitDialog(this, "加载中...");
                }
                if(replyFlag && topicComment != null){
                    sendTopicComment(false);
                }else{
                    sendTopicComment(true);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(topicCommentEdt.getWindowToken(), 0); 
                //重置为我也来说两句
                topicCommentEdt.setHint("我也来说两句");
                topicCommentEdt.setText(""); 
            }
            // Reset whether or not login succeeded, so a cancelled login is not retried on a later
            // resume.
            login_back = "0";
        }
        super.onResume();
    }   
}
