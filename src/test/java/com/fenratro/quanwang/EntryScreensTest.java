/*
 * Starts screens directly by class, by manifest action or by class name. Each test checks what the
 * screen shows first, or what one step on it does. Lists that are loaded from the server are
 * awaited and counted without their header and footer views. The crop helper test calls
 * Util.showProgressAndRun on a MonitoredActivity and waits for the work to run and the dialog to
 * close.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.fenratro.quanwang.activity.FirstActivity;
import com.fenratro.quanwang.activity.FirstActivity1;
import com.fenratro.quanwang.activity.GuideActivity;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.crop.MonitoredActivity;
import com.fenratro.quanwang.crop.Util;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;

/** Screens that no code of the app starts, run from their manifest entries as the host starts them. */
public class EntryScreensTest extends AppTestBase {

	@Test
	public void guidePagesEndPastTheLastButOne() {
		GuideActivity guide = (GuideActivity) start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		ViewPager pages = guide.findViewById(R.id.viewPager);
		// The guide has three pages. Page 1 is the last but one.
		assertEquals(3, pages.getAdapter().getCount());
		// smoothScroll is false, so no scroll animation is left pending before the drag.
		pages.setCurrentItem(1, false);
		assertFalse(guide.isFinishing());
		pages.beginFakeDrag();
		// A negative drag moves the content left, toward page 2. endFakeDrag then settles the
		// pager, and idle runs what that triggers.
		pages.fakeDragBy(-100);
		pages.endFakeDrag();
		idle();
		assertTrue(guide.isFinishing());
		// The default passed is true, so reading false proves the guide stored the flag.
		assertFalse(new PreferencesUtils(guide).getBoolean("first_enter_version1", true));
	}

	@Test
	public void systemNoticesListFromItsEntry() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity1.class);
		// With the "flag" extra set to true, the screen titles itself 系统公告 and lists the notices.
		intent.putExtra("flag", true);
		Activity notices = start(intent);
		assertEquals("系统公告", text(notices, R.id.to_tv));
		HHRefreshListView list = notices.findViewById(R.id.refresh_listview);
		// The refresh list adds header and footer views to its adapter's count. They are
		// subtracted to count data rows only: two notices here, and three on the old home.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 2);
	}

	@Test
	public void oldHomeShowsTheCityAndEveryNotice() {
		login();
		Activity home = start(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		assertEquals("北京", text(home, R.id.city_change));
		HHRefreshListView list = home.findViewById(R.id.refresh_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 3);
	}

	@Test
	public void switchCircleShowsItsTitleAndGoesBack() {
		// Started by the manifest action, because nothing in the app names this screen.
		Activity a = start(new Intent("com.tuxun.ship.app.SwitchQuan"));
		assertEquals("选择圈子", text(a, R.id.tv_title_titlebartextbase));
		click(a, R.id.btn_back_titlebartextbase);
		assertTrue(a.isFinishing());
	}

	@Test
	public void refreshListDemoShowsItsRows() {
		// Started by class name, because two demo classes are both called MainActivity.
		Activity a = start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.fenratro.quanwang.widget.mylist.MainActivity"));
		ListView list = a.findViewById(R.id.refresh_listview);
		assertEquals(30, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void imageDemoCropsAPickedPhoto() {
		Activity a = start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.fenratro.quanwang.newimageutils.MainActivity"));
		Intent pick = new Intent(Intent.ACTION_PICK);
		a.startActivityForResult(pick, 5002);
		// Pops the pick intent off the started queue, so that the next started activity read below
		// is the crop.
		shadowOf(a).getNextStartedActivity();
		Uri photo = Uri.parse("content://media/external/images/media/1");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = shadowOf(a).getNextStartedActivity();
		// The result makes the demo start the system crop action on the same photo Uri.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
	}

	@Test
	public void cropWorkRunsBehindAProgressDialog() {
		MonitoredActivity a = (MonitoredActivity) start(new Intent(RuntimeEnvironment.getApplication(), MonitoredActivity.class));
		AtomicBoolean ran = new AtomicBoolean();
		// The Handler on the main looper lets the work report back where the dialog lives. The
		// dialog shows at once, and the work finishes later.
		Util.showProgressAndRun(a, "正在保存", () -> ran.set(true), new Handler(Looper.getMainLooper()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The test passes only when the work has run and the dialog has been dismissed.
		waitFor(() -> ran.get() && !ShadowDialog.getLatestDialog().isShowing());
	}
}
