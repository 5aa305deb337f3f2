/*
 * Shows a second list of goods for the current city, filtered separately, using the same layout,
 * adapter and paging scheme as the rent page. onCreateView builds the view once, reads the city id
 * and the "type" argument, then loads page 1. Search, both pulls and onResume all call
 * getsearchList. Each call records its search text in searchKey, so pull-up continues the same
 * query. onCallBackFromThread replaces or extends the adapter's items and advances page.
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

public class XianzhiTransferFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Static, so the value is shared by every instance of this class; it is sent as goodsType.
     */
    private static int type;
    private int page = 1;
    /**
     * Search text of the last request, written by getsearchList on every call; null after a
     * refresh.
     */
    private String searchKey;
    private View view;
    private PullToRefreshListView newRefreshView;
    private EditText search_shuru;
    private TextView search_sousuo;
    private searchlistAdapter mAdapter;
    private TegongListAdapter tAdapter;
    private String Id;//默认  当前的城市的id


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.rent_fragment, container, false);
            Id = SharePreferencesUtil.getString(getActivity(), "place_preference", "Id");
            // getArguments must be non-null here; XianZhiFragment supplies type 4, which is also
            // the default.
            type = getArguments().getInt("type", 4);
            initView();
            initValue();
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
        if (PreferenceUtils.getBoolean(getActivity().getApplicationContext(), "REFRESH_TEGONG")) {
            // Unlike the first load, a flagged resume also re-reads the city id, so a changed
            // preference is picked up. It also resets type to 4 before loading page 1 without a
            // search.
            Id = SharePreferencesUtil.getString(getActivity(), "place_preference", "Id");
            page = 1;
            type = 4;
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
        newRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_sousuo://搜索
                if (search_shuru.getText().toString().length() > 0) {
                    page = 1;
                    // page is reset before the call so the search starts from its first page.
                    getsearchList(search_shuru.getText().toString(), false);
                } else {
                    Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCallBackFromThread(String response, int requestCode) {
        super.onCallBackFromThread(response, requestCode);
        switch (requestCode) {
            case 1:
                try {
                    twolistResponse sResponse = new twolistResponse();
                    sResponse.parse(response);
                    Log.w("lcl", "" + sResponse.status);
                    // Only status 1 updates the list; other statuses leave it as it is.
                    if (sResponse.status == 1) {
                        List<twolist> list = sResponse.goodsList;
                        if (list != null && list.size() > 0) {
                            // Page 1 replaces the list and later pages append. page grows only
                            // after a non-empty reply, so after an empty pull-up result the next
                            // pull-up asks for the same page again.
                            if (page == 1) {
                                tAdapter.clearItems();
                                tAdapter.prependItems(list);
                            } else {
                                tAdapter.appendItems(list);
                            }
                            page++;
                        } else {
                            if (page == 1) {
                                // An empty first page, such as a search with no match, empties the
                                // list.
                                tAdapter.clearItems();

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Stops the pull indicator after every reply, including failed parses.
        if (newRefreshView != null)
            newRefreshView.onRefreshComplete();
    }

    private void getsearchList(String sousuo, boolean bool) {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        // The rent page sends type 1 and goodsType 3; this page sends type 0 and takes goodsType
        // from the type field.
        requestParams.add(new RequestParameter("type", "0"));
        requestParams.add(new RequestParameter("page", page + ""));
        // The search button, and paging after a search, pass text. Refresh sends null.
        searchKey = sousuo;
        requestParams.add(new RequestParameter("goodsName", sousuo));
        requestParams.add(new RequestParameter("cityId", Id));
        requestParams.add(new RequestParameter("goodsType", type + ""));
        String url = "http://203.0.113.10:8080/app/special.do?method=specialGoodsList";
        // bool is passed as both the cancel and the shouldCache argument; every caller here passes
        // false.
        startHttpRequst("POST", url, requestParams, bool, Constants.LOADING_MESSAGE, bool,
                10000, 10000, 1);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refresh restarts at page 1 with no search; getsearchList also sets searchKey to null.
        page = 1;
        getsearchList(null, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues with the last search text, so later pages stay filtered.
        getsearchList(searchKey, false);

    }


}
