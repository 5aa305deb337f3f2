/*
 * Shows another user's profile, fetched by the id in the "activeId" extra (default 0). onCreate
 * sends the request before initProcedure. onCallBackFromThread parses the reply with
 * UserInfoResponse and fills the avatar and text fields that initView found. A touch listener on
 * the scroll view removes the top margin of LinearLayout0 during small drags and records the
 * scroll offset. On lift it restores a 48 dp margin and scrolls back to that offset.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.UserInfoMesseg;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.UserInfoResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

//个人详情页面
public class GeRenXiangQingActivity extends BaseActivity {

	private TextView tv_tigongziyuan, TextView_woxunyao, TextView_xingqu,
			TextView_gongsi, TextView_dongtai, tv_wangzhi;
	/**
	 * User id sent as the "id" request parameter.
	 */
	private int Id;
	private UserInfoMesseg Result;
	private TextView city, sex, job, tv_sign, compani, riqi;

	private static final int REQUEST_LAUNCHING_KEY = 0;

	private ScrollView ScrollView;
	private RelativeLayout LinearLayout0;

	private TextView mTopTitle;
	private TextView mLeftBtn;
	private ImageView PepoleImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_gerenxiangqing_layout);
		Id = getIntent().getIntExtra("activeId", 0);

		// The request goes out before initProcedure; the reply is handled only later, in
		// onCallBackFromThread.
		myLaunchingActivity();
		initProcedure();
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText("个人资料");
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
	}

	@Override
	public void initView() {
		/** 基本信息 */

		sex = (TextView) findViewById(R.id.sex); // 性别
		job = (TextView) findViewById(R.id.job); // 职位
		compani = (TextView) findViewById(R.id.compani); // 公司
		city = (TextView) findViewById(R.id.city); // 地区
		tv_sign = (TextView) findViewById(R.id.tv_sign); // 签名
		/** 资源信息 */
		tv_tigongziyuan = (TextView) findViewById(R.id.tv_tigongziyuan); // 个人优势
		TextView_woxunyao = (TextView) findViewById(R.id.TextView_woxunyao); // 所需资源
		TextView_xingqu = (TextView) findViewById(R.id.TextView_xingqu); // 兴趣爱好
		TextView_gongsi = (TextView) findViewById(R.id.TextView_gongsi); // 公司简介
		tv_wangzhi = (TextView) findViewById(R.id.tv_wangzhi); // 网址
		riqi = (TextView) findViewById(R.id.riqi); // 日期
		TextView_dongtai = (TextView) findViewById(R.id.TextView_dongtai); // 最近动态

		LinearLayout0 = (RelativeLayout) findViewById(R.id.LinearLayout0);

		ScrollView = (ScrollView) findViewById(R.id.ScrollView);

		PepoleImg = (ImageView) findViewById(R.id.PepoleImg); // 头像
	}

	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {

		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			// Scroll offset recorded during small drags and restored after the finger lifts.
			private int lastY;
			// Last pointer Y, updated on every move so that each step is measured against the
			// previous event.
			private float y1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y1 = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// A positive value means the finger moved up; for example, y1 = 500 and a new
					// Y of 495 give y = 5.
					int y = (int) (y1 - event.getY());
					y1 = event.getY();
					// 小幅滑动时取消顶部边距并记录滚动位置
					if (y < 0 && y > -10 || y > 0 && y < 10) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						lp.setMargins(0, 0, 0, 0);
						LinearLayout0.setLayoutParams(lp);
						lastY = ScrollView.getScrollY();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起时恢复顶部边距并回到记录的滚动位置
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// 48 dp is converted to pixels for the top margin restored on lift.
					lp.setMargins(0, DensityUtil.dpToPx(GeRenXiangQingActivity.this,
							48.0f), 0, 0);
					LinearLayout0.setLayoutParams(lp);
					// Posted so the scroll runs after the new layout params have been applied.
					ScrollView.post(new Runnable() {
						@Override
						public void run() {
							ScrollView.scrollTo(0, lastY);
						}
					});
				}
				// Returning false lets the ScrollView still handle the touch.
				return false;

			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back: // 返回上一级
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取基本信息
	 */
	private void myLaunchingActivity() {
		// 获取用户基本信息
		List<RequestParameter> parames = new ArrayList<RequestParameter>();
		parames.add(new RequestParameter("id", "" + Id));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=userInfoDetails", parames,
				true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000,
				REQUEST_LAUNCHING_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);

		// An empty reply is dropped without a toast.
		if (!TextUtils.isEmpty(result)) {
			switch (requestKey) {
			case REQUEST_LAUNCHING_KEY: {
				try {
					UserInfoResponse response = new UserInfoResponse();
					response.parse(result);
					if (response.status == 1) { //成功获取个人信息
						Result = response.userInfo;

						//获取个人头像
						loadImage(PepoleImg, "http://images.example" + Result.getUsericon());

						city.setText(Result.getArea());

						// The sex field is parsed as an integer: 0 shows male and any other number
						// shows female; a non-numeric value throws and ends in the catch below.
						if (Integer.parseInt(Result.getSex()) == 0) { // 0男
							sex.setText("男");
						} else {
							sex.setText("女");
						}
						job.setText(Result.getPosition());
						compani.setText(Result.getCompany());
						tv_sign.setText(Result.getSignature());

						tv_tigongziyuan.setText(Result.getSupplyresource());
						TextView_woxunyao.setText(Result.getNeedresource());
						TextView_xingqu.setText(Result.getHobby());
						TextView_gongsi.setText(Result.getCompanyintroduce());
						tv_wangzhi.setText(Result.getCompanyurl());
						TextView_dongtai.setText(Result.getRecenthappeninfo());

					} else {
						showToast("获取个人信息失败！");
					}
				} catch (Exception ex) {
					showToast("获取个人信息失败！");
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
