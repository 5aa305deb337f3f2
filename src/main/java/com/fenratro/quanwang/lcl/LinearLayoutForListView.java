/*
 * A LinearLayout that adds only a context constructor and a private click listener field
 * initialised to null.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    private View.OnClickListener clickListener = null;
	public LinearLayoutForListView(Context context) {
		super(context);
	}
}
