/*
 * Follows the points pages reached from the 我的 tab. signScreen() opens the sign-in page and waits
 * for its monthly count; the tests then sign in, try the chests and exchange gifts, and the two
 * private helpers count and lay out the RecyclerView lists. The starting total of 30 points
 * underlies the assertions: one sign-in makes it 31, the cup costs 20 and leaves 10, and the
 * notebook set is refused for lack of points.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.fenratro.quanwang.activity.IntegarlRecordActivity;
import com.fenratro.quanwang.activity.IntegralGoodsDetailsActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.MyIntegralActivity;
import com.fenratro.quanwang.activity.SignActivity;

/** 我的's points: the daily sign-in and its chests, the gifts, an exchange and its record. */
public class PointsTest extends AppTestBase {

	/**
	 * Every call logs in anew, so a test that calls it twice sees what the server kept across
	 * logins.
	 */
	private SignActivity signScreen() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.rlMyintegral);
		SignActivity sign = nextOf(SignActivity.class);
		// The detail line fills in after the page opens; waiting for its prefix means the counts
		// read afterwards are loaded.
		waitFor(() -> text(sign, R.id.tv_points_detail).startsWith("本月您已签到"));
		return sign;
	}

	@Test
	public void signInOnceADay() {
		SignActivity sign = signScreen();
		assertEquals("总积分：30", text(sign, R.id.tv_all_points));
		assertEquals("签到", text(sign, R.id.btn_sign));
		// The regex keeps only the count: "本月您已签到3次，共获得3积分" gives 3, and after one more sign-in
		// the line must read 4 for both the count and the points.
		int before = Integer.parseInt(text(sign, R.id.tv_points_detail).replaceAll("本月您已签到(\\d+)次.*", "$1"));
		click(sign, R.id.btn_sign);
		waitForToast("签到成功");
		assertEquals("总积分：31", text(sign, R.id.tv_all_points));
		assertEquals("已签到", text(sign, R.id.btn_sign));
		assertEquals("本月您已签到" + (before + 1) + "次，共获得" + (before + 1) + "积分", text(sign, R.id.tv_points_detail));

		// A second sign-in the same day is refused, also after logging in again.
		click(sign, R.id.btn_sign);
		assertEquals("您今天已经签到了", toast());
		SignActivity again = signScreen();
		assertEquals("总积分：31", text(again, R.id.tv_all_points));
		assertEquals("已签到", text(again, R.id.btn_sign));
		click(again, R.id.btn_sign);
		assertEquals("您今天已经签到了", toast());
	}

	@Test
	public void aChestNeedsEnoughSignIns() {
		SignActivity sign = signScreen();
		click(sign, R.id.rl_8day);
		assertEquals("您没有签到8次哦", toast());
		click(sign, R.id.rl_28day);
		assertEquals("您没有签到28次哦", toast());
	}

	@Test
	public void exchangeAGiftAndSeeTheRecord() {
		SignActivity sign = signScreen();
		click(sign, R.id.btn_msg_titlebartextbase);
		MyIntegralActivity shop = nextOf(MyIntegralActivity.class);
		// Waits on both the total of 30 and three rows; items() gives -1 until an adapter is set,
		// so the poll does not fail early.
		waitFor(() -> text(shop, R.id.tv_count).equals("30") && items(shop, R.id.rcv_list) == 3);
		item(shop, R.id.rcv_list, 0).performClick();

		IntegralGoodsDetailsActivity goods = nextOf(IntegralGoodsDetailsActivity.class);
		waitFor(() -> text(goods, R.id.tv_goods_name).equals("圈往定制保温杯"));
		click(goods, R.id.btn_exchange_goods);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否确认兑换\"圈往定制保温杯\"，消耗20积分",
				((TextView) confirm.findViewById(R.id.tv_msg_dialog)).getText().toString());
		confirm.findViewById(R.id.btn_yes_dialog).performClick();
		// The confirm dialog stays the latest one until the answer comes; the result dialog is
		// whichever newer dialog is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) done.findViewById(R.id.tv_goods_name)).getText().toString().startsWith("您已成功获得"));
		done.findViewById(R.id.btn_look).performClick();

		click(shop, R.id.tv_records);
		IntegarlRecordActivity records = nextOf(IntegarlRecordActivity.class);
		waitFor(() -> items(records, R.id.rv_records) == 1);
		// A fresh MyIntegralActivity reloads the total: 30 minus the cup's 20 leaves "10".
		MyIntegralActivity after = (MyIntegralActivity) start(new android.content.Intent(shop, MyIntegralActivity.class));
		waitFor(() -> text(after, R.id.tv_count).equals("10"));
	}

	@Test
	public void anExchangeAboveThePointsIsRefused() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		MyIntegralActivity shop = (MyIntegralActivity) start(new android.content.Intent(mine, MyIntegralActivity.class));
		waitFor(() -> items(shop, R.id.rcv_list) == 3);
		// Row 1 is the notebook set; confirming it must end in the insufficient-points toast
		// instead of a result dialog.
		item(shop, R.id.rcv_list, 1).performClick();
		IntegralGoodsDetailsActivity goods = nextOf(IntegralGoodsDetailsActivity.class);
		waitFor(() -> text(goods, R.id.tv_goods_name).equals("商务笔记本套装"));
		click(goods, R.id.btn_exchange_goods);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("您的积分不足");
	}

	private static int items(Activity a, int id) {
		RecyclerView list = a.findViewById(id);
		// -1 for a list with no adapter yet keeps that case apart from an empty list of 0 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
	}

	/** The row view of the given position, laid out as the screen shows it. */
	private static View item(Activity a, int id, int position) {
		RecyclerView list = a.findViewById(id);
		// Robolectric runs no layout pass by itself, so no view holder exists until the list is
		// measured and laid out; the exact 360 by 2000 px bounds give it room to bind the rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 360, 2000);
		// findViewHolderForAdapterPosition gives null for a row outside the laid-out area, so such
		// a position fails here with a NullPointerException.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
