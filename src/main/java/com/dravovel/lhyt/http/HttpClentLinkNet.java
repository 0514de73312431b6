/*
 * Builds request URLs for a radio and music server and sends HTTP requests to it. URL builders
 * join BaseAddr, or one of the share bases, with a path constant and caller-supplied ids, page
 * numbers or query values. Requests go out in one of two ways: asynchronously through FinalHttp
 * with an AjaxCallBack, or synchronously through onLinkNet, which posts a URL-encoded form over a
 * freshly built Apache HttpClient and returns the body text. Callers reach the single object
 * through getInstants; the class has no instance fields, so every builder depends only on static
 * values. BaseAddr and the other derived bases are computed once, when the class initialises, so
 * reassigning ip or wx_ip afterwards does not change them.
 */
package com.dravovel.lhyt.http;

import android.util.Log;

import com.dravovel.lhyt.mode.RequestParam;
import com.dravovel.lhyt.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClentLinkNet {

	/**
	 * Created lazily by getInstants and then shared; it carries no state of its own.
	 */
	private static HttpClentLinkNet instance = null;
	/**
	 * Charset name used in three places: encoding form parameters, decoding response bodies in
	 * onLinkNet, and as the content charset of the HttpClient.
	 */
	private static String UTF = "UTF-8";

	public static String BusinessmanID = "13769617961070";
	/**
	 * Host root that BaseAddr is built from. The field is not final, but BaseAddr has already
	 * captured its value when the class initialised.
	 */
	public static String ip = "http://app.radioservice.example/";
	public static String wx_ip = "http://admin.radioservice.example/cloudSound/cloudtb/";
	public static String WX_Share_ip = "http://act.radioservice.example/";
	public static String BaseAddr = ip + "bzlhsrv/srv";
	/**
	 * Captured from WX_Share_ip at class initialisation, like BaseAddr.
	 */
	public static String WX_Share_Http = WX_Share_ip + "xjActivity/srv/";
	public static String _curColumnId = "3010";
	public static final boolean isTestVersion = false; // true 测试服务器，false 正式服务器
	public static boolean isOpenTestSetting = true; // 打开调试开关

	public static final boolean isXJZhiBo = false; // 直播数据来源开关

	/**
	 * Ends with "/" and is returned unchanged by getUpdateDevicePath, so a caller that appends an
	 * id gets no doubled or missing slash.
	 */
	public static final String UPDATE_DEVICE = "/wifimusicbox/box/version/";
	public static final String FEEDBACK = "/wifimusicbox/proposal/add";

	public static final String TT_REQ = "/ttdt/index"; // 天天动听请求主菜单
	/**
	 * Each of these four paths ends with "/", and the getTianTian methods append the page number
	 * directly; getTianTianHotSong(2) gives BaseAddr + "/wifimusicbox/demand/search/26001/1/2".
	 */
	public static final String TT_HOTSONG = "/wifimusicbox/demand/search/26001/1/"; // 热歌
	public static final String TT_HOTRANK = "/wifimusicbox/demand/search/26003/1/"; // 排行
	public static final String TT_SINGER = "/wifimusicbox/demand/search/26005/-1/"; // 歌手
	public static final String TT_CLASSIFY = "/wifimusicbox/demand/search/26004/-1/"; // 分类

	/**
	 * Not final, unlike its neighbours, so getHomePagePath reads whatever value it holds at call
	 * time.
	 */
	public static String MAIN_DATA = "/wifimusicbox/sparkling_index";
	public static final String JINGCAI = "/sparkling/list";
	/**
	 * The trailing slash lets getJingCaiTypePath append the column id directly, then "/" and the
	 * page.
	 */
	public static final String JINGCAITYPE = "/sparkling/category/";

	public static final String TAG_MENU_CONTENT = "/cloudtb/channel/channelType";
	/**
	 * Paths that end in "/" are completed by their getters with an id, or with an id, "/" and a
	 * page index, and no separator is added in between.
	 */
	public static final String TAG_TAB_HOMEPAGE = "/cloudtb/channel/channelIndex/";
	public static final String TAG_TAB_SECOND_COLUMN_LIST = "/cloudtb/channel/channelAlbum/list/";
	public static final String TAB_TAB_ZHANJI_LIST = "/cloudtb/channel/channelAlbumDetail/list/";

	public static final String CONTENT_CLASSIFY = "/classification/channelType";
	public static final String CLASSIFY_CONTENT_URL = "/classification/channelIndex/";
	public static final String CLASSIFY_ZHUANJI_LIST = "/classification/channelAlbumDetail/list/";
	public static final String MY_MSG_INFO = "/phoneUser/login";
	public static final String MY_MSG_INFO_COMMIT = "/phoneUser/updateInfo";

	public static final String CHECK_PHONE = "/phoneUser/sendSMS";
	public static final String CHECK_NUM = "/phoneUser/valiCode";
	public static final String REG_USER_INFO = "/phoneUser/register";

	/**
	 * The getter appends lastId straight after the trailing slash, or returns the path with the
	 * slash still at the end when lastId is empty.
	 */
	public static final String MY_MESSAGE = "/message/list/";

	public static final String MY_EVENT_LIST = "/campaign/user/list";

	/**
	 * Completed the same way as MY_MESSAGE, with a phone value in place of lastId.
	 */
	public static final String MY_POINTS = "/integral/totalScore/";

	public static final String POINTS_LIMIT = "/integral/upLimit";

	public static final String CHECK_FAVORITE = "/collect/check";
	public static final String PS_BEAN = "/radio/init/loadPage";
	public static final String PLAY_ALBUM_TIME = "/choice/album/";
	public static final String PERSONAL_RADIO_LIST = "/bespoke/list/";
	public static final String CREATE_TIMING_PLAY_LIST = "/bespoke/recommend/list";
	public static final String ADD_PERSONAL_RADIO = "/bespoke/save";
	public static final String DELETE_PERSONAL_RADIO = "/bespoke/delete/";
	public static final String ADD_FAVORITE_SONG = "/collect/add";
	public static final String ADD_FAVORITE_ZHIBO = "/collect/addBroadcasting";
	public static final String REMOVE_FAVORITE_SONG = "/collect/remove";
	/**
	 * Holds the same path text as REMOVE_FAVORITE_SONG, so getCancelFavoriteUrl and
	 * getCancelZhiBoFavoriteUrl return identical URLs.
	 */
	public static final String REMOVE_FAVORITE_ZHIBO = "/collect/remove";
	public static final String FAVORITE_LIST_SONG = "/collect/songList/";
	public static final String ALBUM_FAVORITE = "/collect/addAlbum";
	public static final String CANCEL_ALBUM_FAVORITE = "/collect/deleteAlbum";
	public static final String CANCEL_ALBUM_FAVORITE_LIST = "/collect/editList";
	public static final String IS_FAVORITE = "/collect/isCollect";
	public static final String FAVORITE_LIST_ALBUM = "/collect/albumList/";
	public static final String SORT_FAVORITE_LIST = "/collect/sort";
	public static final String COLLECT_ZHIBO_LIST = "/collect/broadcastingList";
	public static final String COLLECT_EDIT_ZHIBO_LIST = "/collect/editBroadcasting";
	public static final String SONG_LRC = "/wifimusicbox/song/lrc";
	public static final String RandomPlay = "/wifimusicbox/random"; // 随机专辑

	public static final String ContentSearch = "/wifimusicbox/search";
	/**
	 * ContentSear has the same value as ContentSearch; only ContentSearch is used by a builder in
	 * this class.
	 */
	public static final String ContentSear = "/wifimusicbox/search";
	public static final String HOT_KEY = "/wifimusicbox/search/hotkey";

	public static final String BoxCurDianBoInfo = "/wifimusicbox/demand/current";// 点播
	/**
	 * Same text as BoxCurDianBoInfo just above.
	 */
	public static final String BoxInfoADD = "/wifimusicbox/demand/current";
	public static final String BoxCurZhiBoInfo = "/qt/radio/live/current"; // 直播正在播放
	public static final String BroadInfoAddr = "/wifimusicbox/live/current";
	public static final String DianBoList1 = "/wifimusicbox/demand/list"; // 点播分类列表
	public static final String DianBoXiangQing = "/wifimusicbox/demand/detail"; // 点播歌曲
	public static final String ACTIVATION = "/activation/message"; // 密码信息显示
	public static final String ACTIVATION_CHECK = "/activation/verification"; // 密码验证
	public static final String ACTIVATION_CMD = "/activation/command"; // 密码设置
	public static final String ACTIVATION_CANCEL = "/activation/empty"; // 清空密码
	public static final String QingTingZhiBo = "/qt/radio/category";
	public static final String QingTingZhiBoList = "/qt/radio/item";
	public static final String ZhiBoPinDao = "/wifimusicbox/live/list";
	public static final String TAG_LIST_URL = "/tag/list"; // 机顶盒标签获取
	public static final String TAG_ADD_URL = "/tag/add"; // 添加标签
	public static final String TAG_REMOVE_URL = "/tag/remove"; // 删除标签
	public static final String ADVERTISEMENT = "/wifimusicbox/getAllTrans"; // 消息推送广告接口

	public static final String PINGDAO_ADD = "/subscribe/add";
	public static final String PINGDAO_CANCEL = "/subscribe/remove/";
	public static final String PINGDAO_EDIT = "/subscribe/sort";
	public static final String PINGDAO_QUERY = "/subscribe/list";

	public static final String SHOW_DEMO = "/wifimusicbox/show_index";
	public static final String PLAY_HISTORY = "/play/playHisAblum";
	public static final String HISTORY_URL = "/play/hotAblum/";
	public static final String SMART_URL = "/smartKey/plist";

	/**
	 * Absolute address; unlike the path constants, it is not meant to be joined to BaseAddr.
	 */
	public static final String connectDevUrl = "http://www.soundbox.example/help/soundbox/";

	/**
	 * A preference file name rather than a URL, although it sits among the endpoint constants.
	 */
	public static final String SHAREPREFERENCE_FILENAME = "framekelmssp_scyt_200";

	public static final String CHOICE_URL = "/radio/index";
	public static final String LOCAL_CLOUMN_URL = "/radio/channelAlbumDetail/list/";
	public static final String ZHIBO_LIST = "/radio/live/list";
	public static final String AddUserSubscribe = "/radio/addUserSubscribe"; // 添加频道
	public static final String SubscribeList = "/radio/userSubscribeList"; // 频道列表查询
	public static final String LIVE_LIST = "/radio/live/list";
	public static final String LIVE_PROGRAM_LIST = "/radio/program/list";
	public static final String RADIO_LIVE_LIST = "/radio/live_list";
	public static final String RADIO_LIVE_LIST_NEW = "/radio/liveList_new";
	public static final String RADIO_SONG_GAME = "/radio/song_game/";
	public static final String NEWS_LIST = "/radio/news_list/"; // 轮播
	public static final String EVENT_LIST = "/radio/coampaign_list/"; // 轮播活动列表
	public static final String EVENT_ADDRESS = "/radio/coampaign_detail/"; // 活动详情
	public static final String PHOTONEWS_ADDRESS = "/radio/news_detail/"; // 轮播图片
	public static final String COMMENT_LIST = "/radio/comment_list";
	public static final String SEND_OR_REPLY = "/commentary/speak";
	public static final String PRAISE_COMMENT = "/commentary/praise";
	public static final String CHECK_COMMENT_NUMBER = "/commentary/vsPraise";
	public static final String COMMEND_HEAD_PORTRAIT = "/radio/praise_user";
	public static final String TOPIC_LIST = "/radio/topic_list";
	public static final String TOPIC_COMMENT = "/radio/topic";
	public static final String GAME_DETAIL = "radio/game_detail";
	public static final String VOTE_DETAIL = "radio/vote_detail";

	public static final String DJ_STUDIO = "/djStudio/list";
	public static final String DJ_DETAILS = "/djStudio/details";
	public static final String DJ_CLICKMORE = "/djStudio/clickMore";

	public static final String APP_RAISE = "/radio/appraise";
	public static final String ADD_APP_RAISE = "/radio/addAppraise";
	public static final String SEND_APP_RAISE = "/radio/sendAppraise";
	public static final String WIFI_PLAY_LIST = "/wifimusicbox/demand/playlist";
	public static final String ADVERTISE_LIST = "/advertise/list";
	public static final String ADVERTISE_ADD = "/advertise/add";
	public static final String IPHONE_START = "/phoneUser/iphoneStart";
	public static final String IPHONE_ONLINE = "/phoneUser/iphoneOnline";
	public static final String IPHONE_CLOSE = "/phoneUser/iphoneClose";
	public static final String PHONE_USER_ACTION = "/phoneUser/record";
	public static final String WECHAT_YES_INFO = "/phoneUser/vsWechat";
	public static final String WECHAT_NO_INFO = "/phoneUser/reWechat";
	public static final String SAVE_USER_PASSWORD = "";
	public static final String RESET_PASSWORD = "/phoneUser/resetPassword";
	public static final String UPLOAD_IMG = "/phoneUser/icon"; // 上传头像
	public static final int DATABASE_VERSION = 201;

	public static final String UPDATE = "/wifimusicbox/demand/version";

	/**
	 * Version labels and absolute download addresses, kept as complete strings and never combined
	 * with BaseAddr.
	 */
	public static final String software_version = "2.3.0";
	public static final String software_url = "http://www.soundbox.example/download_test/cloudsoundplayer.apk";
	public static final String firmware_version = "2014-11-21 12:05";
	public static final String firmware_url = "http://www.soundbox.example/download_test/cloudsoundplayer.gz";

	public static final String helpUrl = "http://help.radioservice.example/help/bzyt/andr/index.html";

	public static final String gonAndSeeUrl1 = "http://h5.m.taobao.com/awp/core/detail.htm?id=520645417614";
	public static final String gonAndSeeUrl2 = "http://h5.m.taobao.com/awp/core/detail.htm?id=520305451137";
	public static final String gonAndSeeUrl3 = "http://h5.m.taobao.com/awp/core/detail.htm?id=520304549060";
	public static final String WEI_XING_TEXT = "http://203.0.113.10:9000/admin/cloudtb/playerMusicWeiXin.action?providerCode=109&columnId=13929469456470&musicId=13929470806640";
	/**
	 * Built from wx_ip at class initialisation; later changes to wx_ip do not reach these fields.
	 */
	public static final String WEI_XING_ONLINE = wx_ip
			+ "playerMusicWeiXin.action";
	/**
	 * Ends with "?" so getWeiXingWebUrl can append "providerCode=..." directly as the query
	 * string.
	 */
	public static final String WEI_XING_WEB_SHARE = wx_ip
			+ "control.action?";
	public static final String WEI_XING_SINGLE_WEB_SHARE = wx_ip
			+ "albumDetail.action?";

	/**
	 * Private so that code outside the class goes through getInstants instead of calling new.
	 */
	private HttpClentLinkNet() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HttpClentLinkNet getInstants() {
		if (null == instance)
			instance = new HttpClentLinkNet();
		return instance;
	}

	/**
	 * 发送get请求
	 */
	public void sendReqFinalHttp_Get(String url, AjaxCallBack callBack) {
		// Each call builds a new FinalHttp with a 30000 ms timeout, and the response is delivered
		// to callBack rather than returned.
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(30000);
		fh.get(url, callBack);
	}

	public void sendReqFinalHttp_Post(String url, AjaxParams params, AjaxCallBack callBack) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(30000);
		fh.post(url, params, callBack);
	}

	/**
	 * Same as sendReqFinalHttp_Get, except that the caller chooses the timeout passed to
	 * configTimeout.
	 */
	public void sendReqFinalHttp_Get1(String url, AjaxCallBack callBack, int timeOut) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(timeOut);
		fh.get(url, callBack);
	}

	/**
	 * POST counterpart of sendReqFinalHttp_Get1; params are passed unchanged to FinalHttp.post.
	 */
	public void sendReqFinalHttp_Post1(String url, AjaxParams params, AjaxCallBack callBack, int timeOut) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(timeOut);
		fh.post(url, params, callBack);
	}

	public String getOnWifiDian() {
		// Appends the on-demand "current" path to BaseAddr, with no device or page segment.
		return BaseAddr + BoxCurDianBoInfo;
	}

	public String getOnWifiZhiPath() {
		return BaseAddr + BoxCurZhiBoInfo;
	}

	public String getAddPingDaoPath() {
		return BaseAddr + PINGDAO_ADD;
	}

	public String getQueryPingDaoPath(RequestParam rp) {
		// rp must not be null, because getDevId is called on it. A devId of "A1" gives BaseAddr +
		// "/subscribe/list/A1", the same URL that getPingDaoPath("A1") builds.
		return BaseAddr + PINGDAO_QUERY + "/" + rp.getDevId();
	}

	public String getHomePagePath(String devId) {
		String url = "";
		// When StringUtils.isNotEmpty rejects devId, the last segment becomes the literal text
		// "devId", so the URL keeps the same shape in both branches.
		if (StringUtils.isNotEmpty(devId)) {
			url = BaseAddr + MAIN_DATA + "/" + devId;
		} else {
			url = BaseAddr + MAIN_DATA + "/" + "devId";
		}
		return url;

	}

	public String getCheckActivationPath() {

		String url = BaseAddr + ACTIVATION_CHECK;

		return url;

	}

	public String getSettingPwdUrl() {

		String url = BaseAddr + ACTIVATION_CMD;

		return url;

	}

	public String getPwdCancelUrl() {

		String url = BaseAddr + ACTIVATION_CANCEL;

		return url;

	}

	public String getJingCaiTypePath(String clumnId, String page) {
		// Example: clumnId "7" and page "2" give BaseAddr + "/sparkling/category/7/2".
		String url = BaseAddr + JINGCAITYPE + clumnId + "/" + page;

		return url;
	}

	public String getJingCaiPath() {
		String url = BaseAddr + JINGCAI;

		return url;
	}

	public String getTabMenuContentPath() {
		String url = BaseAddr + TAG_MENU_CONTENT;

		return url;
	}

	public String getTabHomepagePath(String channelid) {
		String url = BaseAddr + TAG_TAB_HOMEPAGE + channelid;

		return url;
	}

	public String getTabSecondColumnListPath(String columnId, String pageIndex) {
		// No "/" is inserted before columnId, because TAG_TAB_SECOND_COLUMN_LIST already ends with
		// one; "12" and "3" give ".../channelAlbum/list/12/3".
		String url = BaseAddr + TAG_TAB_SECOND_COLUMN_LIST + columnId + "/"
				+ pageIndex;

		return url;
	}

	public String getTabZhanjiList(String atypeId, String pageIndex) {
		return BaseAddr + TAB_TAB_ZHANJI_LIST + atypeId + "/" + pageIndex;
	}

	public String getClassifyPath() {
		String url = BaseAddr + CONTENT_CLASSIFY;

		return url;
	}

	public String getMusicListPath(String providerCode, String columnid,
			String page) {
		// Produces exactly the same URL as getZhuanJiPath for the same three arguments, in the
		// order providerCode, columnid, page.
		return BaseAddr + DianBoList1 + "/" + providerCode + "/"
				+ columnid + "/" + page;
	}

	public String getZhiBoPath(String page) {
		return BaseAddr + ZhiBoPinDao + "/" + page;
	}

	public String getNewZhiBoPath(String id) {
		return BaseAddr + QingTingZhiBo + "/" + id;
	}

	public String getZhiBoListPath(String deviceId, String id, int page) {
		String url = "";
		// With an empty deviceId, the literal segment "deviceId" is used in its place. deviceId
		// "D9", id "5" and page 2 give BaseAddr + "/qt/radio/item/D9/5/2", and an empty deviceId
		// gives "/qt/radio/item/deviceId/5/2".
		if (StringUtils.isEmpty(deviceId)) {
			url = BaseAddr + QingTingZhiBoList + "/deviceId/" + id + "/" + page;
		} else {
			url = BaseAddr + QingTingZhiBoList + "/" + deviceId + "/" + id + "/"
					+ page;
		}
		return url;
	}

	public String getRandomZhuanjiPath(String providerCode, String listId,
			String devId) {
		// The segments are inserted in argument order and are not encoded, so any "/" inside an
		// argument adds an extra path level.
		return BaseAddr + RandomPlay + "/" + providerCode + "/"
				+ listId + "/" + devId;
	}

	public String getPingDaoPath(String devid) {
		return BaseAddr + PINGDAO_QUERY + "/" + devid;
	}

	public String getCancelPingDaoPath() {
		return BaseAddr + PINGDAO_CANCEL;
	}

	public String getEditPintDaoPath() {
		return BaseAddr + PINGDAO_EDIT;
	}

	/**
	 * 搜索
	 */
	public String getOnSearchKeyPath(String providerCode, String page) {
		// providerCode comes before page; "P1" and "4" give BaseAddr +
		// "/wifimusicbox/search/P1/4".
		return BaseAddr + ContentSearch + "/" + providerCode + "/" + page;
	}

	/**
	 * 获取点播歌曲详情
	 */
	public String getOnXiangqingPath(RequestParam rp) {
		return BaseAddr + DianBoXiangQing;
	}

	public String getActivationPath() {
		return BaseAddr + ACTIVATION;
	}

	public String getZhuanJiPath(String provicderCode, String columnid,
			String page) {
		return BaseAddr + DianBoList1 + "/" + provicderCode + "/"
				+ columnid + "/" + page;
	}

	public String getUpdateUrlPath() {
		return BaseAddr + UPDATE;
	}

	public String getUpdateDevicePath() {
		return BaseAddr + UPDATE_DEVICE;
	}

	public String getFeedBackPath() {
		return BaseAddr + FEEDBACK;
	}

	public String getTianTianReqPath() {
		return BaseAddr + TT_REQ;
	}

	public String getTianTianHotSong(int page) {
		// String concatenation turns the int into decimal text, so page 3 ends the URL with
		// "/1/3".
		return BaseAddr + TT_HOTSONG + page;
	}

	public String getTianTianHotRank(int page) {
		return BaseAddr + TT_HOTRANK + page;
	}

	public String getTianTianSinger(int page) {
		return BaseAddr + TT_SINGER + page;
	}

	public String getTianTianClassify(int page) {
		return BaseAddr + TT_CLASSIFY + page;
	}

	/**
	 * Synchronous form POST that blocks the calling thread until a reply arrives or one of the
	 * 2000 ms limits in getHttpClient expires. Whenever no usable body is obtained, it returns an
	 * empty string and not null: a null url or list, an empty list, a status other than 200, or
	 * any exception.
	 */
	public String onLinkNet(String url, List<NameValuePair> formparams) {
		String responseMsgStr = "";
		if (null == formparams || url == null)
			return responseMsgStr;
		HttpEntity resEntity = null;
		try {
			// An empty parameter list returns before any connection is opened, so no request is
			// sent.
			if (formparams.size() <= 0) {
				return responseMsgStr;

			}
			HttpPost request = new HttpPost(url);
			// Parameters are encoded as application/x-www-form-urlencoded using UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					UTF);
			request.setEntity(entity);
			// A new client, with its own connection manager, is created for every call; nothing is
			// pooled across calls.
			HttpClient client = getHttpClient();
			HttpResponse response = client.execute(request);
			// Only an exact 200 is accepted. Other 2xx codes, and redirects that reach this point,
			// also produce an empty result.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return responseMsgStr;

			}
			resEntity = response.getEntity();
			if (resEntity == null) {
				responseMsgStr = null;
			} else {
				// The body is decoded as UTF-8 and read completely into memory.
				responseMsgStr = EntityUtils.toString(resEntity, UTF);
			}
			// Folds an empty body, and the null set when the entity is missing, into the same
			// empty-string result, as far as StringUtils.isEmpty treats them alike.
			if (StringUtils.isEmpty(responseMsgStr)) {
				responseMsgStr = "";
			}

			return responseMsgStr;
		} catch (Exception e) {
			// Timeouts, connection failures and encoding errors all end here; only the exception
			// message is logged, and the caller sees the same empty string as for a non-200 reply.
			Log.e("error", "---> onLinkNet1() 发送错误 : " + e.getMessage());
			responseMsgStr = "";
		}

		return responseMsgStr;

	}

	/**
	 * Builds a new client on every call; the only caller in this class is onLinkNet.
	 */
	public static HttpClient getHttpClient() {
		// 设置组件参数, HTTP协议的版本,1.1/1.0/0.9
		HttpParams params = new BasicHttpParams();
		// Uses HTTP/1.1 with UTF-8 as the content charset. The three timeouts set below, for
		// getting a pooled connection, connecting and reading, are each 2000 ms, far shorter than
		// the 30000 ms used by the FinalHttp methods.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, UTF);
		// Sends "Expect: 100-continue", so a POST body is sent only after the server agrees to
		// accept it.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 超时设置
		// 从连接池中取连接的超时时间
		ConnManagerParams.setTimeout(params, 2000);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(params, 2000);
		// 请求超时
		HttpConnectionParams.setSoTimeout(params, 2000);

		// 设置访问协议
		SchemeRegistry schReg = new SchemeRegistry();
		// Registers plain sockets for http on port 80 and the library's default SSL socket factory
		// for https on 443; any other scheme in a URL cannot be executed.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443));

		// 多连接的线程安全的管理器
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		HttpClient httpClient = new DefaultHttpClient(conMgr, params);
		// The client and its ThreadSafeClientConnManager are returned without being shut down, and
		// this method keeps no reference to them.
		return httpClient;
	}

	public String getWeiXingWebUrl(String providerCode, String pid) {
		// Values are inserted as given, without URL encoding. Example: providerCode "P1" and pid
		// "42" give wx_ip + "control.action?providerCode=P1&pid=42".
		String webUrl = WEI_XING_WEB_SHARE + "providerCode=" + providerCode
				+ "&pid=" + pid;
		return webUrl;
	}

	public String getWeiXingSingleWebUrl(String providerCode, String pid) {
		// Same query layout as getWeiXingWebUrl, but on the albumDetail page.
		String webUrl = WEI_XING_SINGLE_WEB_SHARE + "providerCode="
				+ providerCode + "&pid=" + pid;
		return webUrl;
	}

	public String getAdvertisementUrl() {
		return BaseAddr + ADVERTISEMENT;
	}

	public String getShowDemo() {
		return BaseAddr + SHOW_DEMO;
	}

	public String getPlayHistoryUrl(String deviceId) {
		// deviceId follows a "/" added here, because PLAY_HISTORY has no trailing slash.
		return BaseAddr + PLAY_HISTORY + "/" + deviceId;
	}

	public String getSmartUrl(String deviceId) {
		// Same pattern as getPlayHistoryUrl: path, then "/", then deviceId.
		return BaseAddr + SMART_URL + "/" + deviceId;
	}

	public String getTagList(String deviceId) {
		return BaseAddr + TAG_LIST_URL + "/" + deviceId;
	}

	public String getAddTagUrl() {
		return BaseAddr + TAG_ADD_URL;
	}

	public String getRemoveTagUrl() {
		return BaseAddr + TAG_REMOVE_URL;
	}

	public String getHotKeyUrl() {
		return BaseAddr + HOT_KEY;
	}

	public String getClassifyContentUrl(String channelId) {

		// CLASSIFY_CONTENT_URL ends with "/", so channelId is appended directly.
		return BaseAddr + CLASSIFY_CONTENT_URL + channelId;
	}

	public String getChoicenessDataUrl() {

		return BaseAddr + CHOICE_URL;
	}

	public String getHotAlbum(String devid) {

		String url = "";

		// The empty-id fallback here uses the lowercase literal "devid", whereas getHomePagePath
		// uses "devId".
		if (StringUtils.isNotEmpty(devid)) {
			url = BaseAddr + HISTORY_URL + devid;
		} else {
			url = BaseAddr + HISTORY_URL + "devid";
		}

		return url;
	}

	public String getClassifyZhuanjiList(String atypeId, String pageIndex) {
		return BaseAddr + CLASSIFY_ZHUANJI_LIST + atypeId + "/"
				+ pageIndex;
	}

	public String getMyMsgInfo() {
		return BaseAddr + MY_MSG_INFO;
	}

	public String getMyMsgInfoCommitURL() {
		return BaseAddr + MY_MSG_INFO_COMMIT;
	}

	public String getCheckPhoneURL() {
		return BaseAddr + CHECK_PHONE;
	}

	public String getCheckNumURL() {
		return BaseAddr + CHECK_NUM;
	}

	public String getRegUserInfoURL() {
		return BaseAddr + REG_USER_INFO;
	}

	public String getWeChatBean() {
		return BaseAddr + WECHAT_YES_INFO;
	}

	public String getWeChatNoInfo() {
		return BaseAddr + WECHAT_NO_INFO;
	}

	public String getSaveUserPasswordURL() {
		return BaseAddr + SAVE_USER_PASSWORD;
	}

	public String getResetPasswordURL() {
		return BaseAddr + RESET_PASSWORD;
	}

	public String getMyMessageUrl(String lastId) {
		String url = "";
		// Example: lastId "88" gives BaseAddr + "/message/list/88", and an empty lastId gives
		// BaseAddr + "/message/list/".
		if (StringUtils.isNotEmpty(lastId)) {
			url = BaseAddr + MY_MESSAGE + lastId;
		} else {
			url = BaseAddr + MY_MESSAGE;
		}
		return url;
	}

	public String getMyEventListUrl() {
		return BaseAddr + MY_EVENT_LIST;
	}

	public String getMyPoints(String phone) {
		String url = "";
		// Same branching as getMyMessageUrl, with the phone value as the final segment.
		if (StringUtils.isNotEmpty(phone)) {
			url = BaseAddr + MY_POINTS + phone;
		} else {
			url = BaseAddr + MY_POINTS;
		}
		return url;
	}

	public String getLoginUrl() {
		// Builds the same URL as getMyMsgInfo, since both use MY_MSG_INFO.
		return BaseAddr + MY_MSG_INFO;
	}

	public String getAlbumTimePlay(String columnId, String albumId,
			String deviceId) {
		// Example: columnId "c", albumId "a" and deviceId "d" give BaseAddr +
		// "/choice/album/c/a/d".
		return BaseAddr + PLAY_ALBUM_TIME + columnId + "/" + albumId
				+ "/" + deviceId;
	}

	public String getPersonalRadioListUrl(String devid) {
		return BaseAddr + PERSONAL_RADIO_LIST + devid;
	}

	public String getCreateTimingPlayListUrl() {
		return BaseAddr + CREATE_TIMING_PLAY_LIST;
	}

	public String getAddPersonalRadioUrl() {
		return BaseAddr + ADD_PERSONAL_RADIO;
	}

	public String getDeletePersonalRadioUrl(String ids) {
		// ids is appended as a single segment exactly as passed, so any separator between several
		// ids has to be supplied by the caller.
		return BaseAddr + DELETE_PERSONAL_RADIO + ids;
	}

	public String getAddFavoriteUrl() {
		return BaseAddr + ADD_FAVORITE_SONG;
	}

	public String getFavoriteZhiBoUrl() {
		return BaseAddr + ADD_FAVORITE_ZHIBO;
	}

	public String getCancelFavoriteUrl() {
		return BaseAddr + REMOVE_FAVORITE_SONG;
	}

	public String getIsFavoriteUrl() {
		return BaseAddr + IS_FAVORITE;
	}

	public String getCancelZhiBoFavoriteUrl() {
		return BaseAddr + REMOVE_FAVORITE_ZHIBO;
	}

	public String getFavoriteListUrl() {
		return BaseAddr + FAVORITE_LIST_SONG;
	}

	public String getFavoriteAlbumListUrl() {
		return BaseAddr + FAVORITE_LIST_ALBUM;
	}

	public String getSortFavoriteUrl() {
		return BaseAddr + SORT_FAVORITE_LIST;
	}

	public String getPointsLimitUrl() {
		return BaseAddr + POINTS_LIMIT;
	}

	public String getCheckFavoriteUrl() {
		return BaseAddr + CHECK_FAVORITE;
	}

	public String getSongLrcUrl(String providerCode, String songId) {
		// Example: providerCode "P1" and songId "s5" give BaseAddr +
		// "/wifimusicbox/song/lrc/P1/s5".
		return BaseAddr + SONG_LRC + "/" + providerCode + "/" + songId;
	}

	public String getSubscribeList() {
		return BaseAddr + SubscribeList;
	}

	public String getAddUserSubscribePath() {
		return BaseAddr + AddUserSubscribe;
	}

	public String getLiveProgramList(String programId) {
		return BaseAddr + LIVE_PROGRAM_LIST + "/" + programId;
	}

	public String getLiveList(int pageIndex) {
		// LIVE_LIST and ZHIBO_LIST hold the same text, so getLiveList(n) and getZhiBoListUrl(n)
		// return the same URL.
		return BaseAddr + LIVE_LIST + "/" + pageIndex;
	}

	public String sendOrReplyCommentURL() {
		return BaseAddr + SEND_OR_REPLY;
	}

	public String praiseCommentURL() {
		return BaseAddr + PRAISE_COMMENT;
	}

	public String getCheckCommentNumURL() {
		return BaseAddr + CHECK_COMMENT_NUMBER;
	}

	public String getCommendHeadPortraitURL() {
		return BaseAddr + COMMEND_HEAD_PORTRAIT;
	}

	public String getNewsListUrl(String categoryId) {
		return BaseAddr + NEWS_LIST + categoryId;
	}

	public String getEventListUrl(String categoryId) {
		return BaseAddr + EVENT_LIST + categoryId;
	}

	public String getTopicUrl() {
		return BaseAddr + TOPIC_COMMENT;
	}

	public String getTopicListUrl(String channelId, int pageIndex, int sum) {
		// Example: channel "9", pageIndex 1 and sum 20 give BaseAddr + "/radio/topic_list/9/1/20".
		return BaseAddr + TOPIC_LIST + "/" + channelId + "/" + pageIndex
				+ "/" + sum;
	}

	public String getLiveListUrl(String channelId, int sum, String type) {
		// The path is written inline here rather than taken from RADIO_LIVE_LIST_NEW, so editing
		// that constant does not change this URL.
		return BaseAddr + "/radio/liveList_new" + "/" + channelId + "/"
				+ sum + "/" + type;
	}

	public String getCommentListUrl() {
		return BaseAddr + COMMENT_LIST;
	}

	public String getZhiBoListUrl(int pageIndex) {
		return BaseAddr + ZHIBO_LIST + "/" + pageIndex;
	}

	public String getLocalCloumnURL(String atypeId, String pageIndex) {
		// LOCAL_CLOUMN_URL ends with "/", so atypeId is appended directly, followed by "/" and
		// pageIndex.
		return BaseAddr + LOCAL_CLOUMN_URL + atypeId + "/" + pageIndex;
	}

	public String getAlbumFavoriteUrl() {
		return BaseAddr + ALBUM_FAVORITE;
	}

	public String getCancelAlbumFavoriteUrl() {
		return BaseAddr + CANCEL_ALBUM_FAVORITE;
	}

	public String getCancelAlbumFavoriteListUrl() {
		return BaseAddr + CANCEL_ALBUM_FAVORITE_LIST;
	}

	public String getUploadImg() {
		return BaseAddr + UPLOAD_IMG;
	}

	public String getPhoneUserActionUrl() {
		return BaseAddr + PHONE_USER_ACTION;
	}

	public String getCollectZhiBoListUrl() {
		return BaseAddr + COLLECT_ZHIBO_LIST;
	}

	public String getCOLLECT_EDIT_ZHIBO_LIST() {
		return BaseAddr + COLLECT_EDIT_ZHIBO_LIST;
	}

	public String getAPP_RAISE() {
		return BaseAddr + APP_RAISE;
	}

	public String getADD_APP_RAISE() {
		return BaseAddr + ADD_APP_RAISE;
	}

	public String getSEND_APP_RAISE(String id) {
		// id is placed after a "/" added here, because SEND_APP_RAISE has no trailing slash.
		return BaseAddr + SEND_APP_RAISE + "/" + id;
	}

	public String getADVERTISE_LIST() {
		return BaseAddr + ADVERTISE_LIST;
	}

	public String getADVERTISE_ADD() {
		return BaseAddr + ADVERTISE_ADD;
	}

	public String getIPHONE_START() {
		return BaseAddr + IPHONE_START;
	}

	public String getIPHONE_ONLINE() {
		return BaseAddr + IPHONE_ONLINE;
	}

	public String getIPHONE_CLOSE() {
		return BaseAddr + IPHONE_CLOSE;
	}

	public String getDJ_STUDIO() {
		return BaseAddr + DJ_STUDIO;
	}

	public String getDJ_DETAILS() {
		return BaseAddr + DJ_DETAILS;
	}

	public String getDJ_CLICKMORE() {
		return BaseAddr + DJ_CLICKMORE;
	}

	public String getPS_BEAN() {
		// Like the other no-argument getters, it returns BaseAddr joined to one constant, with
		// nothing added by the caller.
		return BaseAddr + PS_BEAN;
	}

}
