/*
 * Closes the dialog activity when its continue button is pressed, and does nothing else.
 */
package com.fenratro.quanwang.activity;

import android.view.View;

class ContinueClickListener implements View.OnClickListener{

    final serverdirlgActivity activity;

    ContinueClickListener(serverdirlgActivity act){
        activity=act;
    }
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
