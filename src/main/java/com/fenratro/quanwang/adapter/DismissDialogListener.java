/*
 * Closes the adapter's shared AlertDialog when clicked; wodeorderlistAdapter attaches it to the
 * receipt dialog's cancel button.
 */
package com.fenratro.quanwang.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener implements OnClickListener {
	final wodeorderlistAdapter adapter;

	DismissDialogListener(wodeorderlistAdapter wodeorderlistAdapter) {
		adapter = wodeorderlistAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
