/*
 * Robolectric tests that walk from the home tab's module grid into the platform-services screens
 * and the web pages. module finds a grid entry by its function code and clicks it, service opens
 * module "1" and then taps a row of its list by visible text, and tap relies on shows to search
 * each row's view tree for that text. Each test then checks titles, texts, started intents or
 * sensor-driven movement on the screens it reaches.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvarel.mphoto.ui.PhotoSelectActivity;
import com.fenratro.quanwang.activity.AllCompanyActivity;
import com.fenratro.quanwang.activity.CompanyIntroductionActivity;
import com.fenratro.quanwang.activity.CompanyServerInfoActivity;
import com.fenratro.quanwang.activity.IdeaReturnActivity;
import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.Legal_Property_DetailsActivity;
import com.fenratro.quanwang.activity.LegalAdviceActivity;
import com.fenratro.quanwang.activity.MyWebViewActivity;
import com.fenratro.quanwang.activity.PlatformIntroductionActivity;
import com.fenratro.quanwang.activity.PlatformServerActivity;
import com.fenratro.quanwang.activity.TeacherDetails;
import com.fenratro.quanwang.activity.WebActivity;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.lcl.ImageCycleView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import android.support.v4.view.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.SensorEventBuilder;

/** 平台服务: the services, their companies, legal advice and feedback; and the web pages. */
public class ServicesTest extends AppTestBase {

	/** Taps the module of 首页 with the given code. */
	private Activity module(String code) {
		// The first tab is cast to IndexActivity, so the cast throws if that tab holds another
		// screen.
		IndexActivity index = (IndexActivity) tab(login(), 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		// Items are matched on the adapter's data, not on views, and the first entry whose
		// function code equals the argument is chosen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((xuexiInfo) grid.getAdapter().getItem(i)).getFuncCode().equals(code)) {
				// The clicked view is built fresh by the adapter, and position and id are both
				// passed as i.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return next();
			}
		// The test fails here, naming the code, when no grid item carries it.
		throw new AssertionError("no module " + code);
	}

	/** Taps the row of a list whose views show the given text, once it shows. */
	private Activity tap(AdapterView<?> list, String text) {
		// A one-element array lets the lambda record the matching position, because a local that
		// the lambda captures has to be effectively final.
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++)
				if (shows(list.getAdapter().getView(i, null, list), text))
					return (at[0] = i) >= 0;
			return false;
		});
		// The row view comes from the adapter rather than from the list's children, so the click
		// does not depend on that row having been laid out.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
		return next();
	}

	private static boolean shows(View v, String text) {
		// contains rather than equals, so a row reading "name: X" still matches the text "X".
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		// Nested adapter views are not entered, so text inside a row's inner list does not count
		// as the row showing it.
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	private Activity service(String name) {
		// Module code "1" leads to the services screen; the cast fails if another screen opens.
		PlatformServerActivity services = (PlatformServerActivity) module("1");
		assertEquals("平台服务", text(services, R.id.tv_title_titlebartextbase));
		return tap(services.findViewById(R.id.lv_server_platform), name);
	}

	@Test
	public void introductionPansAsThePhoneTilts() {
		// An accelerometer is added to the shadow sensor manager before the screen opens, so the
		// screen can find one when it starts and the event sent later has a sensor to carry it.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		PlatformIntroductionActivity intro = (PlatformIntroductionActivity) service("平台介绍");
		assertEquals("平台介绍", text(intro, R.id.tv_title_titlebartextbase));
		assertEquals("圈往致力于为校友提供专业的资源对接服务。", text(intro, R.id.tv_content_platform_introduction));
		ImageView bg = intro.findViewById(R.id.iv_bg_platform_introduction);
		// Picasso holds its Target weakly: a collection while loading must not lose the picture
		waitFor(() -> {
			System.gc();
			// A set animation is taken as the sign that the picture has arrived and started
			// panning.
			return bg.getAnimation() != null;
		});
		// Panning is measured as the X translation of the image matrix, read once before the tilt.
		float before = translateX(bg);
		SensorManager sensors = (SensorManager) intro.getSystemService(Context.SENSOR_SERVICE);
		// Values x=5, y=0, z=9.8 describe a sideways tilt with gravity mostly on z.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setValues(new float[] { 5f, 0f, 9.8f }).setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build());
		// the next frame of the picture's animation
		bg.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		// With a delta of 0.01 this fails only if the two X translations lie within 0.01 of each
		// other.
		assertNotEquals(before, translateX(bg), 0.01f);
	}

	private static float translateX(ImageView v) {
		float[] f = new float[9];
		// getValues fills all nine cells of the 3x3 matrix in row order; MTRANS_X picks the
		// horizontal translation.
		v.getImageMatrix().getValues(f);
		return f[Matrix.MTRANS_X];
	}

	@Test
	public void companiesWithTeamAndServices() {
		AllCompanyActivity all = (AllCompanyActivity) service("圈内企业");
		assertEquals("圈内企业", text(all, R.id.tv_title_titlebartextbase));
		// The pull-to-refresh widget wraps the real ListView, and rows are read from that inner
		// view.
		ListView companies = ((PullToRefreshListView) all.findViewById(R.id.lv_company)).getRefreshableView();
		CompanyIntroductionActivity company = (CompanyIntroductionActivity) tap(companies, "北京远航科技有限公司");
		assertEquals("远航科技成立于2006年，为中大型企业提供ERP、CRM等信息化解决方案。",
				text(company, R.id.tv_fragment_introduction));
		// The team list is looked up only after this button is clicked.
		click(company, R.id.btn_introduction2);
		ListView team = ((PullToRefreshListView) company.findViewById(R.id.lv_team_introduction)).getRefreshableView();
		TeacherDetails member = (TeacherDetails) tap(team, "孙丽");
		assertEquals("团队介绍", text(member, R.id.tvToolBarTitle));
		// endsWith lets the name view carry a prefix before the name.
		assertTrue(text(member, R.id.tvPersonName).endsWith("孙丽"));
		// The company screen is still clicked directly after the member screen opened, to reach
		// its third section.
		click(company, R.id.btn_introduction3);
		CompanyServerInfoActivity service = (CompanyServerInfoActivity) tap(
				company.findViewById(R.id.lv_server_introduction), "移动应用开发");
		assertEquals("iOS与Android应用开发。", text(service, R.id.tv_content_serverinfo));
		assertEquals("010-88886666", text(service, R.id.tv_tel_serverinfo));
	}

	@Test
	public void legalAdviceCallsTheLawyer() {
		LegalAdviceActivity legal = (LegalAdviceActivity) service("法律咨询");
		assertEquals("法律咨询", text(legal, R.id.tvToolBarTitle));
		Legal_Property_DetailsActivity lawyer = (Legal_Property_DetailsActivity) tap(
				legal.findViewById(R.id.gvLegalAdvice), "郑律师");
		assertTrue(text(lawyer, R.id.tvPersonName).endsWith("郑律师"));
		assertTrue(text(lawyer, R.id.tvPersonGoodat).endsWith("知识产权、劳动争议"));
		// The consult button opens a confirm dialog, and its yes button is what leads to the call
		// intent checked below.
		click(lawyer, R.id.btnConsult);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		// getNextStartedActivity takes the oldest started intent off the application's queue.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("13600000002", call.getData().toString());
	}

	@Test
	public void feedbackWithAPhoto() throws Exception {
		// One gallery photo is set up, which is why the picker grid is expected to hold exactly
		// one item.
		galleryPhotos("gallery.png");

		IdeaReturnActivity idea = (IdeaReturnActivity) service("意见反馈");
		assertEquals("意见反馈", text(idea, R.id.tv_title_titlebartextbase));
		// Submitting before anything is typed has to be refused with the empty-content toast.
		click(idea, R.id.btn_submit_return_idea);
		assertEquals("反馈内容不能为空！", toast());
		click(idea, R.id.iv_camera_return_idea);
		PhotoSelectActivity picker = nextOf(PhotoSelectActivity.class);
		GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
		waitFor(() -> grid.getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The done button is found by position: the third child of the first child of the grid's
		// parent. A change to the picker's layout breaks this lookup.
		Button done = (Button) ((ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0)).getChildAt(2);
		done.performClick();
		// back on the feedback screen
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(idea);
		type(idea, R.id.et_return_idea, "希望增加更多法律顾问。");
		click(idea, R.id.btn_submit_return_idea);
		waitForToast(idea.getString(R.string.submit_success_txt));
		assertTrue(idea.isFinishing());
		// The field is read by reflection; its prefix is what the test expects once the upload has
		// answered.
		assertTrue(ReflectionHelpers.<String>getField(idea, "imgName").startsWith("/demo/")); // sent after the upload
	}

	@Test
	public void webPagesLoadWhatTheyAreGiven() {
		// Module code "6" opens the plain web screen, whose WebView's last loaded URL is read
		// through its shadow.
		WebActivity web = (WebActivity) module("6");
		assertEquals("http://m.toutiao.com", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// 首页's ad that carries a link
		ImageCycleView ads = tab(login(), 0).findViewById(R.id.cycleView);
		// The cycle view's adapter, image count and pager are read as fields of the view itself.
		waitFor(() -> ads.adapter != null && ads.imageCount > 0);
		ViewPager pager = ads.viewPager;
		// This moves to the second image of the current cycle: with current item 7 and 3 images, 7
		// - 7 % 3 + 1 = 7 - 1 + 1 = 7, which is position 1 within the cycle that starts at 6.
		pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % ads.imageCount + 1);
		// Idling lets the pager create and lay out the page it moved to.
		idle();
		View ad = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (String.valueOf(pager.getChildAt(i).getTag()).endsWith("/seed/ad2.png"))
				ad = pager.getChildAt(i);
		ad.performClick();
		MyWebViewActivity page = nextOf(MyWebViewActivity.class);
		// The page screen takes its title from the ad that was tapped.
		assertEquals("2016级同学会通知", text(page, R.id.tvToolBarTitle));
		assertEquals("http://www.example.com/news", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
	}
}
