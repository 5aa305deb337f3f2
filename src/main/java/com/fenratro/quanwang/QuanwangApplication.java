/*
 * Sets up process-wide state when the app starts and gives other code shared access to it.
 * onCreate fills the static context, handler, preferences, image manager and screen size. It also
 * prepares the app directory, builds the emoji token table, and starts the push, location, log and
 * crash-report services, so the static getters depend on it having run first. Two activity lists
 * let finishActivities and shutdown close screens. shutdown also stops push, stops loginService
 * and can end the process. The storage client and chat account are created only when first
 * requested.
 */
package com.fenratro.quanwang;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.baidu.location.service.LocationService;
import com.baidu.location.service.WriteLog;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.service.loginService;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;
import com.tencent.bugly.crashreport.CrashReport;
import com.way.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuanwangApplication extends Application {
	/**
	 * Created in onCreate from the application context; null until then.
	 */
	public Vibrator vibrator;
	public LocationService locationService;
	/**
	 * Static copies of the application and a main-thread Handler, assigned in onCreate so that
	 * code without its own Context can reach them.
	 */
	public static Context context = null;
	public static Handler handler = null;
	private static QuanwangApplication instance = null;
	/**
	 * Mutable static page size shared by callers, 20 unless changed.
	 */
	public static int pageSize = 20;
	private ContentResolver contentResolver;
	private String noMediaFileName = ".nomedia";
	public boolean enabled = true;
	/**
	 * Public so other code can add to it directly, unlike activities, which only grows through
	 * addActivity; shutdown finishes both lists.
	 */
	public List openedActivities = new LinkedList();
	private List activities = new LinkedList();
	/**
	 * LinkedHashMap keeps insertion order, so iterating yields the tokens in drawable order from
	 * f_static_000 to f_static_106.
	 */
	public Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();
	public int selectedIndex = -1;

	/**
	 * Callback-based handler for the main looper. Only what == 1 has an effect: it broadcasts the
	 * group-list update action. Because handleMessage returns false, the Handler's own
	 * handleMessage still runs after this callback.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					// msg.obj must be a String for what == 1, or the cast throws
					// ClassCastException.
					String[] obj = ((String) msg.obj).split("#");
					Intent intent = new Intent();
					intent.setAction("com.way.xx.update.group.list");
					sendBroadcast(intent);
					break;
				case 3:
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Returns null until onCreate has run.
	 */
	public static QuanwangApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The helper is initialised before anything else and receives the application instance.
		EasemobHelper.getInstance().init(instance);
		// Reads the UMENG_CHANNEL meta-data from the manifest. If the key is absent, or metaData
		// is null and throws, Constants.channel keeps its default because the exception is
		// swallowed.
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("UMENG_CHANNEL");
			if (value != null) {
				Constants.channel = String.valueOf(value);
			}
		} catch (Exception e) {
		}

		// The static field is assigned through the instance reference, so every later
		// QuanwangApplication.context read sees this application.
		this.context = this;
		this.handler = new Handler();
		contentResolver = context.getContentResolver();
		preferences = new PreferencesUtils(context, "config");
		imageManager = new ImageManager(new LoaderSettings());

		// Screen size in pixels is captured once at startup and is not refreshed on rotation.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Constants.screenWidth = display.getWidth();
		Constants.screenHeight = display.getHeight();

		// Creates the app directory with any missing parents; failure is only logged, and the
		// .nomedia step below still runs.
		File extDirPath = new File(Constants.appDir);
		try {
			if (!extDirPath.exists()) {
				extDirPath.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A .nomedia file tells the Android media scanner to skip this directory, so cached images
		// stay out of the gallery. createNewFile fails with IOException if the directory could not
		// be made.
		File nomediaFile = new File(Constants.appDir, this.noMediaFileName);
		if (!nomediaFile.exists())
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		// 初始化表情文字与图片的对应关系
		try {
			// 107 entries map each bracketed token, such as "[OK]", to its drawable. A repeated
			// key would overwrite the earlier one instead of adding a new entry.
			emojiMap.put("[呲牙]", R.drawable.f_static_000);
			emojiMap.put("[调皮]", R.drawable.f_static_001);
			emojiMap.put("[流汗]", R.drawable.f_static_002);
			emojiMap.put("[偷笑]", R.drawable.f_static_003);
			emojiMap.put("[再见]", R.drawable.f_static_004);
			emojiMap.put("[敲打]", R.drawable.f_static_005);
			emojiMap.put("[擦汗]", R.drawable.f_static_006);
			emojiMap.put("[猪头]", R.drawable.f_static_007);
			emojiMap.put("[玫瑰]", R.drawable.f_static_008);
			emojiMap.put("[流泪]", R.drawable.f_static_009);
			emojiMap.put("[大哭]", R.drawable.f_static_010);
			emojiMap.put("[嘘]", R.drawable.f_static_011);
			emojiMap.put("[酷]", R.drawable.f_static_012);
			emojiMap.put("[抓狂]", R.drawable.f_static_013);
			emojiMap.put("[委屈]", R.drawable.f_static_014);
			emojiMap.put("[便便]", R.drawable.f_static_015);
			emojiMap.put("[炸弹]", R.drawable.f_static_016);
			emojiMap.put("[菜刀]", R.drawable.f_static_017);
			emojiMap.put("[可爱]", R.drawable.f_static_018);
			emojiMap.put("[色]", R.drawable.f_static_019);
			emojiMap.put("[害羞]", R.drawable.f_static_020);
			emojiMap.put("[得意]", R.drawable.f_static_021);
			emojiMap.put("[吐]", R.drawable.f_static_022);
			emojiMap.put("[微笑]", R.drawable.f_static_023);
			emojiMap.put("[发怒]", R.drawable.f_static_024);
			emojiMap.put("[尴尬]", R.drawable.f_static_025);
			emojiMap.put("[惊恐]", R.drawable.f_static_026);
			emojiMap.put("[冷汗]", R.drawable.f_static_027);
			emojiMap.put("[爱心]", R.drawable.f_static_028);
			emojiMap.put("[示爱]", R.drawable.f_static_029);
			emojiMap.put("[白眼]", R.drawable.f_static_030);
			emojiMap.put("[傲慢]", R.drawable.f_static_031);
			emojiMap.put("[难过]", R.drawable.f_static_032);
			emojiMap.put("[惊讶]", R.drawable.f_static_033);
			emojiMap.put("[疑问]", R.drawable.f_static_034);
			emojiMap.put("[睡]", R.drawable.f_static_035);
			emojiMap.put("[亲亲]", R.drawable.f_static_036);
			emojiMap.put("[憨笑]", R.drawable.f_static_037);
			emojiMap.put("[爱情]", R.drawable.f_static_038);
			emojiMap.put("[衰]", R.drawable.f_static_039);
			emojiMap.put("[撇嘴]", R.drawable.f_static_040);
			emojiMap.put("[阴险]", R.drawable.f_static_041);
			emojiMap.put("[奋斗]", R.drawable.f_static_042);
			emojiMap.put("[发呆]", R.drawable.f_static_043);
			emojiMap.put("[右哼哼]", R.drawable.f_static_044);
			emojiMap.put("[拥抱]", R.drawable.f_static_045);
			emojiMap.put("[坏笑]", R.drawable.f_static_046);
			emojiMap.put("[飞吻]", R.drawable.f_static_047);
			emojiMap.put("[鄙视]", R.drawable.f_static_048);
			emojiMap.put("[晕]", R.drawable.f_static_049);
			emojiMap.put("[大兵]", R.drawable.f_static_050);
			emojiMap.put("[可怜]", R.drawable.f_static_051);
			emojiMap.put("[强]", R.drawable.f_static_052);
			emojiMap.put("[弱]", R.drawable.f_static_053);
			emojiMap.put("[握手]", R.drawable.f_static_054);
			emojiMap.put("[胜利]", R.drawable.f_static_055);
			emojiMap.put("[抱拳]", R.drawable.f_static_056);
			emojiMap.put("[凋谢]", R.drawable.f_static_057);
			emojiMap.put("[饭]", R.drawable.f_static_058);
			emojiMap.put("[蛋糕]", R.drawable.f_static_059);
			emojiMap.put("[西瓜]", R.drawable.f_static_060);
			emojiMap.put("[啤酒]", R.drawable.f_static_061);
			emojiMap.put("[飘虫]", R.drawable.f_static_062);
			emojiMap.put("[勾引]", R.drawable.f_static_063);
			emojiMap.put("[OK]", R.drawable.f_static_064);
			emojiMap.put("[爱你]", R.drawable.f_static_065);
			emojiMap.put("[咖啡]", R.drawable.f_static_066);
			emojiMap.put("[钱]", R.drawable.f_static_067);
			emojiMap.put("[月亮]", R.drawable.f_static_068);
			emojiMap.put("[美女]", R.drawable.f_static_069);
			emojiMap.put("[刀]", R.drawable.f_static_070);
			emojiMap.put("[发抖]", R.drawable.f_static_071);
			emojiMap.put("[差劲]", R.drawable.f_static_072);
			emojiMap.put("[拳头]", R.drawable.f_static_073);
			emojiMap.put("[心碎]", R.drawable.f_static_074);
			emojiMap.put("[太阳]", R.drawable.f_static_075);
			emojiMap.put("[礼物]", R.drawable.f_static_076);
			emojiMap.put("[足球]", R.drawable.f_static_077);
			emojiMap.put("[骷髅]", R.drawable.f_static_078);
			emojiMap.put("[挥手]", R.drawable.f_static_079);
			emojiMap.put("[闪电]", R.drawable.f_static_080);
			emojiMap.put("[饥饿]", R.drawable.f_static_081);
			emojiMap.put("[困]", R.drawable.f_static_082);
			emojiMap.put("[咒骂]", R.drawable.f_static_083);
			emojiMap.put("[折磨]", R.drawable.f_static_084);
			emojiMap.put("[抠鼻]", R.drawable.f_static_085);
			emojiMap.put("[鼓掌]", R.drawable.f_static_086);
			emojiMap.put("[糗大了]", R.drawable.f_static_087);
			emojiMap.put("[左哼哼]", R.drawable.f_static_088);
			emojiMap.put("[哈欠]", R.drawable.f_static_089);
			emojiMap.put("[快哭了]", R.drawable.f_static_090);
			emojiMap.put("[吓]", R.drawable.f_static_091);
			emojiMap.put("[篮球]", R.drawable.f_static_092);
			emojiMap.put("[乒乓球]", R.drawable.f_static_093);
			emojiMap.put("[NO]", R.drawable.f_static_094);
			emojiMap.put("[跳跳]", R.drawable.f_static_095);
			emojiMap.put("[怄火]", R.drawable.f_static_096);
			emojiMap.put("[转圈]", R.drawable.f_static_097);
			emojiMap.put("[磕头]", R.drawable.f_static_098);
			emojiMap.put("[回头]", R.drawable.f_static_099);
			emojiMap.put("[跳绳]", R.drawable.f_static_100);
			emojiMap.put("[激动]", R.drawable.f_static_101);
			emojiMap.put("[街舞]", R.drawable.f_static_102);
			emojiMap.put("[献吻]", R.drawable.f_static_103);
			emojiMap.put("[左太极]", R.drawable.f_static_104);
			emojiMap.put("[右太极]", R.drawable.f_static_105);
			emojiMap.put("[闭嘴]", R.drawable.f_static_106);

			// 初始化推送service
			JPushInterface.setDebugMode(true);
			// Shares the try block with the emoji table, so an exception while filling the map
			// would skip push initialisation.
			JPushInterface.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		locationService = new LocationService(getApplicationContext());
		vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// Starts the logger after the location service is built.
		WriteLog.getInstance().init();

		// 腾讯Bugly收集数据
		Context context = getApplicationContext();
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setAppChannel("QuanWang");
		// The third argument false turns off the crash SDK's debug mode, and the strategy tags
		// reports with the channel "QuanWang".
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
		// Tags crash reports with the account saved in the "config" preferences. A null or empty
		// value leaves the user id unset.
		String account = new PreferencesUtils(QuanwangApplication.context,
				"config").getString("account", null);
		if (!TextUtils.isEmpty(account)) {
			CrashReport.setUserId(account);
		}

	}

	/**
	 * Appends without checking for duplicates; the list is only emptied by finishActivities.
	 */
	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every tracked activity and then clears the list, so no references remain.
	 */
	public final void finishActivities() {
		try {
			if (activities != null && activities.size() > 0) {
				Iterator iterator = activities.iterator();
				while (iterator.hasNext()) {
					Activity activity = (Activity) iterator.next();
					if (activity != null)
						activity.finish();
				}
				activities.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes every activity in both lists but clears neither list. It then stops push,
	 * broadcasts com.way.xx.handout and stops loginService. A null exitProcess throws on unboxing
	 * inside the try, so the exception is logged and the process keeps running.
	 */
	public final void shutdown(Boolean exitProcess) {
		try {
			if (openedActivities != null && openedActivities.size() > 0) {
				Iterator iterator = openedActivities.iterator();
				while (iterator.hasNext()) {
					Activity act = (Activity) iterator.next();
					if (act != null)
						act.finish();
				}
			}

			if (activities != null && activities.size() > 0) {
				Iterator iterator = activities.iterator();
				while (iterator.hasNext()) {
					Activity activity = (Activity) iterator.next();
					if (activity != null)
						activity.finish();
				}
			}

			JPushInterface.stopPush(getApplicationContext());

			Intent intent = new Intent("com.way.xx.handout");
			sendBroadcast(intent);
			stopService(new Intent(this, loginService.class));

			if (exitProcess) {
				// Runs last, after the broadcast and service stop, so those steps are issued
				// before the process ends.
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		// Releases the shared thread pool before passing the event to the framework.
		DefaultThreadPool.getInstance().release();
		QuanwangApplication.class.getName();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Same thread-pool release as onLowMemory, done when the application terminates.
		DefaultThreadPool.getInstance().release();
		QuanwangApplication.class.getName();
		super.onTerminate();
	}

	private static ImageManager imageManager;
	public static PreferencesUtils preferences;

	public static ImageManager getImageManager() {
		return imageManager;
	}

	private static String openfireAccount;

	/**
	 * Caches the account from preferences on first use. An empty stored value is never cached, so
	 * every call re-reads it until a non-empty value is saved. Needs context set by onCreate.
	 */
	public static String getOpenfireAccount() {
		if (TextUtils.isEmpty(openfireAccount)) {
			openfireAccount = PreferenceUtils.getPrefString(context, "openfireaccount", "");
		}
		return openfireAccount;
	}

	private static OSS ossClient = null;

	/**
	 * Lazily builds one client and returns it to every later caller; synchronized so concurrent
	 * first calls cannot create two. It passes instance, so it must not run before onCreate.
	 */
	public static synchronized OSS getOssClient() {
		if (ossClient == null) {
			OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
					"YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
			ClientConfiguration conf = new ClientConfiguration();
			// Both timeouts are in milliseconds: 15 * 1000 = 15000, which is 15 seconds.
			conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
			conf.setSocketTimeout(15 * 1000); // socket超时15秒
			conf.setMaxConcurrentRequest(5); // 最大并发请求数
			conf.setMaxErrorRetry(2); // 失败后最大重试次数
			// Turns on SDK logging globally, and only does so when the first client is built.
			OSSLog.enableLog();
			ossClient = new OSSClient(instance,
					"http://oss-cn-hangzhou.aliyuncs.com",
					credentialProvider, conf);
		}
		return ossClient;
	}
}
