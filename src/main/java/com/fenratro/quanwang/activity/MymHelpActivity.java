/*
 * Shows two paged lists of help records in one pull-to-refresh list: the records the user helped
 * with, and the help requests the user posted. Tapping a tab swaps the list adapter, resets the
 * page to 1 and posts a request tagged with that tab's key. The shared page and status fields
 * decide what later pulls fetch and which replies are applied. onCallBackFromThread parses each
 * reply, replaces the adapter's rows on page 1 or appends them on later pages, and stops the
 * refresh animation; tapping a row opens HelpDetailActivity with that record.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MyAssistListAdapter;
import com.fenratro.quanwang.adapter.MyQHelpListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HelpListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的互助
 */
public class MymHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tv_1, tv_2;
    private View v_line1, v_line2;
    private PullToRefreshListView lv;
    private static final int REQUEST_ASSIST_LIST_KEY = 1; // 请求助力列表
    private static final int REQUEST_MY_HELP_LIST_KEY = 2; // 请求我的互助列表
    /**
     * Next page to request. It is reset to 1 on a tab change or pull-down, and advanced only after
     * a reply that holds at least one record, so a pull-up after an empty page asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * onCallBackFromThread discards any reply whose key does not match this value, so a late reply
     * from the tab the user has left cannot overwrite the rows now shown.
     */
    private int status = 1; // 等于1时是 帮助列表 ；等于2时是 我的互助列表
    private MyAssistListAdapter mAdapter1;
    private MyQHelpListAdapter mAdapter2;
    private Button btn_back, btn_right;
    private TextView title;
    private String mUserIcon;
    /**
     * Shown while the "someone_reply_my_seek_help" preference is non-zero; tapping the second tab
     * resets that preference and hides the icon.
     */
    private ImageView iv_my_seek_help; //别人评论我的互助的提示图标.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_help);
        initProcedure();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        btn_right = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        title.setText("我的互助");

    }

    @Override
    public void initView() {
        tv_1 = (TextView) findViewById(R.id.tv_1_myhelp);
        tv_2 = (TextView) findViewById(R.id.tv_2_myhelp);
        v_line1 = findViewById(R.id.v_line1_myhelp);
        v_line2 = findViewById(R.id.v_line2_myhelp);
        lv = (PullToRefreshListView) findViewById(R.id.lv_myhelp);
        // BOTH lets pull-down reload page 1 and pull-up fetch the next page through the
        // OnRefreshListener2 callbacks below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        iv_my_seek_help = (ImageView) findViewById(R.id.iv_my_seek_help);
        // INVISIBLE rather than GONE keeps the icon's layout space, so the tab text does not shift
        // when the hint appears or disappears.
        if (PreferenceUtils.getInt(context, "someone_reply_my_seek_help") != 0)
            iv_my_seek_help.setVisibility(View.VISIBLE);
        else
            iv_my_seek_help.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void initValue() {
        mAdapter1 = new MyAssistListAdapter(context);
        mAdapter2 = new MyQHelpListAdapter(context);
        // Opens the first tab, so the screen starts by requesting page 1 of the assist list.
        select1();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_1_myhelp: // 点击选择：我帮助的
                select1();
                break;
            case R.id.tv_2_myhelp: // 选择：我求助的
                //点击“我求助的”，取消“某人回复了你提出的互助”未读信息提示.
                PreferenceUtils.putInt(context, "someone_reply_my_seek_help", 0);
                iv_my_seek_help.setVisibility(View.INVISIBLE);

                select2();
                break;
            case R.id.btn_back_titlebartextbase: //返回按钮
                finish();
                break;
        }
    }

    /**
     * 点击选择：我帮助的
     */
    private void select1() {
        v_line1.setVisibility(View.VISIBLE);
        v_line2.setVisibility(View.GONE);
        tv_1.setSelected(true);
        tv_2.setSelected(false);
        // Resetting before the request makes it send page=1, so the reply replaces the rows
        // instead of appending to the other tab's page count.
        page = 1;
        lv.setAdapter(mAdapter1);
        getAssistList();
        // status is set after the request is posted; the reply is filtered by this value when it
        // reaches onCallBackFromThread.
        status = 1;
    }

    /**
     * 选择：我求助的
     */
    private void select2() {
        v_line1.setVisibility(View.GONE);
        v_line2.setVisibility(View.VISIBLE);
        tv_1.setSelected(false);
        tv_2.setSelected(true);
        page = 1;
        lv.setAdapter(mAdapter2);
        getMyHelpListData();
        status = 2;
    }

    /**
     * 请求我帮助的列表数据
     */
    public void getAssistList() {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("page", String.valueOf(page)));
        // Sends the current page number; the key routes the reply to the first case in
        // onCallBackFromThread.
        startHttpRequst("POST", "http://203.0.113.1:8080/app/seekhelp.do?method=myHelpList", list, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_ASSIST_LIST_KEY);
    }

    /**
     * 请求我的互助列表数据
     */
    public void getMyHelpListData() {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("page", page + ""));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/seekhelp.do?method=mySeekList", list, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_MY_HELP_LIST_KEY);
    }

    @Override
    public void onCallBackFromThread(String response, int nAccess) {
        super.onCallBackFromThread(response, nAccess);
        switch (nAccess) {
            case REQUEST_ASSIST_LIST_KEY: //请求我帮助的列表数据
                if (status != 1)
                    break;

                try {
                    HelpListResponse response2 = new HelpListResponse();
                    response2.parse(response);
                    if (response2.status == 1) { // 请求数据成功
                        List<HelpReplyInfo> helpReplyList = response2.helpReplyList;
                        if (helpReplyList != null && helpReplyList.size() > 0) {
                            // Example: page 1 returns 10 records, so the adapter shows those 10
                            // and page becomes 2; a pull-up that returns 5 appends them, giving 15
                            // rows and page 3.
                            if (page == 1) {
                                mAdapter1.clearList(); //请求数据返回后，如果page =1 ，先清除已有的数据
                                //然后adapter的集合是新的刚刚返回的数据
                                mAdapter1.helpReplyList = helpReplyList;
                                mAdapter1.notifyDataSetChanged();
                            } else { //page不等于1，则把刚刚返回的数据加入到adapter的集合中去
                                mAdapter1.helpReplyList.addAll(helpReplyList);
                                mAdapter1.notifyDataSetChanged();
                            }
                            page++;
                        } else { // 返回没有数据
                            // An empty first page empties the list; an empty later page keeps the
                            // rows and leaves page unchanged.
                            if (page == 1) // 如果是请求第一页，则删除已经存入的数据
                                mAdapter1.clearList();
                        }
                    } else { // 后台返回的status不等于1
                        // Unlike the second tab, a failed status here leaves the current rows in
                        // place and only shows the toast.
                        showToast("暂没有数据");
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the refresh animation is still stopped
                    // after the switch.
                    e.printStackTrace();
                }
                break;
            case REQUEST_MY_HELP_LIST_KEY: // 请求我求助的列表数据
                if (status != 2)
                    break;
                try {
                    HelpListResponse response2 = new HelpListResponse();
                    response2.parse(response);

                    if (response2.status == 1) { // 请求数据成功
                        // Kept so a tap on a row can pass the user's icon on to the detail screen.
                        mUserIcon = response2.userIcon;
                        List<HelpReplyInfo> helpReplyList = response2.helpReplyList;
                        if (helpReplyList != null && helpReplyList.size() > 0) {
                            if (page == 1) {
                                mAdapter2.clear(); // 先清空数据
                                mAdapter2.replies = helpReplyList; // 重新赋值数据
                                mAdapter2.notifyDataSetChanged();
                            } else {
                                mAdapter2.replies.addAll(helpReplyList);
                                mAdapter2.notifyDataSetChanged();
                            }
                            page++;
                        } else { // 请求该页没有数据
                            if (mAdapter2 != null && page == 1) {
                                mAdapter2.clear();
                            }
                        }
                    } else { // status != 1
                        // On the first page a failed status also empties the list, so no rows from
                        // an earlier load remain.
                        if (mAdapter2 != null && page == 1) {
                            mAdapter2.clear();
                        }
                        showToast("暂没有数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // This runs for every key, including replies dropped as stale, so the pull animation
        // always ends.
        if (lv != null)
            lv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 重置页
        page = 1;
        // Picks the request for the tab that is showing; page was just reset, so the reply
        // replaces the rows.
        switch (status) {
            case 1:
                getAssistList();
                break;
            case 2:
                getMyHelpListData();
                break;
            default:
                break;
        }
    }

    /**
     * 拉上加载时，请求当前page页的数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No reset here: page already points one past the last page that returned data, so this
        // fetches the next page.
        switch (status) {
            case 1:
                getAssistList();
                break;
            case 2:
                getMyHelpListData();
                break;
            default:
                break;
        }
    }

    /**
     * 列表项的单击事件，跳转到互助详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (status == 1) { // 我帮助他人的列表
            // The record is looked up through the parent view; if the lookup returns null, the tap
            // is ignored.
            HelpReplyInfo itemAtPosition = (HelpReplyInfo) parent.getItemAtPosition(position);
            if (itemAtPosition != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("helpListInfo", itemAtPosition);
                launchActivity(HelpDetailActivity.class, bundle);
            }
        } else { // 我求助他人的列表
            HelpReplyInfo itemAtPosition = (HelpReplyInfo) parent.getItemAtPosition(position);

            if (itemAtPosition != null) {
                // The record is marked with "0" before it is passed on, together with the user
                // icon and isMyHelp=true, which the first tab does not send.
                itemAtPosition.setIscurruser("0");
                Bundle bundle = new Bundle();
                bundle.putSerializable("helpListInfo", itemAtPosition);
                bundle.putString("usericon", mUserIcon);
                bundle.putBoolean("isMyHelp", true);
                launchActivity(HelpDetailActivity.class, bundle);
            }
        }
    }
}
