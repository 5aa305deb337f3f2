/*
 * Shows the user's point count and a two-column grid of goods that can be redeemed with points.
 * initValue starts two requests with task keys 1 (count) and 2 (goods), and onCallBackFromThread
 * parses each JSON reply by its key. The count is also cached in preferences under
 * "sign_integral", which onResume shows before any new reply. Tapping a goods item opens its
 * detail screen, and the records link opens the point history.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MyIntegralAdapter;
import com.fenratro.quanwang.adapter.RecyclerViewDecoration;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IntegrationGoods;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_back_titlebartextbase;
    private TextView tv_title_titlebartextbase;
    private Button btn_msg_titlebartextbase;
    private RelativeLayout rl_titlebar_titlebartextbase;
    private RecyclerView rcv_list;
    /**
     * 积分数量
     */
    private TextView tv_count;
    /**
     * 积分记录
     */
    private TextView tv_records;
    //适配器
    private MyIntegralAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initProcedure();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        //标题
        btn_back_titlebartextbase = (Button) findViewById(R.id.btn_back_titlebartextbase);
        tv_title_titlebartextbase = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        btn_msg_titlebartextbase = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        rl_titlebar_titlebartextbase = (RelativeLayout) findViewById(R.id.rl_titlebar_titlebartextbase);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_records = (TextView) findViewById(R.id.tv_records);
        rcv_list = (RecyclerView) findViewById(R.id.rcv_list);
        // Two items per row; the decoration adds the spacing between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcv_list.setLayoutManager(layoutManager);
        rcv_list.addItemDecoration(new RecyclerViewDecoration(this));
    }

    @Override
    public void initListener() {
        tv_records.setOnClickListener(this);
        tv_title_titlebartextbase.setOnClickListener(this);
        btn_msg_titlebartextbase.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        rl_titlebar_titlebartextbase.setOnClickListener(this);
        btn_back_titlebartextbase.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Both requests start here; their replies come back through onCallBackFromThread with keys
        // 1 and 2.
        getMyIntegral();
        getIntegralGoods();
        tv_title_titlebartextbase.setText("我的积分");
        mAdapter = new MyIntegralAdapter(this);
        rcv_list.setAdapter(mAdapter);
        // Clicking a grid item opens the detail screen with that item under the "goods" extra.
        mAdapter.listener = new MyIntegralAdapter.OnRVItemClickListener() {
            @Override
            public void onItemClick(IntegrationGoods goods) {
                Intent intent = new Intent(MyIntegralActivity.this, IntegralGoodsDetailsActivity.class);
                intent.putExtra("goods",goods);
                startActivity(intent);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached count that the key-1 callback stored, so the last known value appears
        // on every resume without a new request.
        tv_count.setText(preferencesUtils.getInt("sign_integral") + "");
    }

    @Override
    public void onCallBackFromThread(String result, int task_key) {
        super.onCallBackFromThread(result, task_key);
        switch (task_key) {
            case 1:
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt returns 0 when the key is missing or is not a number. A reply without
                    // a nonzero "success" therefore shows the failure toast and skips the status
                    // check.
                    if (obj.optInt("success") == 0) {
                        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    } else if (obj.optInt("status") == 1) {
                        // Caching the count lets onResume show it later; the text is set from the
                        // same field as a string.
                        preferencesUtils.putInt("sign_integral", obj.optInt("count"));
                        tv_count.setText(obj.optString("count"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("success") == 0) {
                        Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    } else if (obj.optInt("status") == 1) {
                        JSONArray integrationhistory = obj.optJSONArray("integrationhistory");
                        // Each array entry becomes one goods object, and optString gives an empty
                        // string for any missing field.
                        List<IntegrationGoods> goodsList = new ArrayList<>(integrationhistory.length());
                        for(int i= 0; i< integrationhistory.length(); i++) {
                            JSONObject object = integrationhistory.optJSONObject(i);
                            IntegrationGoods goods = new IntegrationGoods();
                            goods.setId(object.optString("id"));
                            goods.setName(object.optString("name"));
                            goods.setCount(object.optString("count"));
                            goods.setImgurl(object.optString("imgurl"));
                            goods.setIntegration(object.optString("integration"));
                            goodsList.add(goods);
                        }
                        // The whole list is replaced rather than appended, then the adapter
                        // redraws the grid.
                        mAdapter.goodsList = goodsList;
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void getMyIntegral() {
        List<RequestParameter> maps=new ArrayList<RequestParameter>();
        // Sends no parameters; key 1 routes the reply to the count branch.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integrationcount", maps, false, Constants.LOADING_MESSAGE, false, 10000, 10 * 1000, 1);
    }

    public void getIntegralGoods() {
        List<RequestParameter> maps=new ArrayList<RequestParameter>();
        // Key 2 routes the reply to the goods branch, which fills the grid.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integrationproduct", maps, false, Constants.LOADING_MESSAGE, false, 10000, 10 * 1000, 2);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the records link act here; the other views registered in
        // initListener fall through with no effect.
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.tv_records:
                startActivity(new Intent(this, IntegarlRecordActivity.class));
                break;
        }
    }
}
