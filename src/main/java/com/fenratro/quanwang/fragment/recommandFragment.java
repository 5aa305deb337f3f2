/*
 * Shows a pull-to-refresh list of recommended goods and opens a detail screen for the tapped good.
 * initView wires the list and adapter, then starts the first load. Each load posts to the server
 * with request code 88. The reply comes back through onCallBackFromThread, which parses the JSON
 * into RecommandGood objects. It stores them in the list field and hands the same list to the
 * adapter. A pull-down gesture repeats the load without a loading dialog.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.adapter.RecommandFragmentAdapter;
import com.fenratro.quanwang.base.BaseFragment;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.RecommandGood;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 *
 */
public class recommandFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Cached root view, so the layout is inflated and initView runs only once per fragment
     * instance.
     */
    private View view;

    private PullToRefreshListView mPullToRefreshListView;
    private RecommandFragmentAdapter adapter = null;
    /**
     * Holds the goods from the last parsed reply. onItemClick reads it, so it is null until the
     * first successful load.
     */
    private ArrayList<RecommandGood> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.recommand_fragment, container, false);
            initView();
        }
        // A cached view may still be attached to the container from an earlier call. Android
        // throws if a child with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mPullToRefreshListView);
        // Only the pull-down gesture is enabled, so onPullUpToRefresh is not reached through the
        // gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

        // The adapter starts empty and gets its goods later, from onCallBackFromThread.
        adapter = new RecommandFragmentAdapter(getActivity());
        mPullToRefreshListView.setAdapter(adapter);
        getRecommandList(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getRecommandList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position also counts the pull-to-refresh header row, so one is subtracted. For
        // example, the first good arrives as position 1 and maps to index 0.
        RecommandGood good = list.get(position-1);
        Intent intent = new Intent(getContext(), TeGongMessageActivity.class);
        intent.putExtra("type", "");
        // goodsId is sent as an int, so a non-numeric id string throws NumberFormatException here.
        intent.putExtra("goodsId",Integer.parseInt(good.getGoodId()));
        intent.putExtra("appPhone",good.getAppPhone());
        intent.putExtra("appUser",good.getAppUser());
        startActivity(intent);
    }

    /**
     * 获取推荐商品列表
     * @param f
     */
    public void getRecommandList(boolean f) {
        List<RequestParameter> parameters = new ArrayList<>();
        String url = "http://203.0.113.1:8080/app/special.do?method=recommendGoods";

        // Both timeouts are 10000. The request code 88 routes the reply to the matching case in
        // onCallBackFromThread.
        startHttpRequst("POST", url, parameters, f,
                Constants.LOADING_MESSAGE, f, 10000, 10000,
                88);

    }

    @Override
    public void onCallBackFromThread(String response, int requestCode) {
        super.onCallBackFromThread(response, requestCode);

        switch (requestCode) {
            case 88: {
                // An empty response skips all handling, including ending the refresh indicator.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Returning inside the try still runs the finally block, so the refresh
                        // indicator is reset even if the fragment is detached.
                        if(getActivity() == null) return;
                        JSONObject returnObject = new JSONObject(response);
                        String success = returnObject.optString("success");

                        if ("1".equals(success)) {
                            String status = returnObject.optString("status");
                            // A success of "1" with a status of "-1" means the server rejected the
                            // request, and its message is shown instead of a list.
                            if ("-1".equals(status)) {
                                Toast.makeText(getActivity().getApplicationContext(), returnObject.optString("message"), Toast.LENGTH_LONG).show();
                                break;
                            }

                            JSONArray ar = returnObject.optJSONArray("info");
                            // The field is replaced before info is checked, so an absent array
                            // leaves the field holding an empty list.
                            list = new ArrayList<>();
                            if (ar == null) {
                                break;
                            } else {
                                for (int i = 0; i < ar.length(); i++) {
                                    JSONObject ogo = ar.optJSONObject(i);
                                    RecommandGood recommand = new RecommandGood();

                                    recommand.setId(ogo.optString("recommendid"));   // 推荐_id
                                    recommand.setGoodImg(ogo.optString("imageUrl")); // 推荐_icon
                                    recommand.setGoodName(ogo.optString("goodName"));  // 推荐_标题
                                    recommand.setGoodId(ogo.optString("goodsId")); // 推荐_goodid
                                    recommand.setPrice(ogo.optString("price"));        // 推荐_price
                                    recommand.setAppPhone(ogo.optString("appPhone"));
                                    // Unlike the optString reads above, getString and getInt throw
                                    // JSONException when usericon or id is missing. That aborts
                                    // the whole parse before the adapter is updated.
                                    if (ogo.optJSONObject("appUser") != null) {
                                        PersonalDetailInfo info = new PersonalDetailInfo();
                                        info.setUsericon(ogo.optJSONObject("appUser").getString("usericon"));
                                        info.setId(String.valueOf(ogo.optJSONObject("appUser").getInt("id")));
                                        recommand.setAppUser(info);
                                    }

                                    list.add(recommand);
                                }
                                // The adapter shares this list object rather than a copy. For
                                // example, a reply with two info entries produces two rows.
                                adapter.goods = this.list;
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "连接失败", Toast.LENGTH_LONG).show();
                            break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (mPullToRefreshListView != null) {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }

            }
            break;
        }
    }
}
