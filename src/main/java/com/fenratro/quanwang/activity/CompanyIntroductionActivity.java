/*
 * Shows a company introduction as a header image above a three-page ViewPager of fragments, with
 * three tab buttons and three indicator images. The company arrives as the "company" intent extra.
 * initValue passes its introduction text to the first fragment and its id to the other two, then
 * loads the header image with Picasso. Both button clicks and page swipes go through selectItem,
 * so the visible indicator follows the current page.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PlatformServiceCompanyInfo;
import com.fenratro.quanwang.fragment.CompanyIntroductionFragment;
import com.fenratro.quanwang.fragment.ServerIntroductionFragment;
import com.fenratro.quanwang.fragment.TeamIntroductionFragment;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

/**
 * 企业介绍
 * 
 */
public class CompanyIntroductionActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{

	private Button btn_back,btn_1,btn_2,btn_3;
	private ImageView iv_header_introduction,iv_1,iv_2,iv_3;
	private ViewPager vp;
	private TextView tv_title;

	private CompanyIntroductionFragment fragment1;
	private TeamIntroductionFragment fragment2;
	private ServerIntroductionFragment fragment3;
	
	private PlatformServiceCompanyInfo compantInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companyintroduction);
		// initView runs before initProcedure here; it looks up the indicator images first, so
		// selectItem(0) inside it can act on them.
		initView();
		// The "company" extra is required, because initValue reads its fields without a null
		// check.
		compantInfo=(PlatformServiceCompanyInfo) getIntent().getSerializableExtra("company");
		initProcedure();
	}

	@Override
	public void init()
	{
		tv_title=(TextView)findViewById(R.id.tv_title_titlebartextbase);
		tv_title.setText("企业介绍");
		btn_back=(Button)findViewById(R.id.btn_back_titlebartextbase);
	}

	@Override
	public void initView()
	{
		btn_1=(Button)findViewById(R.id.btn_introduction1);
		btn_2=(Button)findViewById(R.id.btn_introduction2);
		btn_3=(Button)findViewById(R.id.btn_introduction3);
		iv_1=(ImageView)findViewById(R.id.iv_j1);
		iv_2=(ImageView)findViewById(R.id.iv_j2);
		iv_3=(ImageView)findViewById(R.id.iv_j3);
		vp=(ViewPager)findViewById(R.id.vp_introduction);
		selectItem(0);
		iv_header_introduction=(ImageView)findViewById(R.id.iv_header_introduction);
	}

	@Override
	public void initListener()
	{
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void initValue()
	{
		fragment1=new CompanyIntroductionFragment();
		Bundle bundle1=new Bundle();
		bundle1.putString("text", compantInfo.getIntroduction());
		fragment1.setArguments(bundle1);
		
		// The team and service fragments receive the same bundle, which holds only the company id.
		Bundle bundle2=new Bundle();
		bundle2.putInt("id",  compantInfo.getId());
		fragment2=new TeamIntroductionFragment();
		fragment2.setArguments(bundle2);
		
		fragment3=new ServerIntroductionFragment();
		fragment3.setArguments(bundle2);
		
		// The header is resized to the screen width by 130 dp converted to pixels and
		// centre-cropped, so an image of any aspect ratio fills that strip.
		Picasso.with(this.context).load("http://images.example"+compantInfo.getImage_url()).resize(getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(this,130.0f)).centerCrop().into(iv_header_introduction);
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
		{
			
			@Override
			public int getCount()
			{

				return 3;
			}
			
			@Override
			public Fragment getItem(int arg0)
			{
				

				// Position 0 is the company text, 1 the team, and any other position the services
				// fragment; every call returns the same three instances.
				return arg0==0?fragment1:(arg0==1?fragment2:fragment3);
			}
		});
		
	}

	/**
	 * Shows only the indicator image for the given position and hides the other two; a position
	 * outside 0–2 changes nothing.
	 */
	private void selectItem(int position)
	{
		switch (position)
		{
		case 0:
			iv_1.setVisibility(View.VISIBLE);
			iv_2.setVisibility(View.GONE);
			iv_3.setVisibility(View.GONE);
			break;
		case 1:
			iv_1.setVisibility(View.GONE);
			iv_2.setVisibility(View.VISIBLE);
			iv_3.setVisibility(View.GONE);
			break;
		case 2:
			iv_1.setVisibility(View.GONE);
			iv_2.setVisibility(View.GONE);
			iv_3.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.btn_introduction1:
			selectItem(0);
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// calls selectItem again with the same index.
			vp.setCurrentItem(0);
			break;
		case R.id.btn_introduction2:
			selectItem(1);
			vp.setCurrentItem(1);
			break;
		case R.id.btn_introduction3:
			selectItem(2);
			vp.setCurrentItem(2);
			break;
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// A swipe reaches selectItem only through this callback, which keeps the indicators in
		// step with pages the user drags to.
		selectItem(arg0);
	}

}
