package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenratro.quanwang.activity.ClassTimeTableActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.TeacherDetails;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

/** 学习天地: the learning area opened from 首页's module 3, its three tabs. */
public class LearningTest extends AppTestBase {

	/** Logs in and taps 学习天地 on 首页. */
	private ClassTimeTableActivity learningArea() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		waitFor(() -> grid.getAdapter().getCount() > 2);
		grid.performItemClick(null, 2, 0);
		return nextOf(ClassTimeTableActivity.class);
	}

	/** The list inside the pull-to-refresh view with the given id, once it shows rows. */
	private AbsListView list(Activity a, int id) {
		AbsListView list = ((PullToRefreshBase<? extends AbsListView>) a.findViewById(id)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0));
		return list;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView)
			sb.append(((android.widget.TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void learningAreaShowsCoursesLessonsAndTeachers() {
		ClassTimeTableActivity area = learningArea();
		assertEquals("学习天地", text(area, R.id.tv_title_titlebartextbase));
		AbsListView courses = list(area, R.id.lv_class_list);
		assertTrue(texts(courses), texts(courses).contains("战略管理与企业转型"));

		click(area, R.id.tv_2_menu_learn);
		AbsListView lessons = list(area, R.id.lv_online_learn);
		assertTrue(texts(lessons), texts(lessons).contains("财务报表解读（音频）"));

		click(area, R.id.tv_3_menu_learn);
		AbsListView teachers = list(area, R.id.gv_teacherinfo_fragment);
		assertTrue(texts(teachers), texts(teachers).contains("周明"));
		teachers.performItemClick(teachers.getChildAt(1), 1, 1);
		TeacherDetails details = nextOf(TeacherDetails.class);
		assertTrue(texts(details.getWindow().getDecorView()).contains("林芳老师主讲公司金融与资本运作课程。"));
	}
}
