/*
 * Clickable text view that shows a phone string from resources and, when tapped, starts a call to
 * it. Each constructor runs the same setup, which registers the view as its own click listener.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class CallMeTextView extends TextView implements View.OnClickListener{

    public CallMeTextView(Context context) {
        super(context);
        initView();
    }

    public CallMeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CallMeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors, so a view inflated from a layout gets the same text,
     * colour and listener; the text set here replaces any text given in XML attributes.
     */
    private void initView() {
        this.setClickable(true);
        this.setTextColor(this.getContext().getResources().getColor(R.color.colorTitleText));
        this.setText(this.getContext().getResources().getString(R.string.have_problem_phone));
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The URI is built from the same string resource that is shown as the text. ACTION_CALL
        // dials directly, so it needs the CALL_PHONE permission granted at run time; without it
        // startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""+this.getContext().getResources().getString(R.string.have_problem_phone)));
        this.getContext().startActivity(intent);
    }
}
