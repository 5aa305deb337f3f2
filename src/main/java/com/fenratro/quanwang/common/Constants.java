package com.fenratro.quanwang.common;

import android.app.Activity;
import android.os.Environment;

import com.fenratro.quanwang.bean.tegongxiangqingmessageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量及共享状态
 */
public class Constants {

	/**
	 * Loading dialog text. CustomLoadingDialog shows it whenever a request passes an empty
	 * message.
	 */
	public static final String LOADING_TEXT = "加载中...";

	// Values passed as the kindId argument of startHttpRequst. The request hands it on as the
	// loading dialog message, so an empty value shows LOADING_TEXT.
	public static final String d = "";
	public static final String requestOption = "";
	public static final String LOADING_MESSAGE = "";
	public static final String REQUEST_CONFIG = "";
	public static final String REQUEST_OPTION = "";
	public static final String HTTP_OPTION = "";
	public static final String LOADING_HINT = "";
	public static final String REQUEST_TAG = "";
	public static final String DEFAULT_REQUEST_OPTION = "";
	public static final String HTTP_REQUEST_OPTION = "";
	public static final String REQUEST_HINT = "";
	public static final String DIALOG_TYPE_NO = "";
	public static final String NORMAL = "";
	public static final String defaultCharset = "";
	public static final String CACHE_AGE_TIME = "";
	public static final String LOAD_DIALOG_TEXT = "";
	public static final String REQUEST_TYPE = "";
	public static final String sessionToken = "";
	public static final String BASIC_RL = "";
	public static final String DEFAULT_PARAMS = "";
	public static final String DEFAULT_REQUEST_TYPE = "";
	public static final String HTTP_DEFAULT = "";
	public static final String HTTP_REQUEST_DEFAULT = "";
	public static final String currUserSid = "";
	public static final String defaultEncoding = "";
	public static final String CACHE_KEY = "";
	public static final String DEBUG = "";
	public static final String FILE_DIR = "";
	public static final String REQUEST_EXTRA = "";
	public static final String REQUEST_TOKEN = "";
	public static final String USER_LOGIN_REQUEST = "";
	public static final String loadingMessage = "";
	public static final String requestSession = "";
	public static final String TEST_URL = "";
	public static final String TOKEN = "";
	public static final String UPLOAD_PIC_KIND_ID = "";
	public static final String requestCookie = "";

	/**
	 * Activities left behind by BaseActivity.showActivity.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	// 购物车相关的商品列表
	public static List<tegongxiangqingmessageList> shoppingCartList = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> checkedGoodsList = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> editGoodsList = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> editShoppingList = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> goods = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> goodssignlist = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> f = new ArrayList<tegongxiangqingmessageList>();

	/**
	 * Banner timers scroll only while this is true; screens set it in onResume and clear it in
	 * onPause.
	 */
	public static boolean advAutoScroll = false;
	public static boolean isForeground = false;
	public static boolean isResumed = false;
	public static boolean isPageVisible = false;
	/**
	 * Set when the user cancels a loading dialog.
	 */
	public static boolean loadingCanceled = false;
	public static boolean noticeShowing = false;
	/**
	 * When true, AsyncHttpGet and AsyncHttpPost deliver no results at all.
	 */
	public static boolean isCallbackSuppressed = false;
	/**
	 * Whether requests ask the server for a gzip body. Replies are read either way.
	 */
	public static boolean isGzipEnabled = false;

	/**
	 * Video resume point in milliseconds; -1 means none.
	 */
	public static int playPosition = -1;
	// 屏幕宽高（像素）
	public static int screenWidth;
	public static int screenHeight;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/**
	 * Channel name, read from the UMENG_CHANNEL meta-data at start.
	 */
	public static String channel = "";
	/**
	 * 应用在外部存储上的目录
	 */
	public static String appDir = Environment.getExternalStorageDirectory().getPath() + "/quanwang";
	public static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/quanwang";
	public static String INTERNAL_STORAGE_PATH = "/data/data/com.fenratro.quanwang/files";
	/**
	 * Photo folder, relative to the external storage root.
	 */
	public static String PHOTO_DIR = "quanwang/photo";
}
