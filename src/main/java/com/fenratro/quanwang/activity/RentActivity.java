/*
 * Shows a paged list of rental goods for the city saved in preferences, loaded by POST and
 * filterable by goods name. The list is reloaded unfiltered from page 1 on every resume and on
 * each pull-down, and a search also restarts at page 1. Pull-up asks for the next page with the
 * same filter. Each request comes back through onCallBackFromThread, which fills or extends the
 * adapter and advances the shared page counter. Touch handling on the list also adjusts the bottom
 * margin of the parent tab host's content area.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.searchlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RentActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{


	private PullToRefreshView mRefreshView;
	private searchlistAdapter mAdapter;
	private ListView ListView;
	/**
	 * Page number for the next request; it rises only after a non-empty page arrives, so a
	 * repeated empty pull-up keeps asking for the same page.
	 */
	private int page = 1;

	
	private String place;
	
	/** The name filter of the list now shown, or null when unfiltered. */
	private String searchName;
	
	/**
	 * City id from preferences, sent as cityId with every list request.
	 */
	private String Id;
	/**
	 * List position captured during small drags and later passed to restoreListPosition after data
	 * arrives.
	 */
	private int Position;

	private LinearLayout LinearLayout0;
	
	
	private TextView tittelView;
	private EditText search_shuru;
	private TextView search_sousuo;
	private TextView fengexian;
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the references before super.onDestroy runs.
	 */
	protected void onDestroy1() {
		mRefreshView = null;
		mAdapter = null;
		ListView = null;
		
		place =null;
		Id =null;

		LinearLayout0 =null;
		
	}


	private TextView Buttonback;
	private TextView Buttonright;
	private TextView firstTabBackground;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_xianzhilipin_layout);
		
		
		
		Id = SharePreferencesUtil.getString(this, "place_preference", "Id");
		// The cast requires this activity to be hosted inside TabHostActivity; any other parent
		// fails here.
		firstTabBackground = ((TabHostActivity)getParent()).bg_gon1;
		
		// onResume relies on the views found during this setup, since onCreate always runs before
		// onResume.
		initProcedure();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		
		
	}
	@Override
	public void onResume(){
		// Each resume restores the 55dp bottom margin, clears the search box and reloads page 1
		// unfiltered, so an earlier search is dropped on return.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, DensityUtil.dip2px(RentActivity.this, 55.0F));
		((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(params);
		
		firstTabBackground.setVisibility(View.INVISIBLE);
		
		search_shuru.setText("");
		page = 1;
		getsearchList(null);
		
		
		super.onResume();
	}
	

	
	

	@Override
	public void init() {
		page = 1;
		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
		
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
		
		fengexian = (TextView) findViewById(R.id.fengexian);
		fengexian.setVisibility(View.VISIBLE);
		Buttonright.setText("发布");
    	Buttonright.setOnClickListener(this);
    	tittelView =  (TextView) findViewById(R.id.title_text);
    	search_shuru = (EditText) findViewById(R.id.search_shuru);
    	search_sousuo = (TextView) findViewById(R.id.search_sousuo);
    	ListView = (ListView) findViewById(R.id.ListView);
    	tittelView.setText("租赁");
    	Buttonback.setOnClickListener(this);
    	search_sousuo.setOnClickListener(this);
    }
	
	@Override
	public void initView() {	
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
	}

	@Override
	public void initListener() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void initValue() {

		mAdapter = new searchlistAdapter(context, ListView, "商品", imageTagFactory, imageManager);
		ListView.setAdapter(mAdapter);
        ListView.setOnTouchListener(new View.OnTouchListener() {

            private float lastTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = ev.getY();
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Previous Y minus current Y, positive when the finger moves up; 300 then 295
                    // gives 5, which counts as a small move, while 0 or 10 and beyond do not.
                    int absYMove = (int) (lastTouchY - ev.getY());
                    lastTouchY = ev.getY();
                    // small moves hide the bottom tab margin
                    if ((absYMove < 0 && absYMove > -10)
                            || (absYMove > 0 && absYMove < 10)) {
                    	 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                 RelativeLayout.LayoutParams.MATCH_PARENT,
                                 RelativeLayout.LayoutParams.MATCH_PARENT);
                         params.setMargins(0, 0, 0, 0);
                    	((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(params);
                    	// Remembered here so onCallBackFromThread can restore this position after
                    	// new items load.
                    	Position = mAdapter.getPosition();
                    	
                    }

                } else if(ev.getAction() == MotionEvent.ACTION_UP){
                	// Lifting the finger puts back the 55dp bottom margin that small moves
                	// removed.
                	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, 0, DensityUtil.dip2px(RentActivity.this, 55.0F));
					((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(params);
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }

        });
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_sousuo:
			// Empty input only shows a toast; no request is sent and page is left unchanged.
			if (search_shuru.getText().toString().length() > 0) {
				page = 1;
				getsearchList(search_shuru.getText().toString());
				
			}else{
				showToast("搜索内容不能为空！");
			}
			break;
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			launchActivity(ReleasedSharedActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String response, int requestCode) {
		super.onCallBackFromThread(response, requestCode);
		
		switch (requestCode) {
		case 1:
			try {
				twolistResponse couponListResponse = new twolistResponse();
				couponListResponse.parse(response);
				if (couponListResponse.status == 1) {
					
					List<twolist> items = couponListResponse.goodsList;
					if (items != null && items.size() > 0) {
						// With search "abc": page 1 returns 10 items, the list is replaced and
						// page becomes 2; a pull-up then requests page 2 of "abc", appends, and
						// page becomes 3.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(items);
						}else{
							mAdapter.appendItems(items);
						}
						page++;
					}
					else {
						// An empty first page clears old rows so a search with no hits shows
						// nothing; an empty later page changes neither the list nor page.
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
					
				}
			} catch (Exception e) {
				// A parse failure is only printed; control still reaches the refresh completion
				// below.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Both refresh indicators are closed for every response, whatever its status, so neither
		// spinner is left running.
		mRefreshView.onHeaderRefreshComplete();
		
		mRefreshView.onFooterRefreshComplete();

		// Position restore runs only when the adapter holds rows.
		if (mAdapter.getDataSize() > 0) {
			mRefreshView.restoreListPosition(true, true, false, this, 
					ListView, Position, mAdapter.getDataSize());
		}
	}
	
	// 商品列表
	private void getsearchList(String ooo) {
		// Stored so onFooterRefresh pages through the same filter; null means no goods name
		// filter.
		searchName = ooo;
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("type","1"));//type:1(租赁)
		requestParameters.add(new RequestParameter("page", "" + page));
		requestParameters.add(new RequestParameter("goodsName",ooo));
		requestParameters.add(new RequestParameter("cityId",Id));
		// The final argument 1 is the request code that onCallBackFromThread matches in case 1.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=specialGoodsList", requestParameters, true, Constants.LOADING_MESSAGE, true, 10000,
				10000, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down drops any search and starts again from page 1.
		page = 1;
		getsearchList(null);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up keeps the current filter and uses the current page, which already points past
		// the last page loaded.
		getsearchList(searchName);
	}
	
}
