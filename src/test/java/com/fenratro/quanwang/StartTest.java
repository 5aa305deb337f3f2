/*
 * Launches the app from a clean state and checks that the welcome screen comes first and then
 * hands over to a login screen that has both input fields and its three buttons.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallShowsTheLoginScreen() {
		Activity welcome = launch();
		assertTrue(welcome instanceof WelcomeActivity);
		LoginActivity login = nextOf(LoginActivity.class);
		assertTrue(login.findViewById(R.id.login_account_input_et) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_password_input_et) instanceof EditText);
		// A fresh install has no remembered account, so the account field starts empty.
		assertEquals("", text(login, R.id.login_account_input_et));
		assertTrue(login.findViewById(R.id.login_button) instanceof Button);
		assertTrue(login.findViewById(R.id.btn_register_login) instanceof Button);
		assertTrue(login.findViewById(R.id.forgot_botton) instanceof Button);
	}
}
