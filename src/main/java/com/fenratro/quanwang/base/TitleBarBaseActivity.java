/*
 * Activity base that supplies a shared title bar. onCreate sets the common layout, looks up the
 * bar and content views, and makes the back button close the screen. Subclasses then place their
 * own layout in the content area with inflateContent and set the heading with setTitleText. Both
 * helpers depend on the views that onCreate looks up, so they belong after super.onCreate.
 */
package com.fenratro.quanwang.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;

//公有头部信息的类
public class TitleBarBaseActivity extends Activity {

	private TextView titleView, problemView;
	private Button msgButton;
	private Button backButton;
	private RelativeLayout mContentVew;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_bar_base1);

		backButton = (Button) this.findViewById(R.id.btn_back_titlebarbase);
		problemView = (TextView) this.findViewById(R.id.tv_problem_titlebarbase);
		msgButton = (Button) this.findViewById(R.id.btn_msg_titlebarbase);
		titleView = (TextView) this.findViewById(R.id.tv_title_titlebarbase);
		mContentVew = (RelativeLayout) this.findViewById(R.id.rl_content_titlebarbase);
		
		backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

	}

	private View inflatedView;
	/**
	 * Inflates with the application context and no parent, sizes the view to fill the content
	 * RelativeLayout, and adds it there. Each call stacks another view over earlier ones. If the
	 * content area was not found, the view is built but never shown.
	 */
	public final void inflateContent(int layoutResID) {
		inflatedView = View.inflate(getApplicationContext(), layoutResID,
				null);
		
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		inflatedView.setLayoutParams(params);

		if (mContentVew != null) {
			mContentVew.addView(inflatedView);
		}
	}
	//页面标题
	public final void setTitleText(String str){
		// titleView is assigned in onCreate, so calling this earlier throws a
		// NullPointerException.
		this.titleView.setText(str);
	}
}
