/*
 * Shows the user's earlier payout accounts as a paged list and hands the chosen account's bank
 * details back to the screen that opened it. onResume and pull-to-refresh request page 1, and
 * load-more requests the current page. Each request carries a flag (1 for list, 2 for delete) that
 * onCallBackFromThread uses to pick the parsing branch. That callback fills or extends the adapter
 * and advances the page counter. A successful delete reloads the list from page 1.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HistoryaccountlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.historyaccountInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.historyAccountlistResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 历史账号
 *
 * @ClassName: HistoryAccountActivity
 */
public class HistoryAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView Buttonback;
    private TextView Buttonright;
    private TextView bg_gon;
    private TextView fengexian;
    /**
     * Next page to request. It is reset to 1 by refresh, resume and a successful delete, and goes
     * up only after a non-empty page arrives.
     */
    private int page=1;//分页
    private HHRefreshListView mRefreshListView;
    private List<historyaccountInfo> results;
    private HistoryaccountlistAdapter mAdapter;
    private TextView tittelView;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops the adapter and list view references and empties the result list before the base
     * destroy runs. The null check covers a destroy that happens before initValue has created the
     * list.
     */
    protected void onDestroy1() {
        mAdapter = null;
        mRefreshListView = null;
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_prediction_layout);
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
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        Buttonback.setOnClickListener(this);

        Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
        fengexian=(TextView)findViewById(R.id.fengexian);
        fengexian.setVisibility(View.GONE);
        Buttonright.setVisibility(View.GONE);

        tittelView = (TextView) findViewById(R.id.title_text);
        tittelView.setText("历史账号");
    }

    @Override
    public void initValue() {
        mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
        bg_gon = (TextView) findViewById(R.id.bg_gon);
        mRefreshListView.setTipView(bg_gon);
        // Refresh restarts at page 1. Load-more reuses the current page value, which the callback
        // has already moved past the last page received.
        mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh() {
                page = 1;
                addresslist();
            }

            @Override
            public final void onLoadMore() {
                addresslist();
            }
        });
        results = new ArrayList<historyaccountInfo>();
        mAdapter = new HistoryaccountlistAdapter(context, mRefreshListView, "历史账号", imageTagFactory, imageManager);
        mAdapter.prependItemsAndFlag(null, false);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnItemClickListener(this);
    }

    //历史账号列表接口
    public void addresslist() {
        List<RequestParameter> parameters = new ArrayList();
        parameters.add(new RequestParameter("page", page + ""));
        // The final argument 1 is the flag onCallBackFromThread switches on to treat the reply as
        // a list page.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=hisAccountList", parameters, true, Constants.LOADING_MESSAGE,true, 10000, 10000, 1);
    }

    //删除账号
    public void deladdress(int id) {
        List<RequestParameter> parameters = new ArrayList();
        parameters.add(new RequestParameter("id",String.valueOf(id)));
        // Flag 2 sends the reply to the delete branch, which on success reloads the list from page
        // 1.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=delMyAccount", parameters, true, Constants.LOADING_MESSAGE, true,10000, 10000, 2);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the list is reloaded from the first page after
        // onCreate and after coming back from another screen.
        page = 1;
        addresslist();
        super.onResume();
    }

    private int Position;

    @Override
    public void onCallBackFromThread(String request, int flag) {
        super.onCallBackFromThread(request, flag);
        // An empty reply skips parsing, but the refresh state at the end is still reset.
        if (TextUtils.isEmpty(request)) {
        } else {
            switch (flag) {
                case 1:                                     //获取历史账号列表
                    historyAccountlistResponse response = new historyAccountlistResponse();
                    try {
                        response.parse(request);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        showToast("获取失败！");
                        // The break leaves only the switch, so the refresh indicator below is
                        // still reset after a parse failure.
                        break;
                    }
                    if (1 ==response.status) {
                        results = response.historyAccounts;
                        if (null != results&&results.size()>0) {

                            // Example: page 1 with three accounts clears and fills the adapter,
                            // and page becomes 2. A load-more then sends page 2, its rows are
                            // appended, and page becomes 3. An empty page 3 leaves both the rows
                            // and the page number unchanged, so the next load-more asks for page 3
                            // again.
                            if (page == 1) {
                                mAdapter.clearItems();
                                mAdapter.prependItems(results);
                            } else {
                                mAdapter.appendItems(results);
                            }
                            page++;
                        }else{
                            // An empty first page clears old rows, so a refresh that returns
                            // nothing shows an empty list.
                            if (page == 1) {
                                mAdapter.clearItems();
                            }
                        }

                    }

                    break;
                case 2:                                      //删除账号
                    EmptyResponse response3 = new EmptyResponse();
                    try {
                        response3.parse(request);
                    } catch (ParseException e) {
                        // A parse failure is only logged; the status check below still runs on the
                        // response object.
                        e.printStackTrace();
                    }
                    if (response3.status==1) {
                        page = 1;
                        addresslist();
                        showToast("删除成功！");
                    } else {
                        showToast("删除失败！");
                    }

                    break;
                default:
                    break;
            }
        }
        // Resets the pull or load-more indicator after every reply, including empty or unparsable
        // ones.
        if (null != mRefreshListView) {
            mRefreshListView.resetRefreshState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped account's card number, bank name, holder name and id back with result
        // code 1, then closes. A null item is ignored.
        historyaccountInfo mhistory = (historyaccountInfo) parent.getItemAtPosition(position);
        if (null != mhistory) {
            Intent intent = new Intent();
            intent.putExtra("BankCardNumber", mhistory.getBankCardNumber());
            intent.putExtra("BankName", mhistory.getBankName());
            intent.putExtra("BankUserName", mhistory.getBankUserName());
            intent.putExtra("Id", mhistory.getId());
            setResult(1, intent);
            finish();
        }

    }

}
