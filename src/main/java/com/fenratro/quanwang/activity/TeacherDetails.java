/*
 * Detail page for either a teacher or a team, passed in as the serializable intent extras teacher
 * and companyInfo. initView loads the avatar with Picasso, centre-cropped to 145dp square, and
 * appends the name and introduction after the labels' existing layout text. The toolbar icon acts
 * as a back button.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CompanyTeamInfo;
import com.fenratro.quanwang.bean.TeacherInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

/**
 * 老师详情页Activity
 */
public class TeacherDetails extends BaseActivity implements View.OnClickListener {

	private TextView tvPersonName;// 老师姓名
	private TextView tvPersonGoodat;// 老师简介
	private ImageView ivPersonIcon;// 老师头像
	private ImageView ivToolBarIcon; // 导航栏返回键
	private TextView tvToolBarTitle; // 导航栏标题
	private TeacherInfo info;
	private Intent intent;
	private CompanyTeamInfo companyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_details);

		intent = getIntent();
		info = (TeacherInfo) intent.getSerializableExtra("teacher");
		companyInfo = (CompanyTeamInfo) intent.getSerializableExtra("companyInfo");

		initProcedure();

	}

	@Override
	public void init() {

		ivPersonIcon = (ImageView) findViewById(R.id.ivPersonIcon);
		tvPersonName = (TextView) findViewById(R.id.tvPersonName);
		tvPersonGoodat = (TextView) findViewById(R.id.tvPersonGoodat);

		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
	}

	@Override
	public void initView() {

		// Each block runs only when its extra was sent. If both are present, the team's values
		// follow the teacher's in the same labels, the team title replaces the teacher title, and
		// the second avatar load targets the same view.
		if (info != null) {
			Picasso.with(context)
					.load("http://images.example" + info.getHandUrl())
					.placeholder(R.drawable.loading)
					.resize(BitmapUtils.dpToPx(context, 145.0F),
							BitmapUtils.dpToPx(context, 145.0F)).centerCrop()
					.into(ivPersonIcon);
			// Whatever text the layout gives the label is kept as a prefix before the name.
			tvPersonName.setText(tvPersonName.getText() + info.getName());
			tvPersonGoodat.setText(tvPersonGoodat.getText()
					+ info.getIntroduction());
			tvToolBarTitle.setText("老师信息");
			ivToolBarIcon.setImageResource(R.drawable.back_btn);
		}
		if (companyInfo != null) {
			Picasso.with(context)
					.load("http://images.example" + companyInfo.getAvatar())
					.placeholder(R.drawable.loading)
					.resize(BitmapUtils.dpToPx(context, 145.0F),
							BitmapUtils.dpToPx(context, 145.0F)).centerCrop()
					.into(ivPersonIcon);
			tvPersonName.setText(tvPersonName.getText() + companyInfo.getName());
			tvPersonGoodat.setText(tvPersonGoodat.getText()
					+ companyInfo.getIntroduction());
			tvToolBarTitle.setText("团队介绍");
			ivToolBarIcon.setImageResource(R.drawable.back_btn);
		}

	}

	@Override
	public void initListener() {

		ivToolBarIcon.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			finish();
			break;

		default:
			break;
		}
		// The base click handling runs after the local switch.
		super.onClick(v);
	}

}
