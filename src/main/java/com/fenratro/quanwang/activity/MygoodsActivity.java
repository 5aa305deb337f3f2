/*
 * Shows the user's own goods in a PullToRefreshListView that can be pulled from both ends, and
 * lets a row be opened, deleted or switched between two status values. goodsTypesListData,
 * deleteGoodsData and changeGoodsData each send a POST with their own request code, 1, 2 and 3,
 * and onCallBackFromThread branches on that code. The delete and change calls first store the row
 * position in posDel or posCha so that the reply can find its row. Pulling down resets page to 1
 * and pulling up requests the current page, both without the loading dialog, while onResume
 * reloads page 1 with it.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.mygoodslistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.mygoodsInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.mygoodslistResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MygoodsActivity extends BaseActivity
implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mRefreshListView;
    private mygoodslistAdapter mAdapter;

    private TextView Buttonback;
    private TextView tittelView;
    private TextView fengexian;
    /**
     * Adapter position of the row whose status change was last requested; read by the code 3
     * reply.
     */
    private int posCha;
    /**
     * Adapter position of the row whose deletion was last requested; read by the code 2 reply.
     */
    private int posDel;
    /**
     * Next page number to request, starting at 1 and advanced only after a non-empty page.
     */
    private int page = 1;
    private List<mygoodsInfo> results;

    @Override
    protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Drops the adapter, list view and last result list and empties that list.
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
        setContentView(R.layout.my_goods_layout);
        initProcedure();
    }

    @Override
    public void onResume() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);
        page = 1;
        // Passing true shows the loading dialog for the reload that runs each time the screen
        // returns.
        goodsTypesListData(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        Buttonback.setOnClickListener(this);
        tittelView = (TextView) findViewById(R.id.title_text);
        tittelView.setText("我的商品");
    }

    @Override
    public void initValue() {
        results = new ArrayList<mygoodsInfo>();
        // Relies on init having set mRefreshListView before this runs.
        mAdapter = new mygoodslistAdapter(context, mRefreshListView, "我的商品", imageTagFactory, imageManager);
        mAdapter.prependItemsAndFlag(null, false);
        mRefreshListView.setAdapter(mAdapter);

        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the OnRefreshListener2 registered next.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(this);
    }

    /**
     * 我的商品列表
     * @param loading 是否显示加载框
     */
    public void goodsTypesListData(boolean loading) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("page", ""+page));
        // The loading flag fills both boolean arguments, so pull gestures send the request without
        // the options that onResume turns on.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=myGoodsList", list, loading, Constants.LOADING_TEXT, loading,
                10000, 10000, 1);
    }

    /**
     * 删除商品接口
     * @param goodsId 商品ID
     */
    public void deleteGoodsData(int posDel, int goodsId) {
        this.posDel=posDel;
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        // The goods id is sent under the parameter name id, with request code 2.
        list.add(new RequestParameter("id",String.valueOf(goodsId)));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=delMyGoods", list, true, Constants.LOADING_TEXT, true,
                10000, 10000, 2);
    }

    /**
     * 更改商品状态
     * @param goodsId 商品ID
     * @param operateType 操作类型
     */
    public void changeGoodsData(int posCha, int goodsId, String operateType) {
        this.posCha = posCha;
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("goodsId",String.valueOf(goodsId)));
        // operateType is passed through as given; the reply handler does not read it and simply
        // flips the stored row's status.
        list.add(new RequestParameter("operateType",operateType));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/goods.do?method=operateGoods", list, true, Constants.LOADING_TEXT, true,
                10000, 10000, 3);
    }

    @Override
    public void onCallBackFromThread(String string, int requestCode) {
        super.onCallBackFromThread(string, requestCode);
        if (!TextUtils.isEmpty(string)) {
            switch (requestCode) {
                case 1:
                    mygoodslistResponse mlistResponse = new mygoodslistResponse();
                    try {
                        // If parsing fails, the stack trace is printed and status is then read
                        // from whatever the response object holds.
                        mlistResponse.parse(string);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (1 == mlistResponse.status) {
                        results = mlistResponse.goodsList;
                        // For example, 8 goods for page 1 clear the rows, fill the list and set
                        // page to 2; a pull-up then sends page 2, appends its goods and sets page
                        // to 3.
                        if (results != null && results.size() > 0) {
                            if (page == 1) {
                                mAdapter.clearItems();
                                mAdapter.prependItems(results);
                            } else {
                                mAdapter.appendItems(results);
                            }
                            mAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            // An empty first page clears the rows and shows a toast; an empty
                            // later page changes nothing, so the next pull-up asks for the same
                            // page again.
                            if (page == 1) {
                                mAdapter.clearItems();
                                showToast("暂无商品");
                            }
                        }
                    }else {
                        // A non-success reply shows the server message; a null message appears as
                        // the text null.
                        showToast("" + mlistResponse.message);
                    }
                    break;
                case 2:
                    EmptyResponse response = new EmptyResponse();
                    try {
                        response.parse(string);
                        if(response.status == 1){
                            showToast("删除成功");
                            // Removes by the position saved when the delete was sent.
                            mAdapter.removeItem(posDel);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            showToast("删除失败");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    EmptyResponse response2 = new EmptyResponse();
                    try {
                        response2.parse(string);
                        if(response2.status == 1){
                            showToast("操作成功");
                            // Toggles the saved row's status locally: "1" becomes "2", and any
                            // other value, including null, becomes "1".
                            if("1".equals(((mygoodsInfo)mAdapter.items.get(posCha)).getStatus())){
                                ((mygoodsInfo)mAdapter.items.get(posCha)).setStatus("2");
                            }else{
                                ((mygoodsInfo)mAdapter.items.get(posCha)).setStatus("1");
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            showToast("操作失败");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Runs for every reply, including empty ones and unknown codes, so the pull-to-refresh
        // animation always ends.
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            // Opens ReleasedgoodsActivity when a view with this id is clicked.
            case R.id.title_bar_right_btn:
                launchActivity(ReleasedgoodsActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        mygoodsInfo item = (mygoodsInfo) parent.getItemAtPosition(position);
        if (item != null) {
            // Opens the goods detail screen with an empty type and the item's id; a row with no
            // item does nothing.
            Intent intent = new Intent(context, TeGongMessageActivity.class);
            new Intent(context, TeGongMessageActivity.class);
            intent.putExtra("type", "");
            intent.putExtra("goodsId", item.getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 without the loading dialog.
        page = 1;
        goodsTypesListData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps page as it is, since page already points one past the last page shown.
        goodsTypesListData(false);
    }
}
