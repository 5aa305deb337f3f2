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
	private TeGongXianZhiActivity shop(String user) {
		IndexActivity index = (IndexActivity) tab(login(user, PASSWORD), 0);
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
}
