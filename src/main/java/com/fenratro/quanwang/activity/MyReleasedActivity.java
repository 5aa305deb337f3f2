/*
 * Shows a paged list of published items fetched from the server, and lets a row be opened or
 * deleted. onResume and the list's refresh and load-more callbacks all call goodsTypesListData,
 * whose reply comes back to onCallBackFromThread with request code 1. deleteGoodsData stores the
 * row position in posDel and sends request code 2. The shared page field is reset to 1 before a
 * fresh load and advanced only after a non-empty page has been shown. Each reply, handled or not,
 * ends by telling the list that refreshing is finished.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.wodefabulistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.MyfabuList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.MyfabuListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MyReleasedActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private RefreshListView mRefreshListView;
	private wodefabulistAdapter mAdapter;
	
	private TextView bg_gon;
	private TextView firstTabBackground;
	private TextView Buttonback;
	private TextView Buttonright;
	private TextView tittelView;
	private TextView fengexian;
    /**
     * Adapter position of the row whose deletion was last requested; read when the code 2 reply
     * arrives, and a newer delete request replaces it.
     */
    private int posDel;
	/**
	 * Next page number to request, starting at 1.
	 */
	private int page=1;
	/**
	 * Last page list received from the server; emptied and dropped in onDestroy1.
	 */
	private List<MyfabuList> results;

	@Override
	protected void onDestroy() {
		// Drops the adapter, list view and last results before the framework teardown runs.
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
		if (results != null) {
			results.clear();
			results = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout);
		initProcedure();
	}

	@Override
	public void onResume() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		((TabHostActivity) getParent()).LinearLayout1.setLayoutParams(params);
		// Every return to the screen reloads from the first page, which replaces the rows already
		// shown.
		page=1;
		goodsTypesListData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void init() {
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		Buttonback.setOnClickListener(this);
		
		Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
		fengexian = (TextView) findViewById(R.id.fengexian);
		fengexian.setVisibility(View.VISIBLE);
		Buttonright.setText("发布");
		Buttonright.setOnClickListener(this);
		
		tittelView=(TextView) findViewById(R.id.title_text);
		tittelView.setText("我发布的");
	}

	@Override
	public void initValue() {
		results=new ArrayList<MyfabuList>();
		// Relies on init having already set mRefreshListView, because the adapter and its
		// listeners are attached to it here.
		mAdapter =new wodefabulistAdapter(context, mRefreshListView, "我的发布", imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		mRefreshListView.setAdapter(mAdapter);
		
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		// The tab host's background view is shown and handed to the list as a second hint view,
		// alongside this layout's own bg_gon.
		firstTabBackground = ((TabHostActivity) getParent()).bg_gon1;
		firstTabBackground.setVisibility(View.VISIBLE);
		mRefreshListView.setHintViews(bg_gon, firstTabBackground);
		
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public final void onRefresh() {
						// Pull-down restarts at page 1, while load-more keeps page as it is, since
						// page already points one past the last page shown.
						page = 1;
						goodsTypesListData();
					}

					@Override
					public final void onLoadMore() {
						goodsTypesListData();
					}
				});
	}

	/**
	* 我的发布列表
	*/
	public void goodsTypesListData() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("page", ""+page));
		// Request code 1 routes the reply to the list branch of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/share.do?method=goodsList", list, true, Constants.LOADING_TEXT, true,
				10000, 10000, 1);
	}
	
	/**
	* 删除发布信息接口
	* @param shareId 发布信息ID
	*/
	public void deleteGoodsData(int posDel,int shareId) {
		// Saved so the code 2 reply knows which row to remove.
		this.posDel=posDel;
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("shareId",String.valueOf(shareId)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/share.do?method=delMyShareInfo", list, true, Constants.LOADING_TEXT, true,
				10000, 10000, 2);
	}
	
	@Override
	public void onCallBackFromThread(String string, int requestCode) {
		super.onCallBackFromThread(string, requestCode);
		// An empty reply skips all parsing but still reaches onRefreshComplete below.
		if (!TextUtils.isEmpty(string)) {
			switch (requestCode) {
			case 1:
				MyfabuListResponse mlistResponse = new MyfabuListResponse();
				try {
					// If parsing fails, the stack trace is printed and status is then read from
					// whatever the response object holds.
					mlistResponse.parse(string);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The mAdapter check skips replies that arrive after onDestroy1 has cleared it.
				if (1 == mlistResponse.status && mAdapter != null) {
					results=mlistResponse.goodsList;
                    if(results!=null&&results.size()>0){
                    	 // For example, 10 items for page 1 clear the list, fill it and set page
                    	 // to 2; a load-more then sends page 2 and appends its items, making page
                    	 // 3.
                    	 if (page == 1) {
                             mAdapter.clearItems();
                             mAdapter.prependItems(results);
                         } else {
                             mAdapter.appendItems(results);
                         }
                         page++;
                    }else{
                    	// An empty page after the first leaves both rows and page unchanged, so
                    	// the next load-more asks for the same page again.
                    	if(page==1){
                    		mAdapter.clearItems();
                    	}
                    }
				}
				break;
			case 2:
                EmptyResponse response = new EmptyResponse();
                try {
                    response.parse(string);
                    if(response.status == 1){
                        showToast("删除成功");
                        if (mAdapter != null) {
                            // Removes by the position saved when the delete was sent.
                            mAdapter.removeItem(posDel);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        showToast("删除失败");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
			}
		}
		// Runs for every reply, including empty ones and unknown codes, so the list never stays in
		// its refreshing state.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			launchActivity(ReleasedSharedActivity.class);						
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		 MyfabuList item = (MyfabuList) parent.getItemAtPosition(position);
		 // Opens the detail screen with the item's business type, id and owner id; a row with no
		 // item does nothing.
		 if (item != null) {
				Intent intent = new Intent(context,fabuIdleSharedIdleActivity.class);
				/**
				 * 传递商品所属类别
				 */
				intent.putExtra("type", item.getBusinessType());
				intent.putExtra("goodsId", item.getId());
				intent.putExtra("userId", item.getUserId());
				context.startActivity(intent);
		 }
	}
}
