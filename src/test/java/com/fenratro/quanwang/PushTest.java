/*
 * Sends JPush intents as app-wide broadcasts and checks what each one opens. push() builds and
 * sends the broadcast, started() pops the next activity Robolectric recorded, and drain() empties
 * that record so a later started() sees only what the push caused. Message pushes "-100" and
 * "-777" are expected to bring the logged-in-elsewhere prompt and the login screen, and opened
 * notifications to open the screen named by the "type" in their JSON. The notice list and the
 * serverdirlg prompt are driven directly, and every push is followed by idle() before its effect
 * is checked.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fenratro.quanwang.activity.FirstDetailActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.NoticeActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.adapter.MainAdapter;
import com.fenratro.quanwang.activity.serverdirlgActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.service.loginService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Pushes (JPush broadcasts as the push service sends them), the logged-in-elsewhere prompts, and notices. */
public class PushTest extends AppTestBase {

	/**
	 * Used both as the category and as the package of every broadcast; setPackage limits delivery
	 * to receivers in the app's own package.
	 */
	private static final String CATEGORY = "com.fenratro.quanwang";

	private static void push(String action, String key, String value) {
		Intent intent = new Intent(action);
		intent.addCategory(CATEGORY);
		intent.setPackage(CATEGORY);
		intent.putExtra(key, value);
		// Sent through the application context, as the push service would, instead of calling a
		// receiver instance.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void drain() {
		// Each call removes one recorded intent, so the loop stops once the record is empty; all
		// the work is in the condition.
		while (started() != null) {
		}
	}

	@Test
	public void loggedInElsewhereAsksAndLogsOut() {
		login();
		Intent serviceIntent = null;
		// Robolectric only records started services without running them, so the loginService
		// intent that login() started is picked from the record; if several match, the last one
		// wins.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(loginService.class.getName()))
				serviceIntent = i;
		Robolectric.buildService(loginService.class, serviceIntent).create();
		// Clears the screens started by logging in, so the next started() returns the one the push
		// opens.
		drain();

		// The message body "-100" is expected to bring the logged-in-elsewhere dialog once the
		// posted work runs.
		push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "-100");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的圈往账号在另一地点登录!",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.custom_dialog_cancel)).getText().toString());
		// The cancel button reads 退出登录: tapping it must open the login screen and remove user_info
		// from the "config" preferences.
		dialog.findViewById(R.id.custom_dialog_cancel).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertNull(new PreferencesUtils(RuntimeEnvironment.getApplication(), "config").getObject("user_info"));
	}

	@Test
	public void passwordResetElsewhereOpensTheLoginScreen() {
		// No login first: this push alone must open the login screen, with flag1 set.
		push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "-777");
		idle();
		Intent login = started();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("flag1", false));
	}

	@Test
	public void anOpenedNotificationOpensTheScreenItNames() {
		TabHostActivity tabs = login();
		// 首页's unread counts have come: one invitation to me waits for my answer
		MainAdapter modules = (MainAdapter) ((GridView) tab(tabs, 0).findViewById(R.id.index_gridview)).getAdapter();
		// reading is set once 首页's unread counts arrive; the pushes are sent only after that, and
		// drain() then drops what the login started.
		waitFor(() -> modules.reading != null);
		drain();
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"unreadComment\"}");
		idle();
		Intent comments = started();
		assertEquals(TabHostActivity.class.getName(), comments.getComponent().getClassName());
		// unreadComment opens the tab host at index 2, carried in the "which" extra.
		assertEquals(2, comments.getIntExtra("which", 0));

		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"seekhelp\",\"seekId\":\"1\"}");
		idle();
		assertEquals("com.fenratro.quanwang.activity.HelpDetailActivity", started().getComponent().getClassName());

		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":\"activeExmine\",\"id\":\"2\"}");
		idle();
		Intent invitation = started();
		assertEquals("com.fenratro.quanwang.activity.InvitationActivity1", invitation.getComponent().getClassName());
		// The id from the JSON is passed on as the string "2"; the order push below gives its "7"
		// as an int extra instead.
		assertEquals("2", invitation.getStringExtra("id"));
		Activity invitations = start(invitation);
		View dot = invitations.findViewById(R.id.hongdian_txt);
		// The red dot shows while the invitation waits; tapping hongdian_me_rl hides it as
		// INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, dot.getVisibility());
		click(invitations, R.id.hongdian_me_rl);
		assertEquals(View.INVISIBLE, dot.getVisibility());

		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA",
				"{\"type\":\"1001\",\"id\":\"7\",\"orderCode\":\"QW0007\",\"amt\":\"99.00\",\"status\":\"1\"}");
		idle();
		Intent order = started();
		assertEquals("com.fenratro.quanwang.activity.MyOrderMessageActivity", order.getComponent().getClassName());
		assertEquals(7, order.getIntExtra("orderId", 0));
		assertEquals("QW0007", order.getStringExtra("number"));
		// The order screen opens over the tabs, and the tab host must still be running.
		assertTrue(!tabs.isFinishing());
	}

	@Test
	public void aRegistrationOrAReceivedNotificationOpensNothing() {
		push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a2b3c");
		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"type\":\"seekhelp\",\"seekId\":\"1\"}");
		// A registration, a notification only received and an opened one whose JSON has no type
		// must all start nothing.
		push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{}");
		idle();
		assertNull(started());
	}

	@Test
	public void theLoggedInElsewhereScreenLogsOut() {
		// An implicit intent by action; the next line checks it resolves to serverdirlgActivity.
		Activity prompt = start(new Intent("com.tuxun.ship.app.serverdirlg"));
		assertTrue(prompt instanceof serverdirlgActivity);
		assertEquals("您的账号在另一地点登录？", text(prompt, R.id.dialog_message));
		click(prompt, R.id.custom_dialog_cancel);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// After sending the user to the login screen, the prompt closes itself.
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void aNoticeOpensItsDetail() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		click(index, R.id.ivToolBarRight);
		NoticeActivity notices = nextOf(NoticeActivity.class);
		PullToRefreshListView list = notices.findViewById(R.id.refresh_listview1);
		// The pull-to-refresh list adds a header row, so its adapter is a HeaderViewListAdapter;
		// this polls until the wrapped YBaseAdapter holds the one notice.
		waitFor(() -> ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof YBaseAdapter
				&& ((YBaseAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter())
						.getDataSize() == 1);
		// The list's first row sits below the pull header, at position 1.
		list.getRefreshableView().performItemClick(null, 1, 0);
		FirstDetailActivity detail = nextOf(FirstDetailActivity.class);
		assertEquals("2016级春季同学会", text(detail, R.id.first_detail_title));
		assertTrue(text(detail, R.id.first_detail_content).startsWith("本月底在学院举办春季同学会"));
	}
}
