package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.activity.EditShoppingActivity;
import com.fenratro.quanwang.activity.GerenListActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.PaymentActivity;
import com.fenratro.quanwang.activity.PaymentTypeActivity;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.activity.TeGongXianZhiActivity;
import com.fenratro.quanwang.activity.TeGongpinglunListActivity;
import com.fenratro.quanwang.activity.TeGongfabiaopinglunActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTestBase {
	@org.junit.Before
	public void log() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	/** Logs in and opens 首页's module 5, the shop. */
	private com.fenratro.quanwang.activity.TabHostActivity tabs;

	private TeGongXianZhiActivity shop(String user) {
		tabs = login(user, PASSWORD);
		IndexActivity index = (IndexActivity) tab(tabs, 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		grid.performItemClick(null, 4, 4);
		return nextOf(TeGongXianZhiActivity.class);
	}

	private static ListView pullList(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The row view of an item, as the list shows it. */
	private static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A view with the given id outside every list row. */
	private static View outsideLists(View v, int id) {
		if (v.getId() == id)
			return v;
		if (v instanceof ViewGroup && !(v instanceof AbsListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = outsideLists(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	private TeGongMessageActivity recommended(TeGongXianZhiActivity shop, String name) {
		ListView list = pullList(shop.getWindow().getDecorView(), R.id.mPullToRefreshListView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			if (r != null && r.findViewById(R.id.tv_intent) != null && name.equals(((TextView) r.findViewById(R.id.tv_intent)).getText().toString())) {
				list.performItemClick(r, i, i);
				idle();
				return nextOf(TeGongMessageActivity.class);
			}
		}
		throw new AssertionError("no recommended " + name);
	}

	@Test
	public void browseTheShop() {
		TeGongXianZhiActivity shop = shop(USER);
		ListView list = pullList(shop.getWindow().getDecorView(), R.id.mPullToRefreshListView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		click(shop, R.id.tvTegong);
		ListView products = pullList(shop.getWindow().getDecorView(), R.id.pull_refresh_view);
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 1);
	}

	@Test
	public void goodsDetailSellerAndComments() {
		TeGongMessageActivity detail = recommended(shop(USER), "高山乌龙茶礼盒");
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		assertEquals("268.00元", text(detail, R.id.tv_price));
		click(detail, R.id.tv_cahkan);
		GerenListActivity seller = nextOf(GerenListActivity.class);
		ListView goods = seller.findViewById(R.id.ListView);
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
	}

	/** The orders screen opened from 我的, showing my orders. */
	private ListView myOrders(com.fenratro.quanwang.activity.TabHostActivity tabs) {
		Activity mine = tab(tabs, 3);
		click(mine, R.id.rlMyOrder);
		Activity orders = nextOf(com.fenratro.quanwang.activity.newMyOrderActivity.class);
		return pullList(orders.getWindow().getDecorView(), R.id.pull_refresh_view);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cartCheckoutLeavesAnUnpaidOrder() {
		TeGongXianZhiActivity shop = shop(USER);
		click(shop, R.id.tvShopping);
		ListView cart = shop.findViewById(R.id.swipelistview);
		waitFor(() -> cart.getAdapter().getCount() == 1);
		assertEquals("有机五常大米 5kg", rowText(row(cart, 0), R.id.tv_title_shopping));
		click(shop, R.id.iv_qx_shopping);
		assertEquals("1", rowText(row(cart, 0), R.id.tv_num_shopping));
		assertEquals("￥98.00", text(shop, R.id.tv_heji_shopping_b));
		outsideLists(shop.getWindow().getDecorView(), R.id.btn_sub_shopping).performClick();
		PaymentActivity pay = nextOf(PaymentActivity.class);
		waitFor(() -> text(pay, R.id.tv_name).equals("张伟"));
		assertEquals("￥98.00", text(pay, R.id.tv_heji_shopping_b));
		click(pay, R.id.btn_sub_shopping);
		PaymentTypeActivity type = nextOf(PaymentTypeActivity.class);
		click(type, R.id.zhifubao);
		waitForToast("支付失败！");

		ListView orders = myOrders(tabs);
		waitFor(() -> orders.getAdapter().getCount() > 1);
		View first = row(orders, 1);
		assertEquals("有机五常大米 5kg", rowText(first, R.id.goodsName));
		assertEquals("未支付", rowText(first, R.id.tv_status_ol));
	}

	@Test
	public void paidWhenTheBillingServiceSaysSo() {
		backend.Server.paymentsGoThrough = true;
		TeGongXianZhiActivity shop = shop(USER);
		click(shop, R.id.tvShopping);
		ListView cart = shop.findViewById(R.id.swipelistview);
		waitFor(() -> cart.getAdapter().getCount() == 1);
		click(shop, R.id.iv_qx_shopping);
		outsideLists(shop.getWindow().getDecorView(), R.id.btn_sub_shopping).performClick();
		PaymentActivity pay = nextOf(PaymentActivity.class);
		waitFor(() -> text(pay, R.id.tv_name).equals("张伟"));
		click(pay, R.id.btn_sub_shopping);
		click(nextOf(PaymentTypeActivity.class), R.id.weixin_pay);
		waitForToast("支付成功！");
	}

	@Test
	public void emptyCartAsksToChooseGoods() {
		TeGongXianZhiActivity shop = shop("13800000004");
		click(shop, R.id.tvShopping);
		waitFor(() -> text(shop, R.id.tv_heji_shopping_b).equals("0元"));
		outsideLists(shop.getWindow().getDecorView(), R.id.btn_sub_shopping).performClick();
		assertEquals("请选择商品", toast());
	}

	@Test
	public void buyFromTheDetail() {
		TeGongMessageActivity detail = recommended(shop(USER), "高山乌龙茶礼盒");
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		click(detail, R.id.shoucan_btn);
		EditShoppingActivity edit = nextOf(EditShoppingActivity.class);
		ListView list = edit.findViewById(R.id.ListView);
		assertEquals(1, list.getAdapter().getCount());
		click(edit, R.id.order_btn);
		assertEquals("请选择要购买的商品！", toast());
		row(list, 0).findViewById(R.id.remember_checkbox).performClick();
		assertEquals("268.00", text(edit, R.id.price_text));
		click(edit, R.id.order_btn);
		PaymentActivity pay = nextOf(PaymentActivity.class);
		assertEquals("￥268.00", text(pay, R.id.tv_heji_shopping_b));
		waitFor(() -> text(pay, R.id.tv_name).equals("张伟"));
		click(pay, R.id.btn_sub_shopping);
		PaymentTypeActivity type = nextOf(PaymentTypeActivity.class);
		assertTrue(text(type, R.id.tv_totalAmt).contains("268.0"));
	}
}
