/*
 * Robolectric tests of the shop and the special-supply screens: browsing, cart and checkout with
 * failed or passing payment, buying and collecting from a goods detail, comments with a photo,
 * addresses, collections, orders from shipping to receipt and deletion, and chat with a seller.
 * shop logs in as the given user, taps the fifth entry of the home grid and keeps the tab host in
 * tabs, so myOrders can reach 我的 later in the same test. row forces a measure and layout so a list
 * has child views to read; rowWith, recommended and orderDetail build on it to find rows by text.
 * outsideLists and allOf search view trees without entering lists, so ids reused inside rows do
 * not match; firstOf does enter them.
 */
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

	/** Logs in and opens 首页's module 5, the shop. */
	private com.fenratro.quanwang.activity.TabHostActivity tabs;

	private TeGongXianZhiActivity shop(String user) {
		// The tab host is kept in the field so a later myOrders call in the same test can use it.
		tabs = login(user, PASSWORD);
		IndexActivity index = (IndexActivity) tab(tabs, 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		// Position 4 is the fifth grid entry, clicked with a null view and id 4.
		grid.performItemClick(null, 4, 4);
		return nextOf(TeGongXianZhiActivity.class);
	}

	private static ListView pullList(View root, int id) {
		// The pull-to-refresh widget is unwrapped to the ListView that holds the rows.
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The row view of an item, as the list shows it. */
	private static View row(AbsListView list, int position) {
		// The list is measured at exactly 720 by 4000 pixels and laid out, so it creates children
		// for the rows that fit; only those rows can be read.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// The child index is the adapter position minus the first visible position, e.g. position
		// 3 with first visible 1 gives child 2; a position outside the laid-out range yields null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A view with the given id outside every list row. */
	private static View outsideLists(View v, int id) {
		// The search is depth first and returns the first match; the list itself can still match
		// by its id, but rows inside it are never searched.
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
		// More than one row is awaited before the scan, so the list has loaded its data.
		waitFor(() -> list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			// Rows without the tv_intent view are skipped, and the name must match exactly.
			if (r != null && r.findViewById(R.id.tv_intent) != null && name.equals(((TextView) r.findViewById(R.id.tv_intent)).getText().toString())) {
				list.performItemClick(r, i, i);
				// Idling lets the click's start go through before the detail screen is expected.
				idle();
				return nextOf(TeGongMessageActivity.class);
			}
		}
		// The test fails, naming the goods, when no row shows them.
		throw new AssertionError("no recommended " + name);
	}

	@Test
	public void browseTheShop() {
		TeGongXianZhiActivity shop = shop(USER);
		ListView list = pullList(shop.getWindow().getDecorView(), R.id.mPullToRefreshListView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		click(shop, R.id.tvTegong);
		ListView products = pullList(shop.getWindow().getDecorView(), R.id.pull_refresh_view);
		// The products list may have no adapter yet right after the tab switch, so null is checked
		// before the count.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 1);
	}

	@Test
	public void goodsDetailSellerAndComments() {
		TeGongMessageActivity detail = recommended(shop(USER), "高山乌龙茶礼盒");
		// The detail fills in after it opens, so the name is awaited before the other fields are
		// read.
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		assertEquals("特供商品详情", text(detail, R.id.title_text));
		assertEquals("268.00元", text(detail, R.id.tv_price));
		// This control opens the seller's list of goods.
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
		waitForLoaded(); // the list that opens with the screen comes before a tab is tapped, or it could come after
		return pullList(orders.getWindow().getDecorView(), R.id.pull_refresh_view);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cartCheckoutLeavesAnUnpaidOrder() {
		TeGongXianZhiActivity shop = shop(USER);
		// The cart view belongs to the same shop screen, reached by this tab.
		click(shop, R.id.tvShopping);
		ListView cart = shop.findViewById(R.id.swipelistview);
		waitFor(() -> cart.getAdapter().getCount() == 1);
		assertEquals("有机五常大米 5kg", rowText(row(cart, 0), R.id.tv_title_shopping));
		// Select all puts the row's quantity of 2 into the total: 196.00, i.e. 98.00 each; adding
		// one gives 3 × 98.00 = 294.00 and removing one returns to 196.00.
		click(shop, R.id.iv_qx_shopping);
		assertEquals("2", rowText(row(cart, 0), R.id.tv_num_shopping));
		assertEquals("￥196.00", text(shop, R.id.tv_heji_shopping_b));
		row(cart, 0).findViewById(R.id.btn_add_shopping).performClick();
		assertEquals("￥294.00", text(shop, R.id.tv_heji_shopping_b));
		row(cart, 0).findViewById(R.id.btn_sub_shopping).performClick();
		assertEquals("2", rowText(row(cart, 0), R.id.tv_num_shopping));
		assertEquals("￥196.00", text(shop, R.id.tv_heji_shopping_b));
		// btn_sub_shopping is used both inside cart rows and for the checkout button, so the
		// search outside lists picks the checkout one.
		outsideLists(shop.getWindow().getDecorView(), R.id.btn_sub_shopping).performClick();
		PaymentActivity pay = nextOf(PaymentActivity.class);
		// The payment screen loads the delivery name after it opens, so it is awaited first.
		waitFor(() -> text(pay, R.id.tv_name).equals("张伟"));
		assertEquals("￥196.00", text(pay, R.id.tv_heji_shopping_b));
		click(pay, R.id.btn_sub_shopping);
		PaymentTypeActivity type = nextOf(PaymentTypeActivity.class);
		click(type, R.id.zhifubao);
		// With the billing service left in its default state the payment fails, which leaves the
		// order unpaid.
		waitForToast("支付失败！");

		ListView orders = myOrders(tabs);
		waitFor(() -> orders.getAdapter().getCount() > 1);
		// Position 1 is read as the newest order; the wait above needs more than one row for it to
		// exist.
		View first = row(orders, 1);
		assertEquals("有机五常大米 5kg", rowText(first, R.id.goodsName));
		assertEquals("未支付", rowText(first, R.id.tv_status_ol));
	}

	@Test
	public void paidWhenTheBillingServiceSaysSo() {
		// Setting this static flag on the test backend makes the payment below succeed.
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
		// This user's cart is empty, as the 0元 total awaited below shows.
		TeGongXianZhiActivity shop = shop("13800000004");
		click(shop, R.id.tvShopping);
		// Checkout with nothing chosen has to be refused with the choose-goods toast.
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
		// Collecting from the detail opens the edit screen with just that one item.
		assertEquals(1, list.getAdapter().getCount());
		click(edit, R.id.order_btn);
		// Ordering before an item is checked has to be refused.
		assertEquals("请选择要购买的商品！", toast());
		// Checking the row's box sets the price text to the item's 268.00.
		row(list, 0).findViewById(R.id.remember_checkbox).performClick();
		assertEquals("268.00", text(edit, R.id.price_text));
		click(edit, R.id.order_btn);
		PaymentActivity pay = nextOf(PaymentActivity.class);
		assertEquals("￥268.00", text(pay, R.id.tv_heji_shopping_b));
		// Pausing and resuming the edit screen must leave its single item in place.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
		assertEquals(1, list.getAdapter().getCount());
		waitFor(() -> text(pay, R.id.tv_name).equals("张伟"));
		click(pay, R.id.btn_sub_shopping);
		PaymentTypeActivity type = nextOf(PaymentTypeActivity.class);
		// contains is used because the amount is shown as a decimal number, e.g. "268.0".
		assertTrue(text(type, R.id.tv_totalAmt).contains("268.0"));
	}

	@Test
	public void addToTheCartAndCollectFromTheDetail() {
		TeGongXianZhiActivity shop = shop(USER);
		TeGongMessageActivity detail = recommended(shop, "高山乌龙茶礼盒");
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		click(detail, R.id.jiaru_gouwuche_txt);
		waitForToast("已加入购物车，请继续购物！");
		click(detail, R.id.shoucang_txt);
		waitForToast("已经收藏过了！");
		click(shop, R.id.tvShopping);
		ListView cart = shop.findViewById(R.id.swipelistview);
		// Adding the tea box makes two cart rows; selecting all gives 268.00 + 196.00 (the rice at
		// 2 × 98.00) = 464.00.
		waitFor(() -> cart.getAdapter().getCount() == 2);
		click(shop, R.id.iv_qx_shopping);
		// The collect button reports that the goods were already collected, which the toast above
		// checks.
		assertEquals("￥464.00", text(shop, R.id.tv_heji_shopping_b));
	}

	/** A row of the list whose view shows the text under the given id, or null. */
	private static View rowWith(AbsListView list, int id, String text) {
		// Positions beyond the laid-out area give a null row from row() and are skipped, so only
		// rows that fit in 4000 pixels can be found.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			// The view under the id has to be a TextView, and its text must match exactly.
			if (r != null && r.findViewById(id) instanceof TextView && text.equals(rowText(r, id)))
				return r;
		}
		return null;
	}

	@Test
	public void commentsOnlyByBuyers() throws Exception {
		// This user has bought the rice, so the comment button is allowed to open the writing
		// screen.
		TeGongMessageActivity detail = recommended(shop("13800000002"), "有机五常大米 5kg");
		ListView last = detail.findViewById(R.id.lvComment);
		waitFor(() -> last.getAdapter().getCount() == 1);
		click(detail, R.id.tv_chakanpinglun);
		TeGongpinglunListActivity comments = nextOf(TeGongpinglunListActivity.class);
		ListView list = pullList(comments.getWindow().getDecorView(), R.id.pListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// the purchase check answers on its own: tap until it has
		drainStarted();
		// Each round clicks again until a started activity appears, so the button may be tapped
		// several times.
		waitFor(() -> {
			click(comments, R.id.title_bar_right_btn);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		TeGongfabiaopinglunActivity write = nextOf(TeGongfabiaopinglunActivity.class);
		click(write, R.id.submit_button);
		// Submitting with no text is refused before any photo is added.
		assertEquals("请输入内容", toast());
		click(write, R.id.iv_add_comment_pic);
		// The gallery choice in the dialog starts the pick intent that pickPhoto answers.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		pickPhoto(write);
		waitForToast("图片上传成功");
		type(write, R.id.feedback_content, "包装很好，发货快。");
		click(write, R.id.submit_button);
		waitForToast("发布成功！");
		assertTrue(write.isFinishing());
		// A new copy of the comments screen with the same intent reloads the list, which must grow
		// from 2 to 3.
		TeGongpinglunListActivity again = (TeGongpinglunListActivity) start(new Intent(comments.getIntent()));
		ListView all = pullList(again.getWindow().getDecorView(), R.id.pListView);
		waitFor(() -> all.getAdapter().getCount() == 3);
	}

	/** Answers the gallery that the screen opened with a photo of the media store. */
	private void pickPhoto(Activity a) throws Exception {
		SellingTest.MediaStoreStandIn.paths.clear();
		org.robolectric.Robolectric.setupContentProvider(SellingTest.MediaStoreStandIn.class, "media");
		org.robolectric.shadows.ShadowActivity sa = shadowOf(a);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		// The screen's next start-for-result has to be a pick intent; its result is sent back
		// below.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "comment.jpg");
		// A 64 by 64 bitmap of one colour is written as JPEG at quality 90 to the cache file,
		// which the provider then serves.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(android.graphics.Color.rgb(40, 120, 200));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// add registers the file and returns the Uri that the result carries back to the screen.
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(SellingTest.MediaStoreStandIn.add(file)));
		idle();
	}

	@Test
	public void commentRefusedWithoutPurchase() {
		// The default user has not bought the rice, so the comment button must refuse.
		TeGongMessageActivity detail = recommended(shop(USER), "有机五常大米 5kg");
		ListView last = detail.findViewById(R.id.lvComment);
		waitFor(() -> last.getAdapter().getCount() == 1);
		click(detail, R.id.tv_chakanpinglun);
		TeGongpinglunListActivity comments = nextOf(TeGongpinglunListActivity.class);
		ListView list = pullList(comments.getWindow().getDecorView(), R.id.pListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		click(comments, R.id.title_bar_right_btn);
		assertEquals("抱歉您没有购买该商品，不可评论！", toast());
	}

	/** Logs in, accepts the special-supply agreement and returns its tab set. */
	private com.fenratro.quanwang.activity.TabHostActivity specialTabs() {
		login();
		// The agreement screen is opened by its action string, and clicking the agreement opens
		// the special-supply tab host.
		Activity protocol = start(new Intent("com.tuxun.ship.app.Protocal1"));
		click(protocol, R.id.LinearLayout_agreement);
		return nextOf(com.fenratro.quanwang.activity.TabHostActivity.class);
	}

	@Test
	public void specialSupplyTabsSearchAndList() {
		com.fenratro.quanwang.activity.TabHostActivity tabs = specialTabs();
		Activity search = tab(tabs, 0);
		GridView categories = search.findViewById(R.id.gird_GridView);
		// Four categories are expected, and a search for "乌龙" must return one result.
		waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
		type(search, R.id.search_shuru, "乌龙");
		click(search, R.id.search_sousuo);
		Activity results = nextOf(com.fenratro.quanwang.activity.SearchListActivity.class);
		ListView list = results.findViewById(R.id.ListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		Activity tegong = tab(tabs, 1);
		ListView goods = tegong.findViewById(R.id.ListView);
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
		Activity cart = tab(tabs, 2);
		ListView items = cart.findViewById(R.id.ListView);
		waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
		// Tapping a cart row opens the goods detail.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		assertEquals("特供商品详情", text(nextOf(TeGongMessageActivity.class), R.id.title_text));
		Activity mine = tab(tabs, 3);
		// The balance on the 我的 tab ends with " 元" once it has loaded.
		waitFor(() -> text(mine, R.id.money).endsWith(" 元"));
	}

	@Test
	public void addAnAddress() {
		Activity mine = tab(specialTabs(), 3);
		click(mine, R.id.dizhiguanli);
		Activity manage = nextOf(com.fenratro.quanwang.activity.AddressManagementActivity.class);
		AbsListView list = manage.findViewById(R.id.refresh_listview);
		// An existing address row must be present before a new one is added.
		waitFor(() -> rowWith(list, R.id.name, "张伟") != null);
		click(manage, R.id.title_bar_right_btn);
		Activity add = nextOf(com.fenratro.quanwang.activity.AddAddressActivity.class);
		type(add, R.id.shouhuoren, "王芳");
		type(add, R.id.xiangxidizhi, "北京市西城区金融街1号");
		click(add, R.id.tvCommit);
		// Committing without a phone number has to be refused with the phone tip.
		assertEquals(add.getString(R.string.phone_input_tips), toast());
		type(add, R.id.lianxidianhua, "13912345678");
		click(add, R.id.tvCommit);
		waitForToast("保存成功！");
		// The management screen is started afresh so its list reloads.
		manage = start(new Intent(RuntimeEnvironment.getApplication(), com.fenratro.quanwang.activity.AddressManagementActivity.class));
		AbsListView again = manage.findViewById(R.id.refresh_listview);
		waitFor(() -> rowWith(again, R.id.name, "王芳") != null);
	}

	@Test
	public void shipAndConfirmAnOrder() {
		ListView sales = myOrders(login());
		// The orders list's context is its activity, whose sales tab is then clicked.
		Activity orders = (Activity) sales.getContext();
		click(orders, R.id.invitation_me_txt);
		waitFor(() -> rowWith(sales, R.id.tv_status_ol, "已支付") != null);
		// The paid row's first button opens the dialog for express name and number.
		rowWith(sales, R.id.tv_status_ol, "已支付").findViewById(R.id.tv_btn1_ol).performClick();
		idle();
		// The latest dialog is cast to its own class so its edit fields can be filled and its
		// confirm listener called directly with a null view.
		com.fenratro.quanwang.widget.dialog.CustomeditDialog2 express = (com.fenratro.quanwang.widget.dialog.CustomeditDialog2)
				org.robolectric.shadows.ShadowDialog.getLatestDialog();
		express.expressNameEdit.setText("顺丰速运");
		express.expressNumberEdit.setText("SF2000002");
		express.confirmListener.onClick(null);
		waitFor(() -> rowWith(sales, R.id.tv_status_ol, "已发货") != null);

		// The buyer's own order list must show the shipped order, whose first button opens the
		// receipt confirmation.
		ListView bought = myOrders(login("13800000002", PASSWORD));
		waitFor(() -> rowWith(bought, R.id.tv_status_ol, "已发货") != null);
		rowWith(bought, R.id.tv_status_ol, "已发货").findViewById(R.id.tv_btn1_ol).performClick();
		idle();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		confirm.findViewById(R.id.custom_dialog_confirm).performClick();
		// Both conditions are needed: the shipped row gone and a received row present.
		waitFor(() -> rowWith(bought, R.id.tv_status_ol, "已发货") == null && rowWith(bought, R.id.tv_status_ol, "已收货") != null);
	}

	@Test
	public void collections() {
		click(tab(specialTabs(), 3), R.id.wodesoucan);
		Activity mine = nextOf(com.fenratro.quanwang.activity.MyCollectionActivity.class);
		AbsListView list = mine.findViewById(R.id.refresh_listview);
		waitFor(() -> rowWith(list, R.id.goodsName, "高山乌龙茶礼盒") != null);
		// The row's LinearLayout opens the detail; the same list is then used again to delete.
		rowWith(list, R.id.goodsName, "高山乌龙茶礼盒").findViewById(R.id.LinearLayout).performClick();
		TeGongMessageActivity detail = nextOf(TeGongMessageActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		rowWith(list, R.id.goodsName, "高山乌龙茶礼盒").findViewById(R.id.shanchu).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		waitFor(() -> rowWith(list, R.id.goodsName, "高山乌龙茶礼盒") == null);
	}

	@Test
	public void chatWithTheSeller() {
		tabs = login();
		tab(tabs, 1);
		// Tab 1 is opened first, and contact data with id "2" is awaited before the chat is
		// opened.
		waitFor(() -> kept("contractsdata", "id", "2"));
		GridView grid = tab(tabs, 0).findViewById(R.id.index_gridview);
		grid.performItemClick(null, 4, 4);
		TeGongMessageActivity detail = recommended(nextOf(TeGongXianZhiActivity.class), "高山乌龙茶礼盒");
		waitFor(() -> text(detail, R.id.tv_name).equals("高山乌龙茶礼盒"));
		click(detail, R.id.guowuche_btn);
		com.fenratro.quanwang.activity.HXChatActivity chat = nextOf(com.fenratro.quanwang.activity.HXChatActivity.class);
		// The chat is opened for the seller's account.
		assertEquals("13800000002", chat.getIntent().getStringExtra("userId"));
		View root = chat.findViewById(R.id.container);
		android.widget.EditText input = firstOf(root, android.widget.EditText.class);
		input.setText("请问茶叶还有货吗？");
		android.widget.Button send = null;
		// The last Button whose text is 发送 is kept; if there is none, send stays null and the
		// click throws.
		for (android.widget.Button b : allOf(root, android.widget.Button.class))
			if ("发送".equals(b.getText().toString()))
				send = b;
		send.performClick();
		idle();
		ListView messages = firstOf(root, ListView.class);
		// The message list's last item is compared as a string made of the 我： prefix and the typed
		// text.
		assertEquals("我：请问茶叶还有货吗？", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
		assertTrue(allOf(root, TextView.class).stream().anyMatch(t -> "李娜".equals(t.getText().toString())));
	}

	/**
	 * Matches are collected in depth-first order, including v itself, without entering lists.
	 */
	private static <T extends View> java.util.List<T> allOf(View v, Class<T> cls) {
		java.util.List<T> found = new java.util.ArrayList<>();
		if (cls.isInstance(v))
			found.add(cls.cast(v));
		if (v instanceof ViewGroup && !(v instanceof AbsListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(allOf(((ViewGroup) v).getChildAt(i), cls));
		return found;
	}

	/**
	 * Unlike allOf, this search also enters lists and stops at the first match.
	 */
	private static <T extends View> T firstOf(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = firstOf(((ViewGroup) v).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The order detail that a tap on the order row opens. */
	private com.fenratro.quanwang.activity.MyOrderMessageActivity orderDetail(ListView orders, String status) {
		waitFor(() -> rowWith(orders, R.id.tv_status_ol, status) != null);
		View r = rowWith(orders, R.id.tv_status_ol, status);
		// The row view is turned into its adapter position for the click.
		int pos = orders.getPositionForView(r);
		orders.performItemClick(r, pos, pos);
		return nextOf(com.fenratro.quanwang.activity.MyOrderMessageActivity.class);
	}

	@Test
	public void orderDetailAndDelete() {
		ListView bought = myOrders(login("13800000002", PASSWORD));
		Activity detail = orderDetail(bought, "已收货");
		assertEquals("已收货", text(detail, R.id.type));
		assertEquals("收货人：李娜", text(detail, R.id.tv_name_detail));
		ListView goods = detail.findViewById(R.id.listview);
		waitFor(() -> rowWith(goods, R.id.goodsName, "有机五常大米 5kg") != null);
		click(detail, R.id.btn_delete);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("删除成功！");
		// Deleting a received order succeeds and closes the detail screen.
		assertTrue(detail.isFinishing());
		ListView again = myOrders(login("13800000002", PASSWORD));
		waitFor(() -> rowWith(again, R.id.tv_status_ol, "已支付") != null);
		// Reopening the list keeps the paid order and drops the deleted received one.
		assertEquals(null, rowWith(again, R.id.tv_status_ol, "已收货"));

		ListView sales = myOrders(login());
		Activity orders = (Activity) sales.getContext();
		click(orders, R.id.invitation_me_txt);
		// On the seller side a paid order is opened, and deleting it has to fail.
		Activity sold = orderDetail(sales, "已支付");
		ListView soldGoods = sold.findViewById(R.id.listview);
		waitFor(() -> rowWith(soldGoods, R.id.goodsName, "企业官网建设") != null);
		click(sold, R.id.btn_delete);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("删除失败！");
	}

	@Test
	public void olderOrderScreens() {
		login("13800000002", PASSWORD);
		// The older order list is opened by action string and must show both goods.
		Activity list = start(new Intent("com.tuxun.ship.app.MyOrder"));
		AbsListView orders = list.findViewById(R.id.refresh_listview);
		waitFor(() -> orders.getAdapter() != null && rowWith(orders, R.id.goodsName, "企业官网建设") != null
				&& rowWith(orders, R.id.goodsName, "有机五常大米 5kg") != null);

		// The detail gets its order fields as extras, orderId as an int and the rest as strings.
		Intent i = new Intent("com.tuxun.ship.app.newMyOrderMessage");
		i.putExtra("date", "2026-12-15 10:00:00");
		i.putExtra("number", "R1002");
		i.putExtra("price", "5800.00");
		i.putExtra("type", "1002");
		i.putExtra("orderId", 2);
		Activity detail = start(i);
		waitForToast("获取成功！");
		assertEquals("已完成", text(detail, R.id.type));
		ListView goods = detail.findViewById(R.id.ListView);
		assertTrue(rowWith(goods, R.id.goodsName, "企业官网建设") != null);
	}
}
