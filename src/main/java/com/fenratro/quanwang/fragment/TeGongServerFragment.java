/*
 * Lists special-offer services with keyword search and paging, through the same specialGoodsList
 * request as the goods page but with type "0" and a goodsType taken from the arguments. Replies
 * with request code 1 arrive in onCallBackFromThread and go into tAdapter: page 1 replaces the
 * list, later pages append, and page advances after each reply that has items. Pull-down, search
 * and onResume start again at page 1, while pull-up continues with the last keyword. The view is
 * built once and the first load starts there.
 */
package com.fenratro.quanwang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.TegongListAdapter;
import com.fenratro.quanwang.adapter.searchlistAdapter;
import com.fenratro.quanwang.base.BaseFragment;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

// 特供——服务搜索fragment
public class TeGongServerFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView newRefreshView;//列表内容布局
    private searchlistAdapter mAdapter;//适配器
    private EditText search_shuru;
    private TextView search_sousuo;
    /**
     * Next page to request; reset to 1 before each fresh load and advanced only after a reply with
     * items.
     */
    private int page = 1;
    private String Id;
    /**
     * Static, so every instance shares the value most recently read from the arguments; it is sent
     * as goodsType.
     */
    private static int type;
    private String mKeyWord;
    /**
     * The adapter bound to the list and updated by every reply.
     */
    private TegongListAdapter tAdapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.rent_fragment, container, false);
            Id = SharePreferencesUtil.getString(getActivity(), "place_preference", "Id");
            // Needs an arguments Bundle, which TeGongFragment sets in its pager adapter; getInt
            // falls back to 2 when "type" is absent.
            type = getArguments().getInt("type", 2);
            initView();
            initValue();
            // The first load passes false for both flags, unlike the goods page, which passes
            // true.
            getsearchList(null, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the REFRESH_TEGONG preference is true, every resume reloads page 1 with no
        // keyword.
        if (PreferenceUtils.getBoolean(getActivity()
                .getApplicationContext(), "REFRESH_TEGONG")) {
            page = 1;
            getsearchList(null, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        Id = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void initView() {
        page = 1;
        search_shuru = (EditText) view.findViewById(R.id.search_shuru);
        search_sousuo = (TextView) view.findViewById(R.id.search_sousuo);
        search_sousuo.setOnClickListener(this);
        newRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_view);

    }

    public void initValue() {
        tAdapter = new TegongListAdapter(getActivity(), newRefreshView, "商品");
        newRefreshView.setAdapter(tAdapter);
        newRefreshView.setOnRefreshListener(this);
        // Mode.BOTH turns on pull-down (reload) and pull-up (next page).
        newRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_sousuo:
                // Empty input shows a toast and sends nothing; otherwise the search starts again
                // at page 1.
                if (search_shuru.getText().toString().length() > 0) {
                    page = 1;
                    getsearchList(search_shuru.getText().toString(), false);
                } else {
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }

    }

    // 回调
    @Override
    public void onCallBackFromThread(String threadTalk, int requestCode) {
        super.onCallBackFromThread(threadTalk, requestCode);
        switch (requestCode) {
            case 1:
                try {
                    twolistResponse respons = new twolistResponse();
                    respons.parse(threadTalk);
                    Log.w("lcl", respons.status + "");
                    // Only status 1 changes the list; any other status, or an exception while
                    // parsing, leaves it as it is.
                    if (respons.status == 1) {
                        List<twolist> rentHouseList = respons.goodsList;
                        if (rentHouseList != null && rentHouseList.size() > 0) {
                            // Trace: page 1 with 10 items clears and fills the list, and page
                            // becomes 2. A pull-up then sends page 2, its items are appended, and
                            // page becomes 3.
                            if (page == 1) {
                                tAdapter.clearItems();
                                tAdapter.prependItems(rentHouseList);
                            } else {
                                tAdapter.appendItems(rentHouseList);
                            }
                            page++;
                        } else if (page == 1) {
                            tAdapter.clearItems();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        // Stops the refresh indicator after every reply, including failed ones.
        if (null != newRefreshView)
            newRefreshView.onRefreshComplete();
    }


    /*
    服务列表
     */
    private void getsearchList(String keyWord, boolean showError) {
        mKeyWord = keyWord;
        String methodValue = "specialGoodsList";
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        // type is "0" here, while goodsType carries the value from the arguments, which is 2 when
        // this page is opened from TeGongFragment.
        RequestParameter serverRequestParameter = new RequestParameter("type", "0");
        requestParams.add(serverRequestParameter);
        serverRequestParameter = new RequestParameter("page", "" + page);
        requestParams.add(serverRequestParameter);
        // keyWord is null for loads without a search.
        serverRequestParameter = new RequestParameter("goodsName", keyWord);
        requestParams.add(serverRequestParameter);
        serverRequestParameter = new RequestParameter("cityId",
                Id);
        requestParams.add(serverRequestParameter);

        serverRequestParameter = new RequestParameter("goodsType", type + "");
        requestParams.add(serverRequestParameter);
        String requestMethod = "POST";
        String mCurrUrl = "http://203.0.113.1:8080/app/special.do?" + "method=" + methodValue;
        startHttpRequst(requestMethod, mCurrUrl, requestParams, showError,
                Constants.LOADING_MESSAGE, showError, 10000, 10000, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down drops the keyword and reloads from page 1.
        page = 1;
        getsearchList(null, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the current page, which after a successful load is already the next one.
        getsearchList(mKeyWord, false);

    }
}
