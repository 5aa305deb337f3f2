/*
 * Lists the events the user has launched in a paged pull-to-refresh list, with a title-bar button
 * that opens the screen for launching a new one. Each request sends the current page and returns
 * under REQUEST_MYLAUNCHED_KEY. onCallBackFromThread replaces the list on page 1, appends on later
 * pages, and advances page after any non-empty result. Resume and refresh reset page to 1, so the
 * first page is reloaded. Tapping an event opens its detail screen by id.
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

/**
 *
 *  发起
 */
public class MyLaunchedActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView mTopTitle;
    private TextView mrightBtn;
    private TextView mLeftBtn;
    private TextView bg_gon1;
    private TextView bg_gon;
    private RefreshListView mRefreshListView;
    private HotEventAdapter mAdapter;
    private TextView fengexian;
    /**
     * Next page to request; it advances only when a reply carries at least one event.
     */
    private int page;
    private static final int REQUEST_MYLAUNCHED_KEY = 0;
    public final static int SPACING = 1000;
    public final static int REFRESH = 100;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    protected void onDestroy1() {
        mRefreshListView = null;
        mAdapter = null;
    }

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
        // page is reset before the request starts, and this runs on every resume, so the first
        // page is reloaded each time the screen returns.
        page = 1;
        getMyLaunchedEventList();
        super.onResume();
    }

    @Override
    public void init() {

        // Finds the title-bar views. initListener uses mLeftBtn and mrightBtn from here, so init
        // must run before it.
        page = 1;// 页码初始化
        mTopTitle = (TextView) findViewById(R.id.title_text);
        mTopTitle.setText(getResources().getString(R.string.my_launched_txt));
        fengexian = (TextView) findViewById(R.id.fengexian);
        fengexian.setVisibility(View.VISIBLE);
        mrightBtn = (TextView) findViewById(R.id.title_bar_right_btn);
        mrightBtn.setText(getResources().getString(R.string.launching_event));
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
        mLeftBtn.setBackgroundResource(R.drawable.back_btn);
    }

    @Override
    public void initView() {
        mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        mLeftBtn.setOnClickListener(this);
        mrightBtn.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        mAdapter = new HotEventAdapter(context, mRefreshListView, "", imageTagFactory, imageManager);
        // Starts the adapter with no items and a false flag; the list fills only from the
        // callback.
        mAdapter.prependItemsAndFlag(null, Boolean.valueOf(false));
        mRefreshListView.setAdapter(mAdapter);

        bg_gon = (TextView) findViewById(R.id.bg_gon);
        mRefreshListView.setHintViews(bg_gon, bg_gon1);
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 so the next reply replaces the list.
                page = 1;
                getMyLaunchedEventList();
            }
            @Override
            public void onLoadMore() {
                // Load-more sends the page the last non-empty reply advanced to.
                getMyLaunchedEventList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the title-bar buttons are matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_right_btn:
                launchActivity(LaunchingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 请求发起列表
     */
    private void getMyLaunchedEventList() {
        List<RequestParameter> alParams = new ArrayList<RequestParameter>();
        alParams.add(new RequestParameter("page", page + ""));
        // The task key here is the one the callback matches to parse this reply.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=myLaunchActivity", alParams, true, Constants.LOADING_MESSAGE, true, 10000, 10 * 1000, REQUEST_MYLAUNCHED_KEY);
    }

    @Override
    public void onCallBackFromThread(String result, int task_key) {
        super.onCallBackFromThread(result, task_key);
        // An empty result skips parsing, but the refresh indicator is still stopped below.
        if (!TextUtils.isEmpty(result)) {
            switch (task_key) {
                case REQUEST_MYLAUNCHED_KEY:
                    HotEventsResponse hResponse = new HotEventsResponse();
                    try {
                        hResponse.parse(result);
                        if (hResponse.status == 1) {
                            List<HotEventsInfo> list = hResponse.hotEventsList;
                            // An empty list on the first page clears any old items and shows a
                            // toast telling the user they have no launched events.
                            if (page == 1 && list != null && list.size() == 0) {
                                mAdapter.clearItems();
                                showToast("您还未发起活动");
                            } else if (list != null && list.size() > 0) {
                                if (page == 1) {
                                    mAdapter.clearItems();
                                    mAdapter.prependItems(list);
                                } else {
                                    mAdapter.appendItems(list);
                                }
                                page++;
                            } else {
                                // A null list, or an empty list on a later page, clears only on
                                // page 1 and shows no toast.
                                if (page == 1) {
                                    mAdapter.clearItems();
                                }
                            }
                        } else {
                            // A non-1 status also clears only on page 1; loaded items stay on
                            // later pages.
                            if (page == 1) {
                                mAdapter.clearItems();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the event detail screen with the event's id as its only extra.
        HotEventsInfo eventInfo = (HotEventsInfo) parent.getItemAtPosition(position);
        if (eventInfo != null) {
            Intent intent = new Intent(context, HuoDongXiangQingActivity.class);
            intent.putExtra("id", eventInfo.getId());
            context.startActivity(intent);
        }
    }
}
