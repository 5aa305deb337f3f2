/*
 * Lists hot activities page by page and opens a detail screen for the tapped one. onCreate asks
 * for page 1 with a loading dialog. Pull-down refreshes from page 1 without a dialog. Reaching the
 * last row or pulling up fetches the current page, guarded by mLoadingMore. All replies arrive in
 * onCallBackFromThread under the key REQUEST_HOT_KEY, which resets that guard. It then replaces or
 * extends the adapter's event list and advances page after each non-empty page.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.mHotEventAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HotEventsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 热门活动
 */
public class HotEventsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mRefreshListView;
    private TextView tvToolBarTitle;
    private ImageView ivToolBarIcon;
    private ImageView ivToolBarRight;
    private final String PREFERENCE = "place_preference";
    private static final int REQUEST_HOT_KEY = 0;
    private mHotEventAdapter mAdapter;
    /**
     * Status of the last parsed hot-list reply; 1 means success.
     */
    private int status = 1;
    /**
     * Next page to request. It is set to 1 on create and pull-down, and incremented only after a
     * non-empty page has been shown.
     */
    private int page;
    /**
     * Set just before a load-more request and cleared when a hot-list reply is handled, so
     * repeated last-item or pull-up events do not send overlapping requests.
     */
    private boolean mLoadingMore;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huo_dong_zhuan_qu);
        initProcedure();
        page = 1;
        // The initial load passes true, so this is the one request made here with a loading
        // dialog.
        getHotEventList(true);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void init() {
        page = 1;
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
        // The toolbar title comes from the "name" extra of the launching intent.
        tvToolBarTitle.setText(getIntent().getStringExtra("name"));

        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        ivToolBarIcon.setOnClickListener(this);

        ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
        ivToolBarRight.setImageResource(R.drawable.hdzq_write);
        ivToolBarRight.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // Only pull-down refresh is set on the list; further pages come through the
        // last-item-visible listener below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mAdapter = new mHotEventAdapter(context);
        mRefreshListView.setAdapter(mAdapter);

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mLoadingMore) {
                    return;
                }
                mLoadingMore = true;
                getHotEventList(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivToolBarRight:
                launchActivity(LaunchingActivity.class);
                break;
            case R.id.ivToolBarIcon:
                this.finish();
                break;

            default:
                break;
        }
    }

    protected void onDestroy1() {
        mAdapter = null;
        mRefreshListView = null;

    }

    private void getHotEventList(boolean hasDialog) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("page", page + ""));
        // hasDialog drives both dialog-related arguments, so background refreshes and load-more
        // run without the loading message.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=hotActivity", parameters, hasDialog, Constants.LOADING_MESSAGE, hasDialog, 10000, 10000, REQUEST_HOT_KEY);
    }

    @Override
    public void onCallBackFromThread(String request, int flag) {
        super.onCallBackFromThread(request, flag);
        if (TextUtils.isEmpty(request)) {

        } else {
            switch (flag) {

                case REQUEST_HOT_KEY:
                    // Cleared before parsing, so a later load-more is allowed whatever the outcome
                    // of this reply.
                    mLoadingMore = false;
                    HotEventsResponse response = new HotEventsResponse();
                    try {
                        response.parse(request);
                        status = response.status;
                        if (status == 1) {// 请求成功
                            List<HotEventsInfo> events = response.hotEventsList;
                            Log.w("", events.toString());


                            // 如果解析结果为空列表，则弹出消息提示

                            if (page == 1
                                    && (events != null && events.size() == 0)) {
                                // An empty first page only shows a toast; it does not clear the
                                // adapter in this branch.
                                showToast("当前没有热门活动");
                            } else {

                                if (null != events && events.size() > 0) {
                                    if (page == 1) {
                                        if (mAdapter != null) {
                                            mAdapter.clearList();
                                        }
                                        if (TextUtils.isEmpty(events.toString())) {
                                            break;
                                        } else {
                                            // The adapter takes the response's list object itself.
                                            // Later pages are added with addAll into that same
                                            // list.
                                            mAdapter.events = events;
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        mAdapter.events.addAll(events);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // Example: page 1 with five events replaces the list and page
                                    // becomes 2. A load-more then fetches page 2, appends its
                                    // events, and page becomes 3.
                                    page++;
                                } else {
                                    if (page == 1) {
                                        mAdapter.clearList();
                                    }
                                }
                            }
                        } else {
                            // A failed status on the first page empties the list. On later pages
                            // the rows already shown are kept.
                            if (page == 1) {
                                if (mAdapter != null) {
                                    mAdapter.clearList();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure leaves the adapter and page unchanged; the refresh still
                        // completes below.
                        e.printStackTrace();

                    }
                    break;
                default:
                    break;
            }
        }
        if (null != mRefreshListView) {
            // Ends the pull-to-refresh animation after every callback, including empty replies.
            mRefreshListView.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotEventsInfo mhot = (HotEventsInfo) parent.getItemAtPosition(position);
        if (null != mhot) {
            // The tapped event's id is the only data passed to the detail screen.
            Intent intent = new Intent(context, HuoDongXiangQingActivity.class);
            intent.putExtra("id", mhot.getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down does not check mLoadingMore, so a refresh can start while a load-more is still
        // pending.
        page = 1;
        getHotEventList(false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        getHotEventList(false);
    }

}
