/*
 * Lists the user's collected goods a page at a time in an HHRefreshListView and removes a
 * collection through DelCollection. Both calls go through startHttpRequst and report to
 * onCallBackFromThread, where request code 1 is the list and 2 is the delete. A successful delete
 * resets page to 1 and reloads. page is shared with onResume and the list's refresh callbacks, and
 * every callback ends by resetting the list's refresh state.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.wodecollectionlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CollectionInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CollectionInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private HHRefreshListView  mRefreshListView;
	private TextView Buttonback, tittelView,bg_gon;
	private wodecollectionlistAdapter mAdapter;
	/**
	 * Next page to request; reset to 1 by init, onResume, pull refresh and a successful delete.
	 */
	private int page=1;
	private int Position;
	
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the adapter and list references; the null check at the end of onCallBackFromThread
	 * guards the list view after this.
	 */
	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_prediction_layout);
		initProcedure();
	}
	public void onResume()
	{
		// page is reset and the request is started before super.onResume, so each return to this
		// screen reloads from page 1.
		page=1;
		getsearchList();
		super.onResume();
	}

	@Override
	public void init() {

		// All view lookups and listeners are set up here; initView and initListener add nothing.
		page=1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("我的收藏");
		Buttonback.setOnClickListener(this);
		mRefreshListView = (HHRefreshListView ) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
		bg_gon=(TextView)findViewById(R.id.bg_gon);
		mRefreshListView.setTipView(bg_gon);
		// Pull refresh restarts at page 1; load more asks for the page the last reply left.
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				page=1;
				getsearchList();
			}

			@Override
			public void onLoadMore() {
				getsearchList();
			}
		});
		
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {
		mAdapter = new wodecollectionlistAdapter(context, mRefreshListView,
				"我的收藏", imageTagFactory, imageManager);
		List<CollectionInfo> mList = null;
		// Seeds the adapter with a null list and a false flag before the first reply arrives.
		mAdapter.prependItemsAndFlag(mList, false);
		mRefreshListView.setAdapter(mAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;

		default:
			break;
		}
	}

	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		switch (requestCode) {
		case 1:
			try {
				CollectionInfoResponse  response = new CollectionInfoResponse();
				response.parse(result);
				if (response != null && response.status == 1) {
					List<CollectionInfo> mArray = response.collectionList;
					// Page 1 clears and prepends, later pages append, and page advances only on a
					// nonempty reply. For example, 10 items on page 1 leave page at 2 for load
					// more.
					if (mArray != null && mArray.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(mArray);
						} else {
							mAdapter.appendItems(mArray);
						}
						page++;
					} else {
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				}
				else if (response.status == -1) {
					
					// Status -1 empties the list whatever the current page is.
					mAdapter.clearItems();		
				}
				else if (response.status == 2) {
					
					// Status 2 shows an already-collected toast and leaves the list unchanged.
					showToast("您已经收藏过改商品了！");			
				}
				else {
					
					// Any other status shows a no-more-data toast and keeps the list.
					showToast("没有数据了！");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				EmptyResponse response = new EmptyResponse();
				response.parse(result);
				// A successful delete reloads from page 1 so the list is fetched again; any other
				// status shows a failure toast.
				if (response != null && response.status == 1) {
					page=1;
					getsearchList();
					showToast("删除成功！");
				}
				else {
					showToast("删除失败！");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
		// Runs after both request codes, including when parsing throws.
		if (mRefreshListView != null) {
			mRefreshListView.resetRefreshState();
		}
	}

	private void getsearchList() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("page", page+""));

		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/special.do?method=selectCollectionGoods", requestParameters,
				true, Constants.LOADING_MESSAGE, true, 10000,
				10000, 1);
	}
	/**
	 * Posts the collection id with request code 2; the list is reloaded only when the reply has
	 * status 1.
	 */
	public void DelCollection(int id) {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("collectionId", String.valueOf(id)));

		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/special.do?method=delCollectionGoods", requestParameters,
				true, Constants.LOADING_MESSAGE, true, 10000,
				10000, 2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CollectionInfo collectionInfo = (CollectionInfo) parent.getItemAtPosition(position);
		if (collectionInfo != null) {
			// Opens TeGongMessageActivity for the goods item, passing its goods id under "goodsId"
			// rather than the collection id.
			Intent intent = new Intent(context, TeGongMessageActivity.class);
			intent.putExtra("goodsId",collectionInfo.getGoodId());
			context.startActivity(intent);
		}
	}

	
}
