/*
 * Lists every group page by page in a pull-to-refresh list whose adapter reads the shared results
 * field. onResume and pull-down reset page to 1 and call getgrouplist, while pull-up keeps the
 * current page. Each call sends a request tagged 1 through the startHttpRequst overloads, which
 * run an AsyncHttpGet or AsyncHttpPost on DefaultThreadPool. The reply comes back to
 * onCallBackFromThread, which parses it, replaces or extends results, and advances page only when
 * a non-empty page arrives. It also hands the groups to DBThread to store in a local SQLite table.
 * Tapping a row opens the group's detail screen, flagged as master when the current user created
 * the group.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.GroupDetialActivity;
import com.fenratro.quanwang.activity.MGroupsActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.GroupSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Receives network replies as a ThreadCallBack and paging gestures as an OnRefreshListener2; both
 * work on the same page counter.
 */
public class AllGroupsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ThreadCallBack, PullToRefreshBase.OnRefreshListener2<ListView> {

    private View view;
    private MGroupsActivity activity;

    private PullToRefreshListView FFRefreshListView;

    /**
     * Read directly by ListAdapter; replaced by the first page's list and appended to for later
     * pages.
     */
    public List<groupInfo> results = new ArrayList<groupInfo>();
    public ListAdapter mAdapter;
    private PersonalDetailInfo myInfo;

    private Handler handler;
    /**
     * The next page to request, starting at 1; it is bumped only after a reply that carries at
     * least one group.
     */
    private int page = 1;
    private CustomLoadingDialog customLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a PersonalDetailInfo under "user"; onItemClick compares its id
        // with each group's creator.
        myInfo = (PersonalDetailInfo) getArguments().getSerializable("user");

        customLoadingDialog = new CustomLoadingDialog(getActivity(), "", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_groups, null);
        initView();
        // This handler sends every message to the default handling, so the what = 2 message sent
        // after a failed reply triggers nothing here.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        // Resetting to page 1 reloads the list from the start each time the fragment returns to
        // the foreground.
        page = 1;
        getgrouplist();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {

        FFRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fflistview);

        mAdapter = new ListAdapter();
        // BOTH enables pull-down to reload the list and pull-up to load the next page.
        FFRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        FFRefreshListView.setAdapter(mAdapter);


        FFRefreshListView.setOnRefreshListener(this);
        FFRefreshListView.setOnItemClickListener(this);

    }

    @Override
    public void onCallbackFromThread(String result) {

    }

    @Override
    public void onCallBackFromThread(String result, int tag) {

        // Only tag 1, which getgrouplist uses, is handled; replies with any other tag just end the
        // refresh and dismiss the dialog below.
        switch (tag) {
            case 1:

                groupInfoResponse response = new groupInfoResponse();
                try {
                    // On a parse failure the trace is printed and the response's status is still
                    // checked.
                    response.parse(result);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                if (response.status == 1) {
                    List<groupInfo> results_tem = response.groups;
                    if (results_tem != null && results_tem.size() > 0) {
                        // The database writes run on their own thread so the insert loop stays off
                        // the thread that handles this reply.
                        DBThread thread = new DBThread(results_tem);
                        thread.start();
                        // Page 1 replaces the list and later pages append to it; for example,
                        // after pages 1 and 2 of 10 groups each, results holds 20 entries and page
                        // is 3.
                        if (page == 1) {
                            results.clear();
                            results = results_tem;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            results.addAll(results_tem);
                            mAdapter.notifyDataSetChanged();
                        }
                        page += 1;
                    } else {
                        // An empty page clears the list only when it is the first page; an empty
                        // later page leaves both the list and page as they are, so the next
                        // pull-up asks for the same page again.
                        if (page == 1) {
                            results.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A status other than 1 also empties the list when the first page was
                    // requested.
                    if (page == 1) {
                        results.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                break;
        }
        // This runs for every tag, so the pull gesture and the loading dialog end once any reply
        // arrives.
        FFRefreshListView.onRefreshComplete();
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * 获取群组信息
     */
    private void getgrouplist() {
        // An empty groupName and type 1 ask for the group list; page carries the counter as text.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("groupName", ""));
        params.add(new RequestParameter("type", "1"));
        params.add(new RequestParameter("page", page + ""));

        // Goes through the nine-argument overload with tag 1, the tag onCallBackFromThread keys
        // on, and 10000 for both the connect and read times.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000,
                1);

        // The isShowing check avoids a second show while a request is already pending. Without a
        // network nothing was sent and no reply will end the pull, so it ends here.
        if (!CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            FFRefreshListView.onRefreshComplete();
        } else if (customLoadingDialog != null && !customLoadingDialog.isShowing()) {
            customLoadingDialog.show();
        }
    }

    protected void startHttpRequst(String method, String url,
                                   List<RequestParameter> params, boolean showLoading) {
        // Tag -1 marks a request whose reply no case in onCallBackFromThread handles.
        startHttpRequst(method, url, params, showLoading, -1);
    }

    protected void showToast(String text) {
        // Falls back to a fixed failure message when text is empty.
        Toast.makeText(
                getActivity().getApplicationContext(),
                StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text,
                Toast.LENGTH_SHORT).show();
    }

    protected void startHttpRequst(String method, String url,
                                   List<RequestParameter> params, boolean showLoading, int tag) {
        // With showLoading set, the request is skipped entirely when there is no network; without
        // it, the request is sent regardless.
        if (!showLoading || CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            StringBuilder logger = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                RequestParameter param = params.get(i);
                logger.append(param.getName()).append("=")
                        .append(param.getValue());
            }

            BaseRequest request = null;

            // Any method other than POST, compared case-insensitively, is sent as a GET.
            if (!"POST".equalsIgnoreCase(method)) {
                request = new AsyncHttpGet(this, url, params, showLoading, "",
                        false, tag);
            } else {
                request = new AsyncHttpPost(this, url, params, showLoading, "",
                        false, tag);
            }
            DefaultThreadPool.getInstance().execute(request);
        }
    }


    protected void startHttpRequst(String method, String url,
                                   List<RequestParameter> params, boolean showLoading,
                                   int connectoutTime, int readTime) {
        // Uses the same network gate and GET/POST choice as the tagged overload, but passes
        // connect and read times instead of a tag.
        if (!showLoading || CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            StringBuilder logger = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                RequestParameter param = params.get(i);
                logger.append(param.getName()).append("=")
                        .append(param.getValue());
            }

            BaseRequest request = null;

            if (!"POST".equalsIgnoreCase(method)) {
                request = new AsyncHttpGet(this, url, params, showLoading,
                        connectoutTime, readTime);
            } else {
                request = new AsyncHttpPost(this, url, params, showLoading,
                        connectoutTime, readTime);
            }
            DefaultThreadPool.getInstance().execute(request);
        }
    }

    public void startHttpRequst(String method, String url,
                                List<RequestParameter> params, boolean showLoading, String testurl) {
        // Defaults to real-time mode and 10000 for both the connect and read times.
        startHttpRequst(method, url, params, showLoading, testurl, true, 10000, 10000);
    }

    protected void startHttpRequst(String method, String url,
                                   List<RequestParameter> params, boolean showLoading,
                                   String testurl, boolean isRealTime, int connectoutTime, int readTime) {
        startHttpRequst(method, url, params, showLoading, testurl, isRealTime, connectoutTime, readTime, -1);
    }

    protected void startHttpRequst(String method, String url, List<RequestParameter> params,
                                   boolean showLoading, String testurl, boolean isRealTime, int connectoutTime,
                                   int readTime, int tag) {
        // The full overload that the test-URL variants funnel into; each request object gets this
        // fragment as its callback target.
        if (!showLoading
                || CheckNetWorkUtil.isNetworkAvailable(getActivity())) {
            StringBuilder logger = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                RequestParameter param = params.get(i);
                logger.append(param.getName()).append("=")
                        .append(param.getValue());
            }

            BaseRequest request = null;

            if (!"POST".equalsIgnoreCase(method)) {
                request = new AsyncHttpGet(this, url, params, showLoading,
                        testurl, isRealTime, connectoutTime, readTime, tag);
            } else {
                request = new AsyncHttpPost(this, url, params, showLoading,
                        testurl, isRealTime, connectoutTime, readTime, tag);
            }
            DefaultThreadPool.getInstance().execute(request);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 刷新
        page = 1;
        getgrouplist();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up reuses the current page, which already points past the last page loaded.
        getgrouplist();
    }


    /**
     * Reads the outer results field on every call, so calling notifyDataSetChanged after any
     * change to that field updates the rows.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only otherwise; the child views
            // are looked up again on each call.
            if (convertview == null) {
                convertview = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_list_groups, null);
            }
            TextView name = (TextView) convertview.findViewById(R.id.group_name);
            TextView des = (TextView) convertview.findViewById(R.id.group_des);
            ImageView icon = (ImageView) convertview.findViewById(R.id.category_image);

            groupInfo item = (groupInfo) getItem(position);
            // Picasso loads the image from the media host plus the item's relative url, shows a
            // placeholder in the meantime, and resizes it to 90 by 60 converted through
            // BitmapUtils.dip2px, with center cropping.
            Picasso.with(getActivity())
                    .load("http://media.example" + item.getUrl())
                    .placeholder(R.drawable.loading)
                    .resize(BitmapUtils.dip2px(getActivity(), 90),
                            BitmapUtils.dip2px(getActivity(), 60)).centerCrop().into(icon);

            name.setText(item.getGroupName());
            des.setText(item.getGroupSignature());
            return convertview;
        }
    }

    /**
     * Writes one page of groups into the groupsdata table away from the thread that received the
     * reply.
     */
    class DBThread extends Thread {

        private final List<groupInfo> groups;

        public DBThread(List<groupInfo> result) {
            groups = result;
        }

        @Override
        public void run() {
            super.run();
            // The application context, as the fragment may have left its activity by now.
            GroupSQLiteOpenHelper helper = new GroupSQLiteOpenHelper(QuanwangApplication.getInstance(), "groupsdata", '\0');
            SQLiteDatabase db = helper.getReadableDatabase();
            for (groupInfo info : groups) {
                // REPLACE INTO replaces any existing row that conflicts on a unique key, so
                // refetched groups overwrite their stored rows.
                String search = "REPLACE INTO groupsdata values(?,?,?,?,?,?)";
                db.execSQL(search, new Object[]{info.getId(),
                        info.getGroupName(),
                        info.getGroupSignature(),
                        info.getCount(),
                        info.getUrl(),
                        info.getRingLetterId()});
            }
            // Closing both the database and the helper after the loop releases them for this
            // one-off thread.
            db.close();
            helper.close();
        }
    }

    /**
     * listview的OnItemClick监听函数
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // List positions run one ahead of adapter indices, so the tapped row's group is at
        // position - 1.
        groupInfo group = (groupInfo) mAdapter.getItem(position - 1);
        Intent i = new Intent(getActivity(), GroupDetialActivity.class);
        // groupmaster is true only when the current user's id equals the group creator's id; the
        // comparison calls equals on myInfo's id, so that id must not be null.
        if (myInfo.getId().equals(group.getCreateUserId())) {
            i.putExtra("groupmaster", true);
        } else {
            i.putExtra("groupmaster", false);
        }
        i.putExtra("groupInfo", group);
        i.putExtra("isAllGroup", true);
        startActivity(i);
    }
}
