/*
 * Dialog with the Theme_Transparent style, paired with a Builder that stores a context, a text and
 * a click listener in public fields for callers to fill and read.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenratro.quanwang.R;

public class IntegralDialog  extends Dialog {

	public IntegralDialog(Context context) {
		super(context, R.style.Theme_Transparent);
	}

	public static class Builder {
		public Context context;

		public String text;

		public View.OnClickListener clickListener;
		
		public Builder(Context context) {
			this.context = context;
		}
	}
}
