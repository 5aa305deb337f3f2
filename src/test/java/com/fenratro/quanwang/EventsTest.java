/*
 * Covers hot events from the 首页 grid: launching one, commenting with an emoji and a photo, signing
 * up, invitations and the 我的活动 lists. Private helpers open the hot events list, tap a row by its
 * visible text, sign up through the phone dialog, and answer the gallery-then-crop flow with
 * generated pictures. Lookups by text only see views that are shown, so the tests wait for server
 * data before searching rows. Several tests log in as a second account to see what the first one's
 * action did for others.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenratro.quanwang.activity.HotEventsActivity;
import com.fenratro.quanwang.activity.HuoDongXiangQingActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.fenratro.quanwang.activity.LaunchingActivity;
import com.fenratro.quanwang.activity.InvitationActivity;
import com.fenratro.quanwang.activity.InvitationActivity1;
import com.fenratro.quanwang.activity.InvitationMeActivity;
import com.fenratro.quanwang.activity.GeRenXiangQingActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.aHuoDongXiangQingActivity;
import com.fenratro.quanwang.activity.PingLunActivity;
import com.fenratro.quanwang.activity.MyActivityActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.activity.mLauncherHuoDongXiangQingActivity;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouActivity;
import cn.jpush.android.api.JPushInterface;
import com.xincai.app.widget.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class EventsTest extends AppTestBase {

	/** Logs in, taps 热门活动 on 首页 and returns the list once the events have come. */
	private HotEventsActivity hotEvents() {
		return hotEvents(login());
	}

	private HotEventsActivity hotEvents(TabHostActivity tabs) {
		// Tab 0 is the index page, and grid position 3 is the 热门活动 entry.
		IndexActivity index = (IndexActivity) tab(tabs, 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		grid.performItemClick(null, 3, 3);
		HotEventsActivity hot = nextOf(HotEventsActivity.class);
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.refresh_listview)).getRefreshableView();
		// More than one adapter entry is taken as a sign that the events have arrived.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return hot;
	}

	/** Taps the row of the hot events list that shows the given theme, and returns the detail. */
	private HuoDongXiangQingActivity open(HotEventsActivity hot, String theme) {
		tapRow(((PullToRefreshListView) hot.findViewById(R.id.refresh_listview)).getRefreshableView(), theme);
		return nextOf(HuoDongXiangQingActivity.class);
	}

	/** Taps the shown row of a list that holds the text. */
	private void tapRow(ListView list, String text) {
		// Only laid-out children are searched, so a row scrolled off screen is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shows(row, text)) {
				// getPositionForView maps the child back to its adapter position, which is what
				// the item click and its id need.
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Whether a view of the activity's window shows the text (lists included, once laid out). */
	private static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	private static boolean shows(View v, String text) {
		return find(v, text) != null;
	}

	/**
	 * Searches depth first for a shown TextView whose whole text equals the given string, and
	 * returns the first match or null.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps 报名 on the detail, types the phone into the dialog and confirms. */
	private void signUp(HuoDongXiangQingActivity detail, String phone) {
		// yi_management is the sign-up button. Its dialog takes the phone number in dialog_edit.
		click(detail, R.id.yi_management);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_edit)).setText(phone);
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		idle();
	}

	/** Picks a photo from the gallery as a person would: the gallery, then the crop, answer with a picture. */
	private void pickPhoto(Activity a, int imageId) throws Exception {
		click(a, imageId);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		idle();
		ShadowActivity shadow = shadowOf(a);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		// The picked photo is a 64×64 blue PNG in the cache directory, answered as a file Uri.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		// The crop's output extra is a file Uri. Its path is where the activity reads the cropped
		// picture back.
		Uri output = crop.intent.getParcelableExtra("output");
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void launchAnEvent() throws Exception {
		// The tab host is kept so that tab 3 (我的) can be reached after the launch.
		TabHostActivity tabs = login();
		HotEventsActivity hot = hotEvents(tabs);
		click(hot, R.id.ivToolBarRight);
		LaunchingActivity launching = nextOf(LaunchingActivity.class);
		pickPhoto(launching, R.id.upload_img);
		waitForToast("图片上传成功");
		type(launching, R.id.theme_name_edit, "校友篮球赛");
		click(launching, R.id.theme_time_edit);
		Dialog date = ShadowDialog.getLatestDialog();
		WheelView year = date.findViewById(R.id.year);
		// Moving the year wheel one step forward puts the date in the future.
		year.setCurrentItem(year.getCurrentItem() + 1);
		date.findViewById(R.id.date_submit).performClick();
		// The addition runs before the string concatenation. For a current year N, the expected
		// prefix is N+1 followed by a dot.
		assertTrue(text(launching, R.id.theme_time_edit).startsWith(Calendar.getInstance().get(Calendar.YEAR) + 1 + "."));
		type(launching, R.id.theme_quotas_edit, "20");
		type(launching, R.id.theme_address_edit, "学院体育馆");
		type(launching, R.id.theme_introduce_edit, "三对三篮球赛");
		click(launching, R.id.launching_submit);
		// A successful launch shows a CustomNoTitleDialog1. Cancelling it closes the launch
		// screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomNoTitleDialog1);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_cancel).performClick();
		assertTrue(launching.isFinishing());
		click(tab(tabs, 3), R.id.rlMyActivity);
		MyActivityActivity my = nextOf(MyActivityActivity.class);
		waitForLoaded(); // the two lists share one view: the first comes before the other is asked for
		click(my, R.id.tv_mystart_myactivity);
		waitFor(() -> shows(my, "校友篮球赛"));
	}

	@Test
	public void launchingWithEmptyFieldsShowsTheMessages() throws Exception {
		click(hotEvents(), R.id.ivToolBarRight);
		LaunchingActivity launching = nextOf(LaunchingActivity.class);
		// Each submit stops at the first missing field, in this order: picture, theme, time,
		// quota, address.
		click(launching, R.id.launching_submit);
		assertEquals("请上传活动图片", toast());
		pickPhoto(launching, R.id.upload_img);
		waitForToast("图片上传成功");
		click(launching, R.id.launching_submit);
		assertEquals("活动主题不能为空", toast());
		type(launching, R.id.theme_name_edit, "校友篮球赛");
		click(launching, R.id.launching_submit);
		assertEquals("活动时间不能为空", toast());
		click(launching, R.id.theme_time_edit);
		// Accepting the date dialog unchanged is enough to fill the time.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_submit).performClick();
		type(launching, R.id.theme_quotas_edit, "1");
		click(launching, R.id.launching_submit);
		// The quota must be a number from 2 to 2000. Both 1 and a non-numeric value get the same
		// message.
		assertEquals("活动名额在2-2000人之间", toast());
		type(launching, R.id.theme_quotas_edit, "二十");
		click(launching, R.id.launching_submit);
		assertEquals("活动名额在2-2000人之间", toast());
		type(launching, R.id.theme_quotas_edit, "20");
		click(launching, R.id.launching_submit);
		assertEquals("活动地址不能为空", toast());
		assertFalse(launching.isFinishing());
	}

	@Test
	public void commentOnAnEventWithEmojiAndPhoto() throws Exception {
		// Puts one picture where the photo picker lists from, which the grid count of 1 below
		// relies on.
		galleryPhotos("gallery.png");
		HotEventsActivity hot = hotEvents();
		HuoDongXiangQingActivity detail = open(hot, "春季企业家高尔夫联谊赛");
		click(detail, R.id.san_management);
		// The comment screen is built through an ActivityController so that it can be paused and
		// resumed around the photo picker, as the system would do.
		ActivityController<PingLunActivity> controller = Robolectric
				.buildActivity(PingLunActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		PingLunActivity comment = controller.get();
		type(comment, R.id.feedback_content, "我也去");
		((EditText) comment.findViewById(R.id.feedback_content)).setSelection(3);
		click(comment, R.id.biaoqing);
		// The emoji grid is the first child of the first child of the fl_fragment_pl container.
		GridView faces = (GridView) ((ViewGroup) ((ViewGroup) comment.findViewById(R.id.fl_fragment_pl)).getChildAt(0)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		idle();
		String typed = text(comment, R.id.feedback_content);
		assertTrue(typed.startsWith("我也去") && typed.length() > 3);
		click(comment, R.id.iv_add_img);
		ShadowActivity.IntentForResult pick = shadowOf(comment).getNextStartedActivityForResult();
		controller.pause();
		Activity photos = start(pick.intent);
		// The picker is read by position: child 1 of the root is the photo grid, and child 2 of
		// the bar at child 0 confirms the choice.
		ViewGroup root = (ViewGroup) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) root.getChildAt(1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
		// The result intent is null, so the comment screen takes the chosen photo from elsewhere
		// than the result.
		shadowOf(comment).receiveResult(pick.intent, Activity.RESULT_OK, null);
		controller.resume();
		waitFor(() -> comment.findViewById(R.id.iv_icon_fb).getVisibility() == View.VISIBLE);
		click(comment, R.id.title_bar_right_btn);
		waitForToast("评论成功！");
		assertTrue(comment.isFinishing());
		// back on the event (opened again from the list), the newest comment comes first, with its photo
		HuoDongXiangQingActivity again = open(hot, "春季企业家高尔夫联谊赛");
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.refresh_listview)).getRefreshableView();
		// The event detail lists five entries once loaded. Position 3 is where the new comment is
		// expected.
		waitFor(() -> list.getAdapter().getCount() == 5);
		list.setSelection(3);
		waitFor(() -> {
			// Children are indexed from the first visible position, so position 3 is the child at
			// 3 minus getFirstVisiblePosition.
			View row = list.getChildAt(3 - list.getFirstVisiblePosition());
			return row != null && text(row, R.id.tittle).equals("张伟") && text(row, R.id.messsage).startsWith("我也去")
					&& row.findViewById(R.id.iv_comment_image).getVisibility() == View.VISIBLE;
		});
	}

	@Test
	public void emptyCommentIsRefused() {
		HuoDongXiangQingActivity detail = open(hotEvents(), "春季企业家高尔夫联谊赛");
		click(detail, R.id.san_management);
		PingLunActivity comment = nextOf(PingLunActivity.class);
		click(comment, R.id.title_bar_right_btn);
		assertEquals("请输入内容", toast());
		// Input of spaces only counts as empty.
		type(comment, R.id.feedback_content, "   ");
		click(comment, R.id.title_bar_right_btn);
		assertEquals("请输入内容", toast());
		assertFalse(comment.isFinishing());
	}

	@Test
	public void signingUpTwiceOrWhenFull() {
		HotEventsActivity hot = hotEvents();
		HuoDongXiangQingActivity detail = open(hot, "读书分享会：《原则》");
		// One person has signed up already.
		waitFor(() -> text(detail, R.id.YiJingBaoMing).equals("1"));
		signUp(detail, "12345");
		// A malformed number is refused, and the dialog stays open, so it is dismissed before the
		// retry.
		assertEquals("请输入正确的电话号码！", toast());
		ShadowDialog.getLatestDialog().dismiss();
		signUp(detail, "13800000001");
		waitForToast("报名成功！");
		// the second time the event knows me: signed up, no button
		HuoDongXiangQingActivity again = open(hot, "读书分享会：《原则》");
		// Opened again, the event shows 已报名 and disables its button for an account already signed
		// up.
		waitFor(() -> text(again, R.id.yi_management_text).equals("已报名") && !again.findViewById(R.id.yi_management).isEnabled());
		// two of two: another member finds it full
		HuoDongXiangQingActivity other = open(hotEvents(login("13800000002", PASSWORD)), "读书分享会：《原则》");
		waitFor(() -> text(other, R.id.YiJingBaoMing).equals("2") && text(other, R.id.yi_management_text).equals("人数已满"));
		click(other, R.id.yi_management);
		assertEquals("报名人数已满！不可报名", toast());
	}

	@Test
	public void anEventThatIsOverTakesNoSignUp() {
		HuoDongXiangQingActivity detail = open(hotEvents(), "新年联欢晚会");
		waitFor(() -> text(detail, R.id.YiJingBaoMing).equals("1"));
		click(detail, R.id.yi_management);
		// An event that is over refuses the tap with a toast and no dialog.
		assertEquals("该活动已过期不可报名", toast());
	}

	/** The shown row of a list that holds the text, or null. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void inviteAFriendWhoSeesIt() {
		HuoDongXiangQingActivity detail = open(hotEvents(), "春季企业家高尔夫联谊赛");
		waitFor(() -> text(detail, R.id.YiJingBaoMing).equals("1"));
		click(detail, R.id.title_bar_right_btn);
		YaoQingHaoYouActivity invite = nextOf(YaoQingHaoYouActivity.class);
		ListView friends = invite.findViewById(R.id.country_lvcountry);
		// Both friends must be shown before one is chosen. allLinearLayout selects the row, and
		// yes_btn sends the invitation.
		waitFor(() -> row(friends, "李娜") != null && row(friends, "王强") != null);
		row(friends, "李娜").findViewById(R.id.allLinearLayout).performClick();
		click(invite, R.id.yes_btn);
		waitForToast("邀请成功！");
		assertTrue(invite.isFinishing());
		// the push "activeExmine" opens my invitations
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.fenratro.quanwang")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"activeExmine\",\"id\":\"1\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		InvitationActivity1 mine = nextOf(InvitationActivity1.class);
		ListView list = mine.findViewById(R.id.fflistview);
		waitFor(() -> row(list, "我邀请“李娜”参加“春季企业家高尔夫联谊赛”活动") != null);
		assertEquals("等待对方同意", text(row(list, "我邀请“李娜”参加“春季企业家高尔夫联谊赛”活动"), R.id.invitation_state));
		// 李娜 sees it under 邀请我的 and opens the event
		login("13800000002", PASSWORD);
		InvitationActivity1 hers = (InvitationActivity1) start(new Intent(RuntimeEnvironment.getApplication(), InvitationActivity1.class));
		ListView herList = hers.findViewById(R.id.fflistview);
		waitFor(() -> row(herList, "张伟邀请我参加“春季企业家高尔夫联谊赛”活动") != null);
		// On the invitee's row, the state button opens the invited event's detail.
		row(herList, "张伟邀请我参加“春季企业家高尔夫联谊赛”活动").findViewById(R.id.invitation_state_btn).performClick();
		HuoDongXiangQingActivity event = nextOf(HuoDongXiangQingActivity.class);
		waitFor(() -> shows(event, "春季企业家高尔夫联谊赛"));
	}

	@Test
	public void agreeToAnInvitationThenDeleteIt() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationMeActivity.class).putExtra("flag", true);
		InvitationMeActivity me = (InvitationMeActivity) start(intent);
		ListView list = me.findViewById(R.id.fflistview);
		String line = "“王强”邀请我参加春季企业家高尔夫联谊赛活动";
		waitFor(() -> row(list, line) != null);
		Button agree = row(list, line).findViewById(R.id.invitation_state_btn);
		// Before agreeing, the row's button reads the agree_txt string.
		assertEquals(me.getString(R.string.agree_txt), agree.getText().toString());
		agree.performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_edit)).setText("13800000001");
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		waitFor(() -> row(list, line) != null && text(row(list, line), R.id.invitation_state).equals("已同意"));
		// After agreeing, the same button deletes the row, and the row disappears.
		row(list, line).findViewById(R.id.invitation_state_btn).performClick();
		waitForToast("删除成功");
		waitFor(() -> row(list, line) == null);
	}

	@Test
	public void theInviterDeletesAnAgreedInvitationAfterAPause() {
		login();
		InvitationMeActivity me = (InvitationMeActivity) start(
				new Intent(RuntimeEnvironment.getApplication(), InvitationMeActivity.class).putExtra("flag", true));
		ListView herList = me.findViewById(R.id.fflistview);
		waitFor(() -> row(herList, "“王强”邀请我参加春季企业家高尔夫联谊赛活动") != null);
		row(herList, "“王强”邀请我参加春季企业家高尔夫联谊赛活动").findViewById(R.id.invitation_state_btn).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_edit)).setText("13800000001");
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		// The invitation must show as agreed before the inviter's side is checked.
		waitFor(() -> text(row(herList, "“王强”邀请我参加春季企业家高尔夫联谊赛活动"), R.id.invitation_state).equals("已同意"));
		// 王强 sees it agreed under 我的邀请, leaves the screen a moment and deletes it
		login("13800000003", PASSWORD);
		ActivityController<InvitationActivity1> controller = Robolectric.buildActivity(InvitationActivity1.class,
				new Intent(RuntimeEnvironment.getApplication(), InvitationActivity1.class).putExtra("flag", true)).setup();
		ListView list = controller.get().findViewById(R.id.fflistview);
		String line = "我邀请“张伟”参加“春季企业家高尔夫联谊赛”活动";
		waitFor(() -> row(list, line) != null && text(row(list, line), R.id.invitation_state).equals("对方已同意"));
		// The screen is paused and resumed between loading and deleting. The delete must still
		// work on the list it shows afterwards.
		controller.pause().resume();
		row(list, line).findViewById(R.id.invitation_state_btn).performClick();
		waitForToast("删除成功");
	}

	@Test
	public void myInvitationsInTheFragmentsThenDeleteOne() {
		login();
		// nothing in the app opens it: the host starts it by its manifest action
		InvitationActivity inv = (InvitationActivity) start(new Intent("com.tuxun.ship.app.Invitation"));
		waitFor(() -> inv.findViewById(R.id.invitation_listview) != null
				&& row(inv.findViewById(R.id.invitation_listview), "读书分享会：《原则》") != null);
		// Only one invitation of this account comes back.
		assertEquals(1, ((ListView) inv.findViewById(R.id.invitation_listview)).getAdapter().getCount());
		// to 邀请我的 and back: the list kept from the reply comes again
		click(inv, R.id.invitation_me_txt);
		click(inv, R.id.my_invitation_txt);
		ListView list = inv.findViewById(R.id.invitation_listview);
		// The count is checked before any wait: switching away and back shows the list kept from
		// the earlier reply at once.
		assertEquals(1, list.getAdapter().getCount());
		waitFor(() -> row(list, "读书分享会：《原则》") != null);
		Fragment shown = inv.getSupportFragmentManager().findFragmentById(R.id.fragment);
		// the button of one's own invitation deletes it, and says so
		assertEquals(inv.getString(R.string.delete_txt), text(row(list, "读书分享会：《原则》"), R.id.invitation_state_btn));
		row(list, "读书分享会：《原则》").findViewById(R.id.invitation_state_btn).performClick();
		waitForToast("删除成功");
		// asked once: the reply does not bring a new fragment that asks again
		assertSame(shown, inv.getSupportFragmentManager().findFragmentById(R.id.fragment));
	}

	/** Opens 邀请我的, which answers a tap only once 我的邀请 has come from the server. */
	private ListView invitedMe() {
		InvitationActivity inv = (InvitationActivity) start(new Intent("com.tuxun.ship.app.Invitation"));
		// The list view must exist before 邀请我的 is tapped.
		waitFor(() -> inv.findViewById(R.id.invitation_listview) != null);
		click(inv, R.id.invitation_me_txt);
		return inv.findViewById(R.id.invitation_listview);
	}

	@Test
	public void invitedMeInTheFragmentAgreeOne() {
		login();
		ListView list = invitedMe();
		// the server's list takes the place of the placeholder rows
		waitFor(() -> list.getAdapter().getCount() == 1 && row(list, "春季企业家高尔夫联谊赛") != null);
		// An invitation not yet answered hides its state text.
		assertEquals(View.INVISIBLE, row(list, "春季企业家高尔夫联谊赛").findViewById(R.id.invitation_state).getVisibility());
		row(list, "春季企业家高尔夫联谊赛").findViewById(R.id.invitation_state_btn).performClick();
		// The first tap agrees. The second tap, once the state reads 已同意, removes the row, and the
		// list is left empty.
		waitForToast("提交成功");
		waitFor(() -> text(row(list, "春季企业家高尔夫联谊赛"), R.id.invitation_state).equals("已同意"));
		row(list, "春季企业家高尔夫联谊赛").findViewById(R.id.invitation_state_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// someone invited by nobody keeps none of the placeholder rows
		login("13800000004", PASSWORD);
		ListView none = invitedMe();
		waitFor(() -> none.getAdapter().getCount() == 0);
	}

	@Test
	public void profileOfSomeoneSignedUp() {
		login();
		Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), aHuoDongXiangQingActivity.class).putExtra("id", "1"));
		View signedUp = detail.findViewById(R.id.LinearLayout_img); // she has commented too: her name shows twice
		waitFor(() -> shows(signedUp, "李娜"));
		((View) find(signedUp, "李娜").getParent()).performClick();
		GeRenXiangQingActivity profile = nextOf(GeRenXiangQingActivity.class);
		// The profile fills in from the server, so the test waits for one field before reading the
		// others.
		waitFor(() -> text(profile, R.id.compani).equals("上海明珠贸易有限公司"));
		assertEquals("市场总监", text(profile, R.id.job));
		assertEquals("女", text(profile, R.id.sex));
	}

	@Test
	public void myEventsSignedAndLaunched() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.rlMyActivity);
		MyActivityActivity my = nextOf(MyActivityActivity.class);
		// The signed and launched tabs share this one list. tapRow later uses it for a launched
		// event.
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.lv_frgment_mysign)).getRefreshableView();
		waitFor(() -> shows(my, "新年联欢晚会"));
		click(my, R.id.tv_mystart_myactivity);
		// The test waits until the signed entry has gone, so the list is known to hold the
		// launched events.
		waitFor(() -> shows(my, "读书分享会：《原则》") && !shows(my, "新年联欢晚会"));
		tapRow(list, "读书分享会：《原则》");
		mLauncherHuoDongXiangQingActivity launched = nextOf(mLauncherHuoDongXiangQingActivity.class);
		waitFor(() -> shows(launched, "读书分享会：《原则》"));
		click(launched, R.id.title_bar_right_btn);
		// The title bar button opens a popup listing the attendees, which fills in from the
		// server.
		PopupWindow attendees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor(() -> shows(attendees.getContentView(), "王强"));
	}

	@Test
	public void signedAndLaunchedTabPages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class);
		// The tab host takes each tab's class from these extras. Here the signed and launched
		// pages alternate.
		intent.putExtra("activity1", "MySignedActivity").putExtra("activity2", "MyLaunchedActivity")
				.putExtra("activity3", "MySignedActivity").putExtra("activity4", "MyLaunchedActivity");
		login();
		TabHostActivity tabs = (TabHostActivity) start(intent);
		Activity signed = tab(tabs, 0);
		waitFor(() -> shows(signed, "新年联欢晚会"));
		Activity launched = tab(tabs, 1);
		waitFor(() -> shows(launched, "读书分享会：《原则》"));
	}

	@Test
	public void signUpForAHotEvent() {
		HuoDongXiangQingActivity detail = open(hotEvents(), "春季企业家高尔夫联谊赛");
		// The test waits for the title and the person already signed up before signing the
		// logged-in account up.
		waitFor(() -> shows(detail, "春季企业家高尔夫联谊赛") && shows(detail, "李娜"));
		assertEquals("1", text(detail, R.id.YiJingBaoMing));
		signUp(detail, "13800000001");
		waitForToast("报名成功！");
		// After signing up, the count goes from 1 to 2, and the logged-in account's name joins the
		// list.
		waitFor(() -> text(detail, R.id.YiJingBaoMing).equals("2") && shows(detail, "张伟"));
		assertEquals("已报名", text(detail, R.id.yi_management_text));
	}
}
