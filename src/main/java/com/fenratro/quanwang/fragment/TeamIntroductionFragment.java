/*
 * Shows the team members of one company in a list that cannot be pulled to refresh, and opens a
 * detail screen for the tapped member. onCreateView inflates the layout and calls init. init reads
 * the company id from the arguments, wires the adapter and click listener, and posts the team-list
 * request. The request runs on DefaultThreadPool with this fragment as its callback, and
 * onCallBackFromThread parses the JSON reply for request code 1 and swaps the adapter's list.
 * onItemClick hands the chosen CompanyTeamInfo to TeacherDetails.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeacherDetails;
import com.fenratro.quanwang.adapter.TeamInfoListAdapter;
import com.fenratro.quanwang.bean.CompanyTeamInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.PlatformServiceCompanyResponse;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamIntroductionFragment extends Fragment implements AdapterView.OnItemClickListener,ThreadCallBack {

    private PullToRefreshListView lv;
    private TeamInfoListAdapter adapter;
    private int id;

    /**
     * Request code sent with the team request; onCallBackFromThread matches it to choose the
     * parsing branch.
     */
    private static final int TEAM_REQUEST_CODE = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_team_introduction,null);
        lv = (PullToRefreshListView) v.findViewById(R.id.lv_team_introduction);
        init();
        return v;
    }
    private void init() {
        // getArguments must return a Bundle, so this fragment has to be created with arguments; a
        // missing "id" key reads as 0.
        id = getArguments().getInt("id");
        lv.setMode(PullToRefreshBase.Mode.DISABLED);//设置不能刷新和加载
        adapter = new TeamInfoListAdapter(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        getAllCompanyList();
    }

    private void getAllCompanyList() {
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        requestParams.add(new RequestParameter("company_id", id + ""));
        String url = "http://203.0.113.10:8080/app/platformservice.do?method=getPlatformServiceCompanyTeamList";
        // cancel is false, so startHttpRequst sends this request without checking the network;
        // request code 1 routes the reply to the team branch.
        startHttpRequst("POST", url, requestParams, false, Constants.LOADING_MESSAGE, false,
                10000, 10000, TEAM_REQUEST_CODE);
    }

    public void startHttpRequst(String method, String url, List<RequestParameter> list,
                                boolean cancel, String tag, boolean shouldCache ,
                                int connectionTimeout,
                                int soTimeout, int requestCode) {

        // With cancel false the first test is already true and the request is always sent; with
        // cancel true it goes out only when CheckNetWorkUtil reports a network.
        if(!cancel|| CheckNetWorkUtil.isNetworkAvailable(getActivity())){
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                RequestParameter parameter = list.get(i);
                buffer.append(parameter.getName()).append("=")
                        .append(parameter.getValue());
            }
            BaseRequest request = null;
            // The method name is compared ignoring case, so "post" also gives a POST; any other
            // value, including null, falls through to GET.
            if ("POST".equalsIgnoreCase(method)) {
                request = new AsyncHttpPost(this, url, list, cancel, tag, shouldCache,
                        connectionTimeout, soTimeout, requestCode);
            } else {
                request = new AsyncHttpGet(this, url, list, cancel, tag, shouldCache,
                        connectionTimeout, soTimeout, requestCode);
            }
            DefaultThreadPool.getInstance().execute(request);
        }
    }

    @Override
    public void onCallbackFromThread(String response) {

    }

    @Override
    public void onCallBackFromThread(String response, int requestCode) {
        // Null or empty replies stop here and leave the current list on screen.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        switch(requestCode){
            case TEAM_REQUEST_CODE:
                PlatformServiceCompanyResponse platformServiceCompanyResponse = new PlatformServiceCompanyResponse();
                // Starting with an empty list means a reply with no "list" array still yields a
                // list object, only with no entries.
                platformServiceCompanyResponse.teamList = new ArrayList<>();
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        platformServiceCompanyResponse.status = json.optInt("status");
                        platformServiceCompanyResponse.total = json.optInt("success");
                        JSONArray array = json.optJSONArray("list");
                        if (array!= null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                CompanyTeamInfo info = new CompanyTeamInfo();
                                // optInt and optString give 0 or an empty string for missing keys
                                // instead of throwing, so incomplete entries still become
                                // CompanyTeamInfo objects.
                                info.setId(object.optInt("id"));
                                info.setCompany_id(object.optString("company_id"));
                                info.setName(object.optString("name"));
                                info.setTitle(object.optString("title"));
                                info.setAvatar(object.optString("avatar"));
                                info.setIntroduction(object.optString("introduction"));
                                info.setTel(object.optString("tel"));
                                info.setStatus(object.optInt("status"));
                                platformServiceCompanyResponse.teamList.add(info);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; total keeps whatever was read before
                        // the failure, 0 if the top-level object could not be parsed, so the list
                        // is then left as it was.
                        e.printStackTrace();
                    }
                }

                // The list is shown only when the reply's "success" field is 1. For
                // {"success":1,"list":[{"id":7}]} the adapter gets one entry; a reply with no
                // "success" key reads 0 and is ignored.
                if (1 == platformServiceCompanyResponse.total) {
                    // The adapter's list is replaced, not merged, so each accepted reply fully
                    // defines what is shown.
                    adapter.teams = platformServiceCompanyResponse.teamList;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    /**
     * Called when a view has been clicked.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyTeamInfo info = new CompanyTeamInfo();
        info = (CompanyTeamInfo) adapter.getItem(position - 1);// position counts the list's header view
        // Opens TeacherDetails with the tapped entry stored under the key "companyInfo".
        Intent intent = new Intent(getActivity(), TeacherDetails.class);
        intent.putExtra("companyInfo",info);
        startActivity(intent);
    }
}
