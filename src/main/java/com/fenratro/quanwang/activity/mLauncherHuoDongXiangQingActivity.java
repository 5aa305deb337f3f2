/*
 * Shows one activity's details, identified by the "id" intent extra, in a pull-to-refresh list
 * whose adapter receives the activity info, the paged comments and the enrolled users. A bottom
 * bar lets the user sign up or open the comment screen, and a full-screen popup lists the
 * attendees. Each server request is posted with a numeric flag, and onCallBackFromThread switches
 * on that flag to parse the matching response and update the shared fields. onResume and pull-down
 * reload all three data sets from page 1, while pull-up fetches only the next comment page. A
 * successful sign-up reloads the activity info and the attendee list so the enrolment count stays
 * current.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.AttendPeopleAdapter;
import com.fenratro.quanwang.adapter.mLauncherHeadPingLunAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ActiveInfo;
import com.fenratro.quanwang.bean.PingLunInfo;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ActiveInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PingLunInfoResponse;
import com.fenratro.quanwang.procotol.YIBaoMingInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情的展示
 */
public class mLauncherHuoDongXiangQingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView Buttonback, tittelView, titleRight;
    private LinearLayout ll_BottomBar;
    private mLauncherHeadPingLunAdapter mAdapter;
    private RelativeLayout san_management, yi_management;
    private ImageView msanManagement;
    private ImageView merManagement;
    private ImageView myiManagement;
    private TextView msanManagementText;
    private TextView merManagementText;
    private TextView myiManagementText;
    private TextView bg_gon, bg_gon1;
    private AttendPeopleAdapter adapter;
    private String activeId;
    /**
     * Enrolled count and quota as strings, copied from the activity info response; both stay null
     * until a flag-1 response succeeds.
     */
    private String yibaoming, taltolbaoming;
    private ListView grid;
    private RelativeLayout er_management;

    /**
     * Inflated attendee layout that is not added to the activity's content; it becomes the popup's
     * content view, and grid and title_bar_back1 live inside it.
     */
    private View view;
    private PopupWindow pop;

    private PullToRefreshListView mRefreshListView;
    private TextView title_bar_back1;
    /**
     * Next comment page to request; reset to 1 before full reloads and advanced only after a
     * non-empty comment page arrives.
     */
    private int page = 1;
    /**
     * Enrolled users; replaced wholesale by each flag-3 response and shared with mAdapter, the
     * popup adapter and the popup's item clicks, which index into it by position.
     */
    private List<YiBaoMingInfo> results = new ArrayList<YiBaoMingInfo>();

    @Override
    protected void onDestroy() {
        // Drops references before the base class tears down.
        onDestroy1();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongxiangqing_layout);
        // activeId is sent with every request below; if the extra is missing it stays null.
        activeId = getIntent().getStringExtra("id");
        initProcedure();
    }

    @Override
    public void onResume() {
        // Runs on first show and on every return, for example after PingLunActivity closes, so
        // comments restart at page 1 and the comment icon leaves the pressed state set in onClick.
        page = 1;
        getCommentinfo();
        getActive();
        getUserinfo();
        msanManagement.setImageResource(R.drawable.normal_pinglun);
        msanManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
        super.onResume();
    }

    @Override
    public void init() {
        page = 1;
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        tittelView = (TextView) findViewById(R.id.title_text);
        titleRight = (TextView) findViewById(R.id.title_bar_right_btn);
        titleRight.setText("人员名单  ");
        tittelView.setText("活动详情");
        ll_BottomBar = (LinearLayout) findViewById(R.id.Bottom_bar);
        ll_BottomBar.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Inflated with no parent, so the layout root's own params are not applied; the popup
        // later sizes it to match parent.
        view = LayoutInflater.from(this).inflate(R.layout.huo_dong_attend_people, null);
        title_bar_back1 = (TextView) view.findViewById(R.id.title_bar_back1);
        grid = (ListView) view.findViewById(R.id.lvAttendPeople);
        grid.setCacheColorHint(getResources().getColor(R.color.transparent));
        grid.setSelector(new ColorDrawable(0x00000000));
    }

    @Override
    public void initListener() {
        yi_management = (RelativeLayout) findViewById(R.id.yi_management);
        san_management = (RelativeLayout) findViewById(R.id.san_management);
        msanManagement = (ImageView) findViewById(R.id.san_management_image);
        msanManagementText = (TextView) findViewById(R.id.san_management_text);
        // Buttonback comes from init and title_bar_back1 from initView, so both must run before
        // this method or these calls throw.
        Buttonback.setOnClickListener(this);
        san_management.setOnClickListener(this);
        yi_management.setOnClickListener(this);
        title_bar_back1.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // BOTH enables pull-down for a full reload and pull-up for the next comment page.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new mLauncherHeadPingLunAdapter(
                context, mRefreshListView, "活动详情", imageTagFactory, imageManager

        );
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_back1:
                pop.dismiss();
                break;
            case R.id.title_bar_right_btn:
                PopupWindowshow();
                break;
            case R.id.yi_management:
                // Sign-up is sent only while quota exceeds the enrolled count: with quota 20 and
                // count 19 the request goes out, with count 20 the full toast shows. If the
                // activity info has not loaded yet, both values are null and the toast path is
                // taken too.
                if (taltolbaoming!=null&&yibaoming!=null&&Integer.parseInt(taltolbaoming) > Integer.parseInt(yibaoming)) {
                    getregistrationinfo();
                    msanManagement.setImageResource(R.drawable.normal_pinglun);
                    msanManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
                } else {
                    showToast("报名人数已满！不可报名");
                }
                break;
            case R.id.san_management:
                // Opens the comment screen for this activity and marks the comment tab pressed;
                // onResume restores the normal look when the user returns.
                Intent intent = new Intent(context, PingLunActivity.class);
                intent.putExtra("activeId", activeId);
                context.startActivity(intent);
                msanManagement.setImageResource(R.drawable.pressed_pinlun);
                msanManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
                break;
            default:
                break;
        }
    }

    public void PopupWindowshow() {
        // The popup is created once and reused, so later calls only toggle it.
        if (pop == null) {
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.bg_default_color));

        // The listener is set again on each call; it reads results at click time, so it indexes
        // the latest attendee list from flag 3.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int selectedPosition;

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                if (pop.isShowing()) {
                    this.selectedPosition = position;
                    Intent intent = new Intent(context, PeopleDetailActivity.class);
                    intent.putExtra("userId", "" + results.get(selectedPosition).getId());
                    intent.putExtra("userName", "" + results.get(selectedPosition).getUsername());
                    context.startActivity(intent);
                }

            }
        });
        // Toggles the popup: a second tap on the right title button while it is showing dismisses
        // it, as does title_bar_back1.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }


    }

    /**
     * 页面销毁时要销毁的内容
     */
    protected void onDestroy1() {
        mAdapter = null;
        grid = null;
        adapter = null;
        pop = null;
        yibaoming = null;
        taltolbaoming = null;
        // mAdapter.yiBaoMingList points at this same list, so clearing it empties the list there
        // too.
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    @Override
    public void onCallBackFromThread(String result, int flag) {
        super.onCallBackFromThread(result, flag);
        // An exception in any branch is caught and printed here, so the refresh indicator below is
        // still stopped.
        try {
            // 根据请求代号规定的不同请求结果对结果解析并进行相关业务
            switch (flag) {
                case 1:
                    ActiveInfoResponse activeInfoResponse = new ActiveInfoResponse();
                    activeInfoResponse.parse(result);
                    if (activeInfoResponse.status == 1) {
                        ActiveInfo response = activeInfoResponse.activeInfo;
                        // Count and quota feed the sign-up check in onClick.
                        yibaoming = response.getCount();
                        taltolbaoming = response.getQuota();
                        mAdapter.activeInfo = response;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    PingLunInfoResponse pingLunInfoResponse = new PingLunInfoResponse();
                    pingLunInfoResponse.parse(result);
                    if (pingLunInfoResponse.status == 1) {
                        List<PingLunInfo> response = pingLunInfoResponse.comments;
                        // An empty page 1 clears the list; an empty later page leaves both the
                        // items and page unchanged, so the next pull-up asks for the same page
                        // again.
                        if (response == null || response.size() <= 0) {
                            if (page == 1) {
                                mAdapter.clearItems();
                            }
                        } else {
                            // Example: page 1 returns 10 comments, the list is replaced and page
                            // becomes 2; a pull-up then requests page 2, its comments are
                            // appended, and page becomes 3.
                            if (page == 1) {
                                mAdapter.clearItems();
                                mAdapter.prependItems(response);
                            } else {
                                mAdapter.appendItems(response);
                            }
                            page++;
                        }
                    }
                    break;
                case 3:
                    YIBaoMingInfoResponse yiBaoMingInfoResponse = new YIBaoMingInfoResponse();
                    yiBaoMingInfoResponse.parse(result);
                    if (yiBaoMingInfoResponse.status == 1) {
                        results = yiBaoMingInfoResponse.enrollments;
                        mAdapter.yiBaoMingList = results;
                        mAdapter.notifyDataSetChanged();
                        // A new attendee adapter is built for each response so the popup list
                        // shows the replaced results.
                        adapter = new AttendPeopleAdapter(this, results, imageTagFactory, imageManager);
                        grid.setAdapter(adapter);
                    } else {
                        Log.e("lcl", "不正常!");
                    }
                    break;
                case 4:
                    EmptyResponse emptyResponse = new EmptyResponse();
                    emptyResponse.parse(result);
                    // Status 1 reloads activity info and attendees so the count and both lists
                    // reflect the new enrolment; -2 and -3 get the duplicate and full toasts, and
                    // any other status gets the generic failure toast.
                    if (emptyResponse.status == 1) {
                        getActive();
                        getUserinfo();
                        showToast("报名成功！");
                    } else if (emptyResponse.status == -2) {
                        showToast("不可重复报名！");
                    } else if (emptyResponse.status == -3) {
                        showToast("报名人数已满！");
                    } else {
                        showToast("报名失败！");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 停止刷新
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    /****************************
     * 网络服务请求区域
     *****************************/

    /**
     * 获取活动详情
     */
    private void getActive() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("activeId", activeId));
        // Flag 1 routes the reply to the activity-info branch of onCallBackFromThread.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=ActiveInfo", param, false, Constants.LOADING_TEXT, false,
                10000, 10000, 1);
    }

    /**
     * 活动评论列表展示
     */
    private void getCommentinfo() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("active", activeId));
        // page is read when the request is sent and advances only when the reply arrives, so two
        // pull-ups before a reply request the same page.
        param.add(new RequestParameter("page", "" + page));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=commentList", param, true, Constants.LOADING_TEXT, true,
                10000, 10000, 2);
    }

    /**
     * 已报名列表展示
     */
    private void getUserinfo() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("id", activeId));
        // Flag 3 routes the reply to the attendee branch, which replaces results and rebuilds the
        // popup adapter.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=alreadySigned", param, false, Constants.LOADING_TEXT, false,
                10000, 10000, 3);
    }

    /**
     * 报名接口
     */
    private void getregistrationinfo() {
        List<RequestParameter> param = new ArrayList<RequestParameter>();
        param.add(new RequestParameter("active", activeId));
        // Flag 4; the server status in the reply decides which toast appears and whether data is
        // reloaded.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=registrationActive", param, true, Constants.LOADING_TEXT, true,
                10000, 10000, 4);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same reload as onResume, without resetting the comment icon.
        page = 1;
        getCommentinfo();
        getActive();
        getUserinfo();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the current page, which was already advanced by the last non-empty comment reply.
        getCommentinfo();
    }
}
