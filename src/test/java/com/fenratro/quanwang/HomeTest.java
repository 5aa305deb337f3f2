/*
 * Checks 首页 work that runs alongside the screen rather than from a tap: the notice red dot, the
 * city list kept in preferences, the version check on Wi-Fi with its download and install, the
 * splash ad, and loginService logging in again. Robolectric only records the services the app
 * starts, so runService takes the recorded intent for a class and builds the service from it.
 * wifiConnected sets the shadow ConnectivityManager to a connected Wi-Fi network and broadcasts
 * the change. Tests reconfigure the backend through Server, by publishing a release or by
 * restarting it on the same port.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Server;

import com.fenratro.quanwang.adapter.MainAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.MyIntegralActivity;
import com.fenratro.quanwang.activity.NoticeActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.service.loginService;
import com.fenratro.quanwang.service.versionService;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;

/** 首页's notice dot, city list, version check and splash ad, and the loginService that login starts. */
public class HomeTest extends AppTestBase {

	@Test
	public void noticeDotShowsUntilTheNoticesAreRead() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		View dot = index.findViewById(R.id.red_dot);
		// The dot appears only after the unread counts have loaded.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);

		click(index, R.id.ivToolBarRight);
		// Tapping the notice button hides the dot at once, before NoticeActivity loads anything,
		// so no wait is needed.
		assertEquals(View.INVISIBLE, dot.getVisibility());
		NoticeActivity notices = nextOf(NoticeActivity.class);
		// The notice list starts on the circle notices; hongdian_me_rl switches it to the system
		// notices, and loading those marks them read.
		waitFor(() -> listCount(notices) == 1); // the notices of my circle
		click(notices, R.id.hongdian_me_rl);
		waitFor(() -> listCount(notices) == 2); // the system notices

		// The system notices are read now: the next visit to 首页 shows no dot.
		IndexActivity again = (IndexActivity) tab(login(), 0);
		MainAdapter modules = (MainAdapter) ((GridView) again.findViewById(R.id.index_gridview)).getAdapter();
		// The adapter's reading field stays null until the unread counts arrive, so it is waited
		// for before its system count is read.
		waitFor(() -> modules.reading != null);
		assertEquals(0, modules.reading.getSystemNotice());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.red_dot).getVisibility());
	}

	@Test
	public void cityListIsKeptForTheCityPicker() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		// The cities are stored as one comma-joined string under "cities", and "Id" under the same
		// preference file.
		waitFor(() -> "北京,上海,广州,深圳".equals(SharePreferencesUtil.getString(index, index.PREFERENCE, "cities")));
		assertEquals("1", SharePreferencesUtil.getString(index, index.PREFERENCE, "Id"));
	}

	@Test
	public void newerVersionOnWifiIsDownloadedAndOpened() throws Exception {
		// The backend now advertises version 1.1 with this package path, which the app treats as
		// newer than itself.
		Server.release("1.1", "/apk/quanwang-1.1.apk");
		IndexActivity index = (IndexActivity) tab(login(), 0);
		// The version check runs on the connectivity broadcast, so Wi-Fi is switched on after 首页
		// is shown.
		wifiConnected();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("有新版本啦，是否进行更新？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		assertTrue(!dialog.isShowing());

		// Confirming asked for versionService to start; running it performs the download.
		runService(versionService.class);
		Intent[] install = new Intent[1];
		// Each getNextStartedActivity call removes an intent, so the loop discards other starts
		// until the install view appears; the array carries it out of the lambda.
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved package is a zip whose version.txt reads "1.1", which shows the file served
		// for the release was the one saved.
		try (ZipFile apk = new ZipFile(new File(install[0].getData().getPath()))) {
			assertEquals("1.1", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(),
					StandardCharsets.UTF_8));
		}
		assertTrue(!index.isFinishing());
	}

	@Test
	public void sameVersionOffersNoUpdate() {
		tab(login(), 0);
		wifiConnected();
		// the reply is handled on the main looper: give it time, then no dialog may show
		long end = System.currentTimeMillis() + 1500;
		// The condition turns true only after 1.5 s of wall-clock time, so waitFor serves as a
		// timed pause here.
		waitFor(() -> System.currentTimeMillis() > end);
		// The update prompt is a CustomNoTitleDialog, so any other latest dialog, or none, passes.
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof CustomNoTitleDialog));
	}

	@Test
	public void splashAdShowsAndIsDraggedAway() {
		tab(login(), 0);
		// splash comes from AppTestBase; its drag image shows once the ad picture is loaded.
		ImageView image = splash.findViewById(R.id.iv_drag);
		waitFor(() -> image.getDrawable() != null && image.getVisibility() == View.VISIBLE);

		// All three events share down time t; the finger moves from y 500 to y 50 within 100 ms,
		// an upward drag that closes the splash.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginServiceLogsInAgainOnItsTimerAndWhenTheSessionIsLost() throws Exception {
		TabHostActivity tabs = login();
		String first = cookie();
		runService(loginService.class);
		// A changed cookie shows the service logged in again on its own after starting.
		waitFor(() -> !cookie().equals(first));

		// The backend restarts and forgets every session: the first call is refused (status 100), and
		// BaseActivity's broadcast makes the service log in again.
		String second = cookie();
		// The restarted backend must bind the same port the app's HTTP proxy points at; start
		// returns the port it bound.
		int port = Integer.parseInt(System.getProperty("http.proxyPort"));
		Server.stop();
		assertEquals(port, Server.start(port));
		// This first start is the call refused with status 100 that sets off the re-login.
		start(new Intent(tabs, MyIntegralActivity.class));
		waitFor(() -> !cookie().equals(second));
		// A second start, made with the new cookie, loads the points.
		Activity points = start(new Intent(tabs, MyIntegralActivity.class));
		waitFor(() -> text(points, R.id.tv_count).equals("30"));
	}

	private static String cookie() {
		// Reads the session cookie from BaseActivity's shared preferences, with "" when none is
		// stored.
		return BaseActivity.preferencesUtils.getString("cookie", "");
	}

	private void wifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks Wi-Fi connected in the shadow ConnectivityManager; idle then runs the receivers
		// the broadcast reached.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Runs the service of the given class that the app has asked to start, as the system would. */
	private <T extends Service> T runService(Class<T> cls) {
		Intent intent;
		// Pops recorded service starts one by one, dropping those for other classes; flags 0 and
		// start id 1 mimic a first start.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				T service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
				idle();
				return service;
			}
		}
		// Reached when no recorded start names the class.
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	private static int listCount(Activity a) {
		// With headers or footers the list wraps its adapter, so the real YBaseAdapter is
		// unwrapped; -1 means no adapter has been set yet.
		ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.refresh_listview1)).getRefreshableView().getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		// the notices the list holds (an empty list shows one hint row)
		return adapter == null ? -1 : ((YBaseAdapter) adapter).getDataSize();
	}
}
