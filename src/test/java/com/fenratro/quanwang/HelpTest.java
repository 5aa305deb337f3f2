/*
 * Drives the 有求必应 screens end to end against the test backend, reaching them from the 首页 module
 * grid, from 我的 → 我的互助, or as stand-alone pages. row waits for a request whose text starts with
 * given words to load, and open taps that row to reach HelpDetailActivity. shows searches a whole
 * view tree for text, including list rows that exist only in the adapter. Tests switch between the
 * default account, which owns the 公司年会 request, and the member 13800000002, so a reply written by
 * one is checked from the other's screens. Posting plays the camera and the crop by writing a JPEG
 * to the file each intent names, then delivering RESULT_OK.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.activity.HelpDetailActivity;
import com.fenratro.quanwang.activity.HelpListActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.MyAssistActivity;
import com.fenratro.quanwang.activity.MyHelpActivity;
import com.fenratro.quanwang.activity.MymHelpActivity;
import com.fenratro.quanwang.activity.ReleaseHelpActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** 有求必应: a request and its replies, posting a request, my requests and my replies. */
public class HelpTest extends AppTestBase {

	/** Waits until the list holds a request whose text starts with the given words, and returns its row. */
	private int row(ListView list, String contents) {
		// A one-element array lets the lambda hand the found row back out, since a lambda cannot
		// assign a local variable; -1 stands until a row matches.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i) instanceof HelpReplyInfo
						&& ((HelpReplyInfo) list.getItemAtPosition(i)).getContents().startsWith(contents))
					return (at[0] = i) >= 0;
			// False makes waitFor poll again, for example while the first page is still loading.
			return false;
		});
		return at[0];
	}

	private HelpDetailActivity open(ListView list, String contents) {
		int i = row(list, contents);
		// The row view is built fresh from the adapter, and position and id are both passed as i;
		// i already counts header rows because it is a list position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return nextOf(HelpDetailActivity.class);
	}

	/** 首页 → 有求必应 (the module with code 2). */
	private HelpListActivity helpList(TabHostActivity tabs) {
		GridView grid = tab(tabs, 0).findViewById(R.id.index_gridview);
		// The module is matched by its function code rather than its place, so its position in the
		// grid does not matter.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((xuexiInfo) grid.getAdapter().getItem(i)).getFuncCode().equals("2"))
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		return nextOf(HelpListActivity.class);
	}

	private static ListView list(HelpListActivity help) {
		// The pull-to-refresh wrapper is not itself a ListView; the rows live in its refreshable
		// view.
		return ((PullToRefreshListView) help.findViewById(R.id.refresh_listview)).getRefreshableView();
	}

	/** 我的 → 我的互助, then 我求助的 (true) or 我帮助的. */
	private ListView mine(TabHostActivity tabs, boolean asked) {
		click(tab(tabs, 3), R.id.rlMyHelp);
		MymHelpActivity help = nextOf(MymHelpActivity.class);
		// Only the 我求助的 case taps a tab, because the list opens on 我帮助的.
		if (asked)
			click(help, R.id.tv_2_myhelp);
		return ((PullToRefreshListView) help.findViewById(R.id.lv_myhelp)).getRefreshableView();
	}

	private boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search; a ListView is checked twice, once through adapter rows built with
	 * getView(i, null, list) so unlaid-out rows count, and again through its attached children as
	 * a ViewGroup.
	 */
	private boolean shows(android.view.View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (shows(list.getAdapter().getView(i, null, list), text))
					return true;
		}
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void anotherMemberRepliesFromTheListAndTheAskerSeesIt() {
		HelpListActivity help = helpList(login("13800000002", PASSWORD));
		ListView list = list(help);
		// The seed gives this request one reply before the test adds another.
		assertEquals("回复:1", text(list.getAdapter().getView(row(list, "公司年会"), null, list), R.id.tv_listcount));
		HelpDetailActivity detail = open(list, "公司年会");
		assertEquals("张伟的求助", text(detail, R.id.title_text));
		click(detail, R.id.post_comment_submit);
		// The empty-field refusal happens before any request is sent, so the toast can be read at
		// once, while success needs waitForToast for the server's answer.
		assertEquals("输入的内容不能为空", toast());
		type(detail, R.id.post_comment_et, "也可以看看郊外的温泉酒店。");
		click(detail, R.id.post_comment_submit);
		waitForToast("回复成功");
		// A successful reply clears the input field.
		assertEquals("", text(detail, R.id.post_comment_et));
		// back on the list, a pull down reloads it with the new count
		drag(help.findViewById(R.id.refresh_listview), 100, 500);
		// The row is looked up again on each poll, because the reload rebuilds the adapter and
		// rows may move.
		waitFor(() -> text(list.getAdapter().getView(row(list, "公司年会"), null, list), R.id.tv_listcount).equals("回复:2"));

		// Back on the default account, the same request is titled 我的求助 and must show the new
		// reply.
		HelpDetailActivity mine = open(mine(login(), true), "公司年会");
		assertEquals("我的求助", text(mine, R.id.title_text));
		waitFor(() -> shows(mine, "也可以看看郊外的温泉酒店。"));
	}

	@Test
	public void postARequestWithAPhoto() throws Exception {
		HelpListActivity help = helpList(login());
		// Waits for the first load to finish, so the list checked after posting reflects the
		// reload that follows the post.
		row(list(help), "公司年会");
		click(help, R.id.title_bar_right_btn);
		ReleaseHelpActivity release = nextOf(ReleaseHelpActivity.class);
		click(release, R.id.submit_button);
		assertEquals("请输入内容", toast());
		click(release, R.id.iv_add_help_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_selector).performClick();
		// Robolectric only records the camera launch; the test plays the camera by writing the
		// file named in EXTRA_OUTPUT.
		IntentForResult camera = shadowOf(release).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photo((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// After the camera result the screen starts a crop whose target file is in the "output"
		// extra, played the same way.
		IntentForResult crop = shadowOf(release).getNextStartedActivityForResult();
		photo((Uri) crop.intent.getParcelableExtra("output"));
		shadowOf(release).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The upload toast confirms the picture reached the server before the text is submitted.
		waitForToast("图片上传成功");
		type(release, R.id.release_help_content, "求一位会计师做年度审计。");
		click(release, R.id.submit_button);
		waitForToast("发布成功");
		assertTrue(release.isFinishing());
		drainStarted(); // the camera and the crop, played above
		// the list gets the result and shows the new request first
		shadowOf(help).receiveResult(release.getIntent(), shadowOf(release).getResultCode(), null);
		ListView list = list(help);
		// The new request must be the first data row, right after any header rows.
		assertEquals(list.getHeaderViewsCount(), row(list, "求一位会计师"));
		HelpDetailActivity detail = open(list, "求一位会计师");
		waitFor(() -> shows(detail, "求一位会计师做年度审计。"));
		// A non-empty image URL shows the uploaded photo was attached to the request.
		assertTrue(((HelpReplyInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getImgUrl().length() > 0);
	}

	/** Plays the camera or the crop: writes a small picture to the file it was asked for. */
	private static void photo(Uri uri) throws Exception {
		// A 40×40 solid blue bitmap saved as JPEG at quality 90 is enough for the app to decode
		// and upload.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(uri.getPath());
		// The parent folder may not exist in the test file system, and FileOutputStream would fail
		// without it.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void myRepliesOpenTheRequest() {
		// The member's 我帮助的 list holds the request they replied to in the seed, and the detail
		// shows that reply under the asker's title.
		HelpDetailActivity detail = open(mine(login("13800000002", PASSWORD), false), "公司年会");
		waitFor(() -> shows(detail, "推荐798艺术区的一家展厅。"));
		assertEquals("张伟的求助", text(detail, R.id.title_text));
	}

	@Test
	public void myRequestsTabPage() {
		// Copying the login intent keeps its extras, while activity4 chooses the page class for
		// the fourth tab (index 3).
		Intent intent = new Intent(login().getIntent()).putExtra("activity4", "MyHelpActivity");
		TabHostActivity tabs = (TabHostActivity) start(intent);
		Activity page = tab(tabs, 3);
		assertTrue(page instanceof MyHelpActivity);
		open(page.findViewById(R.id.refresh_listview), "公司年会");
	}

	@Test
	public void myAssistPage() {
		login("13800000002", PASSWORD);
		// The page is reached through an implicit action string, and the assertion checks which
		// activity it resolves to.
		Activity assist = start(new Intent("com.tuxun.ship.app.MyAssist"));
		assertTrue(assist instanceof MyAssistActivity);
		open(assist.findViewById(R.id.refresh_listview), "求推荐靠谱的财务外包公司");
	}
}
