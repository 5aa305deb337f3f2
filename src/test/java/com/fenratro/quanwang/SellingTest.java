/*
 * Robolectric tests that drive the app's selling screens end to end. They cover posting and
 * editing goods in the shop opened from the index grid, managing "my goods", and the idle-sharing
 * pages hosted as tabs. Small helpers lay lists out so rows can be found by their text, write a
 * real JPEG wherever a picker, camera or cropper asked for one, answer the for-result intents the
 * screens start, and pick popup entries. MediaStoreStandIn lets content uris resolve to those
 * files, and its static map must be cleared and the provider registered before a screen opens a
 * picker. The tabs field is only set by shop() and myGoods(), so tests that read it call one of
 * them first.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.MygoodsActivity;
import com.fenratro.quanwang.activity.ReleasedgoodsActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.activity.TeGongXianZhiActivity;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class SellingTest extends AppTestBase {
	/**
	 * Tab host from the latest login, read later to reach the index tab (0) and the mine tab (3);
	 * idleTabs() does not touch it.
	 */
	private TabHostActivity tabs;

	private TeGongXianZhiActivity shop() {
		tabs = login();
		IndexActivity index = (IndexActivity) tab(tabs, 0);
		// goods are posted to, and listed for, the city that 首页 takes from the server
		waitFor(() -> !SharePreferencesUtil.getString(index, "place_preference", "Id").isEmpty());
		GridView grid = index.findViewById(R.id.index_gridview);
		// Cell 4 of the index grid opens the shop; a null view is enough because only the position
		// is used to pick the screen.
		grid.performItemClick(null, 4, 4);
		return nextOf(TeGongXianZhiActivity.class);
	}

	/**
	 * An exact 720 by 4000 measure and layout make the list build child views for as many rows as
	 * fit, so off-screen rows exist to be searched.
	 */
	private static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// Children are indexed from the first visible row, so the position is shifted; a row that
		// was not laid out gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Returns the first row whose given text view holds exactly the text, or null when none does
	 * or the adapter is empty; callers that may run before loading check getAdapter() for null
	 * first.
	 */
	private static View rowWith(AbsListView list, int id, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			if (r != null && r.findViewById(id) instanceof TextView
					&& text.equals(((TextView) r.findViewById(id)).getText().toString()))
				return r;
		}
		return null;
	}

	/** A small photo written where the picker or the cropper was told to put it. */
	private static File photo(File file) throws Exception {
		// A 64 by 64 solid bitmap saved as a JPEG at quality 90, which is enough for the screens
		// to decode and upload.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.rgb(200, 120, 40));
		// Creates the folders first, because the cropper's output path may point into a directory
		// that does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Answers the gallery and then the cropper that the screen opens, as the system apps would. */
	private void pickFromGallery(Activity a) throws Exception {
		// The pick must be answered first: only after idle() has the screen started the cropper,
		// whose "output" extra names the file it will read back.
		ShadowActivity sa = shadowOf(a);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();
		ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
		Uri out = crop.intent.getParcelableExtra("output");
		photo(new File(out.getPath()));
		// The cropper's reply carries no data, because the screen reads the file written at its
		// output uri.
		sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	private static void choose(int index) {
		// The latest popup's content is taken to be the list of choices; index selects the entry
		// by position.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		list.performItemClick(null, index, index);
	}

	@Test
	public void postGoodsShowsInMyGoodsAndTheShop() throws Exception {
		TeGongXianZhiActivity shop = shop();
		click(shop, R.id.tvTegong);
		click(shop, R.id.ivToolBarRight);
		ReleasedgoodsActivity post = nextOf(ReleasedgoodsActivity.class);
		// An empty form is rejected first for its missing detail photo.
		click(post, R.id.register_upload);
		assertEquals("请上传最少一张商品详情图", toast());
		GridView photos = post.findViewById(R.id.gv_icons_fb);
		// Cell 0 of the photo grid only exists after row() lays the grid out; clicking it opens
		// the source dialog.
		photos.performItemClick(row(photos, 0), 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		pickFromGallery(post);
		waitForToast("图片上传成功");
		// The surrogate pair makes an emoji, which the name check refuses.
		type(post, R.id.EditText_name, "咖啡豆\uD83D\uDE00");
		click(post, R.id.register_upload);
		assertEquals("名称的内容中不能含有特殊字符", toast());
		type(post, R.id.EditText_name, "手工咖啡豆");
		click(post, R.id.register_upload);
		assertEquals("请输入商品金额", toast());
		type(post, R.id.EditText_price, "58");
		type(post, R.id.EditText_count, "20");
		click(post, R.id.rb_1_fb);
		click(post, R.id.EditText_goodsType);
		choose(0);
		type(post, R.id.EditText_message, "云南小粒咖啡，当周烘焙。");
		click(post, R.id.register_upload);
		waitForToast("发布成功");

		// The new goods must appear both in the seller's own list (mine tab) and in a freshly
		// opened shop list.
		Activity mine = tab(tabs, 3);
		click(mine, R.id.rlMyGoods);
		MygoodsActivity goods = nextOf(MygoodsActivity.class);
		ListView list = ((PullToRefreshListView) goods.findViewById(R.id.refresh_listview)).getRefreshableView();
		waitFor(() -> rowWith(list, R.id.goodsName, "手工咖啡豆") != null);
		GridView modules = tab(tabs, 0).findViewById(R.id.index_gridview);
		modules.performItemClick(null, 4, 4);
		shop = nextOf(TeGongXianZhiActivity.class);
		click(shop, R.id.tvTegong);
		ListView products = ((PullToRefreshListView) shop.findViewById(R.id.pull_refresh_view)).getRefreshableView();
		waitFor(() -> products.getAdapter() != null && rowWith(products, R.id.TextView_titlle1, "手工咖啡豆") != null);
	}

	private MygoodsActivity myGoods() {
		tabs = login();
		click(tab(tabs, 3), R.id.rlMyGoods);
		return nextOf(MygoodsActivity.class);
	}

	@Test
	public void myGoodsEditShelfAndDelete() throws Exception {
		MygoodsActivity goods = myGoods();
		ListView list = ((PullToRefreshListView) goods.findViewById(R.id.refresh_listview)).getRefreshableView();
		waitFor(() -> rowWith(list, R.id.goodsName, "企业官网建设") != null);
		// Taking the item off the shelf comes before editing it, and the same row stays in the
		// list afterwards.
		rowWith(list, R.id.goodsName, "企业官网建设").findViewById(R.id.tv_under_carriage).performClick();
		waitForToast("操作成功");

		rowWith(list, R.id.goodsName, "企业官网建设").findViewById(R.id.btn_eidt).performClick();
		Activity edit = nextOf(com.fenratro.quanwang.activity.EditReleasedgoodsActivity.class);
		assertEquals("企业官网建设", text(edit, R.id.EditText_name));
		// An empty price is refused before any upload is checked.
		type(edit, R.id.EditText_price, "");
		click(edit, R.id.register_upload);
		assertEquals("请输入商品金额", toast());
		type(edit, R.id.EditText_price, "4999");
		// a new picture: the change waits for its upload
		MediaStoreStandIn.paths.clear();
		org.robolectric.Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		click(edit, R.id.ImageView_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		answerPickers(edit);
		click(edit, R.id.register_upload);
		// Submitting while the new picture is still uploading is refused until the label turns to
		// 上传成功！.
		assertEquals("请等待图片上传完成", toast());
		waitFor(() -> text(edit, R.id.ImageView_photo_tv).equals("上传成功！"));
		click(edit, R.id.register_upload);
		waitForToast("修改成功");

		// A fresh login and list confirm the saved price came back from the server, not just from
		// the edit screen.
		goods = myGoods();
		ListView again = ((PullToRefreshListView) goods.findViewById(R.id.refresh_listview)).getRefreshableView();
		waitFor(() -> rowWith(again, R.id.goodsName, "企业官网建设") != null);
		View r = rowWith(again, R.id.goodsName, "企业官网建设");
		assertTrue(((TextView) r.findViewById(R.id.price)).getText().toString().contains("4999"));
		r.findViewById(R.id.btn_delete_goods).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		waitForToast("删除成功");
		// After the delete is confirmed, the row must leave the same list instance.
		waitFor(() -> rowWith(again, R.id.goodsName, "企业官网建设") == null);
	}

	/** Logs in and opens the idle-sharing pages as tabs, the way TabHostActivity hosts its pages. */
	private TabHostActivity idleTabs() {
		// Does not set the tabs field; each caller keeps its own host.
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class);
		// Tab order follows this array: 0 idle list, 1 rent, 2 my released items, 3 mine. Each
		// page's class name doubles as its label.
		String[] pages = { "IdleSharedActivity", "RentActivity", "MyReleasedActivity", "MineActivity" };
		for (int k = 0; k < 4; k++) {
			// Extras are numbered from 1, so k = 0 writes activity1 and text1.
			i.putExtra("activity" + (k + 1), pages[k]);
			i.putExtra("text" + (k + 1), pages[k]);
		}
		return (TabHostActivity) start(i);
	}

	@Test
	public void browseIdleItems() {
		TabHostActivity tabs = idleTabs();
		Activity idle = tab(tabs, 0);
		ListView categories = idle.findViewById(R.id.ListView);
		waitFor(() -> categories.getAdapter() != null && rowWith(categories, R.id.TextView_tittel, "数码产品") != null);
		// The category opens from the inner layout's click, not from a list item click.
		rowWith(categories, R.id.TextView_tittel, "数码产品").findViewById(R.id.LinearLayout).performClick();
		Activity list = nextOf(com.fenratro.quanwang.activity.IdleSharedlistActivity.class);
		ListView goods = list.findViewById(R.id.ListView);
		waitFor(() -> rowWith(goods, R.id.TextView_titlle1, "九成新笔记本电脑") != null);
		rowWith(goods, R.id.TextView_titlle1, "九成新笔记本电脑").findViewById(R.id.LinearLayout1).performClick();
		Activity detail = nextOf(com.fenratro.quanwang.activity.TeGongMessageActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).equals("九成新笔记本电脑"));

		// Back on the idle tab, a search opens a separate results screen.
		type(idle, R.id.search_shuru, "图书");
		click(idle, R.id.search_sousuo);
		Activity found = nextOf(com.fenratro.quanwang.activity.XianzhiSearchActivity.class);
		ListView results = found.findViewById(R.id.ListView);
		waitFor(() -> rowWith(results, R.id.TextView_titlle1, "管理类图书一批") != null);
	}

	@Test
	public void myIdleItemDetailAndEdit() {
		TabHostActivity tabs = idleTabs();
		Activity mine = tab(tabs, 2);
		AbsListView list = mine.findViewById(R.id.refresh_listview);
		waitFor(() -> list.getAdapter() != null && rowWith(list, R.id.goodsName, "管理类图书一批") != null);
		View r = rowWith(list, R.id.goodsName, "管理类图书一批");
		// The row's adapter position is needed for performItemClick; the same view and position
		// are reused after the edit.
		int pos = list.getPositionForView(r);
		list.performItemClick(r, pos, pos);
		Activity detail = nextOf(com.fenratro.quanwang.activity.fabuIdleSharedIdleActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).equals("管理类图书一批"));
		click(detail, R.id.title_bar_right_btn);
		Activity edit = nextOf(com.fenratro.quanwang.activity.EditReleasedSharedActivity.class);
		assertEquals("管理类图书一批", text(edit, R.id.EditText_name));
		type(edit, R.id.EditText_price, "");
		click(edit, R.id.register_upload);
		assertEquals("请输入商品金额", toast());
		type(edit, R.id.EditText_price, "35");
		click(edit, R.id.register_upload);
		waitForToast("修改成功");
		list.performItemClick(r, pos, pos);
		Activity again = nextOf(com.fenratro.quanwang.activity.fabuIdleSharedIdleActivity.class);
		waitFor(() -> text(again, R.id.tv_price).contains("35"));
		// Type 租赁 is the label for this rent item.
		assertEquals("租赁", text(again, R.id.tv_type));
	}

	/** The system's media store, as far as the pickers use it: a content uri for each image file. */
	public static class MediaStoreStandIn extends android.content.ContentProvider {
		/**
		 * Content uri string to absolute file path. It is static so answerPickers can resolve the
		 * uris the provider hands out; only clear() removes entries.
		 */
		static final java.util.Map<String, String> paths = new java.util.HashMap<>();

		static Uri add(File file) {
			// Numbers start at 100 and grow with the map, e.g. an empty map gives .../100 and the
			// next add .../101.
			Uri uri = Uri.parse("content://media/external/images/media/" + (paths.size() + 100));
			paths.put(uri.toString(), file.getAbsolutePath());
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// An unknown uri gives a cursor with the columns but no rows.
			String path = paths.get(uri.toString());
			if (projection == null)
				projection = new String[] { android.provider.MediaStore.MediaColumns.DATA };
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			if (path != null) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					row[i] = android.provider.MediaStore.MediaColumns.DATA.equals(projection[i]) ? path : new File(path).getName();
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			// Hands out a uri for a cache file that is not written yet; answerPickers writes it
			// through the output extra. After a clear the first insert yields media0.jpg at
			// .../100.
			return add(new File(getContext().getCacheDir(), "media" + paths.size() + ".jpg"));
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports image/jpeg, matching what photo() writes.
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is stored beyond the map, so delete and update change no rows.
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Answers whatever picker, camera or cropper the screen opened, as the system apps would. */
	private void answerPickers(Activity a) throws Exception {
		ShadowActivity sa = shadowOf(a);
		// Answers each started for-result intent in turn. idle() after each reply lets the screen
		// start the next one, such as a cropper after a pick, so the loop answers it too.
		for (ShadowActivity.IntentForResult next; (next = sa.getNextStartedActivityForResult()) != null;) {
			// Starts with a negative request code expect no result and get no reply.
			if (next.requestCode < 0)
				continue;
			Intent reply = new Intent();
			Uri out = next.intent.getParcelableExtra("output");
			if (out != null)
				photo(new File("content".equals(out.getScheme()) ? MediaStoreStandIn.paths.get(out.toString()) : out.getPath()));
			if (Intent.ACTION_PICK.equals(next.intent.getAction()))
				reply.setData(MediaStoreStandIn.add(photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"))));
			sa.receiveResult(next.intent, Activity.RESULT_OK, reply);
			idle();
		}
		drainStarted(); // nor are they left for the next screen the app opens
	}

	@Test
	public void postIdleItemShowsInMyItemsAndTheIdleList() throws Exception {
		// Clears uris left by earlier tests before the provider is registered, so numbering
		// restarts at 100.
		MediaStoreStandIn.paths.clear();
		org.robolectric.Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		TabHostActivity tabs = idleTabs();
		Activity mine = tab(tabs, 2);
		click(mine, R.id.title_bar_right_btn);
		Activity post = nextOf(com.fenratro.quanwang.activity.ReleasedSharedActivity.class);
		click(post, R.id.register_upload);
		assertEquals("请上传商品详情图", toast());
		click(post, R.id.ImageView_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		answerPickers(post);
		waitFor(() -> text(post, R.id.ImageView_photo_tv).equals("上传成功！"));
		// The small picture goes through the same dialog and picker flow and gets its own upload
		// label.
		click(post, R.id.samll_ImageView_photo);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		answerPickers(post);
		waitFor(() -> text(post, R.id.samll_ImageView_photo_tv).equals("上传成功！"));
		type(post, R.id.EditText_name, "人体工学椅");
		type(post, R.id.EditText_count, "1");
		click(post, R.id.EditText_goodsType);
		// Entry 2 of the type popup; the category list checked later shows the item under 办公家具.
		choose(2);
		type(post, R.id.EditText_message, "用了一年，功能完好。");
		type(post, R.id.EditText_tell, "13800000001");
		click(post, R.id.register_upload);
		// The price check comes before the count check, even with every other field filled.
		assertEquals("请输入商品金额", toast());
		type(post, R.id.EditText_price, "300");
		// A non-numeric count is refused as not greater than zero.
		type(post, R.id.EditText_count, "一把");
		click(post, R.id.register_upload);
		assertEquals("输入的数量必须大于０", toast());
		type(post, R.id.EditText_count, "1");
		click(post, R.id.register_upload);
		waitForToast("发布成功");

		Activity idle = tab(tabs, 0);
		ListView categories = idle.findViewById(R.id.ListView);
		waitFor(() -> categories.getAdapter() != null && rowWith(categories, R.id.TextView_tittel, "办公家具") != null);
		rowWith(categories, R.id.TextView_tittel, "办公家具").findViewById(R.id.LinearLayout).performClick();
		Activity list = nextOf(com.fenratro.quanwang.activity.IdleSharedlistActivity.class);
		ListView goods = list.findViewById(R.id.ListView);
		waitFor(() -> rowWith(goods, R.id.TextView_titlle1, "人体工学椅") != null);
		Activity back = tab(tabs, 2);
		// Pausing and resuming the my-items tab before checking that its list shows the new item.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(back);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(back);
		AbsListView released = back.findViewById(R.id.refresh_listview);
		waitFor(() -> rowWith(released, R.id.goodsName, "人体工学椅") != null);
	}

	@Test
	public void deleteMyIdleItem() {
		AbsListView list = tab(idleTabs(), 2).findViewById(R.id.refresh_listview);
		waitFor(() -> list.getAdapter() != null && rowWith(list, R.id.goodsName, "管理类图书一批") != null);
		rowWith(list, R.id.goodsName, "管理类图书一批").findViewById(R.id.btn_delete_goods).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_confirm).performClick();
		waitForToast("删除成功");
		// The row leaves the current list right after the delete toast, before any reload.
		assertEquals(null, rowWith(list, R.id.goodsName, "管理类图书一批"));
		AbsListView again = tab(idleTabs(), 2).findViewById(R.id.refresh_listview);
		// Waiting until the new list has rows ensures the absence check runs against loaded data,
		// not an empty adapter.
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
		assertEquals(null, rowWith(again, R.id.goodsName, "管理类图书一批"));
	}

	/** Lays the banner pager out and taps the image of the given page. */
	private void tapBanner(Activity idle, int page) {
		android.support.v4.view.ViewPager pager = idle.findViewById(R.id.adv_view_pager);
		// The banner must have loaded exactly two pages before one can be tapped.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// A jump without scrolling, so the layout below puts the page at its final offset at once.
		pager.setCurrentItem(page, false);
		pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(288, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 720, 288);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Pages sit side by side 720 pixels wide, so page 1 starts at left 720.
			if (child.getLeft() == 720 * page) {
				child.findViewById(R.id.loading_img).performClick();
				idle();
				return;
			}
		}
		// Reached only when no laid-out child starts at the page's offset.
		throw new AssertionError("no banner page " + page);
	}

	@Test
	public void idleBannerDetailCallContactAndEditMine() {
		TabHostActivity tabs = idleTabs();
		Activity idle = tab(tabs, 0);
		tapBanner(idle, 0);
		Activity detail = nextOf(com.fenratro.quanwang.activity.IdleSharedIdleActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).equals("九成新笔记本电脑"));
		// Banner page 0 is someone else's transfer item, so the call and contact bar is shown.
		assertEquals("转让", text(detail, R.id.tv_type));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.zhifu_bottom_bar).getVisibility());
		click(detail, R.id.face_btn);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button starts a dial intent with the seller's number, not a call.
		assertEquals("tel:13800000002", dial.getDataString());
		click(detail, R.id.internet_btn);
		Activity seller = nextOf(com.fenratro.quanwang.activity.PeopleDetailActivity.class);
		assertEquals("2", seller.getIntent().getStringExtra("userId"));

		// Banner page 1 is the user's own item: an edit button in place of the bottom bar.
		tapBanner(idle, 1);
		Activity mine = nextOf(com.fenratro.quanwang.activity.IdleSharedIdleActivity.class);
		waitFor(() -> text(mine, R.id.title_bar_right_btn).equals("编辑"));
		assertEquals(View.GONE, mine.findViewById(R.id.zhifu_bottom_bar).getVisibility());
		click(mine, R.id.title_bar_right_btn);
		Activity edit = nextOf(com.fenratro.quanwang.activity.EditReleasedSharedActivity.class);
		assertEquals("管理类图书一批", text(edit, R.id.EditText_name));
	}

	@Test
	public void rentTabSearchAndIdleGifts() {
		TabHostActivity tabs = idleTabs();
		Activity rent = tab(tabs, 1);
		ListView list = rent.findViewById(R.id.ListView);
		waitFor(() -> rowWith(list, R.id.TextView_titlle1, "管理类图书一批") != null);
		View r = rowWith(list, R.id.TextView_titlle1, "管理类图书一批");
		// Rent rows hold two items side by side, each with its own title and click area.
		assertEquals("会议室短租（半天）", ((TextView) r.findViewById(R.id.TextView_titlle2)).getText().toString());
		r.findViewById(R.id.LinearLayout2).performClick();
		Activity detail = nextOf(com.fenratro.quanwang.activity.TeGongMessageActivity.class);
		waitFor(() -> text(detail, R.id.tv_name).equals("会议室短租（半天）"));
		click(rent, R.id.search_sousuo);
		// An empty query is refused with a toast.
		assertEquals("搜索内容不能为空！", toast());
		type(rent, R.id.search_shuru, "会议室");
		click(rent, R.id.search_sousuo);
		// Searching on the rent tab filters the same list in place to one row.
		waitFor(() -> list.getAdapter().getCount() == 1 && rowWith(list, R.id.TextView_titlle1, "会议室短租（半天）") != null);
		click(rent, R.id.title_bar_right_btn);
		nextOf(com.fenratro.quanwang.activity.ReleasedSharedActivity.class);

		// The gifts screen is opened by its action string, not by class.
		Activity gifts = start(new Intent("com.tuxun.ship.app.WoYaoBaoMing"));
		ListView items = gifts.findViewById(R.id.ListView);
		waitFor(() -> items.getAdapter().getCount() == 1 && rowWith(items, R.id.TextView_titlle1, "管理类图书一批") != null);
		type(gifts, R.id.search_shuru, "电脑");
		click(gifts, R.id.search_sousuo);
		Activity found = nextOf(com.fenratro.quanwang.activity.XianzhiSearchActivity.class);
		ListView results = found.findViewById(R.id.ListView);
		waitFor(() -> rowWith(results, R.id.TextView_titlle1, "九成新笔记本电脑") != null);
	}

	/** Every goods list among the pages of the shop's 闲置 tab. */
	private static java.util.List<ListView> idlePages(Activity shop) {
		// Only pages the pager has created as children are collected, so a list may be absent
		// until its page is built.
		android.support.v4.view.ViewPager pager = shop.findViewById(R.id.mViewPager);
		java.util.List<ListView> lists = new java.util.ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++)
			lists.add(((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.pull_refresh_view)).getRefreshableView());
		return lists;
	}

	private static boolean anyShows(Activity shop, String name) {
		// True once any page's loaded list has a row with that title.
		for (ListView l : idlePages(shop))
			if (l.getAdapter() != null && rowWith(l, R.id.TextView_titlle1, name) != null)
				return true;
		return false;
	}

	@Test
	public void shopIdleTabRentAndTransfer() throws Exception {
		TeGongXianZhiActivity shop = shop();
		// Switches the shop to its 闲置 tab before posting from there.
		click(shop, R.id.tvXianzhi);
		waitFor(() -> anyShows(shop, "会议室短租（半天）"));
		click(shop, R.id.ivToolBarRight);
		ReleasedgoodsActivity post = nextOf(ReleasedgoodsActivity.class);
		GridView photos = post.findViewById(R.id.gv_icons_fb);
		photos.performItemClick(row(photos, 0), 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		pickFromGallery(post);
		waitForToast("图片上传成功");
		type(post, R.id.EditText_name, "二手打印机");
		type(post, R.id.EditText_price, "350");
		type(post, R.id.EditText_count, "1");
		// The second radio choice, paired with type entry 1, files the printer under the tab's
		// second page.
		click(post, R.id.rb_2_fb);
		click(post, R.id.EditText_goodsType);
		choose(1);
		type(post, R.id.EditText_message, "激光打印机，能正常使用。");
		click(post, R.id.register_upload);
		waitForToast("发布成功");

		GridView modules = tab(tabs, 0).findViewById(R.id.index_gridview);
		modules.performItemClick(null, 4, 4);
		TeGongXianZhiActivity again = nextOf(TeGongXianZhiActivity.class);
		click(again, R.id.tvXianzhi);
		// btn2 moves the idle pager to page 1, where the new item is expected.
		click(again, R.id.btn2);
		waitFor(() -> anyShows(again, "二手打印机"));
		android.support.v4.view.ViewPager pager = again.findViewById(R.id.mViewPager);
		assertEquals(1, pager.getCurrentItem());
	}
}
