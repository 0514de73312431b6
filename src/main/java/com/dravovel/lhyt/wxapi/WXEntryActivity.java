/*
 * Dialog-style activity that shares a track or a web page through the WeChat SDK and also receives
 * the SDK's callbacks. onCreate reads the share type, provider codes, texts, thumbnail bytes and
 * URLs from the launching intent, builds the final share and web URLs, registers the API and
 * passes the intent to the SDK. A click on one of the two share targets checks the supported API
 * level; shareWx then sends a music message for type 1 and sendWebUrl sends a web page for other
 * types, and both finish the activity afterwards. onResp copies the response into static fields of
 * two login activities and closes this one, while the static is_open flag is true from onCreate
 * until onDestroy.
 */
package com.dravovel.lhyt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.customLog.MyLog;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.login.LoginsActivity;
import com.dravovel.lhyt.mycloudbox.LoginActivity;
import com.dravovel.lhyt.util.StringUtils;
import com.dravovel.lhyt.util.Util;
import com.dravovel.lhyt.view.DialogShow;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {
    private static final String TAG = "ShareWeixinDilog";
    /**
     * Static, so other classes can read it without a reference to this activity.
     */
    public static boolean is_open = false;// 标记弹出框是否已经打开
    private IWXAPI api;//微信分享api
    private Bitmap thumb = null;// 默认缩略图
    private byte[] picData = null;// 缩略图数据
    /**
     * Read from the sendtype extra, with -1 when absent; the code branches on 1 (music message), 3
     * (single-track page) and 4 (raw shareUrl with titleName as text).
     */
    private int type = -1;  //分享类型,1为歌曲，2为专辑
    private String webUrl = "";// 歌曲或专辑资源地址
    private String content = "";// 提供者名称
    private String APP_name = "云听";
    /**
     * Appended as the type query parameter of shareUrl.
     */
    private String APP_type = "8";

    private String shareUrl;  //分享的实际地址,（Http服务器里面看到的地址）
    private String playUrl;   //歌曲播放地址
    private String shareMsg;  //分享的标题
    private String titleName;  //分享的标题

    private ImageView shareWeixinImg;
    private ImageView shareFriendImg;
    private LinearLayout cancelLly;
    private RelativeLayout share_bg;// 整个弹出框的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_open = true;
        setContentView(R.layout.share_weixin_lly);
        shareWeixinImg = (ImageView) findViewById(R.id.share_weixin_img);
        shareFriendImg = (ImageView) findViewById(R.id.share_friend_img);
        cancelLly = (LinearLayout) findViewById(R.id.cancel_lly);
        share_bg = (RelativeLayout) findViewById(R.id.share_bg);
        shareWeixinImg.setOnClickListener(this);
        shareFriendImg.setOnClickListener(this);
        cancelLly.setOnClickListener(this);
        share_bg.setOnClickListener(this);

        type = getIntent().getIntExtra("sendtype", -1);
        String pcode = getIntent().getStringExtra("providercode");
        String pid = getIntent().getStringExtra("pid");
        content = getIntent().getStringExtra("providerName");
        // Type 3 asks HttpClentLinkNet for the single-track page and every other type for the
        // general page; type 4 overrides this just below.
        if (type == 3) {// 单曲微信分享
            webUrl = HttpClentLinkNet.getInstants().getWeiXingSingleWebUrl(pcode, pid);
        } else {
            webUrl = HttpClentLinkNet.getInstants().getWeiXingWebUrl(pcode, pid);
        }

        shareMsg = getIntent().getStringExtra("wxshare");
        shareUrl = getIntent().getStringExtra("shareUrl");  //分享的实际地址
        playUrl = getIntent().getStringExtra("playurl");
        picData = getIntent().getByteArrayExtra("picdata");
        titleName = getIntent().getStringExtra("titleName");

        // This runs before shareUrl is rewritten below, so type 4 shares the extra exactly as
        // passed, without the prefix or the query suffix.
        if (type == 4) {
            webUrl = shareUrl;
        }
        Log.i("test", "分享类型：" + type);
        // thumb is decoded only when no thumbnail bytes arrived; both send methods use picData
        // first and fall back to thumb.
        if (picData == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logopicss);
        }
        // Type 1 gets the track prefix and any other type the album prefix; an empty or null
        // message keeps the bare prefix, and otherwise, for example, type 2 with "X" becomes the
        // album prefix followed by "：X".
        if (StringUtils.isEmpty(shareMsg)) {
            if (type == 1) {
                shareMsg = "分享曲目";
            } else {
                shareMsg = "分享专辑";
            }
        } else {
            if (type == 1) {
                shareMsg = "分享曲目：" + shareMsg;
            } else {
                shareMsg = "分享专辑：" + shareMsg;
            }
        }

        if (StringUtils.isEmpty(shareUrl)) {
            Log.i("test", "传过来的分享地址为Null...");
            shareUrl = "http://203.0.113.10:9000/admin/cloudtb/playerMusicWeiXin.action?providerCode=109&columnId=13929469456470&musicId=13929470806640&type=" + APP_type + "&source=0";
        } else {
            // A non-empty extra is treated as a path and query: for example, "a?id=5" becomes
            // WEI_XING_ONLINE + "a?id=5&type=8&source=0".
            shareUrl = HttpClentLinkNet.WEI_XING_ONLINE + shareUrl + "&type=" + APP_type + "&source=" + 0;
        }

        api = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 弹出框与屏幕等宽
        getWindow().setAttributes(params);
        // Passes the launch intent to the SDK so that onReq or onResp is called on this handler if
        // the intent carries an SDK message.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads before the new intent goes to the SDK
        // and to the local auth parsing.
        setIntent(intent);
        api.handleIntent(intent, this);
        handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_bg:// 关闭弹出框
                finish();
                break;
            case R.id.share_weixin_img:// 共享到微信
                Log.i("test", "共享到微信");
                // getWXAppSupportAPI reports the API level of the installed app; below the fixed
                // minimum a dialog is shown and nothing is sent.
                int wxVer = api.getWXAppSupportAPI();
                if (wxVer < 0x21020001) {
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
                    return;
                }
                if (type == 1) {// 分享歌曲
                    shareWx(1);
                } else {// 分享专辑
                    sendWebUrl(1);
                }
                break;
            case R.id.share_friend_img:// 共享到朋友圈
                Log.i("test", "共享到朋友圈");
                int wxVersion = api.getWXAppSupportAPI();
                // Same API-level check as for chat sharing, here before posting to the timeline.
                if (wxVersion < 0x21020001) {
                    DialogShow.dialogShow3(WXEntryActivity.this, "提示", "未安装微信", null);
                    return;
                }
                if (type == 1) {// 分享歌曲
                    shareWx(2);
                } else { // 分享专辑
                    sendWebUrl(2);
                }
                break;
            case R.id.cancel_lly:// 取消分享
                finish();
                break;
        }
    }


    /**
     * 分享一首歌
     *
     * @param type 1为分享到微信好友，其他为分享到朋友圈
     **/
    public void shareWx(int type) {
        Log.i("test", "分享地址..." + shareUrl);
        MyLog.i("server_port", "分享地址..." + shareUrl);
        Log.i("test", "分享播放地址..." + playUrl);
        MyLog.i("server_port", "分享播放地址..." + playUrl);

        WXMusicObject music = new WXMusicObject();
        // With a play URL the music object streams playUrl and links to shareUrl; without one,
        // both fields point to shareUrl.
        if (!StringUtils.isEmpty(playUrl)) {
            music.musicDataUrl = playUrl;
            music.musicUrl = shareUrl;
        } else {
            music.musicUrl = shareUrl;
            music.musicDataUrl = shareUrl;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;

        msg.title = APP_name;
        msg.description = shareMsg;
        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "YT" followed by the current millisecond time, so each request
        // gets its own value.
        req.transaction = buildTransaction("YT");
        req.message = msg;

        // The parameter shadows the share-type field: here 1 selects a chat session and any other
        // value the timeline.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The send result is only logged, and the activity finishes either way.
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("test", "发送微信成功...");
        } else {
            Log.i("test", "发送微信失败...");
        }
        finish();
    }

    /**
     * 分享网页
     *
     * @param type 1为分享到微信好友，其他为分享到朋友圈
     **/
    public void sendWebUrl(int type) {
        Log.i("test", "分享网址..." + webUrl);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // this.type reaches the field past the shadowing parameter; type 4 uses titleName as both
        // title and description.
        if (this.type == 4) {
            msg.title = titleName;
            msg.description = titleName;
        } else {
            msg.title = APP_name;
            msg.description = shareMsg;
        }

        if (picData != null) {
            msg.thumbData = picData;
        } else {
            msg.thumbData = Util.bmpToByteArray(thumb, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("YT");
        req.message = msg;
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        boolean sendWx = api.sendReq(req);
        if (sendWx) {
            Log.i("luo111", "分享网址成功...");
        } else {
            Log.i("luo111", "分享网址失败...");
        }
        finish();
    }

    private String buildTransaction(final String type) {
        // A null prefix yields just the millisecond time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response is stored in static fields of both login activities so those classes can
        // read it; the activity closes whatever the error code is.
        if(resp!=null) {
            LoginActivity.resps = resp;
            LoginsActivity.resps = resp;
        }

        switch (resp.errCode) {
            default:
                break;
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the dialog but still hands the event to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();// 关闭弹出框
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void handleIntent(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the open flag before the superclass teardown.
        is_open = false;
        super.onDestroy();
    }


}
