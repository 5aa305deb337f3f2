/*
 * Shows one activity's details, its comment list and who has signed up, and lets the user sign up,
 * invite friends or open the comment screen. Four POST requests, told apart by request ids 1 to 4,
 * return to onCallBackFromThread. That handler fills the shared fields activeInfo, yibaoming,
 * taltolbaoming and results and pushes them into the list adapter. Comments are paged through the
 * page field, which onResume and pull-down reset to 1 and each non-empty comment reply advances.
 * The click handlers read the count and quota left by request 1 to decide whether signing up or
 * inviting is still allowed.
 */
package com.fenratro.quanwang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterdetail;
import com.fenratro.quanwang.adapter.mHeadPingLunAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ActiveInfo;
import com.fenratro.quanwang.bean.PingLunInfo;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ActiveInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PingLunInfoResponse;
import com.fenratro.quanwang.procotol.YIBaoMingInfoResponse;
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.MToast;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动详情
 */
public class HuoDongXiangQingActivity extends BaseActivity implements DialogInterface, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Grid of signed-up users shown inside the popup; its adapter is rebuilt from results each
     * time request 3 succeeds.
     */
    private GridView grid;
    /**
     * Adapter for the pull-to-refresh list; it holds the comments plus the activeInfo and
     * yiBaoMingList values that onCallBackFromThread assigns to it.
     */
    private mHeadPingLunAdapter mAdapter;
    private GridViewAdapterdetail adapter;
    /**
     * Created lazily in PopupWindowshow around view and reused after that.
     */
    private PopupWindow pop;
    /**
     * Count copied from the last successful activity-info reply, kept as a string and parsed with
     * Integer.parseInt whenever it is compared with taltolbaoming.
     */
    private String yibaoming;
    /**
     * Quota from the same reply; signing up and inviting both need it to be strictly greater than
     * yibaoming.
     */
    private String taltolbaoming;
    private RelativeLayout yi_management;
    /**
     * Inflated grid layout used as the popup content; it holds grid and title_bar_back1.
     */
    private View view;
    private TextView title_bar_back1;
    private RelativeLayout san_management;
    /**
     * Signed-up users from request 3; grid click positions index straight into this list.
     */
    private List<YiBaoMingInfo> results;
    private TextView bg_gon;
    private TextView bg_gon1;
    private PullToRefreshListView mRefreshListView;
    private ImageView merManagement;
    private TextView merManagementText;
    private ImageView myiManagement;
    private TextView myiManagementText;
    private ImageView msanManagement;
    private TextView msanManagementText;
    private RelativeLayout er_management;
    /**
     * Next comment page to request, starting at 1.
     */
    private int page = 1;
    private String active;
    private TextView Buttonback;
    private TextView tittelView;
    private TextView titleRight;
    /**
     * Read from the launching intent's id extra and sent with every request.
     */
    private String activeId;
    /**
     * Null until request 1 succeeds, so before then the expiry checks in onClick are skipped.
     */
    private ActiveInfo activeInfo;
    private String signStatus = null;

    @Override
    protected void onDestroy() {
        // Drops the held references before the framework teardown runs.
        onDestroy1();
        super.onDestroy();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongxiangqing_layout);
        activeId = this.getIntent().getStringExtra("id");
        initProcedure();
    }

    @Override
    public void onResume() {
        // Returning to the screen reloads the first comment page, the activity info and the
        // signed-up list. It also resets the comment tab's icon and text colour, which the
        // comment-button click turned blue.
        page = 1;
        getCommentinfo();
        getActive();
        getUserinfo();
        msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
        msanManagementText.setTextColor(this.getResources().getColor(R.color.transparent_text));
        super.onResume();
    }

    @Override
    public void init() {
        page = 1;
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        tittelView = (TextView) findViewById(R.id.title_text);
        titleRight = (TextView) findViewById(R.id.title_bar_right_btn);
        titleRight.setBackgroundResource(R.drawable.xxtd_yaoq);
        tittelView.setText("活动详情");
        getActive();
    }

    @Override
    public void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.layout_grid_area, null);
        title_bar_back1 = (TextView) view.findViewById(R.id.title_bar_back1);
        grid = (GridView) view.findViewById(R.id.gird_category);
        grid.setCacheColorHint(getResources().getColor(R.color.transparent));
        // A colour of 0 makes the grid's selection highlight transparent.
        grid.setSelector(new ColorDrawable(0));
        results = new ArrayList<>();
    }

    @Override
    public void initListener() {
        // Attaches listeners to Buttonback, titleRight and title_bar_back1, so init and initView
        // must already have run.
        yi_management = (RelativeLayout) findViewById(R.id.yi_management);
        san_management = (RelativeLayout) findViewById(R.id.san_management);
        msanManagement = (ImageView) findViewById(R.id.san_management_image);
        myiManagementText = (TextView) findViewById(R.id.yi_management_text);
        msanManagementText = (TextView) findViewById(R.id.san_management_text);
        Buttonback.setOnClickListener(this);
        san_management.setOnClickListener(this);
        yi_management.setOnClickListener(this);
        title_bar_back1.setOnClickListener(this);
        titleRight.setOnClickListener(this);

    }

    @Override
    public void initValue() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // mHandler is handed to the adapter; handleMessage below reacts to a message whose what is
        // 1.
        mAdapter = new mHeadPingLunAdapter(context, mHandler, mRefreshListView,
                "活动详情", imageTagFactory, imageManager);
        mRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down (full reload) and pull-up (next comment page), routed to the two
        // refresh callbacks at the end of the class.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.title_bar_back1:
                // Closes the signed-up popup from its own back button.
                pop.dismiss();
                break;
            case R.id.title_bar_right_btn:

                // An activedate of "0" from the activity-info reply blocks inviting; without
                // activeInfo this check is skipped and only the quota test applies.
                if (activeInfo != null) {
                    if ("0".equals(activeInfo.getActivedate())) {
                        MToast.show(this, "该活动已过期不可邀请好友");
                        break;
                    }
                }

                // Inviting needs free places. For example, quota "20" with count "19" opens
                // YaoQingHaoYouActivity, while "20" with "20", or either value still null before
                // request 1 returns, shows the full toast.
                if (taltolbaoming != null && yibaoming != null
                        && Integer.parseInt(taltolbaoming) > Integer.parseInt(yibaoming)) {
                    Intent mIntent = new Intent(context, YaoQingHaoYouActivity.class);
                    mIntent.putExtra("activeId", activeId);
                    context.startActivity(mIntent);
                    msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
                    msanManagementText.setTextColor(this.getResources().getColor(R.color.transparent_text));
                } else {
                    showToast("报名人数已满!不可邀请好友");
                }

                break;

            case R.id.yi_management:
                // Same expiry rule as for inviting.
                if (activeInfo != null) {
                    if ("0".equals(activeInfo.getActivedate())) {
                        MToast.show(this, "该活动已过期不可报名");
                        break;
                    }
                }
                // Same quota test as for inviting; when it passes, a dialog asks for a phone
                // number.
                if (taltolbaoming != null && yibaoming != null
                        && Integer.parseInt(taltolbaoming) > Integer.parseInt(yibaoming)) {
                    CustomeditDialog dialog = new CustomeditDialog(context, "请输入您的电话号码，方便组织者联系到您");
                    dialog.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone = dialog.getInputText();
                            // Only an 11-character value that FormatCheckUtil also accepts sends
                            // request 4 and closes the dialog; otherwise the dialog stays open and
                            // an error toast shows.
                            if (phone.length() == 11 && FormatCheckUtil.isPhoneNumber(phone)) {
                                getregistrationinfo(phone);
                                dialog.dismiss();
                            } else {
                                HuoDongXiangQingActivity.this.showToast("请输入正确的电话号码！");
                            }
                        }
                    };
                    dialog.show();
                    msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
                    msanManagementText.setTextColor(this.getResources().getColor(R.color.transparent_text));
                } else {
                    showToast("报名人数已满！不可报名");
                    // Only the label changes to full here; the button stays enabled, unlike the
                    // server-side full reply handled in request 4.
                    myiManagementText.setText("人数已满");

                }

                break;

            case R.id.san_management:
                // Opens the comment screen; onResume resets the colour set here once the user
                // comes back.
                Intent intent = new Intent(context, PingLunActivity.class);
                intent.putExtra("activeId", activeId);
                context.startActivity(intent);
                msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
                msanManagementText.setTextColor(this.getResources().getColor(R.color.text_blue_light));
                break;
        }

    }

    public void PopupWindowshow() {

        // Built once, so later calls only toggle it.
        if (pop == null) {
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.bg_default_color));
        // Clicks open the tapped user's profile only while the popup is visible; the position
        // indexes results, the same list the grid adapter was built from.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int clickedPosition;

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                if (pop.isShowing()) {
                    clickedPosition = position;
                    Intent itnt = new Intent(context, PeopleDetailActivity.class);
                    itnt.putExtra("userId", results.get(clickedPosition).getId() + "");
                    context.startActivity(itnt);
                }
            }

        });
        // Acts as a toggle: a second call closes the popup.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Message 1 marks the user as signed up and disables the sign-up button, the same state that
     * request 4 sets on success.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    myiManagementText.setText("已报名");
                    yi_management.setEnabled(false);
                    break;

            }
        }
    };

    /**
     * Clears references and empties the signed-up list; onDestroy calls it before super.onDestroy.
     */
    protected void onDestroy1() {
        mAdapter = null;
        grid = null;
        adapter = null;
        pop = null;
        yibaoming = null;
        taltolbaoming = null;
        if (results != null) {
            results.clear();
            results = null;
        }
        signStatus = null;
    }

    @Override
    public void onCallBackFromThread(String json, int requestId) {
        super.onCallBackFromThread(json, requestId);
        // Any parse or number-format failure is caught here, so onRefreshComplete below still
        // runs.
        try {
            switch (requestId) {
                case 1:
                    ActiveInfoResponse response = new ActiveInfoResponse();
                    response.parse(json);
                    if (response.status == 1) {
                        // activedate is read from the top level of the raw JSON rather than from
                        // the parsed activity object, then stored on that object for the expiry
                        // checks.
                        JSONObject object = new JSONObject(json);
                        activeInfo = response.activeInfo;
                        activeInfo.setActivedate(object.optString("activedate"));
                        yibaoming = activeInfo.getCount();
                        taltolbaoming = activeInfo.getQuota();
                        mAdapter.activeInfo = activeInfo;
                        mAdapter.notifyDataSetChanged();
                        if (taltolbaoming != null && yibaoming != null) {
                            // Only an exact match labels the button full here; a count above the
                            // quota leaves the label unchanged.
                            if (Integer.parseInt(taltolbaoming) == Integer.parseInt(yibaoming)) {
                                myiManagementText.setText("人数已满");
                            }
                        }
                    }
                    break;
                case 2:
                    PingLunInfoResponse pingLunInfoResponse = new PingLunInfoResponse();
                    pingLunInfoResponse.parse(json);
                    if (pingLunInfoResponse.status == 1) {
                        List<PingLunInfo> lists = pingLunInfoResponse.comments;
                        if (lists != null && lists.size() > 0) {
                            // Page 1 replaces the list and later pages append to it. For example,
                            // the first load fills page 1 and sets page to 2, and a pull-up then
                            // appends page 2 and sets it to 3. page only advances on a non-empty
                            // reply, so a pull-up after an empty page asks for the same page
                            // again.
                            if (page == 1) {
                                mAdapter.clearItems();
                                mAdapter.prependItems(lists);
                            } else {
                                mAdapter.appendItems(lists);
                            }
                            page++;
                        } else {
                            // An empty first page empties the list, so a reload that finds no
                            // comments shows none.
                            if (page == 1) {
                                mAdapter.clearItems();
                            }
                        }
                    }
                    break;
                case 3:
                    YIBaoMingInfoResponse yiBaoMingInfoResponse = new YIBaoMingInfoResponse();
                    yiBaoMingInfoResponse.parse(json);
                    if (yiBaoMingInfoResponse.status == 1) {
                        // results is replaced, and both the list adapter and the new grid adapter
                        // share the new list.
                        results = yiBaoMingInfoResponse.enrollments;
                        mAdapter.yiBaoMingList = results;
                        mAdapter.notifyDataSetChanged();
                        adapter = new GridViewAdapterdetail(this, results, imageTagFactory, imageManager);
                        grid.setAdapter(adapter);
                    }
                    break;

                case 4:
                    EmptyResponse response4 = new EmptyResponse();
                    response4.parse(json);
                    // Success reloads the activity info and the signed-up list, so the count,
                    // quota and grid show the new entry.
                    if (response4.status == 1) {
                        getActive();
                        getUserinfo();
                        showToast("报名成功！");
                        myiManagementText.setText("已报名");
                        yi_management.setEnabled(false);
                    } else if (response4.status == -2) {
                        showToast("不可重复报名！");
                        myiManagementText.setText("已报名");
                        yi_management.setEnabled(false);
                    } else if (response4.status == -3) {
                        showToast("报名人数已满！");
                        myiManagementText.setText("人数已满");
                        yi_management.setEnabled(false);
                    } else {
                        showToast("报名失败！");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the pull-to-refresh animation after each reply handled here, whatever its id or
        // outcome.
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 获得活动信息
     */
    private void getActive() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("activeId", activeId));
        // The last argument, 1, is the request id that onCallBackFromThread switches on.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=ActiveInfo", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
    }

    /**
     * 获得活动评论信息
     */
    private void getCommentinfo() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("active", activeId));
        // Sends the current page; the page field is advanced only in the reply handler.
        params.add(new RequestParameter("page", page + ""));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=commentList", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
    }

    /**
     * 获得报名人信息
     */
    private void getUserinfo() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("id", activeId));
        // Reply arrives as request id 3.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=alreadySigned", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 3);
    }

    /**
     * 活动报名
     */
    private void getregistrationinfo(String phone) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("active", activeId));
        params.add(new RequestParameter("mobile", phone));
        // Sends the number entered in the sign-up dialog; the reply arrives as request id 4.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=registrationActive", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 4);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts paging and refreshes everything, as onResume does.
        page = 1;
        getCommentinfo();
        getActive();
        getUserinfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches the page left in the page field by the last non-empty reply.
        getCommentinfo();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }
}
