/*
 * Logout button handler for the dialog. It sets remember_password and clears user_info in the
 * "config" preferences, then opens LoginActivity and closes the dialog activity.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.view.View;

import com.fenratro.quanwang.common.PreferencesUtils;

class LogoutClickListener implements View.OnClickListener{

    final serverdirlgActivity activity;

    LogoutClickListener(serverdirlgActivity act){
        activity=act;
    }

	@Override
	public void onClick(View v) {
		PreferencesUtils preferencesUtils = new PreferencesUtils(activity.getApplicationContext(),"config");
		preferencesUtils.putBoolean("remember_password",true);
		preferencesUtils.putObject("user_info",(Object) null);

		Intent intent = new Intent(activity,LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
