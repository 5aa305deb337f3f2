/*
 * Shows one company's services in a list. The company id comes from the fragment arguments, and
 * every onStart posts a request for that company's service list. The JSON reply comes back through
 * onCallBackFromThread and is parsed into CompanyServerList beans, which replace the adapter's
 * servers list. Tapping a row opens CompanyServerInfoActivity with that bean. startHttpRequst
 * wraps the request in an AsyncHttpPost or AsyncHttpGet, with this fragment as the callback, and
 * runs it on DefaultThreadPool.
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
import android.widget.ListView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.CompanyServerInfoActivity;
import com.fenratro.quanwang.adapter.CompanyServerListAdapter;
import com.fenratro.quanwang.bean.CompanyServerList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.PlatformServiceCompanyResponse;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerIntroductionFragment extends Fragment implements AdapterView.OnItemClickListener, ThreadCallBack {

    /**
     * Tag sent with the service-list request and matched in onCallBackFromThread; replies that
     * carry any other code are not parsed.
     */
    private static final int SERVER_REQUEST_CODE = 3;
    private ListView lv;
    private CompanyServerListAdapter adapter;
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_introduction, null);
        lv = (ListView) view.findViewById(R.id.lv_server_introduction);
        init();
        return view;
    }

    private void init() {
        // The fragment needs an arguments Bundle, since getArguments returns null without one;
        // getInt gives 0 when the key "id" is absent.
        id = getArguments().getInt("id");
        adapter = new CompanyServerListAdapter(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    /**
     * This single-argument callback does nothing; replies are handled in the overload that
     * receives the request code.
     */
    @Override
    public void onCallbackFromThread(String threadTalk) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen fetches the list again and the reply
        // replaces what is shown.
        getAllCompanyServerList();
    }

    @Override
    public void onCallBackFromThread(String json, int requestCode) {
        // A null or empty reply is dropped here and the current list stays on screen.
        if (!TextUtils.isEmpty(json)) {
            switch (requestCode) {
                case SERVER_REQUEST_CODE:
                    parseServerList(json);
                    break;

            }
        }


    }

    private void getAllCompanyServerList() {
        String methodValue = "getPlatformServiceCompanyServiceList";
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        RequestParameter companyId = new RequestParameter("company_id", id + "");
        requestParams.add(companyId);

        String requestMethod = "POST";
        String mCurrUrl = "http://203.0.113.1:8080/app/platformservice.do?" + "method=" + methodValue;
        // bCache is false, so startHttpRequst sends without checking the network;
        // SERVER_REQUEST_CODE routes the reply to parseServerList.
        startHttpRequst(requestMethod, mCurrUrl, requestParams, false, Constants.LOADING_MESSAGE, false, 10000, 10000, SERVER_REQUEST_CODE);
    }

    /**
     * The request is sent only when bCache is false or a network is available; with bCache true
     * and no network, nothing is sent and no callback arrives. Any method other than "POST"
     * (case-insensitive) goes out as a GET with the same parameters.
     */
    public void startHttpRequst(String method, String requestUrl,
                                List<RequestParameter> postParams, boolean bCache,
                                String sCacheAgeTime, boolean showErrorInfo,
                                int timeOutConnection, int timeOutSocket, int requestCode) {

        // 如果不进行网络检测或者网络可用
        if (!bCache || CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            for (int i = 0; i < postParams.size(); i++) {
                RequestParameter requestParameter = postParams.get(i);
                String paramLog = requestParameter.getName() + "=" + requestParameter.getValue();

            }

            BaseRequest request = null;
            if ("POST".equalsIgnoreCase(method)) {
                request = new AsyncHttpPost(this, requestUrl, postParams,
                        bCache, sCacheAgeTime, showErrorInfo, timeOutConnection,
                        timeOutSocket, requestCode);
            } else {
                request = new AsyncHttpGet(this, requestUrl, postParams,
                        bCache, sCacheAgeTime, showErrorInfo, timeOutConnection,
                        timeOutSocket, requestCode);
            }


            // The request runs on a pool thread and reports back through this fragment's
            // onCallBackFromThread, along with the request code.
            DefaultThreadPool.getInstance().execute(request);

        }
    }

    private void parseServerList(String jsonData) {
        PlatformServiceCompanyResponse response = new PlatformServiceCompanyResponse();
        // Starts empty, so a reply without a "list" array yields zero servers rather than null.
        response.serverList = new ArrayList<CompanyServerList>();

        if (jsonData != null && !"".equals(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                response.status = jsonObject.optInt("status");
                // The "success" field, not "status", decides below whether the list is shown;
                // optInt gives 0 when the field is missing or not a number.
                response.total = jsonObject.optInt("success");
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject serverObject = jsonArray.optJSONObject(i);
                        CompanyServerList server = new CompanyServerList();
                        server.setId(serverObject.optInt("id"));
                        server.setCompany_id(serverObject.optString("company_id"));
                        server.setName(serverObject.optString("name"));
                        server.setContent(serverObject.optString("content"));
                        server.setTel(serverObject.optString("tel"));
                        server.setImage_url(serverObject.optString("image_url"));
                        server.setStatus(serverObject.optInt("status"));

                        response.serverList.add(server);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        // Only success == 1 replaces the adapter's data. For example, {"success":0,"list":[...]}
        // still parses the items, but the old list stays on screen.
        if (1 == response.total) {
            adapter.servers = response.serverList;
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adapter.servers directly. The bean goes whole into the "companyServer"
        // extra, so CompanyServerList must be Serializable or Parcelable for this putExtra to
        // compile.
        CompanyServerList server = adapter.servers.get(position);
        Intent intent = new Intent(getActivity(), CompanyServerInfoActivity.class);
        intent.putExtra("companyServer", server);
        startActivity(intent);
    }
}
