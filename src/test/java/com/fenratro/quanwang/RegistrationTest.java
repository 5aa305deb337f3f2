/*
 * Walks the two-step sign-up and the password and student-verification screens as a user would.
 * step2() fills step 1 and step 2's own fields for a given phone; each test then picks how to
 * prove membership (invite code, circle search or scanned QR code), join() expects the success
 * page, and a later login shows the server took the account. NEW_PHONE is unregistered while USER
 * already has an account, which decides the taken-phone and unknown-phone cases. Screens started
 * for a result run on their own and their answers are passed back with handBack(), and drop-down
 * lists are chosen through the latest PopupWindow.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenratro.quanwang.activity.ApplySuccessActivity;
import com.fenratro.quanwang.activity.InviteActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.PasswordNewActivity;
import com.fenratro.quanwang.activity.PhoneVerActivity;
import com.fenratro.quanwang.activity.ProtocalActivity;
import com.fenratro.quanwang.activity.SearchVerifyActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.activity.UserRegisterActivity;
import com.fenratro.quanwang.activity.UserRegisterActivity1;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;
import com.fenratro.quanwang.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** Registration, forgotten and changed passwords, student verification and the terms. */
public class RegistrationTest extends AppTestBase {
	/**
	 * Must belong to no account yet: every registering test uses it, and
	 * forgottenPasswordOfAnUnknownPhone expects it refused.
	 */
	private static final String NEW_PHONE = "13900000009";

	@Test
	public void registerWithAnInviteCodeThenLogIn() {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		inviteCode(step2, "QW2016");
		// An invite code shows as "选择的邀请码是：" plus the code; a circle found by search shows as
		// "已选择：" plus its name.
		assertEquals("选择的邀请码是：QW2016", text(step2, R.id.tv_selected_circle));
		join(step2);
		login(NEW_PHONE, "abc123");
	}

	@Test
	public void registerWithACircleFoundBySearch() {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		click(step2, R.id.ib_search_register2);
		SearchVerifyActivity search = nextOf(SearchVerifyActivity.class);
		type(search, R.id.et_keycode, "光华");
		click(search, R.id.tv_search_verify);
		ListView list = search.findViewById(R.id.lv_search);
		// The search answer arrives later, so this polls until the list holds exactly the one
		// match.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		handBack(step2, search);
		assertEquals("已选择：光华EMBA 上海班", text(step2, R.id.tv_selected_circle));
		join(step2);
	}

	@Test
	public void registerWithAScannedQrCode() throws Exception {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		click(step2, R.id.ib_ewm_register2);
		CaptureActivity scan = nextOf(CaptureActivity.class);
		// the system makes the preview surface, then the camera sees a QR code holding the invite code
		SurfaceView preview = scan.findViewById(R.id.preview_view);
		// Robolectric makes no real surface, so the holder's callbacks are called by hand to let
		// the scanner open its camera.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		// The camera is read by reflection from the private field "camera" of the scanner's camera
		// manager, so its preview size and shadow can be used.
		java.lang.reflect.Field f = scan.cameraManager.getClass().getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan.cameraManager);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the camera's own preview size so its byte layout matches the
		// buffer size the preview callback expects.
		shadowOf(camera).invokePreviewCallback(frame("QW2017", size.width, size.height));
		// The scanner finishes itself once it decodes the code; only then can its result be handed
		// back.
		waitFor(scan::isFinishing);
		handBack(step2, scan);
		assertEquals("选择的邀请码是：QW2017", text(step2, R.id.tv_selected_circle));
		join(step2);
	}

	@Test
	public void stepOneShowsItsMessagesOnBadInput() {
		Activity step1 = openStep1();
		click(step1, R.id.btn_next_register1);
		// With every field empty the phone hint comes first; the passwords "abc123" and "abc124"
		// differ, so the password hint follows and no screen starts.
		assertEquals(step1.getString(R.string.phone_input_tips), toast());
		type(step1, R.id.et_phone_register1, NEW_PHONE);
		type(step1, R.id.et_pwd_register1, "abc123");
		type(step1, R.id.et_repwd_register1, "abc124");
		click(step1, R.id.btn_next_register1);
		assertEquals(step1.getString(R.string.password_tips), toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void stepTwoWantsACircleAndTheTerms() {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		click(step2, R.id.btn_join_register2);
		// With no circle, code or scan chosen the join is refused; unchecking the terms after
		// choosing a code gives the second message.
		assertEquals("请选择任意一种认证方式", toast());
		inviteCode(step2, "QW2016");
		((CheckBox) step2.findViewById(R.id.cb_allow_register2)).setChecked(false);
		click(step2, R.id.btn_join_register2);
		assertEquals("请同意圈往用户协议", toast());
	}

	@Test
	public void aWrongInviteCodeIsRefusedAndAnotherJoins() {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		inviteCode(step2, "NOSUCH");
		click(step2, R.id.btn_join_register2);
		waitForToast("邀请码无效");
		// After the refusal the button still reads 确定加入, and a valid code then joins from the same
		// screen.
		assertEquals("确定加入", text(step2, R.id.btn_join_register2));
		inviteCode(step2, "QW2016");
		join(step2);
	}

	@Test
	public void aTakenPhoneIsRefused() {
		// USER already has an account, so the registration is refused with register_phone_same.
		UserRegisterActivity1 step2 = step2(USER, "abc123", "abc123");
		inviteCode(step2, "QW2016");
		click(step2, R.id.btn_join_register2);
		waitForToast(step2.getString(R.string.register_phone_same));
	}

	@Test
	public void forgottenPasswordThenLogIn() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.forgot_botton);
		// The forgot button first opens a dialog; its first button leads to PhoneVerActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn1).performClick();
		PhoneVerActivity ver = nextOf(PhoneVerActivity.class);
		type(ver, R.id.phone_ver_et, USER);
		click(ver, R.id.btn_securitycode_forgot1);
		// Server.sms gives the text sent to a phone; the test waits until a code was sent before
		// typing a wrong one.
		waitFor(() -> Server.sms(USER) != null);
		// A code sure to be wrong: "000000", or "000001" when the real code happens to be
		// "000000".
		type(ver, R.id.et_num_forgot, "000000".equals(code(USER)) ? "000001" : "000000");
		// The tap sits inside waitFor, so it is repeated on each poll until the wrong-code toast
		// is the one shown.
		waitFor(() -> {
			click(ver, R.id.next_button);
			return "验证码输入错误".equals(toast());
		});
		type(ver, R.id.et_num_forgot, code(USER));
		click(ver, R.id.next_button);
		PasswordNewActivity pwd = nextOf(PasswordNewActivity.class);
		type(pwd, R.id.new_password_edit, "newpw1");
		type(pwd, R.id.new_password_conform_edit, "newpw2");
		click(pwd, R.id.password_submit_btn);
		// newpw1 and newpw2 differ, so the same password_tips as in sign-up step 1 is expected.
		assertEquals(pwd.getString(R.string.password_tips), toast());
		type(pwd, R.id.new_password_conform_edit, "newpw1");
		click(pwd, R.id.password_submit_btn);
		nextOf(LoginActivity.class);
		// Only the new password is used here, so the login must succeed with it.
		login(USER, "newpw1");
	}

	@Test
	public void forgottenPasswordOfAnUnknownPhone() {
		Activity ver = start(new Intent(RuntimeEnvironment.getApplication(), PhoneVerActivity.class));
		type(ver, R.id.phone_ver_et, NEW_PHONE);
		click(ver, R.id.btn_securitycode_forgot1);
		waitForToast("该用户未注册或还不是会员");
	}

	@Test
	public void codeForAGivenPhoneThenNewPassword() {
		Intent intent = new Intent("com.tuxun.ship.app.PhoneVer1");
		intent.putExtra("phone", USER);
		Activity ver = start(intent);
		// The phone passed in shows with +86 and in groups of 3, 4 and 4 digits; the code is sent
		// on opening, without a tap.
		assertEquals("+86 138 0000 0001", text(ver, R.id.phone_ver_txt));
		waitFor(() -> Server.sms(USER) != null);
		type(ver, R.id.phone_ver_et, code(USER));
		waitFor(() -> {
			click(ver, R.id.next_button1);
			// peek rather than get, so the started PasswordNewActivity stays recorded for nextOf
			// to take.
			return shadowOf(ver).peekNextStartedActivity() != null;
		});
		PasswordNewActivity pwd = nextOf(PasswordNewActivity.class);
		type(pwd, R.id.new_password_edit, "newpw1");
		type(pwd, R.id.new_password_conform_edit, "newpw1");
		click(pwd, R.id.password_submit_btn);
		nextOf(LoginActivity.class);
		login(USER, "newpw1");
	}

	@Test
	public void changeThePasswordThenLogIn() {
		login();
		Activity modify = start(new Intent("com.tuxun.ship.app.ModifyPwd"));
		type(modify, R.id.original_password_edit, "wrong1");
		type(modify, R.id.new_password_edit, "newpw1");
		type(modify, R.id.confirm_password_edit, "newpw1");
		click(modify, R.id.modify_submit_btn);
		// A wrong original password gives a toast; the correct PASSWORD then leads to the login
		// screen with the passworld extra set.
		assertEquals("原密码填写错误", toast());
		type(modify, R.id.original_password_edit, PASSWORD);
		click(modify, R.id.modify_submit_btn);
		LoginActivity again = nextOf(LoginActivity.class);
		assertTrue(again.getIntent().getBooleanExtra("passworld", false));
		login(USER, "newpw1");
	}

	@Test
	public void studentVerification() {
		login();
		Activity ver = start(new Intent("com.tuxun.ship.app.Verifica"));
		// College row 1 is 北京大学光华管理学院; the campus field is then tapped on each poll until its
		// popup shows.
		pick(ver, R.id.college_edit, 1);
		assertEquals("北京大学光华管理学院", text(ver, R.id.college_edit));
		waitFor(() -> {
			click(ver, R.id.campus_edit);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
					&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
		});
		// Row 0 of the campus popup is 光华EMBA 上海班.
		pick(ver, 0);
		assertEquals("光华EMBA 上海班", text(ver, R.id.campus_edit));
		click(ver, R.id.verification_submit);
		// The answer comes in a CustomNoTitleDialog1, which dialogText() waits for.
		assertTrue(dialogText().contains("您的验证消息已经提交，等待后台审核"));
	}

	@Test
	public void verificationOfMyOwnSchool() {
		login();
		Activity ver = start(new Intent("com.tuxun.ship.app.Verifica"));
		click(ver, R.id.verification_submit);
		// With no college the submit is refused; college row 0 is then answered with 您已经是正式学员
		// instead of a review notice.
		assertEquals("院校不能为空", toast());
		pick(ver, R.id.college_edit, 0);
		click(ver, R.id.verification_submit);
		assertTrue(dialogText().contains("您已经是正式学员"));
	}

	@Test
	public void termsShowTheirText() {
		UserRegisterActivity1 step2 = step2(NEW_PHONE, "abc123", "abc123");
		click(step2, R.id.tv_userp_register2);
		ProtocalActivity terms = nextOf(ProtocalActivity.class);
		assertEquals("使用条款和隐私政策", text(terms, R.id.tv_title_titlebarbase));
		assertTrue(text(terms, R.id.protocal_txt).contains("隐私保护"));
	}

	// ---------------------------------------------------------------- helpers

	/** Login screen, register button: step 1. */
	private Activity openStep1() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, R.id.btn_register_login);
		// Step 1 of sign-up is the activity the register button starts.
		return nextOf(UserRegisterActivity.class);
	}

	/** Fills in step 1 and step 2's own fields, with an industry from the list. */
	private UserRegisterActivity1 step2(String phone, String pwd, String rePwd) {
		// The industry popup is tapped until it shows, its row 1 must read 商贸零售, and the terms box
		// is ticked so tests only uncheck it where they check that refusal.
		Activity step1 = openStep1();
		type(step1, R.id.et_phone_register1, phone);
		type(step1, R.id.et_pwd_register1, pwd);
		type(step1, R.id.et_repwd_register1, rePwd);
		click(step1, R.id.btn_next_register1);
		UserRegisterActivity1 step2 = nextOf(UserRegisterActivity1.class);
		type(step2, R.id.et_name_register2, "周新");
		type(step2, R.id.register_company_name_edit, "新程科技");
		type(step2, R.id.register_job_name_edit, "工程师");
		waitFor(() -> {
			click(step2, R.id.btn_profession_regester2);
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		pick(step2, 1);
		assertEquals("商贸零售", text(step2, R.id.btn_profession_regester2));
		((CheckBox) step2.findViewById(R.id.cb_allow_register2)).setChecked(true);
		return step2;
	}

	/** Taps "确定加入" and waits for the page that says the application is in. */
	private void join(UserRegisterActivity1 step2) {
		click(step2, R.id.btn_join_register2);
		nextOf(ApplySuccessActivity.class);
		// Step 2 must close itself once the application is in.
		assertTrue(step2.isFinishing());
	}

	/** Taps "邀请码" on step 2 and gives the code there. */
	private void inviteCode(UserRegisterActivity1 step2, String code) {
		click(step2, R.id.ib_yqm_register2);
		InviteActivity invite = nextOf(InviteActivity.class);
		type(invite, R.id.et_code, code);
		click(invite, R.id.btn_yes_invite);
		// InviteActivity was started for a result, so its code reaches step 2 only through
		// handBack.
		handBack(step2, invite);
	}

	/** Hands the result of an activity started for a result back to the one that started it. */
	private void handBack(Activity caller, Activity called) {
		// Robolectric does not pass results between activities by itself, so the called screen
		// must already be finishing before its result is delivered by hand.
		assertTrue(called.isFinishing());
		// getNextStartedActivityForResult pops the next recorded request from the caller, so each
		// handBack uses up exactly one; its intent, with the called screen's result code and data,
		// is given to receiveResult.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
		idle();
	}

	/** Taps a drop-down field, then the given row of the list that drops down. */
	private void pick(Activity a, int field, int row) {
		waitFor(() -> {
			// The field is tapped again on each poll until a popup is showing.
			click(a, field);
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		pick(a, row);
	}

	private void pick(Activity a, int row) {
		// The popup's content view is taken to be a ListView; the row's own view is passed, with
		// the row index as both position and id.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/** Waits for the app's message dialog and gives its text. */
	private String dialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomNoTitleDialog1);
		// The message is found through the window's decor view, in its dialog_message field.
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().getWindow()
				.getDecorView().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** The code in the SMS the phone got: "您的验证码是：123456[圈往]". */
	private static String code(String phone) {
		String sms = Server.sms(phone);
		assertNotNull(sms);
		// "您的验证码是：" is 7 characters, so indices 7 up to 13 are the six digits: "您的验证码是：123456[圈往]"
		// gives "123456".
		return sms.substring(7, 13);
	}

	/** A camera frame (NV21, 640x480 or as the camera gives) of a QR code in the middle. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The matrix comes out 180 by 180 pixels, quiet zone included.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
		// NV21 holds a full luma plane of width*height bytes and then chroma at half that size:
		// 640 by 480 gives 460800 bytes.
		byte[] data = new byte[width * height * 3 / 2];
		// Every byte starts at 0xFF, which is white in the luma plane; the chroma bytes stay at
		// that value too.
		java.util.Arrays.fill(data, (byte) 0xFF);
		// Centres the code: for 640 by 480, left = (640 - 180) / 2 = 230 and top = (480 - 180) / 2
		// = 150.
		int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				// Only the luma plane is written, one byte per pixel: a set module becomes 0
				// (black) and any other 0xFF, with row y of the code landing on frame row top + y.
				data[(top + y) * width + left + x] = qr.get(x, y) ? 0 : (byte) 0xFF;
			}
		}
		return data;
	}
}
