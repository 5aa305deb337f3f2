/*
 * Shows a paged list of goods of one fixed type in a pull-to-refresh list, with a search box and
 * three tab buttons. onCreate asks for the first page, and header or footer pulls ask again. Every
 * answer comes back through onCallBackFromThread with tag 1, which either replaces or extends the
 * adapter's items. The page field is shared by the request builder, the refresh handlers and the
 * callback: it names the page to ask for next and moves forward only after a non-empty successful
 * answer.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterdetail;
import com.fenratro.quanwang.adapter.searchlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouActivity;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WoYaoBaoMingActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/** 标题,返回按钮 **/
	private TextView tittelView, mBtnback;
	private searchlistAdapter mAdapter;
	/**
	 * Next page to request; starts at 1 and is set back to 1 by init and by a header pull.
	 */
	private int page = 1;
	private PullToRefreshView mRefreshView;
	private TextView more_img;
	// 上方网格布局选择view
	private Object view;
	private GridView grid;
	private GridViewAdapterdetail adapter;
	private ImageView myiManagement, merManagement, msanManagement;
	private TextView myiManagementText, merManagementText, msanManagementText;
	private TextView search_shuru,search_sousuo;
	private ListView ListView;
	
	@Override
	protected void onDestroy() {
		// Drops the held references before the base class finishes tearing down.
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		view = null;
		grid = null;
		adapter = null;
		mRefreshView = null;
		mAdapter = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_huodongxiangqing_layout);
		// The first request is started before initProcedure; the callback uses mAdapter and
		// mRefreshView, so both must be set by the time it runs.
		getsearchList();
		initProcedure();
	}

	@Override
	public void init() {
		page = 1;
		mBtnback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		search_shuru = (TextView) findViewById(R.id.search_shuru);
		search_sousuo = (TextView) findViewById(R.id.search_sousuo);
		ListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText("闲置礼品");
		mBtnback.setOnClickListener(this);
		search_sousuo.setOnClickListener(this);

	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		more_img = (TextView) findViewById(R.id.more_img);
	}

	@Override
	public void initListener() {
		myiManagement = (ImageView) findViewById(R.id.yi_management_image);
		merManagement = (ImageView) findViewById(R.id.er_management_image);
		msanManagement = (ImageView) findViewById(R.id.san_management_image);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		myiManagementText=(TextView)findViewById(R.id.yi_management_text);
		merManagementText=(TextView)findViewById(R.id.er_management_text);
		msanManagementText=(TextView)findViewById(R.id.san_management_text);
	}

	@Override
	public void initValue() {
		mAdapter = new searchlistAdapter(context, ListView,"闲置礼品",
				imageTagFactory, imageManager);
		ListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.search_sousuo:
			Intent  intent = new Intent(
					context, XianzhiSearchActivity.class);
			// Sent as an int because XianzhiSearchActivity reads "type" with getIntExtra, which
			// falls back to 5 when the extra is absent.
			intent.putExtra("type", 2);
			intent.putExtra("string", search_shuru.getText().toString());
			context.startActivity(intent);
			break;
		// Each tab case shows its own icon and label as pressed and sets the other two back to
		// their normal look; the second and third cases also open another screen and pass it the
		// typed text.
		case R.id.yi_management:
			myiManagement.setImageResource(R.drawable.pressed_wobaoming);
			merManagement.setImageResource(R.drawable.normal_yaoqinghaoyou);
			msanManagement.setImageResource(R.drawable.normal_pinglun);
			myiManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
			merManagementText.setTextColor(getResources().getColor(android.R.color.white));
			msanManagementText.setTextColor(getResources().getColor(android.R.color.white));
			break;
		case R.id.er_management:
			myiManagement.setImageResource(R.drawable.normal_wobaoming);
			merManagement.setImageResource(R.drawable.pressed_yaoqinghaoyou);
			msanManagement.setImageResource(R.drawable.normal_pinglun);
			myiManagementText.setTextColor(getResources().getColor(android.R.color.white));
			merManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
			msanManagementText.setTextColor(getResources().getColor(android.R.color.white));
			Intent  intent1 = new Intent(
					context, YaoQingHaoYouActivity.class);
			intent1.putExtra("type", "2");
			intent1.putExtra("string", search_shuru.getText().toString());
			context.startActivity(intent1);
			break;
		case R.id.san_management:
			myiManagement.setImageResource(R.drawable.normal_wobaoming);
			merManagement.setImageResource(R.drawable.normal_yaoqinghaoyou);
			msanManagement.setImageResource(R.drawable.pressed_pinlun);
			myiManagementText.setTextColor(getResources().getColor(android.R.color.white));
			merManagementText.setTextColor(getResources().getColor(android.R.color.white));
			msanManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
			Intent  intent2 = new Intent(
					context, PingLunActivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("string", search_shuru.getText().toString());
			context.startActivity(intent2);
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int whichInterfaceAsk) {
		super.onCallBackFromThread(result, whichInterfaceAsk);
		switch (whichInterfaceAsk) {
		case 1:
			try {
				twolistResponse response=new twolistResponse();
				response.parse(result);
				// Only status 1 is handled; any other status leaves both the list and page
				// unchanged.
				if (response.status==1) {
					List<twolist> mDatas=response.goodsList;
					if (mDatas != null && mDatas.size() > 0) {
						// Page 1 means a fresh load or a header pull, so the existing rows are
						// replaced; later pages are added to the end. Example: a first answer with
						// 10 items fills the list and page becomes 2; a footer pull then fetches
						// page 2, appends it, and page becomes 3.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(mDatas);
						} else {
							mAdapter.appendItems(mDatas);
						}
						page++;
					} else {
						// An empty answer clears the list only on page 1; on later pages the list
						// stays as it is and page does not move, so the next footer pull asks for
						// the same page again.
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				}
			} catch (Exception e) {
				// A parse failure is only printed; the refresh indicators below are still reset.
				e.printStackTrace();
			}
			break;
		}
		// Both indicators are completed whatever the outcome and whichever pull started the
		// request.
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();
	}

	/* 接口 */
	private void getsearchList() {
		// Builds the request from the fixed type "2" and the current page; the last argument, 1,
		// is the tag the callback's switch handles.
		List<RequestParameter> paraList = new ArrayList<RequestParameter>();
		paraList.add(new RequestParameter("type", "2"));
		paraList.add(new RequestParameter("page", "" + page));
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/special.do?method=specialGoodsList", paraList, false,
						Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Setting page back to 1 makes the callback replace the list instead of appending to it.
		page = 1;
		getsearchList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is not changed here because the previous successful load already moved it forward.
		getsearchList();
	}
}
