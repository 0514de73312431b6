/*
 * Shared application-wide state held in static fields: fixed keys and type codes, plus mutable
 * caches, login data, the current playback item, ad slot ids, screen size and the device MAC. Any
 * class reads and writes these fields directly, with no synchronization. Values last only as long
 * as the process.
 */
package com.dravovel.lhyt.constant;

import com.dravovel.lhyt.advertise.Advertise;
import com.dravovel.lhyt.common.MianBean;
import com.dravovel.lhyt.common.PsBean;
import com.dravovel.lhyt.localplay.LocalMusicMode;
import com.dravovel.lhyt.mode.MusicItem;
import com.dravovel.lhyt.mode.SingleSong;
import com.dravovel.lhyt.mode.ZhiBo;
import com.dravovel.lhyt.mode.ZhiBoType;
import com.dravovel.lhyt.mycloudbox.UserMode;
import com.dravovel.lhyt.topic.TopicCollection;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	/**
	 * MODE_SINGLE_LOOP and MODE_LIST_PLAY are the two playback-mode strings; curMode below starts
	 * as MODE_LIST_PLAY.
	 */
	public static final String MODE_SINGLE_LOOP = "repeat-single";
	public static final String MODE_LIST_PLAY = "repeat";
	public static final String PLAY_FAIL_STR = "播放失败";
	public static final String PLAY_HINT_STR = "加载中...";
	public static final String PLATFORMTYPE = "1";// 平台类型
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	public static final String APPID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	public static final String XIA_MI = "http://www.xiami.com/web/spark";
	public static final String BUSINESS_TYPE_1 = "1";
	public static final String BUSINESS_TYPE_2 = "2";
	public static final String IS_NINE_SPACE_FLAG = "0";
	public static final String WEIXIN_LOGIN_OPENID = "openId";

	// 一级分栏列表形式
	public static final String COLUMNTYPE_LIST = "1";
	// 一级分栏宫格形式
	public static final String COLUMNTYPE_GRID = "2";
	public static final String COLUMNTYPE_XINAGNQING = "3";
	// 是否推荐
	public static final String IS_RECOMMEND = "0";

	public static final String FIRST_SET_SHOW_TYPE = "firstset";
	public static final String SHARE_PREFERENCE_LOCAL_KEY = "localnumkey";
	public static final String HOME_PAGE_SHOW_TYPE = "showtype";

	/**
	 * Preference keys; a stored value can only be read back through the same key string.
	 */
	public static final String SHARE_PREFERENCE_LOGIN_PHONE = "loginphone";
	public static final String SHARE_PREFERENCE_LOGIN_PWD = "loginpassword";

	/**
	 * This key begins with a space, so reads and writes must both use this constant rather than a
	 * retyped literal.
	 */
	public static final String SHARE_PREFERENCE_REMEMBER_PWD_KEY = " keeppassword";
	public static final String SHARE_PREFERENCE_IS_AUTO_LOGIN = "isautologin";
	public static final String SHARE_PREFERENCE_SETTING_TIPS = "issettingtips";
	public static final String SHARE_PREFERENCE_TIPS = "istips";
	public static final String SHARE_PREFERENCE_KEY_PUSH = "push";
	public static final String SHARE_PREFERENCE_KEY_OFFLINE = "offline";
	public static final String SHARE_PREFERENCE_KEY_WIFI_SET = "wifiset";
	public static final String SHARE_PREFERENCE_KEY_LOCAL_MUSIC = "firstlocal";
	public static final String SHARE_PREFERENCE_KEY_SETPWD = "setpwd";
	public static final String SHARE_PREFERENCE_KEY_DEVID = "devid";
	public static final String SHARE_PREFERENCE_KEY_DEVPWD = "devpwd";
	public static final String SHARE_PREFERENCE_KEY_SEARCH_KEY = "searchkey";
	public static final String SHARE_PREFERENCE_NEW_MSG = "isnewmsg";

	public static final String MY_NEWS_COUNT = "myNewsCount";
	public static final String SYS_NEWS_COUNT = "sysNewsCount";
	// 头条类型，表示频道找不到此运营商
	public static final String PROVIDER_TYPE_TAB = "-2";
	// 运营商类型：1:其他电台
	public static final String PROVIDER_TYPE_OTHER = "1";
	// 运营商类型：2:自建电台
	public static final String PROVIDER_TYPE_SELF = "2";
	// 运营商类型：3：智慧电台
	public static final String PROVIDER_TYPE_ZHI = "3";
	// 运营商类型：4:设备本地媒资库缓存的本地音频列表
	public static final String PROVIDER_TYPE_LOCAL = "4";
	
	
	/**
	 * Ad slot ids start empty and are not final, so each holds no id until it is assigned at run
	 * time.
	 */
	public static String SEARCH_FEED = "";	//1，设备搜索框热词 
	public static String IMAGE_FEED = "";	//2，图片流
	public static String TEXTIMAGE_FEED = "";	//3，图文流
	public static String INTERACTION_FEED = "";	//4，互动流
	public static String ALBUM_BANNER = "";	//5，设备相册banner
	public static String HOME_SPLASH = "";	//6，首页开屏广告位
	public static String HOME_FEED = "";	//7，首页信息流广告位
	public static String HOME_INDEX = "";	//8，首页暂停广告位
	public static String HOME_HEADLINE = "";	//9，首页标题广告位

	public static final String SEARCH_ITEM_TYPE_ZHANJI = "3";
	// 搜索的类型  搜索类型：1：根据关键字搜索 2：根据关键字查找分类 3：搜索电台站集 4:搜索音乐 5：智联配置分类搜索
	public static final String SEARCH_ITEM_TYPE_MUSIC = "4";

	/**
	 * Mutable static caches shared by every screen; they are created once with the class and
	 * persist until cleared.
	 */
	public static ArrayList<ArrayList<MusicItem>> cacheMusic = new ArrayList<ArrayList<MusicItem>>();
	public static ArrayList<String> titleList = new ArrayList<String>();
	public static ArrayList<String> cacheColumn = new ArrayList<String>();
	public static ArrayList<ArrayList<ZhiBoType>> cacheZB = new ArrayList<ArrayList<ZhiBoType>>();
	public static ArrayList<String> titleListZB = new ArrayList<String>();
	public static ArrayList<String> cacheTypeIdZB = new ArrayList<String>();
	public static String beforeDeviceId = "";
	public static List<SingleSong> delList = new ArrayList<SingleSong>();

	/**
	 * Login state; userMode stays null until a login stores a user.
	 */
	public static boolean isLogin = false;
	public static UserMode userMode = null;
	public static int localMusicCount = 0;
	public static int favoriteMusicCount = 0;
	/**
	 * Currently playing item references; these start null or empty, so readers must handle the
	 * unset case.
	 */
	public static SingleSong curSong = null;
	public static ZhiBo curZhiBo = null;
	public static LocalMusicMode curLocalSong = null;
	public static List<SingleSong> curSongList = new ArrayList<SingleSong>();
	public static String curColumnId = "";
	public static String curColumnName = "";
	public static String curProCode = "";
	public static String curProName = "";
	// 存放当前播放的歌曲Url
	public static String curSongUrl = "";
	public static String curPlayLogo = "";
	public static String curSongName = "";

	public static String LocalUserId = "";

	// 通告栏传给专辑详情的bean
	public static TopicCollection topicCon = null;

	public static List<SingleSong> curSongLists = new ArrayList<SingleSong>();

	public static SingleSong curSongs = null;

	// 清除缓存操作标示
	public static boolean is_clear_cache = false;
	public static boolean is_open_MobileAppTracker = false;
	public static String LOCAL_PLAY_FLAG = "";// 记录播放本地音乐列表
	/**
	 * Starts in list-play mode; it holds one of the two MODE_ strings above.
	 */
	public static String curMode = MODE_LIST_PLAY;
	public static String curLocalMusic = "";
	public static MianBean mianBean;
	public static PsBean psBean;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	/**
	 * Final and false, so every branch that tests it resolves the same way on each build.
	 */
	public static final boolean RELEVANCE_DEV = false;// 无设备
	public static final String banner_judge = "linker2583781229caodan001";
	/**
	 * Boxed Integer constants, so comparisons against another Integer should use equals.
	 */
	public static final Integer SEX_MAN = 0;
	public static final Integer SEX_WOMAN = 1;
	public static boolean is_main = true;
	public static final String KEY_TELNET = "telnet";
	public static final String KEY_PWD = "pwd";
	/**
	 * Volume changes by 5 per step.
	 */
	public static final int VOLUME_PER = 5;// 每次加减音量
	// 弹框时间秒数
	public static final int SEND_TIME_COUNT = 20;
	// 默认请求间隔时间
	public static final int SEND_TIME = 1000;
	public static final int SD_SIZE = 30;
	public static final String INSTALL_PATH = "/kenel";
	public static final String PLAY_MSG_TYPE = "lhyt_";
	/**
	 * The message action begins with the PLAY_MSG_TYPE prefix "lhyt_".
	 */
	public static final String PLAY_MSG = "lhyt_android.playmsg.info";
	public static boolean IS_FIRST_SEARCH_YTB = true;
	// 广告bean
	public static List<Advertise> advertises = new ArrayList<Advertise>();
	
	/**
	 * GetPsBean sends this as macId, so it must be assigned before that request or the request
	 * carries an empty value.
	 */
	public static String MAC = "";

}
