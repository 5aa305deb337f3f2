/*
 * Drives the balance screen of a seeded user end to end: the balance and bank cards, withdrawing
 * to a bound card, the withdrawal records, and setting, resetting and changing the trade password,
 * plus the separate withdrawal flow on the supply tab. The helpers chain in a fixed order: money
 * logs in and waits for the screen to settle, menu and withdraw open the next screen from it, and
 * deposit fills in and confirms a withdrawal. Tests that check a balance afterwards log in again
 * through money, so the figure comes from a fresh screen. Expected figures rest on seeded data:
 * USER has 520.00, one card, two records and trade password 123456, while 13800000002 has no trade
 * password.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenratro.quanwang.activity.AccountActivity;
import com.fenratro.quanwang.activity.AccountlistActivity;
import com.fenratro.quanwang.activity.AccountpawActivity;
import com.fenratro.quanwang.activity.BankCardListActivity;
import com.fenratro.quanwang.activity.HistoryAccountActivity;
import com.fenratro.quanwang.activity.MyMeumActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.bean.historyaccountInfo;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;
import com.fenratro.quanwang.activity.ForgotTradePassword3Activity;
import com.fenratro.quanwang.activity.ModifyPasswordActivity1;
import com.fenratro.quanwang.activity.ModifyPasswordActivity2;
import com.fenratro.quanwang.activity.MyMoneyActivity;
import com.fenratro.quanwang.activity.SetTradersPassword2Activity;
import com.fenratro.quanwang.activity.SetTradersPassword3Activity;
import com.fenratro.quanwang.activity.SetTradersPassword4Activity;
import com.fenratro.quanwang.activity.SetTradersPasswordActivity;
import com.fenratro.quanwang.activity.TradePasswordActivity;
import com.fenratro.quanwang.activity.WithdrawCashActivity;

import org.junit.Test;
import backend.Server;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 我的余额: balance, bank cards, withdrawal and the trade password. */
public class WalletTest extends AppTestBase {

	/** Logs in and opens 我的余额 from 我的, once the balance shows. */
	private MyMoneyActivity money(String account) {
		Activity mine = tab(login(account, PASSWORD), 3);
		click(mine, R.id.rlMyMoney);
		MyMoneyActivity money = nextOf(MyMoneyActivity.class);
		// The balance shows the ￥ 0.0 元 placeholder until it loads, so waiting for any other text
		// means the real figure is in.
		waitFor(() -> !text(money, R.id.tv_money).equals("￥ 0.0 元"));
		// and has asked whether a trade password exists (a static flag, left as earlier screens set it);
		// of the seeded users only the first has one
		boolean has = account.equals(USER);
		// The test waits for the flag to match instead of reading it once, because the 提现 tap
		// leads to a different screen for each of the two users.
		waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(MyMoneyActivity.class, "flag") == has);
		return money;
	}

	private static PopupWindow popup() {
		// Null until some popup has been shown, which is why deposit checks instanceof before
		// using it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps an entry of the menu at the top right. */
	private Activity menu(MyMoneyActivity money, int id) {
		click(money, R.id.ivToolBarRight);
		PopupWindow popup = popup();
		// Menu entries live in the popup's own content view, not in the activity.
		popup.getContentView().findViewById(id).performClick();
		return next();
	}

	/** Picks an item of the drop-down list that the screen shows. */
	private void pick(int position) {
		ListView list = (ListView) popup().getContentView();
		// The row is built with getView rather than taken from the list's children, so the click
		// does not depend on layout; the position also serves as the id, so pick(2) clicks the
		// third entry with id 2.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps 提现 and confirms the notice. */
	private Activity withdraw(MyMoneyActivity money) {
		click(money, R.id.btn_withdraw_cash);
		// Confirming the notice starts the next screen: the withdrawal form for USER, or
		// SetTradersPasswordActivity for a user without a trade password.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		return next();
	}

	/** Types the amount, picks the first bound card, and confirms with the trade password. */
	private void deposit(WithdrawCashActivity cash, String amount, String pwd) {
		click(cash, R.id.et_number);
		// The tap opens the drop-down of bound cards; pick casts the popup content to ListView, so
		// the wait checks for both the popup and the list.
		waitFor(() -> popup() instanceof PopupWindow
				&& popup().getContentView() instanceof ListView);
		// Position 0 is the first bound card, and USER has one.
		pick(0);
		type(cash, R.id.et_money, amount);
		click(cash, R.id.btn_next_set);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.widget.TextView) dialog.findViewById(R.id.et_password)).setText(pwd);
		// Amount, card and password are submitted together, and the outcome arrives as a toast
		// that callers wait for.
		dialog.findViewById(R.id.btn_yes).performClick();
		idle();
	}

	@Test
	public void balanceAndBankCards() {
		MyMoneyActivity money = money(USER);
		// USER's seeded balance, in two-decimal form unlike the placeholder.
		assertEquals("￥ 520.00 元", text(money, R.id.tv_money));
		Activity cards = menu(money, R.id.tvCardOfBank);
		assertTrue(cards instanceof BankCardListActivity);
		ListView list = cards.findViewById(R.id.lv_bank_card_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void withdrawLowersTheBalance() {
		WithdrawCashActivity cash = (WithdrawCashActivity) withdraw(money(USER));
		deposit(cash, "20", "123456");
		waitForToast("提现成功");
		MyMoneyActivity again = money(USER);
		// Withdrawing 20 from 520.00 leaves 500.00.
		assertEquals("￥ 500.00 元", text(again, R.id.tv_money));
	}

	@Test
	public void recordsListTheWithdrawalsAndPullToRefresh() {
		MyMoneyActivity money = money(USER);
		Activity records = menu(money, R.id.tv_money_detail);
		assertTrue(records instanceof AccountlistActivity);
		assertEquals("提现记录", text(records, R.id.title_text));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.refresh_listview)).getRefreshableView();
		// Row positions count the pull header views, so the first record sits at top and two
		// records make top + 2.
		int top = list.getHeaderViewsCount();
		waitFor(() -> list.getCount() == top + 2);
		View row = list.getAdapter().getView(top, null, list);
		assertEquals("100.00", text(row, R.id.help_list_item_money));
		assertEquals("提现", text(row, R.id.help_list_name_item));
		// Only the time of day is compared, not the date.
		assertTrue(text(row, R.id.help_list_item_time).endsWith("10:00:00"));

		// A new 20 withdrawal adds a third record, which the open list shows only after the
		// pull-to-refresh drag reloads it.
		deposit((WithdrawCashActivity) withdraw(money), "20", "123456");
		waitForToast("提现成功");
		drag(records.findViewById(R.id.refresh_listview), 100, 500);
		waitFor(() -> list.getCount() == top + 3);
		// The newest record, 20.00, now heads the list ahead of the seeded 100.00.
		assertEquals("20.00", text(list.getAdapter().getView(top, null, list), R.id.help_list_item_money));
	}

	@Test
	public void withdrawalAboveTheBalanceOrWithAWrongPasswordIsRefused() {
		WithdrawCashActivity cash = (WithdrawCashActivity) withdraw(money(USER));
		// 600 exceeds the 520.00 balance; only the 提现失败！ prefix of the toast is checked.
		deposit(cash, "600", "123456");
		waitFor(() -> toast() != null && toast().startsWith("提现失败！"));
		// The same form is reused with a valid amount but a password other than 123456.
		deposit(cash, "20", "654321");
		waitForToast("提现失败！提现密码错误");
		// A fresh balance screen still shows 520.00, so neither refused attempt moved money.
		assertEquals("￥ 520.00 元", text(money(USER), R.id.tv_money));
	}

	@Test
	public void newUserSetsTheTradePassword() {
		// This user has no trade password, so money waits for the flag to be false and 提现 starts
		// the set-password steps.
		MyMoneyActivity money = money("13800000002");
		Activity step1 = withdraw(money);
		assertTrue(step1 instanceof SetTradersPasswordActivity);
		// The number is masked to its first three and last four digits: 13800000002 becomes
		// 138****0002.
		assertEquals("138****0002", text(step1, R.id.tv_phone_number));
		click(step1, R.id.tv_send);
		waitForToast("验证码已发送请注意接收！");
		// the code of the text message the phone got: "您的验证码是：123456[圈往]"
		type(step1, R.id.et_verificationCode, Server.sms("13800000002").substring(7, 13));
		click(step1, R.id.btn_next_set);
		SetTradersPassword2Activity step2 = nextOf(SetTradersPassword2Activity.class);
		int[] questions = { R.id.et_1, R.id.et_2, R.id.et_3 };
		int[] answers = { R.id.et_a1, R.id.et_a2, R.id.et_a3 };
		// Field i gets item i of its drop-down and the answer 答案i, so questions and answers line
		// up by index.
		for (int i = 0; i < 3; i++) {
			click(step2, questions[i]);
			pick(i);
			type(step2, answers[i], "答案" + i);
		}
		click(step2, R.id.btn_next_set);
		SetTradersPassword3Activity step3 = nextOf(SetTradersPassword3Activity.class);
		waitFor(() -> !text(step3, R.id.et_q1).isEmpty());
		// Step three asks the question picked first, item 0 of check_question, showing that the
		// choices carried over.
		assertEquals(step2.getResources().getStringArray(R.array.check_question)[0], text(step3, R.id.et_q1));
		type(step3, R.id.et_1, "答案0");
		type(step3, R.id.et_2, "答案1");
		type(step3, R.id.et_3, "答案2");
		click(step3, R.id.btn_next_set);
		SetTradersPassword4Activity step4 = nextOf(SetTradersPassword4Activity.class);
		type(step4, R.id.et_pwd1, "135790");
		type(step4, R.id.et_pwd2, "135790");
		click(step4, R.id.btn_submit);
		WithdrawCashActivity cash = nextOf(WithdrawCashActivity.class);
		waitForToast("设置密码成功!");
	}

	@Test
	public void forgottenTradePasswordIsResetWithTheSecurityQuestions() {
		// The trade password entry of the menu opens the screen that has both the forgot and
		// modify links.
		Activity trade = menu(money(USER), R.id.tv_trade_code);
		click(trade, R.id.forgot_trade_password);
		SetTradersPasswordActivity step1 = nextOf(SetTradersPasswordActivity.class);
		assertEquals("忘记密码(1/3)", text(step1, R.id.tv_title_titlebartextbase));
		click(step1, R.id.tv_send);
		waitForToast("验证码已发送请注意接收！");
		type(step1, R.id.et_verificationCode, Server.sms(USER).substring(7, 13));
		click(step1, R.id.btn_next_set);
		// The reset goes straight from step 1 to the answer screen, with no question picking.
		SetTradersPassword3Activity step3 = nextOf(SetTradersPassword3Activity.class);
		waitFor(() -> !text(step3, R.id.et_q1).isEmpty());
		// Only the second answer is wrong here; after it is replaced with 北京 the check passes, so
		// the seeded answers are 王芳, 北京 and 实验小学.
		type(step3, R.id.et_1, "王芳");
		type(step3, R.id.et_2, "上海");
		type(step3, R.id.et_3, "实验小学");
		click(step3, R.id.btn_next_set);
		waitForToast("验证失败!");
		type(step3, R.id.et_2, "北京");
		click(step3, R.id.btn_next_set);
		SetTradersPassword4Activity step4 = nextOf(SetTradersPassword4Activity.class);
		assertEquals("重置交易密码(3/3)", text(step4, R.id.tv_title_titlebartextbase));
		type(step4, R.id.et_pwd1, "135790");
		type(step4, R.id.et_pwd2, "135790");
		click(step4, R.id.btn_submit);
		// Unlike a first setup, the reset returns to the balance screen rather than the withdrawal
		// form.
		nextOf(MyMoneyActivity.class);
		assertEquals("设置密码成功!", toast());
	}

	@Test
	public void changeTradePasswordNeedsTheOldOne() {
		Activity trade = menu(money(USER), R.id.tv_trade_code);
		assertTrue(trade instanceof TradePasswordActivity);
		click(trade, R.id.modify_trade_password);
		ModifyPasswordActivity1 step1 = nextOf(ModifyPasswordActivity1.class);
		// 000000 is not the trade password, so step 1 refuses and stays open for the retry with
		// 123456.
		type(step1, R.id.edt_input_old_password, "000000");
		click(step1, R.id.btn_confirm);
		waitForToast("原始密码不正确");
		type(step1, R.id.edt_input_old_password, "123456");
		click(step1, R.id.btn_confirm);
		ModifyPasswordActivity2 step2 = nextOf(ModifyPasswordActivity2.class);
		type(step2, R.id.edt_input_new_password, "246810");
		type(step2, R.id.edt_confirm_new_password, "246810");
		click(step2, R.id.btn_confirm);
		nextOf(MyMoneyActivity.class);
		assertEquals("修改成功", toast());
	}

	@Test
	public void forgotTradePasswordStepsLeadToWithdrawal() {
		// Started directly by its intent action, skipping the login and earlier steps.
		Activity step3 = start(new Intent("com.tuxun.ship.app.ForgotTradePassword2"));
		click(step3, R.id.btn_next_set);
		ForgotTradePassword3Activity step4 = nextOf(ForgotTradePassword3Activity.class);
		click(step4, R.id.btn_submit);
		nextOf(WithdrawCashActivity.class);
	}

	/** Logs in, agrees to the supply terms (ProtocalActivity1, which the host starts) and opens 我的圈内特供. */
	private Activity myMeum() {
		login();
		// The terms screen is started by its action; agreeing opens TabHostActivity, whose tab 3
		// holds MyMeumActivity.
		Activity terms = start(new Intent("com.tuxun.ship.app.Protocal1"));
		click(terms, R.id.LinearLayout_agreement);
		Activity meum = tab(nextOf(TabHostActivity.class), 3);
		assertTrue(meum instanceof MyMeumActivity);
		// The supply page formats the balance its own way; 520.00 matches USER's seeded balance.
		waitFor(() -> text(meum, R.id.money).equals("账户金额： 520.00 元"));
		return meum;
	}

	/** Waits for the saved accounts to show, then returns the list. */
	private ListView accounts(Activity history) {
		ListView list = history.findViewById(R.id.refresh_listview);
		// getItemAtPosition counts header views, so the first saved account sits right after them;
		// the wait ends once the list has loaded one.
		waitFor(() -> list.getItemAtPosition(list.getHeaderViewsCount()) instanceof historyaccountInfo);
		return list;
	}

	@Test
	public void applyForAWithdrawalToASavedAccount() {
		Activity meum = myMeum();
		click(meum, R.id.shengqitixian);
		AccountActivity apply = nextOf(AccountActivity.class);
		assertEquals("520.00元", text(apply, R.id.tv_money));
		click(apply, R.id.EditText_houquyangzheng);
		// The tap fetches a verification code, which the screen keeps in its private field verify;
		// the test reads it by reflection.
		waitFor(() -> ReflectionHelpers.getField(apply, "verify") != null);
		click(apply, R.id.tv_lishizhanghao);
		HistoryAccountActivity history = nextOf(HistoryAccountActivity.class);
		ListView list = accounts(history);
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Hands history's result code and intent to apply, which fills the account field checked
		// next.
		shadowOf(apply).receiveResult(history.getIntent(), shadowOf(history).getResultCode(),
				shadowOf(history).getResultIntent());
		assertEquals("6222020200112233445", text(apply, R.id.EditText_account_hao));
		type(apply, R.id.EditText_quxian, "600");
		click(apply, R.id.quxiang_upload);
		// The refusal toast is read right after the tap, without waiting.
		assertEquals("输入的提现金额不能大于余额！", toast());
		type(apply, R.id.EditText_quxian, "120.5");
		type(apply, R.id.EditText_yanzheng, ReflectionHelpers.getField(apply, "verify"));
		type(apply, R.id.EditText_account_paw, "123456");
		click(apply, R.id.quxiang_upload);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomNoTitleDialog1);
		// A fresh balance screen shows 520.00 − 120.50 = 399.50.
		assertEquals("￥ 399.50 元", text(money(USER), R.id.tv_money));
	}

	@Test
	public void deleteASavedAccount() {
		click(myMeum(), R.id.shengqitixian);
		click(nextOf(AccountActivity.class), R.id.tv_lishizhanghao);
		HistoryAccountActivity history = nextOf(HistoryAccountActivity.class);
		ListView list = accounts(history);
		// The delete control sits inside the row, so the row is built from the adapter and its
		// button clicked before the dialog is confirmed.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.del__text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		waitForToast("删除成功！");
		waitFor(() -> !(list.getItemAtPosition(list.getHeaderViewsCount()) instanceof historyaccountInfo));
	}

	@Test
	public void setTheWithdrawalPassword() {
		Activity meum = myMeum();
		click(meum, R.id.tixiansetting);
		AccountpawActivity paw = nextOf(AccountpawActivity.class);
		click(paw, R.id.EditText_houquyangzheng);
		waitFor(() -> ReflectionHelpers.getField(paw, "verify") != null);
		type(paw, R.id.EditText_yanzheng, ReflectionHelpers.getField(paw, "verify"));
		type(paw, R.id.EditText_account_paw, "112233");
		// The two passwords differ, so the screen refuses at once and stays open.
		type(paw, R.id.EditText_account_paw2, "445566");
		click(paw, R.id.quxiang_upload);
		assertEquals("两次密码输入不一致！", toast());
		type(paw, R.id.EditText_account_paw2, "112233");
		click(paw, R.id.quxiang_upload);
		waitForToast("提现密码设置成功！");
		assertTrue(paw.isFinishing());
	}
}
