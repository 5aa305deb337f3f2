/*
 * Course timetable screen that swaps three fragments in one container as the three menu tabs are
 * tapped, and marks only the tapped tab as selected. The title comes from the Intent's "name"
 * extra. The right title-bar button, given its image in initValue, opens DownloadListActivity. The
 * fragments are built once in initView and reused by onClick, so init and initView must run before
 * any click.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.fragment.CoursePreviewFragment;
import com.fenratro.quanwang.fragment.OnlineLearnFragment;
import com.fenratro.quanwang.fragment.TeacherInfoFragment;

/**
 * 用户课表列表
 * 
 */
public class ClassTimeTableActivity extends BaseActivity {

	/**
	 * btn1 to btn3 are TextViews used as tabs and map to fragment1 to fragment3 in that order.
	 */
	private TextView title;
	private TextView btn1, btn2, btn3;
	private Button back, btn_right;

	private CoursePreviewFragment fragment1;
	private OnlineLearnFragment fragment2;
	private TeacherInfoFragment fragment3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_area);

		initProcedure();
	}

	@Override
	public void init() {

		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		btn1 = (TextView) findViewById(R.id.tv_1_menu_learn);
		btn2 = (TextView) findViewById(R.id.tv_2_menu_learn);
		btn3 = (TextView) findViewById(R.id.tv_3_menu_learn);
		back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_right = (Button) findViewById(R.id.btn_img_right_titlebartextbase);

		title.setText(getIntent().getStringExtra("name"));
	}

	@Override
	public void initView() {
		btn1.setSelected(true);
		btn2.setSelected(false);
		btn3.setSelected(false);
		// One instance per tab is kept for the life of the activity, so returning to a tab puts
		// back the same fragment object rather than a new one.
		fragment1 = new CoursePreviewFragment();
		fragment2 = new OnlineLearnFragment();
		fragment3 = new TeacherInfoFragment();
		// Every replace after this first one goes on the back stack, so Back steps through
		// earlier tabs before leaving.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_learn_area, fragment1)
				.commit();
	}

	@Override
	public void initListener() {
		btn_right.setOnClickListener(this);
		back.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		btn_right.setBackgroundResource(R.drawable.xxtd_down);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		// Tapping the tab already shown still commits a replace and adds another back-stack entry,
		// so Back then needs one more press.
		case R.id.tv_1_menu_learn:
			btn1.setSelected(true);
			btn2.setSelected(false);
			btn3.setSelected(false);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_learn_area, fragment1).addToBackStack(null)
					.commit();
			break;
		case R.id.tv_2_menu_learn:
			btn1.setSelected(false);
			btn2.setSelected(true);
			btn3.setSelected(false);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_learn_area, fragment2).addToBackStack(null)
					.commit();
			break;
		case R.id.tv_3_menu_learn:
			btn1.setSelected(false);
			btn2.setSelected(false);
			btn3.setSelected(true);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_learn_area, fragment3).addToBackStack(null)
					.commit();
			break;
		// Opens a new activity on top; this screen stays below it.
		case R.id.btn_img_right_titlebartextbase:

			startActivity(new Intent(this, DownloadListActivity.class));
			break;
		}
	}
}
