/*
 * Click listener that closes the IntegralDialog passed to it, so any view it is attached to
 * dismisses that dialog when tapped.
 */
package com.fenratro.quanwang.widget.dialog;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {

	final IntegralDialog dialog;

	final IntegralDialog.Builder builder;

	public DismissOnClickListener(IntegralDialog.Builder builder, IntegralDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
