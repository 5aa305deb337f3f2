/*
 * Shows one user's posts in a pull-to-refresh list under a header with their avatar and a fixed
 * background image. The user comes from the "personalDynamicInfo" extra, which initValue, the
 * avatar click and every request read, so it must be present. initValue loads both images,
 * attaches MyFeedAdapter and requests page 1 with a loading dialog, and each pull from the end
 * requests the next page without one. Replies stamp each post with the reply's user name and icon,
 * replace the list on page 1 or append otherwise, and advance page only when posts arrived.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MyFeedAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.NewsResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 他人动态 页面
 */
public class MyFeedActivity extends BaseActivity implements AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Tag for the post-list request, matched in onCallBackFromThread.
	 */
	private static final int REQUEST_DYNAMIC_FRIEND_KEY = 0;
	
	private TextView title;
	private Button back;
	private PullToRefreshListView listView;
	private MyFeedAdapter adapter;
	private View headerView;
	private ImageView iv_bg;
	private CircleImageView iv_icon;
	
	private DynamicInfo myDynaInfo;
	/**
	 * The viewer's profile from the "myInfo" extra, passed on unchanged to the news detail screen.
	 */
	private PersonalDetailInfo myInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feed);
		myDynaInfo = (DynamicInfo) getIntent().getSerializableExtra("personalDynamicInfo");
		myInfo = (PersonalDetailInfo) getIntent().getSerializableExtra("myInfo");
		initProcedure();
	}

	@Override
	public void init() {
		//初始化标题
		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		title.setText("个人动态");
		back=(Button)findViewById(R.id.btn_back_titlebartextbase);
	}

	@Override
	public void initView() {
		listView=(PullToRefreshListView)findViewById(R.id.lv_myfeed);
		//设置listview的mode
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		//添加头
		headerView = View.inflate(context, R.layout.headerview_myfeed, null);
		//背景
		iv_bg=(ImageView) headerView.findViewById(R.id.iv_bg_myfeed);
		//头像
		iv_icon=(CircleImageView) headerView.findViewById(R.id.iv_icon_myfeed);
		//将头视图添加到listview中
		((ListView)listView.getRefreshableView()).addHeaderView(headerView);

	}

	@Override
	public void initListener() {
		//返回
		back.setOnClickListener(this);
		//点击头像
		iv_icon.setOnClickListener(this);
		//上拉加载监听
		listView.setOnRefreshListener(this);
		//添加ListView item点击事件监听
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		//加载头像
		Picasso.with(context)
		.load("http://media-bucket.example" + myDynaInfo.getUsericon())
		.placeholder(R.drawable.loading)
		.resize(BitmapUtils.dpToPx(context, 80), BitmapUtils.dpToPx(context, 80))
		.centerCrop()
		.into(iv_icon);
		//加载头图片

		Picasso.with(context)
		.load(R.drawable.list_icon_default)
		.resize(getWindowManager().getDefaultDisplay().getWidth(), BitmapUtils.dpToPx(context, 250))
		.placeholder(R.drawable.loading)
		.centerCrop()
		.into(iv_bg);
		
		adapter = new MyFeedAdapter(this);
		adapter.currentInfo = myDynaInfo;
		
		listView.setAdapter(adapter);
		// Only the first page shows the loading dialog; later pages pass false so just the pull
		// indicator shows.
		getFriDynamicInfo(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//返回
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.iv_icon_myfeed:
			Bundle bundle = new Bundle();
			bundle.putString("userId", myDynaInfo.getUserId());
			bundle.putString("userName", myDynaInfo.getUserName());
			bundle.putBoolean("flag", true);
			launchActivity(PeopleDetailActivity.class, bundle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getFriDynamicInfo(false);
	}

	/**
	 * Next page to fetch, starting at 1; it grows only after a non-empty page, so an empty or
	 * failed reply makes the next pull retry the same page.
	 */
	int page = 1;
	private void getFriDynamicInfo(boolean showDialog){
		
		
		List<RequestParameter>requestParams=new ArrayList<RequestParameter>();
		requestParams.add(new RequestParameter("userId", myDynaInfo.getUserId()));
		requestParams.add(new RequestParameter("page",page+""));
		
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=myDynamicList", requestParams, showDialog, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_DYNAMIC_FRIEND_KEY);
	}
	
	@Override
	public void onCallBackFromThread(String result,int calledMethodID) {
		super.onCallBackFromThread(result,calledMethodID);	
	
		if(!TextUtils.isEmpty(result)){
			switch (calledMethodID) {

			case REQUEST_DYNAMIC_FRIEND_KEY:
				NewsResponse response = new NewsResponse();
				try {
					response.parse(result);
					if (response.status == 1) {
						List<DynamicInfo> newList = response.dynamics;
						// An empty first page shows a toast; break leaves the switch but still
						// reaches onRefreshComplete below.
						if (page == 1 && newList.size() == 0) {
							showToast("暂未发表动态");
							break;
						} else if (newList != null && newList.size() > 0) {
							// Each post is given the reply-level userName and userIcon before the
							// adapter shows it.
							for (DynamicInfo dinfo : newList) {
								dinfo.setUserName(response.userName);
								dinfo.setUsericon(response.userIcon);
							}
							if (page == 1) {
								// Page 1 replaces what is shown, and later pages are appended.
								adapter.dynamicList.clear();
							}
							adapter.dynamicList.addAll(newList);
							adapter.notifyDataSetChanged();
							page++;
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// Runs after every reply, including empty or failed ones, so the pull indicator always
		// stops.
		if(listView!=null){
			listView.onRefreshComplete();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//listview注意headerview的数量
		if(position>=((ListView)listView.getRefreshableView()).getHeaderViewsCount()){
			DynamicInfo dinfo = (DynamicInfo) adapter.getItem(position - ((ListView)listView.getRefreshableView()).getHeaderViewsCount());
			if (dinfo!=null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("dynamicInfo", dinfo);
				bundle.putBoolean("friend", true);
				// The viewer's profile goes along with the post so the detail screen has both.
				bundle.putSerializable("myInfo", myInfo);
				launchActivity(NewsDetailsActivity.class, bundle);
			}
		}
	}
}
