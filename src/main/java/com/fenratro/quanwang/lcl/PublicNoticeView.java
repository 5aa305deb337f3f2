/*
 * Shows a vertically flipping list of three notice titles and opens a detail screen when a title
 * is tapped. Construction inflates the flipper layout, starts it and sends the system-notice
 * request. That response fills rows 0 to 2 of noticeList and then sends the circle-notice request,
 * whose response fills rows 3 to 5 and sorts all six rows by id, highest first. Each response ends
 * by posting message 1 to mHandler, which rebuilds the flipper from the first three rows; a
 * delayed message from init does the same after two seconds.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.FirstDetailActivity;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.FirstResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 主页里通告的TextView实现
 * 
 */
public class PublicNoticeView extends LinearLayout implements ThreadCallBack {
	/**
	 * Request codes handed to each request and returned in onCallBackFromThread to tell the two
	 * responses apart.
	 */
	private static final int REQUEST_SYSTEM = 0;
	private static final int REQUEST_CIRCLE = 1;
	private final static String TAG = "LILITH";
	
	private ViewFlipper viewFlipper;

	/**
	 * Context
	 */
	private Context mContext;
	private Context context;
	/**
	 * 通告布局的View
	 */
	private View scrollTitleView;
	private int page;
	private int type;
	private List<FirstActivityInfo> results;
	private Intent intent;
	 /* 系统通告与众包通告各三条 */ 
	private final String[][] noticeList = {
			{"5","","","",""},
			{"4","","","",""},
			{"3","","","",""},
			{"2","","","",""},
			{"1","","","",""},	
			{"0","","","",""}	
	};
	private JSONObject jsonObject;
	HashMap<String, String> hm = new HashMap<String, String>();
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public PublicNoticeView(Context context) {
		super(context);
		mContext = context;
		/* 先绑定LinearLayout布局 */
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		/* 先绑定LinearLayout布局 */
		init();
	}

	/**
	 * 把前三条通告的标题添加到ViewFlipper
	 */
	public void bindNotices() {
		
		// Clearing first keeps the flipper at three titles when it is rebuilt after each response.
		viewFlipper.removeAllViews();
		// Shows only rows 0 to 2; after the sort in the circle response these are the three
		// notices with the highest ids, and before any data arrives they are placeholders with
		// empty text.
		for (int i = 0; i <= 2; i++) {
			// Each row holds id, introduce text, name, image URL and date in columns 0 to 4, as
			// the callback writes them from the JSON; column 1 is passed as the listener's
			// introduce argument.
			final String noticeId = noticeList[i][1].trim();
			final String title = noticeList[i][2];
			final String imgUrl = noticeList[i][3];
			final String date = noticeList[i][4];
			/* 设置标题的布局属性 */
			TextView txtView = new TextView(mContext);
			txtView.setText(title);
			txtView.setTextSize(13);
			txtView.setTextColor(this.getResources().getColor(R.color.colorSubTextColor));
			/* 设置点击的事件 */
			if(!"".equals(noticeList[i][1])){
				
				txtView.setOnClickListener(new NoticeTitleOnClickListener(mContext, noticeId, title,imgUrl,date));
			}
			txtView.setSingleLine(true);
			txtView.setEllipsize(TextUtils.TruncateAt.END);

			LinearLayout.LayoutParams mTextSwitch = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			/* 最终添加到ViewFlipper里面 */
			viewFlipper.addView(txtView, mTextSwitch);
		}
	}

	/**
	 * 先绑定LinearLayout布局,然后获取通告数据 之后使用Handler来进行更新布局线程
	 */
	Handler mHandler = new Handler() {
		// Message 1 is the only code handled and any other is ignored; posting through this
		// handler runs bindNotices on the looper of the thread that created the view.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bindNotices();
				break;
			}
		}
	};

	/**
	 * 将该控件所需要的布局与其滚进行绑定
	 */
	public void init() {
		// The layout must be bound before the request starts, because a response leads to
		// bindNotices, which needs viewFlipper.
		bindLinearLayout();
		getNotice();
		// After 2000 ms this rebinds whatever noticeList holds by then: fetched titles if a
		// response came in, otherwise the placeholders.
		Message msg = new Message();
		msg.what = 1;
		/* 延迟显示通告 */
		mHandler.sendMessageDelayed(msg, 2000);
	}

	/**
	 * 绑定LinearLayout布局
	 */
	public void bindLinearLayout() {
		/* 获取标题的布局的View */
		scrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.home_notice_default, null);
		/* 添加到本控件进行显示 */
		LinearLayout.LayoutParams mTitleScroller = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The inflated view is added with match-parent sizes, and viewFlipper is then looked up
		// inside it.
		this.addView(scrollTitleView, mTitleScroller);
		// 绑定刚初始化View为伸缩式布局
		viewFlipper = (ViewFlipper) scrollTitleView
				.findViewById(R.id.flipper_scrollTitle);
		// 设置View向上伸缩效果
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.notice_up));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.notice_down));

		// 开始滚动的动作
		viewFlipper.startFlipping();
		// 设置滚动间隔
		viewFlipper.setFlipInterval(2000);
		// 获取当前的显示的View
		viewFlipper.getCurrentView();
	}

	/**
	 * 本类内部使用的Listener，用处：点击标题启动通告详情Activity
	 * 
	 * 
	 */
	class NoticeTitleOnClickListener implements OnClickListener {
		private Context context;
		private String introduce;
		private String name;
		private String imgUrl;
		private String date;
		/**
		 * Captures the row's strings when bindNotices runs, so a later change to noticeList
		 * reaches the click only after the next rebind.
		 */
		public NoticeTitleOnClickListener(Context context,
				String introduce,
				String name,
				String imgUrl,
				String date) {
			this.context = context;
			this.introduce = introduce;
			this.name = name;
			this.imgUrl = imgUrl;
			this.date = date;
		}

		@Override
		public void onClick(View v) {
			disPlayNoticeContent(context, introduce, name, imgUrl, date);
		}
	}

	/**
	 * The extra keys set here are what the detail screen receives; the intent is also kept in the
	 * intent field.
	 */
	public void disPlayNoticeContent(Context context, String introduce,
			String name,
			String imgUrl,
			String date) {
		intent = new Intent(context, FirstDetailActivity.class);
		intent.putExtra("noticeName", name);
		intent.putExtra("noticeIntroduce", introduce);
		intent.putExtra("noticeImgUrl", imgUrl);
		intent.putExtra("noticeDate", date);
		context.startActivity(intent);
	}
    private final static String HTTP_TYPE = "POST";
	//系统通告
	public void getNotice(){
		// Asks for page 1 of type 1 notices and tags the request REQUEST_SYSTEM, so the response
		// fills rows 0 to 2.
		final List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page","1"));
		params.add(new RequestParameter("type","1"));
		String url = "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList";
		startHttpRequst(HTTP_TYPE, url, params, true, Constants.LOADING_MESSAGE, true,
				10000,
				10000, REQUEST_SYSTEM);
		
	}
	//众包通告
	public void getCircleNotice(){
		// Same request with type 0, tagged REQUEST_CIRCLE; it is sent from the system-notice
		// response, so the two requests run one after the other.
		final List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page","1"));
		params.add(new RequestParameter("type","0"));
		String url = "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList";
		startHttpRequst(HTTP_TYPE, url, params, true, Constants.LOADING_MESSAGE, true,
				10000,
				10000, REQUEST_CIRCLE);	
	}
	/**
	 * Builds an AsyncHttpPost when httpType matches POST ignoring case, otherwise an AsyncHttpGet,
	 * passing this view as the callback and requestType through so the response can be routed; the
	 * request runs on the shared DefaultThreadPool.
	 */
	public void startHttpRequst(String httpType, String url,
			List<RequestParameter> params, boolean useCache, String cacheKey,
			boolean showDialog, int connectionTimeout, int soTimeout,
			int requestType) {
		StringBuffer sb = null;
		for (int i = 0; i < params.size(); i++) {
			RequestParameter p = params.get(i);
			sb = new StringBuffer();
			sb.append(p.getName());
			sb.append("=");
			sb.append(p.getValue());
		}
		BaseRequest request;
		if (HTTP_TYPE.equalsIgnoreCase(httpType)) {
			request = new AsyncHttpPost(this, url, params, useCache, cacheKey,
					showDialog, connectionTimeout, soTimeout, requestType);
		} else {
			request = new AsyncHttpGet(this, url, params, useCache, cacheKey,
					showDialog, connectionTimeout, soTimeout, requestType);
		}
		DefaultThreadPool.getInstance().execute(request);

	}
	/**
	 * Left empty; responses are handled by the two-argument form that carries the request type.
	 */
	@Override
	public void onCallbackFromThread(String result) {
	}
	@Override
	public void onCallBackFromThread(String result, int requestType) {
		// A parse failure is only printed, and the method goes on to parse the same text as JSON
		// below.
		FirstResponse resp = new FirstResponse();
		try {
			resp.parse(result);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		results = resp.noticeList;
		if (requestType == REQUEST_SYSTEM) {
			Log.w("LCL11",result);
			try {
				// Copies array entries 0, 1 and 2 into rows 0, 1 and 2. getJSONObject throws
				// JSONException instead of returning null for a missing index, so a shorter array
				// stops the copy at the first missing entry, keeps the rows already written and
				// leaves later rows as they were; the exception is printed.
				jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("noticeList");
				// 系统通告
				if(jsonArray.getJSONObject(0)!= null){
					noticeList[0][0] = jsonArray.getJSONObject(0).getString("id");
					noticeList[0][1] = jsonArray.getJSONObject(0).getString("noticeIntrouce");
					noticeList[0][2] = jsonArray.getJSONObject(0).getString("noticeName");
					noticeList[0][3] = jsonArray.getJSONObject(0).getString("noticeImgUrl");
					noticeList[0][4] = jsonArray.getJSONObject(0).getString("noticeDate");
					Log.w("lcl", noticeList[3][2]);
					if(jsonArray.getJSONObject(1)!= null){
						noticeList[1][0] = jsonArray.getJSONObject(1).getString("id");
						noticeList[1][1] = jsonArray.getJSONObject(1).getString("noticeIntrouce");
						noticeList[1][2] = jsonArray.getJSONObject(1).getString("noticeName");
						noticeList[1][3] = jsonArray.getJSONObject(1).getString("noticeImgUrl");
						noticeList[1][4] = jsonArray.getJSONObject(1).getString("noticeDate");
						Log.w("lcl", noticeList[4][2]);
						if(jsonArray.getJSONObject(2)!= null){
							noticeList[2][0] = jsonArray.getJSONObject(2).getString("id");
							noticeList[2][1] = jsonArray.getJSONObject(2).getString("noticeIntrouce");
							noticeList[2][2] = jsonArray.getJSONObject(2).getString("noticeName");
							noticeList[2][3] = jsonArray.getJSONObject(2).getString("noticeImgUrl");
							noticeList[2][4] = jsonArray.getJSONObject(2).getString("noticeDate");
							Log.w("lcl", noticeList[5][2]);
						}
					}
				}
		
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Chains the second request, then rebinds at once with the new system rows, before any
			// sort.
			getCircleNotice();
			mHandler.sendEmptyMessage(1);

		} else if (requestType == REQUEST_CIRCLE) {
			// 众包通告
			try {
				jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("noticeList");
				hm.put("id", jsonObject.getJSONArray("noticeList").toString());
				// Fills rows 3 to 5 the same way from this response.
				if(jsonArray.getJSONObject(0)!= null){
					noticeList[3][0] = jsonArray.getJSONObject(0).getString("id");
					noticeList[3][1] = jsonArray.getJSONObject(0).getString("noticeIntrouce");
					noticeList[3][2] = jsonArray.getJSONObject(0).getString("noticeName");
					noticeList[3][3] = jsonArray.getJSONObject(0).getString("noticeImgUrl");
					noticeList[3][4] = jsonArray.getJSONObject(0).getString("noticeDate");
					if(jsonArray.getJSONObject(1)!= null){
						noticeList[4][0] = jsonArray.getJSONObject(1).getString("id");
						noticeList[4][1] = jsonArray.getJSONObject(1).getString("noticeIntrouce");
						noticeList[4][2] = jsonArray.getJSONObject(1).getString("noticeName");
						noticeList[4][3] = jsonArray.getJSONObject(1).getString("noticeImgUrl");
						noticeList[4][4] = jsonArray.getJSONObject(1).getString("noticeDate");
						if(jsonArray.getJSONObject(2)!= null){
							noticeList[5][0] = jsonArray.getJSONObject(2).getString("id");
							noticeList[5][1] = jsonArray.getJSONObject(2).getString("noticeIntrouce");
							noticeList[5][2] = jsonArray.getJSONObject(2).getString("noticeName");
							noticeList[5][3] = jsonArray.getJSONObject(2).getString("noticeImgUrl");
							noticeList[5][4] = jsonArray.getJSONObject(2).getString("noticeDate");
						}
					}
				}
			
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			  
			  // 按id从大到小排序
			  for(int i=noticeList.length-1;i>=0;i--){
			   for(int j=0;j<i;j++){
			    if((Integer.parseInt(noticeList[j][0]))<(Integer.parseInt(noticeList[j+1][0]))){
			     String []temp =noticeList[j];
			     noticeList[j] = noticeList[j+1];
			     noticeList[j+1] = temp;
			    }
			   }
			  }
			  // Rebinds with the sorted rows.
			  mHandler.sendEmptyMessage(1);
		}
	}

}
