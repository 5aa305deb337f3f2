/*
 * Drives the login screen and what follows it through Robolectric, using the shared helpers of
 * AppTestBase. login() gives the TabHostActivity whose tabs are then opened by index, while the
 * refusal and hint cases start LoginActivity directly. Text that loads after a screen opens is
 * checked by polling with waitFor rather than asserted at once.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fenratro.quanwang.activity.IndexActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.lcl.ImageCycleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

	@Test
	public void logInOpensTheTabs() {
		// Tab 0 holds IndexActivity and tab 3 MineActivity; the later tests cast those same
		// indices.
		TabHostActivity tabs = login();
		assertTrue(tab(tabs, 0) instanceof IndexActivity);
		assertTrue(tab(tabs, 3) instanceof MineActivity);
	}

	@Test
	public void wrongPasswordStaysOnTheLoginScreen() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_account_input_et, USER);
		type(login, R.id.login_password_input_et, "wrong");
		click(login, R.id.login_button);
		// The refusal shows only as a toast, so the next line also checks that no screen was
		// started.
		waitForToast(login.getString(R.string.login_fail));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsShowTheirHints() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// With both fields empty the account hint comes first; the password hint appears only once
		// the account is filled.
		click(login, R.id.login_button);
		assertEquals(login.getString(R.string.input_account_tips), toast());
		type(login, R.id.login_account_input_et, USER);
		click(login, R.id.login_button);
		assertEquals(login.getString(R.string.input_password_tips), toast());
	}

	@Test
	public void savedAccountLogsInAtStart() {
		login();
		// login() leaves the account saved, so launching again must reach the tabs without the
		// login screen.
		launch();
		nextOf(TabHostActivity.class);
	}

	@Test
	public void homeShowsTheModulesAndAnAd() {
		IndexActivity index = (IndexActivity) tab(login(), 0);
		GridView grid = index.findViewById(R.id.index_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		ImageCycleView ads = index.findViewById(R.id.cycleView);
		// The ad images arrive after the screen opens, so this polls until the cycle view has an
		// adapter and at least one image.
		waitFor(() -> ads.adapter != null && ads.imageCount > 0);
	}

	@Test
	public void mineShowsNamePointsAndBalance() {
		MineActivity mine = (MineActivity) tab(login(), 3);
		// Balance and points fill in late: the balance ends with " 元" and the points leave "0"
		// once they are loaded.
		waitFor(() -> text(mine, R.id.tvMyMoney).endsWith(" 元") && !text(mine, R.id.tvMyintegral).equals("0"));
		assertEquals("张伟", text(mine, R.id.tvUserName));
	}
}
