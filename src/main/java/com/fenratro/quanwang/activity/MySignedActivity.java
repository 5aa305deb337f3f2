/*
 * Lists the events the user has signed up for, loading them page by page into a refresh list and
 * opening an event's detail screen on tap. onResume, pull-down refresh and load-more all call
 * getMySignedEventList, and the reply comes back to onCallBackFromThread with request code 0. The
 * shared page field is reset to 1 for a fresh load and advanced only after a non-empty page is
 * shown. On the first page, an empty list, a null list or a non-success status all clear the rows.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HotEventAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HotEventsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MySignedActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Next page number to request; onResume, init and pull-down all set it back to 1.
	 */
	private int page;
	private RefreshListView mRefreshListView;
	private TextView bg_gon;
	private HotEventAdapter mAdapter;
	private TextView firstTabBackground;
	private TextView mLeftBtn;
	private TextView mTopTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout);
		initProcedure();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Each return to the screen reloads from the first page.
		page = 1;
		getMySignedEventList();
		super.onResume();
	}
	
	@Override
	public void init() {
		page=1;
		mTopTitle = (TextView)findViewById(R.id.title_text);
		mTopTitle.setText(getResources().getString(R.string.my_signed_txt));
		mLeftBtn = (TextView)findViewById(R.id.title_bar_back);
		// The back button is given the home_nomel drawable as its background.
		mLeftBtn.setBackgroundResource(R.drawable.home_nomel);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the back button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void initView() {
	}
	
	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
	}
	
	@Override
	public void initValue() {
		// onCallBackFromThread uses mAdapter without a null check, so this setup must have run
		// before any reply arrives.
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
		mAdapter = new HotEventAdapter(context, mRefreshListView, "",imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		mRefreshListView.setAdapter(mAdapter);
		
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		firstTabBackground = ((TabHostActivity) getParent()).bg_gon1;
		firstTabBackground.setVisibility(View.VISIBLE);
		mRefreshListView.setHintViews(bg_gon, firstTabBackground);
		
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public final void onRefresh() {
				// Pull-down restarts at page 1; load-more keeps page, which already points past
				// the last page shown.
				page = 1;
				getMySignedEventList();
			}

			@Override
			public final void onLoadMore() {
				getMySignedEventList();
			}
		});
	}
	
	private void getMySignedEventList(){
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("page", ""+page));
		// Request code 0 routes the reply to the only branch of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=myRegistrationActive", list, true, Constants.LOADING_TEXT, true,
				10000, 10000, 0);
	}
	
	@Override
	public void onCallBackFromThread(String string, int requestCode) {
		super.onCallBackFromThread(string, requestCode);
		if (!TextUtils.isEmpty(string)) {
			switch (requestCode) {
			case 0:
				HotEventsResponse hResponse = new HotEventsResponse();
				try {
					hResponse.parse(string);
					if(hResponse.status == 1){
						List<HotEventsInfo> hotEventsList = hResponse.hotEventsList;
						// An empty first page clears the rows already shown, shows a toast and
						// leaves the switch early. A null list instead falls through and clears
						// them.
						if(page == 1 && hotEventsList != null && hotEventsList.size() == 0){
							mAdapter.clearItems();
							showToast("您还未报名任何活动");
							break;
						}
						// For example, 10 events on page 1 replace the rows and set page to 2; a
						// load-more then sends page 2, appends its 5 events and sets page to 3.
						if(hotEventsList != null && hotEventsList.size() > 0){
							if (page == 1) {
								mAdapter.clearItems();
								mAdapter.prependItems(hotEventsList);
							} else {
								mAdapter.appendItems(hotEventsList);
							}
							page++;
						}else{
							// A later page that is empty or null changes nothing, so the next
							// load-more requests that page again.
							if(page == 1) mAdapter.clearItems();
						}
					}else{
						// A non-success status clears the rows only when the first page was asked
						// for.
						if(page == 1) mAdapter.clearItems();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// Runs for every reply, including empty ones, so the list's refresh indicator always
		// stops.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		HotEventsInfo item = (HotEventsInfo) parent.getItemAtPosition(position);
		if (item != null) {
			Intent i = new Intent(context, HuoDongXiangQingActivity.class);
			// Only the event id is passed to the detail screen, under the key id.
			i.putExtra("id", item.getId());
			context.startActivity(i);
		}
	}
}
