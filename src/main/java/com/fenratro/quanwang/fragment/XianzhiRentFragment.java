/*
 * Shows a paged, searchable list of goods for the current city, with pull-down refresh and pull-up
 * loading. onCreateView builds the view once, reads the city id from preferences and loads page 1.
 * The search button, both pull gestures and onResume all go through getsearchList. Replies for
 * request code 1 reach onCallBackFromThread, which replaces or extends the adapter's items and
 * advances page. The fields page and searchName carry state between these calls, so paging
 * continues the last search.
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

public class XianzhiRentFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Next page to request. It is reset to 1 on refresh or a new search and raised only after a
     * page with items comes back.
     */
    private int page = 1;
    private View view;
    private PullToRefreshListView newRefreshView;
    private TegongListAdapter tAdapter;
    private TextView search_sousuo;
    private EditText search_shuru;
    private String Id;//默认  当前的城市的id
    /**
     * Text of the last search, or null when the unfiltered list is shown; pull-up reuses it.
     */
    private String searchName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.rent_fragment, container, false);
            // City id read from the "place_preference" store under "Id"; every request sends it as
            // cityId.
            Id = SharePreferencesUtil.getString(getActivity(), "place_preference", "Id");
            initView();
            initValue();
            getsearchList(null);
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
        // When the REFRESH_TEGONG flag is set, returning to the screen reloads page 1 without a
        // search filter.
        if (PreferenceUtils.getBoolean(getActivity().getApplicationContext(), "REFRESH_TEGONG")) {
            page = 1;
            searchName = null;
            getsearchList(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tAdapter = null;
        Id = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void initView(){
        page = 1;
        search_shuru = (EditText) view.findViewById(R.id.search_shuru);
        search_sousuo = (TextView) view.findViewById(R.id.search_sousuo);
        search_sousuo.setOnClickListener(this);

        newRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_view);

    }

    public void initValue(){

        tAdapter = new TegongListAdapter(getActivity(), newRefreshView, "商品");
        newRefreshView.setAdapter(tAdapter);
        newRefreshView.setOnRefreshListener(this);
        // BOTH turns on pull-down to refresh and pull-up to load more.
        newRefreshView.setMode(PullToRefreshBase.Mode.BOTH);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_sousuo://搜索
                // Empty input shows a toast and sends no request; otherwise the search starts
                // again from page 1.
                if (search_shuru.getText().toString().length() > 0) {
                    page = 1;
                    searchName = search_shuru.getText().toString();
                    getsearchList(searchName);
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
                    // Only status 1 is acted on; any other status leaves the list unchanged.
                    if (sResponse.status == 1) {
                        List<twolist> list = sResponse.goodsList;
                        if (list != null && list.size() > 0) {
                            // Example: page 1 with 10 items clears and fills the list and sets
                            // page to 2. A pull-up then requests page 2, appends its items and
                            // sets page to 3. An empty page 3 changes nothing, so page stays 3.
                            if (page == 1) {
                                tAdapter.clearItems();
                                tAdapter.prependItems(list);
                            } else {
                                tAdapter.appendItems(list);
                            }
                            page++;
                        } else {
                            if (page == 1) {
                                // An empty first page, such as a search with no matches, empties
                                // the list instead of leaving old results on screen.
                                tAdapter.clearItems();

                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the list and page keep their values.
                    e.printStackTrace();
                }
                break;

        }
        // Runs for every request code and after failures too, so the pull indicator always stops.
        if (newRefreshView != null)
            newRefreshView.onRefreshComplete();
    }

    private void getsearchList(String name) {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("type", "1"));
        requestParams.add(new RequestParameter("page", page + ""));
        // Pull-down passes null here; pull-up passes the current search text so later pages stay
        // filtered.
        requestParams.add(new RequestParameter("goodsName", name));
        requestParams.add(new RequestParameter("cityId", Id));
        requestParams.add(new RequestParameter("goodsType", "3"));
        String url = "http://203.0.113.10:8080/app/special.do?method=specialGoodsList";
        // Request code 1 is the value onCallBackFromThread matches to handle this reply.
        startHttpRequst("POST", url, requestParams, true, Constants.LOADING_MESSAGE, true,
                10000, 10000, 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging and drops any search, so the first page of the full list is fetched.
        page = 1;
        searchName = null;
        getsearchList(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getsearchList(searchName);
    }

}
