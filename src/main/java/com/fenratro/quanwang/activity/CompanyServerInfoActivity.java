/*
 * Shows one service passed in as the "companyServer" intent extra: its name, content, telephone
 * number and an image loaded with Glide. initView makes the image as tall as the screen is wide,
 * and initValue sets it to the full screen width and half that height. Tapping the number starts a
 * direct call to it.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CompanyServerList;

/**
 * 服务介绍
 * 
 */
public class CompanyServerInfoActivity extends BaseActivity
{
	private ImageView icon;
	private TextView title,content,tel,tv_title;
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serverinfo_company);
		initProcedure();
	}

	@Override
	public void init()
	{
		tv_title=(TextView)findViewById(R.id.tv_title_titlebartextbase);
		tv_title.setText("服务介绍");
		btn_back=(Button)findViewById(R.id.btn_back_titlebartextbase);
	}

	@Override
	public void initView()
	{
		title=(TextView)findViewById(R.id.tv_title_serverinfo);
		tel=(TextView)findViewById(R.id.tv_tel_serverinfo);
		content=(TextView)findViewById(R.id.tv_content_serverinfo);
		icon=(ImageView)findViewById(R.id.iv_p_serverinfo);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)icon.getLayoutParams();
		// The display width in pixels becomes the height, which makes the icon square on a
		// full-width layout.
		lp.height = (int) this.getWindowManager().getDefaultDisplay().getWidth();
		icon.setLayoutParams(lp);
	}

	@Override
	public void initListener()
	{
		btn_back.setOnClickListener(this);
		tel.setOnClickListener(this);
	}

	@Override
	public void initValue()
	{
		// The extra is required, because its fields are read without a null check.
		CompanyServerList cpServer=(CompanyServerList) getIntent().getSerializableExtra("companyServer");
		title.setText(cpServer.getName());
		content.setText(cpServer.getContent());
		tel.setText(cpServer.getTel());
		
		int windowsWidth =  (int) this.getWindowManager().getDefaultDisplay().getWidth();
		
		ViewGroup.LayoutParams iconLP = icon.getLayoutParams();
		iconLP.width = windowsWidth;
		// For example, a 1080-pixel-wide display gives an image area of 1080 × 540.
		iconLP.height = windowsWidth / 2;
		icon.setLayoutParams(iconLP);
		
		Glide.with(this)
        .load("http://images.example" + cpServer.getImage_url())
        .a()
        .into(icon);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.tv_tel_serverinfo:
			 Intent intent = new Intent(Intent.ACTION_CALL);
			 // The number dialled is whatever text the view shows, which initValue sets from the
			 // extra.
			 intent.setData(Uri.parse("tel:" + tel.getText()));
             startActivity(intent);
             break;
		}
	}
	
}
