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

	// The kindId argument that every startHttpRequst call passes. The request hands it on as the
	// loading dialog message, so this empty value shows LOADING_TEXT.
	public static final String LOADING_MESSAGE = "";

	/**
	 * Activities left behind by BaseActivity.showActivity.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	// 购物车相关的商品列表
	public static List<tegongxiangqingmessageList> shoppingCartList = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> goods = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> goodssignlist = new ArrayList<tegongxiangqingmessageList>();
	public static List<tegongxiangqingmessageList> cartGoodsList = new ArrayList<tegongxiangqingmessageList>();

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
