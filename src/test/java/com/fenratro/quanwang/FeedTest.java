/*
 * Drives the feed screens end to end under Robolectric by logging in, clicking real views and
 * checking toasts, list rows and the results that activities pass to each other. Nearly every test
 * starts from feed(), which opens tab index 2 and waits until a known dynamic is on screen. Rows
 * are located by the text they show through row() and find(), which look only at attached child
 * views; row() first scrolls the matching adapter position into view. A screen opened by a click
 * is taken with nextOf(), and where its result matters the test peeks the started intent first and
 * later hands it back through receiveResult(). grid(), doneButton() and shows() walk view trees
 * depth-first to reach views the tests have no id for.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvarel.mphoto.ui.PhotoSelectActivity;
import com.fenratro.quanwang.activity.BigPhotoActivity;
import com.fenratro.quanwang.activity.MyFeedActivity;
import com.fenratro.quanwang.activity.NewsActivity;
import com.fenratro.quanwang.activity.NewsDetailListActivity;
import com.fenratro.quanwang.activity.NewsDetailsActivity;
import com.fenratro.quanwang.activity.NewsFriendActivity;
import com.fenratro.quanwang.activity.PhotoActivity;
import com.fenratro.quanwang.activity.UnreadDynamicActivity;
import com.fenratro.quanwang.activity.oldSubmitDynaActivity;
import com.fenratro.quanwang.adapter.NewDetailsListAdapter;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.activity.ShowPicActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 动态: the feed tab (paging, likes, inline comments, the unread header), posting with photos through the OSS
 * client, a dynamic's detail and all its comments, one person's feed, and the photo screens.
 */
public class FeedTest extends AppTestBase {

	/**
	 * After each like or unlike the row is looked up again, so each check reads whichever attached
	 * child shows that text at that moment rather than the view captured at the start.
	 */
	@Test
	public void feedLikesAndCommentsInline() {
		NewsActivity news = feed();
		ListView list = list(news);
		View row = row(list, "工地安全无小事。");
		assertEquals("王强", ((TextView) row.findViewById(R.id.news_name)).getText().toString());

		// like, then unlike
		row.findViewById(R.id.iv_praise).performClick();
		waitForToast("点赞成功");
		waitFor(() -> row(list, "工地安全无小事。").findViewById(R.id.ll_listPraise).getVisibility() == View.VISIBLE);
		// The praise line carries the logged-in user's name, and it is trimmed because the view's
		// text is compared without its surrounding spaces.
		assertEquals("张伟", text(row(list, "工地安全无小事。"), R.id.tv_listPraise).trim());
		row(list, "工地安全无小事。").findViewById(R.id.iv_praise).performClick();
		waitForToast("取消成功");
		waitFor(() -> row(list, "工地安全无小事。").findViewById(R.id.ll_listPraise).getVisibility() == View.GONE);

		// comment with a face from the emoji panel
		row(list, "工地安全无小事。").findViewById(R.id.iv_pinglun_item_feed).performClick();
		idle();
		assertEquals(View.VISIBLE, news.findViewById(R.id.post_comment_feed).getVisibility());
		click(news, R.id.iv_face);
		View panel = news.findViewById(R.id.fl_face_newfeed);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		type(news, R.id.et_comment, "说得对");
		TextView et = news.findViewById(R.id.et_comment);
		// The face is inserted at the caret, so focus and a caret at the end are needed: "说得对" has
		// length 3, so the face tag lands after it and gives the asserted text.
		et.requestFocus();
		((EditText) et).setSelection(et.length());
		GridView faces = grid((ViewGroup) panel);
		// Position 0 of the first GridView inside the face panel is the face whose tag the next
		// assert expects; no item view is passed.
		faces.performItemClick(null, 0, 0);
		assertEquals("说得对[呲牙]", text(news, R.id.et_comment));
		click(news, R.id.btn_comment);
		waitForToast("评论成功");
		waitFor(() -> shows(row(list, "工地安全无小事。").findViewById(R.id.lv_comment), "说得对[呲牙]"));
		// Once the comment is sent, the face panel no longer shows.
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void emptyCommentIsRefused() {
		NewsActivity news = feed();
		row(list(news), "工地安全无小事。").findViewById(R.id.iv_pinglun_item_feed).performClick();
		click(news, R.id.btn_comment);
		assertEquals("评论内容不能为空", toast());
	}

	@Test
	public void unreadHeaderOpensWhatConcernsMe() {
		NewsActivity news = feed();
		ListView list = list(news);
		// Passing null makes row() and find() look for the child holding tv_unreade, which is the
		// unread header, not a dynamic.
		View header = row(list, null);
		assertEquals("1条与我相关", text(header, R.id.tv_unreade));
		header.performClick();
		UnreadDynamicActivity unread = nextOf(UnreadDynamicActivity.class);
		ListView lv = unread.findViewById(R.id.lv_unread);
		// The unread screen holds exactly the one item counted in the header.
		assertEquals(1, lv.getAdapter().getCount());
		View item = lv.getAdapter().getView(0, null, lv);
		assertEquals("李娜", text(item, R.id.news_name_details));
		assertEquals("我报名！", text(item, R.id.tv_content_item_details));
	}

	@Test
	public void feedLoadsMoreAndPullsToRefresh() {
		NewsActivity news = feed();
		PullToRefreshListView refresh = news.findViewById(R.id.refresh_listview);
		ListView list = refresh.getRefreshableView();
		// scrolling to the end asks for the next page: there is none
		drag(list, 400, 100);
		// One footer view after scrolling down means no further page was loaded.
		waitFor(() -> list.getFooterViewsCount() == 1);
		// back at the top, pulling down reloads the first page
		drag(list, 100, 500);
		drag(refresh, 100, 500);
		// The footer disappears once the first page is reloaded.
		waitFor(() -> list.getFooterViewsCount() == 0);
		waitFor(() -> row(list, "周末的读书会欢迎大家来参加！") != null);
	}

	@Test
	public void postWithAPhotoShowsAtTheTop() throws Exception {
		// Seeds one picture in the gallery before the picker opens, so the picker lists exactly
		// one photo.
		galleryPhotos("factory.png");
		NewsActivity news = feed();
		click(news, R.id.btn_msg_titlebarbase);
		// The intent is peeked before nextOf() takes the screen, because the same intent is handed
		// back when the post screen's result is delivered to the feed.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		oldSubmitDynaActivity post = nextOf(oldSubmitDynaActivity.class);
		type(post, R.id.dynamic_content_edit, "新厂房落成");
		click(post, R.id.dynamic_face_img);
		View panel = post.findViewById(R.id.fl_face_newfeed);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		((EditText) post.findViewById(R.id.dynamic_content_edit)).setSelection(5);
		grid((ViewGroup) panel).performItemClick(null, 1, 1);
		assertEquals("新厂房落成[调皮]", text(post, R.id.dynamic_content_edit));

		// pick the photo from the gallery with the app's photo module
		click(post, R.id.dynamic_photo_img);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// The intent recorded for the photo picker is kept so its result can be delivered to the
		// post screen by hand.
		PhotoSelectActivity select = nextOf(PhotoSelectActivity.class);
		GridView photos = grid((ViewGroup) select.findViewById(android.R.id.content));
		waitFor(() -> photos.getAdapter().getCount() == 1);
		photos.performItemClick(null, 0, 0);
		Button done = doneButton((ViewGroup) select.findViewById(android.R.id.content));
		// The label counts the picked photo against a limit of 9.
		assertEquals("完成(1/9)", done.getText().toString());
		done.performClick();
		assertTrue(select.isFinishing());
		// The result goes back with no data Intent; after it the grid holds two cells for the one
		// picked photo.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) post.findViewById(R.id.gv_imgs)).getAdapter().getCount());

		click(post, R.id.title_bar_right_btn);
		waitForToast("提交成功");
		assertTrue(post.isFinishing());
		// The feed gets a RESULT_CANCELED result, yet it still shows the new dynamic first, as the
		// wait below checks.
		shadowOf(news).receiveResult(open, Activity.RESULT_CANCELED, null);
		ListView list = list(news);
		// The first adapter position after the header views holds the newest dynamic.
		int top = list.getHeaderViewsCount();
		waitFor(() -> "新厂房落成[调皮]".equals(((DynamicInfo) list.getItemAtPosition(top)).getContents()));
		ImageView pic = row(list, "新厂房落成[调皮]").findViewById(R.id.gv_img);
		assertEquals(View.VISIBLE, pic.getVisibility());
		waitFor(() -> pic.getDrawable() != null);
		// the photo went to the bucket through the OSS client, compressed, at its size
		DynamicPicInfo sent = ((DynamicInfo) list.getItemAtPosition(top)).getDynamicPics().get(0);
		// A width of 320 is the size recorded for the uploaded, compressed photo.
		assertEquals(320, sent.getWidth());
		assertTrue(sent.getUrl().startsWith("/demo/"));
		// The stored URL is a path on the bucket host, so the object is fetched back directly.
		HttpURLConnection get = (HttpURLConnection) new URL("http://example-bucket.oss-cn-hangzhou.aliyuncs.com"
				+ sent.getUrl()).openConnection();
		byte[] jpeg = get.getInputStream().readAllBytes();
		// 0xFF 0xD8 is the JPEG start-of-image marker, which shows that the upload was
		// JPEG-encoded.
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
	}

	@Test
	public void emptyPostIsRefused() {
		NewsActivity news = feed();
		click(news, R.id.btn_msg_titlebarbase);
		oldSubmitDynaActivity post = nextOf(oldSubmitDynaActivity.class);
		click(post, R.id.title_bar_right_btn);
		assertEquals("发布的内容不能为空", toast());
		// A refused post leaves the screen open.
		assertFalse(post.isFinishing());
	}

	@Test
	public void detailCommentsLikesAndDeletesMyDynamic() {
		NewsActivity news = feed();
		ListView list = list(news);
		View row = row(list, "周末的读书会欢迎大家来参加！");
		// The click passes the row view and its adapter position, as a real tap would.
		list.performItemClick(row, list.getPositionForView(row), 0);
		// Kept so the detail screen's result can be returned to the feed further down.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		NewsDetailsActivity detail = nextOf(NewsDetailsActivity.class);
		assertEquals("周末的读书会欢迎大家来参加！", text(detail, R.id.news_content));
		ListView comments = detail.findViewById(R.id.lv_comment);
		assertEquals(1, comments.getAdapter().getCount());
		// The delete action shows here because this dynamic belongs to the logged-in user.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete_item).getVisibility());

		click(detail, R.id.iv_pinglun_item_feed);
		type(detail, R.id.et_comment, "谢谢支持");
		click(detail, R.id.btn_comment);
		waitForToast("评论成功");
		// Two comments are the one already seeded plus the new one.
		waitFor(() -> ((ListView) detail.findViewById(R.id.lv_comment)).getAdapter().getCount() == 2);
		click(detail, R.id.iv_praise);
		waitForToast("点赞成功");
		waitFor(() -> text(detail, R.id.tv_listPraise).trim().equals("张伟"));
		click(detail, R.id.iv_praise);
		// After unliking, no name is left in the praise line.
		waitFor(() -> text(detail, R.id.tv_listPraise).isEmpty());

		// back in the feed, the row shows the new comment
		shadowOf(news).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		idle();
		assertTrue(shows(row(list, "周末的读书会欢迎大家来参加！").findViewById(R.id.lv_comment), "谢谢支持"));

		click(detail, R.id.tv_delete_item);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("删除成功");
		// A pull-down refresh reloads the feed, after which no attached row shows the deleted
		// text.
		drag(news.findViewById(R.id.refresh_listview), 100, 500);
		waitFor(() -> find(list, "周末的读书会欢迎大家来参加！") == null);
	}

	@Test
	public void allCommentsOfADynamic() {
		NewsActivity news = feed();
		ListView list = list(news);
		View row = row(list, "工地安全无小事。");
		list.performItemClick(row, list.getPositionForView(row), 0);
		NewsDetailsActivity detail = nextOf(NewsDetailsActivity.class);
		// Comments are posted one by one, and each waits until the adapter's moreDynamics holds i
		// items before the next is sent, so sends never overlap.
		for (int i = 1; i <= 11; i++) {
			click(detail, R.id.iv_pinglun_item_feed);
			type(detail, R.id.et_comment, "第" + i + "条");
			click(detail, R.id.btn_comment);
			int n = i;
			waitFor(() -> ((NewDetailsListAdapter) ((ListView) detail.findViewById(R.id.lv_comment)).getAdapter())
					.moreDynamics.size() == n);
		}
		// ten are shown, then a row to see the rest
		ListView comments = detail.findViewById(R.id.lv_comment);
		// The count is 11: ten comments shown plus the row at position 10 that opens the full
		// list.
		assertEquals(11, comments.getAdapter().getCount());
		comments.getAdapter().getView(10, null, comments).performClick();
		NewsDetailListActivity all = nextOf(NewsDetailListActivity.class);
		PullToRefreshListView refresh = all.findViewById(R.id.lv_comment_list);
		ListView allList = refresh.getRefreshableView();
		// The first page holds ten comments; header views are subtracted from the count.
		waitFor(() -> allList.getAdapter() != null && allList.getAdapter().getCount() - allList.getHeaderViewsCount() == 10);
		// pulling up at the end loads the next page
		pullUp(refresh);
		// Pulling up at the end fetches the second page, which adds the eleventh comment.
		waitFor(() -> allList.getAdapter().getCount() - allList.getHeaderViewsCount() == 11);

		// a comment here reloads the first page; the next page then ends with it
		type(all, R.id.list_et_comment, "都看完了");
		click(all, R.id.list_btn_comment);
		// An emptied input shows the send finished; the list then drops back to the first page of
		// ten.
		waitFor(() -> "".equals(text(all, R.id.list_et_comment))
				&& allList.getAdapter().getCount() - allList.getHeaderViewsCount() == 10);
		pullUp(refresh);
		// Twelve are the eleven earlier comments plus the new one, and the last position holds the
		// new one.
		waitFor(() -> allList.getAdapter().getCount() - allList.getHeaderViewsCount() == 12);
		assertEquals("都看完了", ((DynamicInfo) allList.getItemAtPosition(allList.getCount() - 1)).getContents());
	}

	@Test
	public void onePersonsFeed() {
		NewsActivity news = feed();
		// mine, from the title bar
		click(news, R.id.btn_back_titlebarbase);
		MyFeedActivity mine = nextOf(MyFeedActivity.class);
		ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.lv_myfeed)).getRefreshableView();
		waitFor(() -> myList.getAdapter().getCount() - myList.getHeaderViewsCount() == 1);
		// a friend's, from the avatar of a dynamic; a tap opens it with its comments from the server
		row(list(news), "工地安全无小事。").findViewById(R.id.news_icon).performClick();
		MyFeedActivity his = nextOf(MyFeedActivity.class);
		ListView hisList = ((PullToRefreshListView) his.findViewById(R.id.lv_myfeed)).getRefreshableView();
		waitFor(() -> hisList.getAdapter().getCount() - hisList.getHeaderViewsCount() == 1);
		// The first position after the header views is the friend's one dynamic.
		hisList.performItemClick(null, hisList.getHeaderViewsCount(), 0);
		NewsDetailsActivity detail = nextOf(NewsDetailsActivity.class);
		assertEquals("王强", text(detail, R.id.news_name));
		assertEquals("工地安全无小事。", text(detail, R.id.news_content));
		// On someone else's dynamic the delete action stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_delete_item).getVisibility());
	}

	@Test
	public void friendsDynamicsList() {
		login();
		// The screen is given a hand-built DynamicInfo holding only an id, a name and an icon.
		DynamicInfo friend = new DynamicInfo();
		friend.setUserId("2");
		friend.setUserName("李娜");
		friend.setUsericon("");
		Activity page = start(new Intent(RuntimeEnvironment.getApplication(), NewsFriendActivity.class)
				.putExtra("personalDynamicInfo", friend));
		assertEquals("李娜", text(page, R.id.title_text));
		ListView list = page.findViewById(R.id.refresh_listview);
		// the adapter's first two rows are a spacer and the friend's avatar
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		// Position 4 is clicked as the row of that one dynamic.
		list.performItemClick(null, 4, 0);
		NewsDetailsActivity detail = nextOf(NewsDetailsActivity.class);
		// The detail screen loads its text and comments asynchronously, so both are waited for
		// together.
		waitFor(() -> "今天参观了合作伙伴的新工厂，收获很多。".equals(text(detail, R.id.news_content))
				&& ((ListView) detail.findViewById(R.id.lv_comment)).getAdapter().getCount() == 1);
	}

	@Test
	public void webPhotosOpenFullScreen() {
		NewsActivity news = feed();
		// a single photo of the feed opens in the picture viewer
		row(list(news), "今天参观了合作伙伴的新工厂，收获很多。").findViewById(R.id.gv_img).performClick();
		Activity pic = nextOf(ShowPicActivity.class);
		// The picture viewer's content view has the image as its first child.
		ImageView shown = (ImageView) ((ViewGroup) pic.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);

		// one person's feed opens the photos of a dynamic in the pager
		BigPhotoActivity big = herPhotos(news);
		// "1/1" reads as the page shown over the number of photos.
		assertEquals("1/1", text(big, R.id.tv_title_titlebartextbase));
		assertEquals("保存", text(big, R.id.btn_msg_titlebartextbase));
		ViewPager pager = big.findViewById(R.id.vp_big_photo);
		ImageView page = shownPage(pager).findViewById(R.id.iv_bigphoto_item);
		waitFor(() -> page.getDrawable() != null);
	}

	@Test
	public void webPhotoIsSaved() throws Exception {
		BigPhotoActivity big = herPhotos(feed());
		click(big, R.id.btn_msg_titlebartextbase);
		waitForToast("图片已保存到/sdcard/SavedImages目录下");
		// Exactly one file is expected under SavedImages on external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "SavedImages").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith("img.png"));
		byte[] photo = new URL("http://images.example/seed/photo.png").openStream().readAllBytes();
		// The saved file must match, byte for byte, what the seeded photo address serves.
		assertArrayEquals(photo, Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void galleryPickerReturnsTheCheckedPhotos() throws Exception {
		List<File> files = galleryPhotos("a.png", "b.png");
		Activity photos = start(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
		GridView grid = photos.findViewById(R.id.gv_photo);
		// Two photos give three cells; cells 1 and 2 hold the photos with the newest first, so
		// cell 1 is b.png and cell 2 is a.png.
		assertEquals(3, grid.getAdapter().getCount());
		// check the newest, then look at the other one large and check it there
		((CheckBox) grid.getChildAt(1).findViewById(R.id.cb_item_photo)).setChecked(true);
		// Tapping cell 2 opens a.png large; the intent is peeked next so the preview's result can
		// be returned to the grid.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent preview = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		BigPhotoActivity big = nextOf(BigPhotoActivity.class);
		// "2/2" shows the pager opened on the second of two photos.
		assertEquals("2/2", text(big, R.id.tv_title_titlebartextbase));
		ViewPager pager = big.findViewById(R.id.vp_big_photo);
		((CheckBox) shownPage(pager).findViewById(R.id.cb_bigphoto_item)).setChecked(true);
		click(big, R.id.btn_msg_titlebartextbase);
		// Confirming in the preview ends it with result code 888, which is then passed back to the
		// grid screen.
		assertEquals(888, shadowOf(big).getResultCode());
		shadowOf(photos).receiveResult(preview, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
		click(photos, R.id.btn_msg_titlebartextbase);
		// The grid screen returns code 2 with the checked paths, in cell order, under "paths".
		assertEquals(2, shadowOf(photos).getResultCode());
		assertEquals(Arrays.asList(files.get(1).getAbsolutePath(), files.get(0).getAbsolutePath()),
				shadowOf(photos).getResultIntent().getStringArrayListExtra("paths"));
	}

	// ---------------------------------------------------------------- helpers

	private static Button doneButton(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof Button && ((Button) c).getText().toString().startsWith("完成"))
				return (Button) c;
			if (c instanceof ViewGroup && doneButton((ViewGroup) c) != null)
				return doneButton((ViewGroup) c);
		}
		return null;
	}

	/** The pager of the photos of 李娜's dynamic, opened from her feed. */
	private BigPhotoActivity herPhotos(NewsActivity news) {
		row(list(news), "今天参观了合作伙伴的新工厂，收获很多。").findViewById(R.id.news_icon).performClick();
		MyFeedActivity hers = nextOf(MyFeedActivity.class);
		ListView list = ((PullToRefreshListView) hers.findViewById(R.id.lv_myfeed)).getRefreshableView();
		waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_item_myfeed).performClick();
		return nextOf(BigPhotoActivity.class);
	}

	/**
	 * Waiting for this dynamic ensures the first page has loaded before the test uses the list.
	 */
	private NewsActivity feed() {
		NewsActivity news = (NewsActivity) tab(login(), 2);
		ListView list = list(news);
		waitFor(() -> find(list, "工地安全无小事。") != null);
		return news;
	}

	/**
	 * The ListView wrapped inside the pull-to-refresh view, where rows, headers and footers live.
	 */
	private static ListView list(NewsActivity news) {
		return ((PullToRefreshListView) news.findViewById(R.id.refresh_listview)).getRefreshableView();
	}

	/** The row of the given text, scrolled into view, or (null) the unread header. */
	private View row(ListView list, String content) {
		// Any adapter position whose DynamicInfo has the given contents is selected and the UI is
		// idled, which attaches its row; the loop stops once find() sees it, and with null content
		// it is skipped.
		waitFor(() -> {
			for (int i = 0; content != null && find(list, content) == null && i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof DynamicInfo
						&& content.equals(((DynamicInfo) list.getItemAtPosition(i)).getContents())) {
					list.setSelection(i);
					idle();
				}
			return find(list, content) != null;
		});
		// The view returned is the attached child, which can change once the list rebinds.
		return find(list, content);
	}

	/** The page a pager shows. */
	private static View shownPage(ViewPager pager) {
		// The page currently on screen is the child whose left edge equals the pager's scroll
		// offset.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		return null;
	}

	private static View find(ListView list, String content) {
		// Only attached children are searched, so rows scrolled off screen are not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View c = list.getChildAt(i);
			// With null content the header's tv_unreade is what marks a match; otherwise the text
			// must equal the row's news_content exactly.
			TextView t = c.findViewById(content == null ? R.id.tv_unreade : R.id.news_content);
			if (t != null && (content == null || content.equals(t.getText().toString())))
				return c;
		}
		return null;
	}

	/**
	 * Returns true when v or any view below it is a TextView whose text equals s exactly.
	 */
	private static boolean shows(View v, String s) {
		if (v instanceof TextView)
			return s.equals(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), s))
					return true;
		return false;
	}

	/**
	 * Returns the first GridView found depth-first below g, or null.
	 */
	private static GridView grid(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof GridView)
				return (GridView) c;
			if (c instanceof ViewGroup && grid((ViewGroup) c) != null)
				return grid((ViewGroup) c);
		}
		return null;
	}

	/** Scrolls the list to its end, then pulls up past it. */
	private void pullUp(PullToRefreshListView refresh) {
		// Up to five drags scroll the list until its last item is visible and that item's bottom
		// is within the list's height; the final drag on the wrapper then starts the pull-up load.
		ListView list = refresh.getRefreshableView();
		int h = list.getHeight();
		for (int i = 0; i < 5 && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > h); i++)
			drag(list, h - 10, 10);
		drag(refresh, h - 10, 10);
	}
}
