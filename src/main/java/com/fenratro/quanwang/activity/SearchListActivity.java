/*
 * Shows a paged list of goods matching a search term from the launching Intent, fetched by POST
 * and shown through a TegongListAdapter inside a PullToRefreshView. The field page drives paging:
 * onResume and a header pull reset it to 1 and request, a footer pull requests the current value,
 * and onCallBackFromThread replaces the list for page 1, appends for later pages, and advances
 * page only when items arrive. A touch listener on the list switches the container's top margin
 * between 0 and 48 dp while the user drags. Every request uses code 1, the only code the response
 * handler parses.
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
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的Actiivity
 */
public class SearchListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private TextView Buttonback;
    private LinearLayout LinearLayout0;
    private String goodsName;
    /**
     * Next page to request; starts at 1 and is incremented only after a non-empty response.
     */
    private int page = 1;
    /**
     * List position taken from the adapter during small drags and handed to setScrollHeader after
     * each response.
     */
    private int Position;
    private PersonalDetailInfo info;
    private TegongListAdapter mAdapter;
    private PullToRefreshView mRefreshView;
    private TextView tittelView;
    private ListView ListView;
    private String title;
    private String cityId;
    private String type;
    private int lipintype;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops references to the adapter, views and Intent strings before super.onDestroy runs.
     */
    protected void onDestroy1() {
        mAdapter = null;
        mRefreshView = null;
        goodsName = null;
        ListView = null;
        type = null;
        cityId = null;
        title = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aa_search_layout);
        goodsName = getIntent().getStringExtra("string");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        cityId = getIntent().getStringExtra("cityId");
        // Only an empty cityId falls back to the stored preference; a missing extra is null, and
        // "".equals(null) is false, so null stays null.
        if ("".equals(cityId)) {
            cityId = SharePreferencesUtil.getString(context, "place_preference", "Id");
            new StringBuilder("adwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdwdw").append(cityId);
        }
        initProcedure();
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to the activity, so the list is always reloaded
        // from page 1.
        page = 1;
        getsearchList();
        super.onResume();
    }

    @Override
    public void init() {
        page = 1;
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        tittelView = (TextView) findViewById(R.id.title_text);
        ListView = (ListView) findViewById(R.id.ListView);
        // A non-empty title extra becomes the heading; an empty one shows the default
        // search-results heading.
        if (title.length() > 0) {
            tittelView.setText(title);
        } else {
            tittelView.setText("搜索结果");
        }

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
        mAdapter = new TegongListAdapter(context, ListView, "搜索结果", imageTagFactory, imageManager);
        mAdapter.prependItemsAndFlag(null, false);
        ListView.setAdapter(mAdapter);
        ListView.setOnTouchListener(new View.OnTouchListener() {
            private float lastTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only when the list has data; returning false lets the ListView still handle
                // the touch and scroll.
                if (mAdapter.getDataSize() > 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Positive when the finger moves up. Example: lastTouchY 300 and current Y
                        // 295 give num 5, inside the small-move band, so the margin collapses; a
                        // 15 px jump or a zero move leaves the layout as it is.
                        int num = (int) (lastTouchY - event.getY());
                        lastTouchY = event.getY();
                        // Small moves collapse the top margin and remember the list position
                        if ((num < 0 && num > -10) || (num > 0 && num < 10)) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                            lp.setMargins(0, 0, 0, 0);
                            LinearLayout0.setLayoutParams(lp);
                            Position = mAdapter.getPosition();
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On release the 48 dp top margin is restored, converted to pixels for the
                        // screen density.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                        lp.setMargins(0, DensityUtil.dip2px(SearchListActivity.this, 48.0F), 0, 0);
                        LinearLayout0.setLayoutParams(lp);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.title_bar_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCallBackFromThread(String result, int requestCode) {
        super.onCallBackFromThread(result, requestCode);
        switch (requestCode) {
        case 1:
            try {
                twolistResponse parser = new twolistResponse();
                parser.parse(result);
                // Only status 1 changes the list; any other status, or a parse exception, leaves
                // it as it was.
                if (parser.status == 1) {
                    List<twolist> partnerList = parser.goodsList;
                    if (partnerList != null && partnerList.size() > 0) {
                        if (page == 1) {
                            mAdapter.clearItems();
                            mAdapter.prependItems(partnerList);
                        } else {
                            mAdapter.appendItems(partnerList);
                        }
                        // Example: page 1 loads with items, page becomes 2, and the next footer
                        // pull asks for page 2.
                        page++;
                    } else {
                        // An empty first page clears old results; an empty later page leaves both
                        // the list and page unchanged, so the next footer pull asks for that page
                        // again.
                        if (page == 1) {
                            mAdapter.clearItems();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        }
        // Both refresh indicators are stopped after every callback, whatever the request code or
        // parse outcome.
        mRefreshView.onHeaderRefreshComplete();
        mRefreshView.onFooterRefreshComplete();
        // The header scroll state is set up only when the adapter holds items.
        if (mAdapter.getDataSize() > 0) {
            mRefreshView.setScrollHeader(true, false, SearchListActivity.this, LinearLayout0, ListView, Position,
                    mAdapter.getDataSize());
        }
    }

    private void getsearchList() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("goodsName", goodsName));
        // The page number is sent as a decimal string.
        params.add(new RequestParameter("page", page + ""));
        params.add(new RequestParameter("type", type));
        params.add(new RequestParameter("cityId", cityId));

        String strUrl = "http://203.0.113.10:8080/app/special.do?method=selectGoods";
        startHttpRequst("POST", strUrl, params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes the response clear and replace the list instead of appending.
        page = 1;
        getsearchList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Uses page as it stands, which is already one past the last page that returned items.
        getsearchList();
    }

}
