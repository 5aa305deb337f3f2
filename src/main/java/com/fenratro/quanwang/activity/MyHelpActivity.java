/*
 * Shows the signed-in user's help requests in a paged pull-to-refresh list and opens the detail
 * screen when an item is tapped. Each request sends the current page, and the result comes back in
 * onCallBackFromThread under REQUEST_MY_HELP_LIST_KEY. The field page decides the merge: page 1
 * replaces the adapter's items, later pages append, and each non-empty result advances page.
 * onResume and pull-to-refresh reset page to 1, and load-more reuses whatever page the last
 * callback left.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MyHelpListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HelpListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_MY_HELP_LIST_KEY = 1;
    private TextView mLeftBtn;
    private RefreshListView mRefreshListView;
    private MyHelpListAdapter mAdapter;
    private TextView mTitle;
    private TextView bg_gon1;
    private TextView bg_gon;
    private String mUserIcon;
    private int Position;
    /**
     * Next page number to send. It is set to 1 on resume and on refresh, and it goes up only after
     * a page returns at least one item, so after an empty result load-more asks for the same page
     * again.
     */
    private int page;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops the adapter, list and icon references. onCallBackFromThread checks mRefreshListView
     * for null, so a response that arrives after this skips onRefreshComplete.
     */
    protected void onDestroy1() {
        mAdapter = null;
        mRefreshListView = null;
        mUserIcon = null;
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
    public void init() {

    }

    @Override
    public void initView() {
        mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
        mLeftBtn.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText(getResources().getString(R.string.my_help_txt));

    }

    @Override
    public void initValue() {
        // Uses mRefreshListView from initView, so initView must run before this; the adapter
        // starts with no items.
        mAdapter = new MyHelpListAdapter(context, mRefreshListView, "", imageTagFactory, imageManager);
        mAdapter.prependItems((List) null);
        mRefreshListView.setAdapter(mAdapter);

        bg_gon = (TextView) findViewById(R.id.bg_gon);

        // Casts the parent to TabHostActivity, so this screen works only inside that tab host; the
        // parent's hint view is shared with the list below.
        bg_gon1 = ((TabHostActivity) getParent()).bg_gon1;
        bg_gon1.setVisibility(View.VISIBLE);


        mRefreshListView.setHintViews(bg_gon, bg_gon1);
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the callback replaces the list instead of
                // appending to it.
                page = 1;
                getMyHelpListData();
            }

            @Override
            public void onLoadMore() {
                // Load-more sends the current page, which the last non-empty callback has already
                // moved past the pages shown.
                getMyHelpListData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground.
        page = 1;
        getMyHelpListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 我的帮助
     */
    public void getMyHelpListData() {
        List<RequestParameter> alParams = new ArrayList<RequestParameter>();
        alParams.add(new RequestParameter("page", page + ""));
        // The last argument is the task key that onCallBackFromThread switches on to route this
        // response.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/seekhelp.do?method=mySeekList", alParams, true, Constants.LOADING_MESSAGE, true, 10000, 10 * 1000, REQUEST_MY_HELP_LIST_KEY);
    }

    @Override
    public void onCallBackFromThread(String result, int task_key) {
        super.onCallBackFromThread(result, task_key);
        // Any exception while parsing or merging is caught here, so the refresh indicator below is
        // still stopped.
        try {
            if (!TextUtils.isEmpty(result)) {
                switch (task_key) {
                    case REQUEST_MY_HELP_LIST_KEY:
                        HelpListResponse hlResponse = new HelpListResponse();
                        hlResponse.parse(result);
                        // Example: a status-1 response with 10 items on page 1 clears and refills
                        // the list and sets page to 2; if the next load-more returns an empty
                        // list, items and page stay unchanged.
                        if (hlResponse.status == 1) {

                            mUserIcon = hlResponse.userIcon;
                            List<HelpReplyInfo> list = hlResponse.helpReplyList;
                            if (list != null && list.size() > 0) {
                                if (page == 1) {
                                    mAdapter.clearItems();
                                    mAdapter.prependItems(list);
                                } else {
                                    mAdapter.appendItems(list);
                                }
                                page++;

                            } else {
                                if (mAdapter != null && page == 1) {
                                    mAdapter.clearItems();
                                }
                            }
                        } else {
                            // A non-1 status clears the list only on page 1; on later pages the
                            // loaded items stay and only the toast shows.
                            if (mAdapter != null && page == 1) {
                                mAdapter.clearItems();
                            }
                            showToast("暂没有数据");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for every callback, including an empty result or another task key, so the list
        // never stays in its loading state.
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HelpReplyInfo helpInfo = (HelpReplyInfo) parent.getItemAtPosition(position);
        if (helpInfo != null) {
            // Sets the item's flag to "0" before passing it on, and sends along the icon from the
            // latest response and isMyHelp=true.
            helpInfo.setIscurruser("0");
            Bundle bundle = new Bundle();
            bundle.putSerializable("helpListInfo", helpInfo);
            bundle.putString("usericon", mUserIcon);
            bundle.putBoolean("isMyHelp", true);
            launchActivity(HelpDetailActivity.class, bundle);
        }
    }
}
