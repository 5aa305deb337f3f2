/*
 * Shows the user's delivery addresses in a refreshable list loaded page by page from the server,
 * and lets the title-bar button open AddAddressActivity. Each request goes through startHttpRequst
 * with an integer key (1 list, 2 delete, 3 set default), and onCallBackFromThread handles the
 * reply by switching on that key. The page field is shared state: every full reload (resume,
 * pull-down, delete, set default) resets it to 1, and it advances only after a non-empty page
 * arrives. When page 1 comes back empty, or the list request returns a non-success status, the
 * cached name, phone and address in the "address_preference" preferences are cleared.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.AddresslistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AddressInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.AdrressListResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 地址管理
 */
public class AddressManagementActivity extends BaseActivity {
    private TextView Buttonback;
    private TextView Buttonright;
    private TextView bg_gon;
    private TextView tittelView;
    private HHRefreshListView mRefreshListView;
    private List<AddressInfo> results;
    private AddresslistAdapter mAdapter;
    /**
     * Read from the launching intent's "flag" extra. When true, the add button starts
     * AddAddressActivity for a result, so this screen can close once an address has been added.
     */
    private boolean flag;
    private TextView fengexian;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops the adapter, list view and address list on destroy. onCallBackFromThread checks
     * mRefreshListView for null before resetting it, so a reply handled after this point does not
     * touch the list view.
     */
    protected void onDestroy1() {
        mAdapter = null;
        mRefreshListView = null;
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    /**
     * Next page number to request. A value of 1 means the reply replaces the list rather than
     * being appended to it.
     */
    private int page = 1;
    private int Position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_prediction_layout);
        if (preferencesUtils == null) preferencesUtils = new PreferencesUtils(
                context);
        initProcedure();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Wires the title bar: back finishes the screen, and the right button, labelled 新增 (add),
        // goes through onClick to the add-address screen.
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        Buttonback.setOnClickListener(this);
        Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
        fengexian = (TextView) findViewById(R.id.fengexian);
        fengexian.setVisibility(View.VISIBLE);
        Buttonright.setText("新增");
        Buttonright.setOnClickListener(this);
        tittelView = (TextView) findViewById(R.id.title_text);
        tittelView.setText("地址管理");
        flag = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    public void initValue() {
        mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
        bg_gon = (TextView) findViewById(R.id.bg_gon);
        mRefreshListView.setTipView(bg_gon);
        // Pull-down resets page to 1 so the reply replaces the list. Load-more keeps the current
        // page, which already points past the last page received.
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                addresslist();
            }

            @Override
            public void onLoadMore() {
                addresslist();
            }
        });
        results = new ArrayList<AddressInfo>();
        mAdapter = new AddresslistAdapter(context, mRefreshListView, "送货地址",
                imageTagFactory, imageManager);
        mAdapter.prependItemsAndFlag(null, false);
        mRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Posts the current page number, and the reply is handled under key 1. Example: after pages 1
     * and 2 have loaded, page is 3, so load-more requests page 3.
     */
    public void addresslist() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("page", page + ""));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/address.do?method=addressList", parameters,
                true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
    }

    /**
     * Asks the server to delete one address. The reply is handled under key 2, which reloads from
     * page 1 on success.
     */
    public void deladdress(final int AddressId) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters
                .add(new RequestParameter("addressId", String.valueOf(AddressId)));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/address.do?method=delAddress", parameters,
                true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
    }

    /**
     * Marks one address as the default. The key 3 reply reloads from page 1 whether it succeeded
     * or not, so the list always shows the server's state.
     */
    public void setdefaultaddress(final int AddressId) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters
                .add(new RequestParameter("addressId", String.valueOf(AddressId)));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/address.do?method=setDefaultAddress",
                parameters, true, Constants.LOADING_MESSAGE, true, 10000,
                10000, 3);
    }


    @Override
    public void onResume() {
        // Reloading from page 1 on every resume also refreshes the list after returning from an
        // AddAddressActivity started without a result.
        page = 1;
        addresslist();
        super.onResume();
    }

    @Override
    public void onCallBackFromThread(String result, int key) {
        super.onCallBackFromThread(result, key);
        // An empty reply skips all handling but still reaches the refresh-state reset below.
        if (!TextUtils.isEmpty(result)) {
            switch (key) {
                case 1:
                    AdrressListResponse response = new AdrressListResponse();
                    // A ParseException is only printed, and the status check below still runs on
                    // whatever the response holds.
                    try {
                        response.parse(result);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (1 == response.status) {
                        results = response.addressList;
                        if (results != null && results.size() > 0) {
                            // On page 1 the adapter is cleared and refilled, so a refresh never
                            // duplicates rows, while later pages are appended. page advances only
                            // here, so after an empty later page the next load-more asks for the
                            // same page again.
                            if (1 == page) {
                                mAdapter.clearItems();
                                mAdapter.prependItems(results);
                            } else {
                                mAdapter.appendItems(results);
                            }
                            page++;
                        } else if (1 == page) {
                            mAdapter.clearItems();
                            SharePreferencesUtil.clearString(context, "address_preference", "name");
                            SharePreferencesUtil.clearString(context, "address_preference", "phone");
                            SharePreferencesUtil.clearString(context, "address_preference", "address");
                        }
                    } else {
                        // Any non-success status also clears the saved address fields, but the
                        // rows already shown stay in the list.
                        SharePreferencesUtil.clearString(context, "address_preference", "name");
                        SharePreferencesUtil.clearString(context, "address_preference", "phone");
                        SharePreferencesUtil.clearString(context, "address_preference", "address");
                    }
                    break;
                case 2:
                    EmptyResponse response_del = new EmptyResponse();
                    try {
                        response_del.parse(result);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (response_del.status == 1) {
                        page = 1;
                        addresslist();
                        showToast("删除成功！");
                    } else {
                        showToast("删除失败！");
                    }
                    break;
                case 3:
                    EmptyResponse response_setdef = new EmptyResponse();
                    try {
                        response_setdef.parse(result);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (response_setdef.status == 1) {
                        page = 1;
                        addresslist();
                        showToast("设置默认成功！");
                    } else {
                        page = 1;
                        addresslist();
                        showToast("设置默认失败！");
                    }
                    break;
                default:
                    break;
            }
        }
        // This reset runs for every key and for empty replies, and it stops the refresh or
        // load-more indicator.
        if (mRefreshListView != null)
            mRefreshListView.resetRefreshState();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_right_btn:
                // When flag is set, the add screen gets "flag1" and request code 1, so a RESULT_OK
                // from it also closes this screen. Otherwise the screen is started plainly, and
                // onResume reloads the list on return.
                if (flag) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, AddAddressActivity.class);
                    intent1.putExtra("flag1", true);
                    startActivityForResult(intent1, 1);
                } else {
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 1 finishes this screen. Other results do nothing here,
        // and the list reloads in onResume.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (1 == requestCode) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }
}
