package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.fenratro.quanwang.activity.HotEventsActivity;
import com.fenratro.quanwang.activity.HuoDongXiangQingActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EventsTest extends AppTestBase {

	/** Logs in, taps 热门活动 on 首页 and returns the list once the events have come. */
	private HotEventsActivity hotEvents() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		grid.performItemClick(null, 3, 3);
		HotEventsActivity hot = nextOf(HotEventsActivity.class);
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.refresh_listview)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 1);
		return hot;
	}

	/** Taps the row of the hot events list that shows the given theme, and returns the detail. */
	private HuoDongXiangQingActivity open(HotEventsActivity hot, String theme) {
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.refresh_listview)).getRefreshableView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof HotEventsInfo && theme.equals(((HotEventsInfo) item).getTheme())) {
				list.performItemClick(null, i, i);
				return nextOf(HuoDongXiangQingActivity.class);
			}
		}
		throw new AssertionError("no event " + theme);
	}

	/** Whether a view of the activity's window shows the text (lists included, once laid out). */
	private static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text) != null;
	}

	static void dump(View v, String ind) {
		System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + (v instanceof TextView ? ((TextView) v).getText() : "") + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps 报名 on the detail, types the phone into the dialog and confirms. */
	private void signUp(HuoDongXiangQingActivity detail, String phone) {
		click(detail, R.id.yi_management);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_edit)).setText(phone);
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		idle();
	}

	@Test
	public void signUpForAHotEvent() {
		HuoDongXiangQingActivity detail = open(hotEvents(), "春季企业家高尔夫联谊赛");
		waitFor(() -> shows(detail, "春季企业家高尔夫联谊赛") && shows(detail, "李娜"));
		assertEquals("1", text(detail, R.id.YiJingBaoMing));
		signUp(detail, "13800000001");
		waitForToast("报名成功！");
		waitFor(() -> text(detail, R.id.YiJingBaoMing).equals("2") && shows(detail, "张伟"));
		assertEquals("已报名", text(detail, R.id.yi_management_text));
	}
}
