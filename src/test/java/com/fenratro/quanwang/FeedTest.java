package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.activity.NewsActivity;
import com.fenratro.quanwang.activity.UnreadDynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class FeedTest extends AppTestBase {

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
		et.requestFocus();
		((android.widget.EditText) et).setSelection(et.length());
		GridView faces = grid((ViewGroup) panel);
		faces.performItemClick(null, 0, 0);
		assertEquals("说得对[呲牙]", text(news, R.id.et_comment));
		click(news, R.id.btn_comment);
		waitForToast("评论成功");
		waitFor(() -> shows(row(list, "工地安全无小事。").findViewById(R.id.lv_comment), "说得对[呲牙]"));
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
		View header = row(list, null);
		assertEquals("1条与我相关", text(header, R.id.tv_unreade));
		header.performClick();
		UnreadDynamicActivity unread = nextOf(UnreadDynamicActivity.class);
		ListView lv = unread.findViewById(R.id.lv_unread);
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
		waitFor(() -> list.getFooterViewsCount() == 1);
		// back at the top, pulling down reloads the first page
		drag(list, 100, 500);
		drag(refresh, 100, 500);
		waitFor(() -> list.getFooterViewsCount() == 0);
		waitFor(() -> row(list, "周末的读书会欢迎大家来参加！") != null);
	}

	// ---------------------------------------------------------------- helpers

	private NewsActivity feed() {
		NewsActivity news = (NewsActivity) tab(login(), 2);
		ListView list = list(news);
		waitFor(() -> find(list, "工地安全无小事。") != null);
		return news;
	}

	private static ListView list(NewsActivity news) {
		return ((PullToRefreshListView) news.findViewById(R.id.refresh_listview)).getRefreshableView();
	}

	/** The shown row of the given text, or (null) the unread header. */
	private View row(ListView list, String content) {
		waitFor(() -> find(list, content) != null);
		return find(list, content);
	}

	private static View find(ListView list, String content) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View c = list.getChildAt(i);
			TextView t = c.findViewById(content == null ? R.id.tv_unreade : R.id.news_content);
			if (t != null && (content == null || content.equals(t.getText().toString())))
				return c;
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean shows(View v, String s) {
		if (v instanceof TextView)
			return s.equals(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), s))
					return true;
		return false;
	}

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

	/** A finger drawn from one height to another over the view. */
	private void drag(View v, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		// held still before it lifts, so the list does not fling
		for (int i = 11; i <= 14; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}
}
