/*
 * Shows one project's description and image, chosen by the "projectId" extra of the starting
 * intent, with an apply button that passes the same id on to ApplyOnlineActivity. onCreate reads
 * the extra and the display size before initProcedure, and initValue then requests the detail. The
 * reply fills in the text and starts an image load for a relative URL joined to a fixed prefix.
 * Dragging the scroll view hides bg_gon until the finger lifts.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ProjectsDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ProjectsDetailInfoResponse;
import com.fenratro.quanwang.util.ImageUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

public class ProjectsDetailActivity extends BaseActivity{
	private static final int REQUEST_PROJECTS_DETAIL_KEY = 0;

	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	protected void onDestroy1() {
		projectDetailImg = null;
		ScrollView = null;
			}

	private TextView mTitle;
	private TextView mLeft;
	private RoundedCornersImage projectDetailImg;
	private TextView projectDetailtTxt;
	private Button projectApplyBtn;
	private String projectId;
	private ScrollView ScrollView;
	private TextView bg_gon;
	int defaultWidth,defaultHeight;

	/**
	 * When a bitmap arrives, the image view's width is set to the display width saved in onCreate,
	 * and the bitmap becomes the view's background. A null bitmap leaves the view untouched.
	 */
	private ImageUtil.ImageCallback callback_image = new ImageUtil.ImageCallback() {
		@Override
		public void onImageLoaded(Bitmap bitmap, String img_url) {
			if(bitmap != null) {
				int img_width = bitmap.getWidth();
				int img_height = bitmap.getHeight();
				int screen_width = getResources().getDisplayMetrics().widthPixels;
				int margin = getResources().getDimensionPixelSize(R.dimen.dp_56);
				ViewGroup.LayoutParams params = projectDetailImg.getLayoutParams();
				params.width = defaultWidth;
				projectDetailImg.setLayoutParams(params);
					if (projectDetailImg != null) {
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						projectDetailImg.setBackgroundDrawable(bd);
					}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before initProcedure so the request in initValue has the id; a missing extra yields
		// null.
		projectId = intent.getStringExtra("projectId");
		setContentView(R.layout.projects_detail_layout);


		WindowManager wm = getWindowManager();

		 // Saved for the image callback, which sizes the picture to this width.
		 defaultWidth = wm.getDefaultDisplay().getWidth();
		defaultHeight = wm.getDefaultDisplay().getHeight();


		initProcedure();
	}
	
	@Override
	public void init() {
		mTitle = (TextView)findViewById(R.id.title_text);		//设置标题文本
		mTitle.setText(getResources().getString(R.string.projects_detail_txt));
	}

	@Override
	public void initView() {
		mLeft = (TextView)findViewById(R.id.title_bar_back);	//返回按钮
		projectDetailImg = (RoundedCornersImage) findViewById(R.id.project_detail_img);
		projectDetailtTxt = (TextView) findViewById(R.id.project_detail_txt);
		projectApplyBtn = (Button) findViewById(R.id.project_detail_apply_btn);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		projectApplyBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		getProjectsDetailInfo();
		ScrollView = (ScrollView)findViewById(R.id.ScrollView) ;
		// Starts the page at its top.
		ScrollView.smoothScrollTo(0,0);
		bg_gon = (TextView)findViewById(R.id.bg_gon);

		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// bg_gon is hidden while a finger is down or moving and shown again on release.
				// Returning false leaves the touch to the ScrollView so scrolling still works.
				if(event.getAction()== MotionEvent.ACTION_MOVE){

					bg_gon.setVisibility(View.INVISIBLE);

				}else if(event.getAction()== MotionEvent.ACTION_UP){

					bg_gon.setVisibility(View.VISIBLE);

				} else if(event.getAction()== MotionEvent.ACTION_DOWN){

					bg_gon.setVisibility(View.INVISIBLE);


				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_bar_back:
				finish();
				break;
			case R.id.project_detail_apply_btn:
				Bundle b = new Bundle();
				// Forwards the same id under the same key to the apply screen.
				b.putString("projectId",projectId);
				launchActivity(ApplyOnlineActivity.class,b);
				break;
		}
	}

	private void getProjectsDetailInfo() {
		List<RequestParameter> attaches = new ArrayList<RequestParameter>();
		attaches.add(new RequestParameter("projectId", projectId));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/project.do?method=projectDetail",
				attaches, true, Constants.LOADING_TEXT, true, 10000, 10000, REQUEST_PROJECTS_DETAIL_KEY);
	}

	@Override
	public void onCallBackFromThread(String json, int key) {
		super.onCallBackFromThread(json, key);
		ProjectsDetailInfoResponse msg = new ProjectsDetailInfoResponse();
		try {
			// An empty reply is ignored and leaves the screen as it is.
			if(!TextUtils.isEmpty(json)) {
				switch (key) {
					case REQUEST_PROJECTS_DETAIL_KEY:
							// The status is not checked: the text is filled whenever the parsed
							// detail object is non-null.
							msg.parse(json);
							ProjectsDetailInfo info = msg.detailInfo;
							if(info != null) {
								projectDetailtTxt.setText(info.getExplain());
								// The image is loaded only for a non-null, non-empty path, which
								// is appended to the fixed prefix.
								if(info.getUrl()!=null && !"".equals(info.getUrl())){
									loadImage(projectDetailImg,
											"http://media.example" + info.getUrl());
								}
							}
							break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in parsing or display, not only a parse error, shows the retry toast.
			showToast("加载失败，请稍后重试");
		}
	}
}
