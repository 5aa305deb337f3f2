/*
 * Shows search results for goods in a pull-to-refresh list, using the text, type and city passed
 * in by the screen that opened it. onCreate reads those extras and asks for the first page; header
 * and footer pulls ask again. onCallBackFromThread with tag 1 replaces the rows on page 1 and
 * appends them on later pages. A touch listener on the list removes the container's top margin
 * during small finger moves and restores a 48dp margin on release. The list position it records is
 * passed to the refresh view's updateListLayout after each answer.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.searchlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class XianzhiSearchActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/** 标题,返回按钮 **/
	private TextView tittelView, Buttonback;
	private searchlistAdapter mAdapter;
	private int page = 1;
	private PullToRefreshView mRefreshView;
	private LinearLayout LinearLayout0;
	private ListView ListView;
	private int type;
	private String string;
	/**
	 * Adapter position recorded during the last small move and passed to updateListLayout after
	 * each answer.
	 */
	private int Position;
	private int lipintype;
	private String cityId;
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	protected void onDestroy1() {
		mRefreshView = null;
		mAdapter = null;
		LinearLayout0 = null;
		ListView = null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_search_layout);
		string=getIntent().getStringExtra("string");
		// When extras are missing, type falls back to 5, and string and cityId are null and are
		// sent that way.
		type=getIntent().getIntExtra("type", 5);
		cityId=getIntent().getStringExtra("cityId");
		getsearchList(string);
		initProcedure();
	}

	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		ListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText("搜索结果");
		Buttonback.setOnClickListener(this);
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
	}

	@Override
	public void initListener() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void initValue() {
		mAdapter = new searchlistAdapter(context, ListView,"商品",
				imageTagFactory, imageManager);
		ListView.setAdapter(mAdapter);

		ListView.setOnTouchListener(new View.OnTouchListener() {
			private float lastTouchY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastTouchY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 每次手指滑动都判断
					// Positive when the finger moves up; lastTouchY is updated on every move, so
					// this is the step since the previous event. Example: last Y 200 and current Y
					// 195 give move 5, which falls inside the range below; a 12-pixel step or no
					// movement is ignored.
					int move = (int) (lastTouchY - event.getY());
					lastTouchY = event.getY();
					// Only steps of 1 to 9 pixels in either direction remove the top margin and
					// record the adapter position.
					if (move < 0 && move > -10 || move > 0 && move < 10) {// 小幅滑动时去掉顶部边距并记录当前位置
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						params.setMargins(0, 0, 0, 0);
						LinearLayout0.setLayoutParams(params);
						Position=mAdapter.getPosition();				
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// Release puts back the 48dp top margin, converted to pixels for this screen's
					// density.
					params.setMargins(0, DensityUtil.dip2px(XianzhiSearchActivity.this, 48.0F), 0, 0);
					LinearLayout0.setLayoutParams(params);//高度恢复
				}
				// Returning false passes the touch on to the ListView, so scrolling and clicks
				// still work.
				return false;
			}

		});

	}


	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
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
				if (response.status==1) {
					List<twolist> mDatas=response.goodsList;
					// Page moves forward only after a non-empty successful answer; an empty answer
					// clears the list only when page is 1.
					if (mDatas != null && mDatas.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(mDatas);
						} else {
							mAdapter.appendItems(mDatas);
							
						}
						page++;
					} else {
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				}
			} catch (Exception e) {
				// A parse failure prints the trace and shows a short toast; the indicators below
				// are still reset.
				e.printStackTrace();
				Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();
		// The layout update runs only when the adapter holds at least one item, and it uses the
		// position recorded by the touch listener.
		if (mAdapter.getDataSize()>0) {
			mRefreshView.updateListLayout(true, false, this, LinearLayout0, ListView, Position, mAdapter.getDataSize());
		}
		
	}

	/* 接口 */
	private void getsearchList(String selectString) {
		List<RequestParameter> paraList = new ArrayList<RequestParameter>();
		// The search text, current page, type and city id are sent on every request, pulls
		// included, so each page belongs to the same query; the last argument, 1, matches the
		// callback's case.
		paraList.add(new RequestParameter("goodsName", selectString));
		paraList.add(new RequestParameter("page", "" + page));
		paraList.add(new RequestParameter("type", "" + type));
		paraList.add(new RequestParameter("cityId", cityId));
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/special.do?method=specialGoodsList", paraList, false,
						Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the next answer replaces the results for the same search text.
		page = 1;
		getsearchList(string);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getsearchList(string);
	}
}
