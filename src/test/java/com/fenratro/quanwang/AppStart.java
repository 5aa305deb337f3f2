package com.fenratro.quanwang;

import android.app.Activity;

import com.fenratro.quanwang.activity.DragViewActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.TabHostActivity;

import java.io.File;

import org.junit.Test;

/**
 * The app's start (README): the backend stand-in, then the app from its manifest's launcher, following the
 * app's own flow. Prints each activity it reaches and saves a screenshot of it under target/screens/.
 * With -Daccount and -Dpassword it types them on the login screen and logs in, then starts the app a second
 * time, as a person would, with the saved account.
 */
public class AppStart extends AppTestBase {
	private final File screens = new File("target/screens");
	private int count;

	@Test
	public void start() throws Exception {
		String account = System.getProperty("account", "");
		String password = System.getProperty("password", "");
		Activity a = show(launch());
		while (!(a instanceof LoginActivity) && !(a instanceof TabHostActivity)) {
			a = show(next());
		}
		if (a instanceof LoginActivity && !account.isEmpty()) {
			type(a, R.id.login_account_input_et, account);
			type(a, R.id.login_password_input_et, password);
			click(a, R.id.login_button);
			a = show(nextOf(TabHostActivity.class));
			// 首页 opens its splash ad over the tabs
			show(nextOf(DragViewActivity.class));
			System.out.println("second start, with the saved account:");
			a = show(launch());
			while (!(a instanceof TabHostActivity)) {
				a = show(next());
			}
			show(nextOf(DragViewActivity.class));
		}
	}

	private Activity show(Activity a) throws Exception {
		// a moment for the replies and pictures the screen asks for
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		File file = screenshot(a, new File(screens, String.format("%02d-%s.png", ++count, a.getClass().getSimpleName())));
		System.out.println("reached " + a.getClass().getName() + " (screenshot " + file + ")");
		return a;
	}
}
