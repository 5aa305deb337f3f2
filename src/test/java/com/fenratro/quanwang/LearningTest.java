/*
 * Walks the learning screens reached from 首页 and 我的, plus the tab pages TabHostActivity hosts
 * through its activity1..4 extras. The tests place the device by setting the baidu.location.lat
 * and .lng system properties, and clear them after each test together with DownloadService's
 * static download manager, so no state carries into the next test. Many screens load through
 * DefaultThreadPool, so settle waits until that pool is idle and then runs the loopers before a
 * test reads a result. list waits for data rows beyond the headers, and several lists are measured
 * and laid out at 720×1280 so that getChildAt returns real rows.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import com.fenratro.quanwang.activity.ApplyOnlineActivity;
import com.fenratro.quanwang.activity.ClassTimeTableActivity;
import com.fenratro.quanwang.activity.CollegeActivity;
import com.fenratro.quanwang.activity.CourseDetailActivity;
import com.fenratro.quanwang.activity.CourseInviteActivity;
import com.fenratro.quanwang.activity.CoursePredictionActivity;
import com.fenratro.quanwang.activity.CourseSkipActivity;
import com.fenratro.quanwang.activity.CourseTableActivity;
import com.fenratro.quanwang.activity.DownloadListActivity;
import com.fenratro.quanwang.activity.FacultyActivity;
import com.fenratro.quanwang.activity.FacultyDetailActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.MCourseDetailsActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.MyCourseActivity;
import com.fenratro.quanwang.activity.MyCourseDetailsActivity;
import com.fenratro.quanwang.activity.ProjectsActivity;
import com.fenratro.quanwang.activity.ProjectsDetailActivity;
import com.fenratro.quanwang.activity.ScheduleActivity;
import com.fenratro.quanwang.activity.StudyOnlineAudioActivity;
import com.fenratro.quanwang.activity.StudyOnlineTextActivity;
import com.fenratro.quanwang.activity.StudyOnlineVideoActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.activity.TeacherDetails;
import com.fenratro.quanwang.adapter.MyCourseListAdapter;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.xutils.download.DownloadService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.way.activity.ShowPicActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** 学习: the learning area from 首页, courses (sign-up, check-in, invitations, my courses), notices and timetables, study online and downloads, teachers, college and projects. */
public class LearningTest extends AppTestBase {
	/** Where course 2 is held (the seed's place of every course), and a place far from it. */
	private static final String[] AT_THE_COURSE = { "40.0031", "116.3262" }, FAR = { "31.23", "121.47" };

	@After
	public void forgetThePosition() {
		// Clearing the position means a test that never calls stand starts with no position rather
		// than the previous test's.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		// the next test is a fresh start of the app: its download manager is built anew
		ReflectionHelpers.setStaticField(DownloadService.class, "downloadManager", null);
	}

	private static void stand(String[] at) {
		System.setProperty("baidu.location.lat", at[0]);
		System.setProperty("baidu.location.lng", at[1]);
	}

	/** Runs the loopers until every request the app has sent is answered and handled. */
	private void settle() {
		// A task taken off the queue counts as active, so both checks together mean every request
		// has run; idle then handles what the answers posted to the main looper.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) DefaultThreadPool.getInstance().executor;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle();
	}

	/** Taps the course at the given place of the timetable tab and returns its detail screen. */
	private MCourseDetailsActivity course(ClassTimeTableActivity area, int which) {
		AbsListView courses = list(area, R.id.lv_class_list);
		// The first course sits at list position 1, so place 0 maps to position 1; the view is
		// null because only position and id are used.
		courses.performItemClick(null, which + 1, which + 1);
		MCourseDetailsActivity detail = nextOf(MCourseDetailsActivity.class);
		settle();
		return detail;
	}

	private static String button(Activity a) {
		return ((Button) a.findViewById(R.id.btn_submit)).getText().toString();
	}

	/** Logs in and taps 学习天地 on 首页. */
	private ClassTimeTableActivity learningArea() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		// Position 2 must exist before it is tapped, so the grid needs more than two modules.
		waitFor(() -> grid.getAdapter().getCount() > 2);
		grid.performItemClick(null, 2, 0);
		return nextOf(ClassTimeTableActivity.class);
	}

	/** The list inside the pull-to-refresh view with the given id, once it shows rows. */
	private AbsListView list(Activity a, int id) {
		AbsListView list = ((PullToRefreshBase<? extends AbsListView>) a.findViewById(id)).getRefreshableView();
		// Header rows do not count as content: a ListView needs more rows than headers, while a
		// GridView has none.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0));
		return list;
	}

	/**
	 * Joins the text of every TextView depth-first, each followed by '|'; the tests also pass it
	 * as the assertion message so a failure shows what the screen held.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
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
		// The second teacher cell opens 林芳's details.
		teachers.performItemClick(teachers.getChildAt(1), 1, 1);
		TeacherDetails details = nextOf(TeacherDetails.class);
		assertTrue(texts(details.getWindow().getDecorView()).contains("林芳老师主讲公司金融与资本运作课程。"));
	}

	@Test
	public void backOnTheFirstTabLeavesTheLearningArea() {
		ClassTimeTableActivity area = learningArea();
		list(area, R.id.lv_class_list);
		// Pressing back while the first tab is showing finishes the whole learning area.
		area.onBackPressed();
		idle();
		assertTrue(area.isFinishing());
	}

	@Test
	public void signUpForACourseAndSeeWhoSignedUp() {
		MCourseDetailsActivity detail = course(learningArea(), 0);
		assertEquals("战略管理与企业转型", text(detail, R.id.tv_name_course_details));
		GridView people = detail.findViewById(R.id.gv_sign_people);
		// The seed has one member signed up for course 0, and the button is enabled before
		// sign-up.
		assertEquals(1, people.getAdapter().getCount());
		assertTrue(detail.findViewById(R.id.btn_submit).isEnabled());
		click(detail, R.id.btn_submit);
		waitForToast("报名成功");
		// The people grid is refreshed by a further request after the toast, so settle runs before
		// it is counted.
		settle();
		assertEquals(2, people.getAdapter().getCount());
		// After sign-up the button counts down to check-in and ends with "后  可以签到", two spaces
		// included.
		assertTrue(button(detail), button(detail).endsWith("后  可以签到"));
		assertTrue(texts(people), texts(people).contains("张伟"));
	}

	@Test
	public void signingUpTwiceFails() {
		ClassTimeTableActivity area = learningArea();
		MCourseDetailsActivity first = course(area, 0);
		// Both screens are opened before either signs up, so the second still offers sign-up and
		// the server refuses the duplicate.
		MCourseDetailsActivity second = course(area, 0);
		click(first, R.id.btn_submit);
		waitForToast("报名成功");
		click(second, R.id.btn_submit);
		waitForToast("报名失败");
	}

	@Test
	public void checkInAtTheCourse() {
		stand(AT_THE_COURSE);
		MCourseDetailsActivity detail = course(learningArea(), 1);
		// Course 1 is already open for check-in in the seed.
		assertEquals("立即签到", button(detail));
		click(detail, R.id.btn_submit);
		waitFor(() -> "签到成功".equals(button(detail)));
		// A successful check-in disables the button as well as relabelling it.
		assertTrue(!detail.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void checkInFarFromTheCourseIsRefused() {
		stand(FAR);
		MCourseDetailsActivity detail = course(learningArea(), 1);
		click(detail, R.id.btn_submit);
		settle();
		// Far from the course no check-in is recorded, and the button keeps its label so it can be
		// tapped again.
		assertEquals("立即签到", button(detail));
		// walked over to the course, the same button checks in
		stand(AT_THE_COURSE);
		click(detail, R.id.btn_submit);
		waitFor(() -> "签到成功".equals(button(detail)));
	}

	@Test
	public void inviteFriendsToACourse() {
		MCourseDetailsActivity detail = course(learningArea(), 0);
		click(detail, R.id.btn_img_right_titlebartextbase);
		CourseInviteActivity invite = nextOf(CourseInviteActivity.class);
		ListView friends = invite.findViewById(R.id.country_lvcountry);
		waitFor(() -> friends.getAdapter() != null);
		// 李娜 has signed up already, so only 王强 is offered
		friends.measure(0, 0);
		friends.layout(0, 0, 720, 1280);
		// The footer row is not a friend, so it is subtracted.
		assertEquals(1, friends.getAdapter().getCount() - friends.getFooterViewsCount());
		View row = friends.getChildAt(0);
		assertTrue(texts(row), texts(row).contains("王强"));
		// Tapping the row's layout selects the friend; yes_btn then sends the invitation.
		row.findViewById(R.id.allLinearLayout).performClick();
		click(invite, R.id.yes_btn);
		waitForToast("邀请成功！");
		assertTrue(invite.isFinishing());
	}

	/** 我的 → 培训管理 */
	private MyCourseActivity myCourses() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.rlMyCourse);
		MyCourseActivity my = nextOf(MyCourseActivity.class);
		ListView lv = my.findViewById(R.id.lv_my_course);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// Laying the list out makes its rows real views, which the tests read and tap.
		lv.measure(0, 0);
		lv.layout(0, 0, 720, 1280);
		return my;
	}

	@Test
	public void myCoursesOpenTheirDetail() {
		MyCourseActivity my = myCourses();
		ListView lv = my.findViewById(R.id.lv_my_course);
		View row = lv.getChildAt(0);
		assertTrue(texts(row), texts(row).contains("公司财务与资本运作"));
		row.findViewById(R.id.ll_main_mycourse_item).performClick();
		MCourseDetailsActivity detail = nextOf(MCourseDetailsActivity.class);
		settle();
		assertEquals("公司财务与资本运作", text(detail, R.id.tv_name_course_details));
		assertEquals("立即签到", button(detail));

		// the older detail screen, started by its manifest entry with the same course
		// handed the course as it stood before the sign-up, it shows the sign-up the server has
		Intent older = new Intent(my, MyCourseDetailsActivity.class);
		((MyCourseListAdapter) lv.getAdapter()).getList().get(0).setStatus(1);
		older.putExtra("courseInfo", ((MyCourseListAdapter) lv.getAdapter()).getList().get(0));
		Activity old = start(older);
		settle();
		assertEquals("公司财务与资本运作", text(old, R.id.tv_name_course_details));
		// The countdown label shows the older screen follows the server's sign-up record, not the
		// status it was handed.
		assertTrue(button(old), button(old).endsWith("后  可以签到"));
	}

	@Test
	public void cancelASignUp() {
		MyCourseActivity my = myCourses();
		ListView lv = my.findViewById(R.id.lv_my_course);
		lv.getChildAt(0).findViewById(R.id.tv_delete_mycourse_item).performClick();
		// idle lets the confirm dialog show before it is read.
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		settle();
		// The cancelled course leaves the list, and a fresh screen reports no courses by toast
		// instead of rows.
		assertEquals(0, lv.getAdapter().getCount());
		// opened again, the list is empty
		start(new Intent(my, MyCourseActivity.class));
		waitForToast("您还没有报名任何课程");
	}

	/**
	 * The tab pages that no tab set of the app names (课程安排, 平台简介, 名师团, 项目), run as the host runs a tab
	 * page: in TabHostActivity through its activity1..4 extras, after logging in. Returns the page of the given tab.
	 */
	private Activity page(int which) {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class);
		String[] pages = { "ScheduleActivity", "CollegeActivity", "FacultyActivity", "ProjectsActivity" };
		for (int i = 0; i < 4; i++)
			intent.putExtra("activity" + (i + 1), pages[i]);
		// which selects the starting tab: 0 课程安排, 1 平台简介, 2 名师团, 3 项目.
		intent.putExtra("which", which);
		TabHostActivity tabs = (TabHostActivity) start(intent);
		// The hosted page is the local activity whose id is the current tab's tag.
		return tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
	}

	/** Taps the row at the given place of a list under its header rows. */
	private static void tapRow(ListView list, int which) {
		// The position skips header rows, while the id stays the data index.
		list.performItemClick(null, list.getHeaderViewsCount() + which, which);
	}

	private static int rows(ListView list) {
		// Counts data rows only, with 0 before the adapter is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void scheduleNoticesAndTimetables() {
		ScheduleActivity schedule = (ScheduleActivity) page(0);
		waitFor(() -> text(schedule, R.id.course_name_txt).equals("公司财务与资本运作"));
		// A course lasting the whole day shows its times as 00:00-23:59.
		assertTrue(text(schedule, R.id.activity_time_txt).endsWith(" 00:00-23:59"));

		click(schedule, R.id.course_prediction_btn);
		CoursePredictionActivity notices = nextOf(CoursePredictionActivity.class);
		ListView list = notices.findViewById(R.id.refresh_listview);
		// The seed holds three notices; the second is the 战略管理 course.
		waitFor(() -> rows(list) == 3);
		tapRow(list, 1);
		CourseDetailActivity detail = nextOf(CourseDetailActivity.class);
		assertEquals("战略管理与企业转型", text(detail, R.id.course_detail_name_txt));
		waitFor(() -> text(detail, R.id.course_detail_content).equals("通过案例研讨，理解企业在变革期的战略选择。"));

		// The schedule page stays under the later screens, so its buttons can still be clicked.
		click(schedule, R.id.course_skip_btn);
		CourseSkipActivity tables = nextOf(CourseSkipActivity.class);
		ListView tableList = tables.findViewById(R.id.course_table_list);
		waitFor(() -> rows(tableList) == 2);
		tapRow(tableList, 1);
		CourseTableActivity table = nextOf(CourseTableActivity.class);
		waitFor(() -> text(table, R.id.course_table_txt).equals("清华EMBA 2017级课程表"));
		// Tapping the timetable image opens it full screen.
		click(table, R.id.course_table_img);
		nextOf(ShowPicActivity.class);
	}

	@Test
	public void facultyListAndDetail() {
		FacultyActivity faculty = (FacultyActivity) page(2);
		ListView list = faculty.findViewById(R.id.refresh_listview);
		waitFor(() -> rows(list) == 2);
		tapRow(list, 0);
		FacultyDetailActivity detail = nextOf(FacultyDetailActivity.class);
		assertEquals("周明", text(detail, R.id.faculty_detail_name));
		waitFor(() -> text(detail, R.id.faculty_detail_txt).startsWith("周明教授长期从事企业战略与组织研究"));
	}

	@Test
	public void collegeShowsThePrincipalAndBanners() {
		CollegeActivity college = (CollegeActivity) page(1);
		waitFor(() -> text(college, R.id.college_brief_txt).startsWith("学院以培养具有全球视野的企业领导者为使命"));
		assertEquals("欢迎各位同学加入圈往，相互学习，共同成长。", text(college, R.id.college_president_txt));
		android.support.v4.view.ViewPager banners = college.findViewById(R.id.adv_view_pager);
		// The banners have loaded once the pager has an adapter and at least one page.
		waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
	}

	/** 项目 → a project → 在线申请 */
	private ApplyOnlineActivity applyForm() {
		ProjectsActivity projects = (ProjectsActivity) page(3);
		ListView list = projects.findViewById(R.id.refresh_listview);
		// The seed holds two projects; the second opens the franchise one.
		waitFor(() -> rows(list) == 2);
		tapRow(list, 1);
		ProjectsDetailActivity detail = nextOf(ProjectsDetailActivity.class);
		waitFor(() -> text(detail, R.id.project_detail_txt).equals("成熟的社区生鲜品牌，诚招城市合伙人。"));
		click(detail, R.id.project_detail_apply_btn);
		return nextOf(ApplyOnlineActivity.class);
	}

	@Test
	public void applyForAProject() {
		ApplyOnlineActivity apply = applyForm();
		type(apply, R.id.et_name_apply, "张伟");
		type(apply, R.id.et_phone_apply, "13800000001");
		type(apply, R.id.et_company_apply, "圈网科技");
		type(apply, R.id.et_content_apply, "希望加盟");
		click(apply, R.id.btn_submit_apply);
		waitForToast("提交成功");
		assertTrue(apply.isFinishing());
	}

	@Test
	public void applicationFormChecksItsFields() {
		ApplyOnlineActivity apply = applyForm();
		click(apply, R.id.btn_submit_apply);
		assertEquals("请输入姓名", toast());
		type(apply, R.id.et_name_apply, "张伟");
		click(apply, R.id.btn_submit_apply);
		assertEquals("请输入手机号", toast());
		type(apply, R.id.et_phone_apply, "12345");
		click(apply, R.id.btn_submit_apply);
		// The fields are checked in order, name, phone, phone format (12345 fails), then company,
		// each with its own toast; the phone format check runs before the company check.
		assertEquals("请输入正确的手机号", toast());
		type(apply, R.id.et_phone_apply, "13800000001");
		click(apply, R.id.btn_submit_apply);
		assertEquals("请输入公司名称", toast());
		assertTrue(!apply.isFinishing());
	}

	/** 学习天地 → 在线学习 → the lesson at the given place. */
	private Activity lesson(ClassTimeTableActivity area, int which) {
		click(area, R.id.tv_2_menu_learn);
		AbsListView lessons = list(area, R.id.lv_online_learn);
		// Lessons also start at list position 1; next returns whichever screen starts, since its
		// class depends on the lesson's media: 0 video, 1 audio, 2 text.
		lessons.performItemClick(null, which + 1, which + 1);
		return next();
	}

	@Test
	public void studyOnline() {
		// the media the device plays: five seconds of each
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		ClassTimeTableActivity area = learningArea();

		StudyOnlineVideoActivity video = (StudyOnlineVideoActivity) lesson(area, 0);
		assertEquals("战略管理课程第一讲。", text(video, R.id.tvJianjie));
		click(video, R.id.button_play1);
		waitFor(() -> text(video, R.id.textView_showTime).endsWith("/00:05"));

		StudyOnlineAudioActivity audio = (StudyOnlineAudioActivity) lesson(area, 1);
		assertEquals("财务报表解读（音频）", text(audio, R.id.tvAudioName));
		click(audio, R.id.ivAudioPlay);
		waitFor(() -> text(audio, R.id.tv_sumTime).equals("00:05"));

		StudyOnlineTextActivity doc = (StudyOnlineTextActivity) lesson(area, 2);
		assertEquals("领导力阅读材料", text(doc, R.id.tvAudioName));
		assertEquals("课前阅读材料。", text(doc, R.id.tvJianjie));
	}

	@Test
	public void downloadALessonThenOpenAndDeleteIt() {
		StudyOnlineVideoActivity video = (StudyOnlineVideoActivity) lesson(learningArea(), 0);
		click(video, R.id.ibHuancun);
		// Confirming the dialog starts the download, and the red dot on the toolbar marks it at
		// once.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		assertEquals(View.VISIBLE, video.findViewById(R.id.red_dot).getVisibility());
		click(video, R.id.ivToolBarRight);
		DownloadListActivity downloads = nextOf(DownloadListActivity.class);
		ListView list = downloads.findViewById(R.id.lvDownloadInfo);
		list.measure(0, 0);
		list.layout(0, 0, 720, 1280);
		View row = list.getChildAt(0);
		assertEquals("战略管理导论（视频）", ((TextView) row.findViewById(R.id.tv_resouce_name)).getText().toString());
		assertEquals("视频", ((TextView) row.findViewById(R.id.tvMediaType)).getText().toString());
		// The row's state turns to 已下载 once the file is complete.
		waitFor(() -> "已下载".equals(((TextView) row.findViewById(R.id.download_state)).getText().toString()));

		row.findViewById(R.id.ll_item).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("video/*", open.getType());
		File file = new File(open.getData().getPath());
		assertTrue(file.isFile() && file.length() > 0);

		row.findViewById(R.id.download_remove_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		idle();
		// Deletion removes the file from disk and the row from the list, and the toast can be read
		// right after idle.
		assertEquals("删除成功", toast());
		assertTrue(!file.exists());
		assertEquals(0, list.getAdapter().getCount());
	}
}
