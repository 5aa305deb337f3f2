/*
 * Robolectric tests of the 我的 tab: settings (cache size and clearing, message sound, password
 * change and its refusals, about screen, feedback, logging out), sharing, and the WeChat entry
 * activity. settings() logs in, opens tab 3 and clicks its settings row; most tests start from
 * there. shownDialog finds a shown dialog by its message text, because a loading dialog may be
 * showing at the same time.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenratro.quanwang.activity.AboutQuanwangActivity;
import com.fenratro.quanwang.activity.AdviceFeedbackActivity;
import com.fenratro.quanwang.activity.FunctionIntroduceActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.ModifyPwdActivity;
import com.fenratro.quanwang.activity.SettingActivity;
import com.fenratro.quanwang.activity.ShareActivity;
import com.fenratro.quanwang.wxapi.WXEntryActivity;


/** 我的 → settings (cache, sound, password, about, log out) and sharing the app. */
public class SettingsTest extends AppTestBase {

	private SettingActivity settings() {
		// Index 3 is the 我的 tab.
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.rl_setting);
		return nextOf(SettingActivity.class);
	}

	@Test
	public void clearTheCacheAndSwitchTheSound() throws Exception {
		// A file of 2048 bytes is written under the cache's img folder before the screen opens, so
		// the size shown is 2048 / 1024 = 2, displayed as "2KB".
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/picture.png");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		SettingActivity settings = settings();
		assertEquals("2KB", text(settings, R.id.tv_cache_size));

		click(settings, R.id.setting_clean_cache);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_yes_dialog).performClick();
		// After yes, the dialog has to be closed, the file gone and the label reset to "0B".
		assertFalse(dialog.isShowing());
		assertFalse(cached.exists());
		assertEquals("0B", text(settings, R.id.tv_cache_size));

		// The stored setting is read first and compared with its negation afterwards, so the test
		// holds whichever state the sound starts in.
		boolean sound = EasemobHelper.getInstance().demoModel.getSettingMsgSound();
		click(settings, R.id.tbMySwicth);
		assertEquals(!sound, EasemobHelper.getInstance().demoModel.getSettingMsgSound());
	}

	@Test
	public void changeThePasswordAndLogInWithTheNewOne() {
		click(settings(), R.id.setting_password_modify);
		Activity modify = nextOf(ModifyPwdActivity.class);
		// PASSWORD is the current one, and the new password and its confirmation agree and are six
		// characters long.
		type(modify, R.id.original_password_edit, PASSWORD);
		type(modify, R.id.new_password_edit, "654321");
		type(modify, R.id.confirm_password_edit, "654321");
		click(modify, R.id.modify_submit_btn);
		waitForToast("修改密码成功，请重新登录！");
		Activity login = nextOf(LoginActivity.class);
		// The password field has to be empty on the login screen, and logging in then needs the
		// new password.
		assertEquals("", text(login, R.id.login_password_input_et));
		login(USER, "654321");
	}

	@Test
	public void passwordChangeRulesAndRefusal() {
		click(settings(), R.id.setting_password_modify);
		Activity modify = nextOf(ModifyPwdActivity.class);
		// A wrong original with a matching new pair must be refused for the original alone.
		type(modify, R.id.original_password_edit, "111111");
		type(modify, R.id.new_password_edit, "654321");
		type(modify, R.id.confirm_password_edit, "654321");
		click(modify, R.id.modify_submit_btn);
		assertEquals("原密码填写错误", toast());
		type(modify, R.id.original_password_edit, PASSWORD);
		// With the original now right, a confirmation differing from the new password gives the
		// match tip.
		type(modify, R.id.confirm_password_edit, "654320");
		click(modify, R.id.modify_submit_btn);
		assertEquals(modify.getString(R.string.password_tips), toast());
		// The confirmation is still 654320, yet the toast is the length one, so the length check
		// on "6543" (four characters) runs before the match check.
		type(modify, R.id.new_password_edit, "6543");
		click(modify, R.id.modify_submit_btn);
		assertEquals("密码最少位6位", toast());
	}

	@Test
	public void aboutChecksTheVersionShowsTheHotlineAndTheIntroduction() throws Exception {
		click(settings(), R.id.setting_about_emba);
		Activity about = nextOf(AboutQuanwangActivity.class);
		click(about, R.id.check_new_version);
		// With no release published, the check shows the up-to-date tip; once 1.0.1 is released on
		// the server, the same button shows the update tip.
		Dialog latest = shownDialog(about.getString(R.string.version_update_tips));
		latest.dismiss();
		Server.release("1.0.1", "/apk/quanwang-1.0.1.apk");
		click(about, R.id.check_new_version);
		shownDialog(about.getString(R.string.update_new_version_tips)).dismiss();

		click(about, R.id.custome_server);
		Dialog hotline = shownDialog("客服热线：400-800-1234");
		// Confirming the hotline dialog starts a call intent.
		hotline.findViewById(R.id.custom_dialog_confirm).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());

		click(about, R.id.function_introduce);
		Activity intro = nextOf(FunctionIntroduceActivity.class);
		// The introduction text arrives after the screen opens, so only its start is checked.
		waitFor(() -> text(intro, R.id.tv_intro).startsWith("圈往是面向商学院校友"));
	}

	@Test
	public void sendAFeedback() {
		click(settings(), R.id.setting_about_emba);
		Activity about = nextOf(AboutQuanwangActivity.class);
		click(about, R.id.setting_feedback);
		Activity feedback = nextOf(AdviceFeedbackActivity.class);
		// Sending with nothing typed is refused with the feedback tip.
		click(feedback, R.id.feedback_send);
		assertEquals(feedback.getString(R.string.advice_feedback_tips), toast());
		type(feedback, R.id.advice_feedback_edit, "希望增加活动签到功能");
		type(feedback, R.id.phone_num_input_edit, "13800000001");
		click(feedback, R.id.feedback_send);
		waitForToast(feedback.getString(R.string.submit_success_txt));
	}

	@Test
	public void logOutReturnsToTheLoginScreen() {
		SettingActivity settings = settings();
		click(settings, R.id.setting_exist);
		Dialog quit = shownDialog("确定要退出圈往？");
		quit.findViewById(R.id.custom_dialog_confirm).performClick();
		// Idling lets the logout work finish before the login screen is expected.
		idle();
		nextOf(LoginActivity.class);
		// The stored user record in the "config" preferences has to be gone after logging out.
		assertNull(new com.fenratro.quanwang.common.PreferencesUtils(settings, "config").getObject("user_info"));
		// the next start shows the login screen, with the account filled in
		launch();
		LoginActivity login = nextOf(LoginActivity.class);
		// The account entered at login stays filled in after logging out.
		assertEquals("13800000001", text(login, R.id.login_account_input_et));
	}

	@Test
	public void shareTheAppToEveryPlace() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.rl_share);
		Activity share = nextOf(ShareActivity.class);
		// places and names are parallel arrays: the view at index i shares to the platform named
		// at index i.
		int[] places = { R.id.ll_share_1, R.id.ll_share_2, R.id.ll_share_3, R.id.ll_share_4, R.id.ll_share_5 };
		String[] names = { Wechat.NAME, WechatMoments.NAME, ShortMessage.NAME, QQ.NAME, QZone.NAME };
		for (int i = 0; i < places.length; i++) {
			// The toast count is taken before each click, so the wait looks for a new toast rather
			// than an earlier one.
			int toasts = ShadowToast.shownToastCount();
			click(share, places[i]);
			// The platform name is the assertion message, so a failure names which platform got no
			// share parameters.
			assertNotNull(names[i], ShareSDK.getPlatform(names[i]).getLastShareParams());
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
	}

	@Test
	public void weChatOpensTheAppThroughItsEntry() {
		Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		fromWeChat.putExtra("_wxapi_command_type", 3);
		Activity entry = start(fromWeChat);
		assertTrue(entry.isFinishing());
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The entry activity finishes itself and starts the welcome screen, checked by class name.
		assertEquals("com.fenratro.quanwang.activity.WelcomeActivity", launch.getComponent().getClassName());
	}

	/** Waits for a shown dialog with the given message (loading dialogs may show at the same time). */
	private Dialog shownDialog(String message) {
		// A one-element array carries the match out of the lambda.
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Dialogs that are no longer showing, or have no message view, are skipped; the
				// loop keeps going after a match, so the last matching dialog in the list is the
				// one kept.
				TextView v = d.isShowing() ? d.findViewById(R.id.dialog_message) : null;
				if (v != null && v.getText().toString().equals(message))
					found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}

}
