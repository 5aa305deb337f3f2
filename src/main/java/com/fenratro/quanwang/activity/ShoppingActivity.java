/*
 * Shows the user's shopping cart. Each time the screen resumes it posts a cart query with request
 * id 1, and onCallBackFromThread parses the reply with newgoogsResponse, copies each item into the
 * shared Constants.shoppingCartList, binds the parsed list to a shoppingAdapter and shows either
 * the list panel with a two-decimal total or the empty panel. The clicks in onClick open payment,
 * open the edit screen after copying the cart into Constants.goods, switch the parent tab, or
 * finish the screen. The code casts getParent() to TabHostActivity, so the screen must run inside
 * that host or the cast throws.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.shoppingAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.newgoogsResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class ShoppingActivity extends BaseActivity implements
        OnItemClickListener {
    /**
     * Panel shown only when the parsed cart has items; it holds the list and the total price.
     */
    private LinearLayout LinearLayout1;
    /**
     * Panel shown instead of LinearLayout1 when the cart is empty or the server status is not 1.
     */
    private LinearLayout LinearLayout2;
    private ListView ListView;
    private ListView mListView;
    private TextView qujiesuan;
    private TextView xiugaigouwuche;
    private TextView price;
    private TextView qugouwu;
    private TextView Buttonback;
    private TextView Buttonright;
    private shoppingAdapter mAdapter;
    private TextView tittelView;
    /**
     * Last parsed cart list. The adapter's items field points at this same list object, so
     * clearing it also empties what the adapter holds.
     */
    private List<tegongxiangqingmessageList> newgoodsList;

    @Override
    protected void onDestroy() {
        // Drops the adapter and list references before the base class tears down.
        onDestroy1();
        super.onDestroy();
    }

    protected void onDestroy1() {
        mAdapter = null;
        if (newgoodsList != null) {
            newgoodsList.clear();
            newgoodsList = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_shopping_layout);
        initProcedure();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void init() {
        // Click handling for the four views registered here is dispatched by switch in onClick.
        LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
        LinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout2);
        ListView = (ListView) findViewById(R.id.ListView);
        qujiesuan = (TextView) findViewById(R.id.qujiesuan);
        xiugaigouwuche = (TextView) findViewById(R.id.xiugaigouwuche);
        price = (TextView) findViewById(R.id.price);
        qugouwu = (TextView) findViewById(R.id.qugouwu);
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        Buttonback.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        qugouwu.setOnClickListener(this);
        xiugaigouwuche.setOnClickListener(this);
        tittelView = (TextView) findViewById(R.id.title_text);
        tittelView.setText("我的购物车");

    }

    @Override
    public void onResume() {
        // Gives the parent host's own LinearLayout1 full size with zero margins, then reloads the
        // cart, so changes made on the edit or payment screens appear on return.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lp.setMargins(0, 0, 0, 0);
        ((TabHostActivity) getParent()).LinearLayout1.setLayoutParams(lp);
        ListData();
        super.onResume();
    }

    public void initView() {
    }

    public void initListener() {
        ListView.setOnItemClickListener(this);
    }

    public void initValue() {
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.qujiesuan:
                // The Shopping extra of 1 tells PaymentActivity it was opened from the cart.
                intent = new Intent(this.context, PaymentActivity.class);
                intent.putExtra("Shopping", 1);
                this.context.startActivity(intent);
                break;
            case R.id.xiugaigouwuche://修改购物车
                // Clears first so the edit screen gets only the current cart; addAll copies
                // references, so both lists share the same item objects.
                Constants.goods.clear();
                Constants.goods.addAll(Constants.shoppingCartList);
                launchActivity(EditShoppingActivity.class);
                break;
            case R.id.qugouwu:
                ((TabHostActivity) getParent()).setSelectItem(1);
                break;
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    public void ListData() {
        ArrayList lvps = new ArrayList();
        // The final argument 1 is the request id that onCallBackFromThread matches in its case 1.
        startHttpRequst("POST", "http://203.0.113.41:8080/app/shoppingcar.do?method=queryShoppingCar", lvps,
                true, Constants.LOADING_MESSAGE, true, 10000,
                10000, 1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's item at the tapped row; its goodId opens the detail screen in cart mode.
        tegongxiangqingmessageList message = (tegongxiangqingmessageList) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(context, TeGongMessageActivity.class);
        intent.putExtra("type", "");
        intent.putExtra("goodsId", message.getGoodId());
        intent.putExtra("shopping", true);//购物车详情
        context.startActivity(intent);
    }

    public void onCallBackFromThread(String object, int requestId) {
        super.onCallBackFromThread(object, requestId);
        // A null or empty reply is ignored and the panels keep their previous state.
        if (TextUtils.isEmpty(object)) {
            return;
        }
        switch (requestId) {
            case 1:
                newgoogsResponse response = new newgoogsResponse();
                try {
                    // On a parse error a toast is shown and the method returns, leaving the cart
                    // list and panels unchanged.
                    response.parse(object);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "购物车数据加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only status 1 with a non-empty list fills the cart; every other outcome falls to
                // one of the empty-state branches below.
                int status = response.status;
                newgoodsList = response.shoppingCarList;
                if (status == 1) {
                    if (newgoodsList != null && newgoodsList.size() > 0) {
                        // Cleared before refilling so repeated resumes do not stack duplicate
                        // items in the shared list.
                        Constants.shoppingCartList.clear();
                        if (newgoodsList != null && newgoodsList.size() > 0) {
                            // Copy cart items, using the cart count as the editable count
                            for (tegongxiangqingmessageList detailMessage : newgoodsList) {
                                tegongxiangqingmessageList detail = new tegongxiangqingmessageList();
                                detail.setEditcount(detailMessage.getCount());
                                // goodCount arrives as a string and is parsed into count; a
                                // non-numeric value would throw NumberFormatException here.
                                detail.setCount(Integer.parseInt(detailMessage
                                        .getGoodCount()));
                                detail.setGoodImg(detailMessage.getGoodImg());
                                detail.setGoodName(detailMessage.getGoodName());
                                detail.setPrice(detailMessage.getPrice());
                                detail.setId(detailMessage.getId());
                                detail.setGoodId(detailMessage.getGoodId());
                                Constants.shoppingCartList.add(detail);
                            }

                            // A new adapter is created for each reply; it shows the server objects
                            // in newgoodsList, while the total below uses the copies in
                            // Constants.shoppingCartList.
                            mAdapter = new shoppingAdapter(this, imageTagFactory,
                                    imageManager);
                            ListView.setAdapter(mAdapter);
                            mAdapter.clearItems();
                            mAdapter.items = newgoodsList;
                            mAdapter.notifyDataSetChanged();

                            if (Constants.shoppingCartList != null && Constants.shoppingCartList.size() > 0) {
                                LinearLayout1.setVisibility(View.VISIBLE);
                                LinearLayout2.setVisibility(View.GONE);
                                // Total price of the cart
                                double Temporary = 0;
                                for (tegongxiangqingmessageList de : Constants.shoppingCartList) {
                                    // The quantity used is editcount, which was set from the
                                    // server's count. For example, items with editcount 2 at price
                                    // "3.50" and editcount 1 at "0.99" give 7.0 + 0.99 = 7.99.
                                    double i = de.getEditcount();
                                    double p = Double.parseDouble(de.getPrice());
                                    Temporary += i * p;
                                }
                                // The summed double becomes a BigDecimal and is rounded half-up to
                                // two places, so the example shows "7.99". Unlike the empty
                                // branches, no 元 suffix is appended.
                                BigDecimal bDecimal = new BigDecimal(Temporary);
                                price.setText(bDecimal.setScale(2,
                                        bDecimal.ROUND_HALF_UP).toString());

                            } else {
                                if (mAdapter != null) {
                                    // Clears the adapter's rows so no stale items remain under the
                                    // empty panel.
                                    mAdapter.clearItems();
                                }
                                LinearLayout1.setVisibility(View.GONE);
                                LinearLayout2.setVisibility(View.VISIBLE);
                                price.setText("0元");
                            }
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.clearItems();
                        }
                        LinearLayout1.setVisibility(View.GONE);
                        LinearLayout2.setVisibility(View.VISIBLE);
                        // Status 1 but no items: shows the empty panel with a zero total.
                        price.setText("0元");
                    }
                } else {
                    if (mAdapter != null) {
                        mAdapter.clearItems();
                    }
                    LinearLayout1.setVisibility(View.GONE);
                    LinearLayout2.setVisibility(View.VISIBLE);
                    // Any status other than 1: shows the empty panel with a zero total and leaves
                    // Constants.shoppingCartList unchanged.
                    price.setText("0元");
                }

                break;
        }
    }

}
