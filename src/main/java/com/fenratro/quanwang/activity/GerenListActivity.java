/*
 * Shows one user's goods as a paged, pull-to-refresh list, taking the user id and display name
 * from the launching intent. Every load goes through getsearchList, which posts the current page
 * number. The reply comes back through onCallBackFromThread with mark 1. The shared page counter
 * drives paging: onResume and header refresh reset it to 1 so the reply replaces the list, while
 * footer refresh keeps it so the reply is appended.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.TegongListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class GerenListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private TextView Buttonback;
	private ListView ListView;
	private TextView tittelView;
	private LinearLayout LinearLayout0;
	private TegongListAdapter mAdapter;
	private PullToRefreshView mRefreshView;
	/**
	 * Next page to request. It starts at 1 and goes up only after a reply that contains items, so
	 * a page that came back empty is requested again on the next footer pull.
	 */
	private int page = 1;
	/**
	 * List position captured during small drags and later passed to adjustListLayout after each
	 * reply.
	 */
	private int Position; 
	private String name;
	private String id;
	private String info;//字符串
	private String string;//搜索字符串
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mAdapter = null;
		mRefreshView = null;
		string = null;
		ListView = null;
		name = null;
		id = null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_search_layout);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		initProcedure();
	}
	@Override
	public void onResume() {
		// Reloading from page 1 on every resume means that coming back to this screen drops any
		// appended pages and shows the first page again.
		page = 1;
		getsearchList();
		super.onResume();
	}
	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) this.findViewById(R.id.title_bar_back);
		tittelView = (TextView) this.findViewById(R.id.title_text);
		ListView = (ListView) this.findViewById(R.id.ListView);
		tittelView.setText(name+"的商品列表");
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
		mAdapter = new TegongListAdapter(context, ListView, "商品列表", imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		ListView.setAdapter(mAdapter);
		ListView.setOnTouchListener(new View.OnTouchListener() {
			
			private float lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Margin changes apply only while the adapter holds data.
				if(mAdapter.getDataSize()>0){
					if (event.getAction() == event.ACTION_DOWN) {
						lastY = event.getY();
					} else if (event.getAction() == event.ACTION_MOVE) {
						int offset = (int) (lastY - event.getY());
						lastY = event.getY();
						// Only moves of 1 to 9 pixels in either direction count; a zero offset or
						// a bigger jump leaves the layout alone. For example, a move from y=200 to
						// y=195 gives offset 5, removes the top margin and records the adapter
						// position.
						if ((offset < 0 && offset > -10) || (offset > 0 && offset < 10)) {
							RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
							params.setMargins(0,0, 0, 0);//4个参数按顺序分别是左上右下
							LinearLayout0.setLayoutParams(params);
							Position=mAdapter.getPosition();
						}
					} else if (event.getAction() == event.ACTION_UP) {
						RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						
						// On release the 48dp top margin is restored, converted to pixels for the
						// current screen density.
						params.setMargins(0, DensityUtil.dip2px(GerenListActivity.this, 48.0F), 0, 0);//4个参数按顺序分别是左上右下
						LinearLayout0.setLayoutParams(params);
					}
				}
				// Returning false lets the ListView still receive the event and scroll normally.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
		break;
		default:
		break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int mark) {
		super.onCallBackFromThread(result, mark);
		
		switch (mark) {
		case 1:
			try {
				twolistResponse res = new twolistResponse();
				res.parse(result);
				// Only status 1 changes the list; any other status, or an exception while parsing,
				// leaves the current items as they are.
				if (res.status == 1) {
					List<twolist> list = res.goodsList;
					if (list != null && list.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(list);
						} else {
							mAdapter.appendItems(list);
						}
						page++;
					} else if (page == 1) {
						mAdapter.clearItems();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		// Both refresh indicators are stopped after every reply, whichever pull started it, even
		// when parsing failed.
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();
		if(mAdapter.getDataSize()>0){
			mRefreshView.adjustListLayout(true, false,this,LinearLayout0,ListView,Position,mAdapter.getDataSize());
		}
	}
	
	private void getsearchList() {
		List<RequestParameter> plist = new ArrayList<RequestParameter>();
		plist.add(new RequestParameter("goodsName", string));
		plist.add(new RequestParameter("page", ""+page));
		plist.add(new RequestParameter("userid", id));
		
		// Mark 1 routes the reply to the first case of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/special.do?method=selectUserGoods", plist, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getsearchList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		getsearchList();
	}
}
