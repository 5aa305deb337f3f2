/*
 * Sets the layout and then calls BaseActivity's initProcedure. The overridden hooks look up the
 * title-bar views and the list, set the title and the right button's image, and send clicks to
 * onClick, where only the back button acts, closing the screen.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/**
 * 选择圈子界面
 */
public class SwitchQuanActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_img_right_titlebartextbase;
	private TextView tv_title_titlebartextbase;
	private Button btn_back_titlebartextbase;
	private RecyclerView rv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initProcedure because the findViewById calls in initView need the layout in
		// place.
		setContentView(R.layout.activity_switch_quan);

		initProcedure();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		btn_back_titlebartextbase = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title_titlebartextbase = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		btn_img_right_titlebartextbase = (Button) findViewById(R.id.btn_img_2_titlebartextbase);
		rv_content = (RecyclerView) findViewById(R.id.rv_content);
		// The list and the right button also send their clicks here, but onClick handles only
		// back, so their clicks do nothing.
		rv_content.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		btn_img_right_titlebartextbase.setOnClickListener(this);
		btn_back_titlebartextbase.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tv_title_titlebartextbase.setText("选择圈子");
		btn_img_right_titlebartextbase.setBackgroundResource(R.drawable.home_sel_addic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_titlebartextbase:
				finish();
				break;
			default:
				break;
		}

	}

}
