/*
 * Edits the shopping cart held in the shared static list Constants.goods, shown through an adapter
 * fed from a local copy. onCheckedChanged rebuilds Constants.goodssignlist from the checked items
 * and shows their total price and quantity. The submit button sends every cart item's id and
 * edited count as comma-joined strings (tag 1), and a successful reply opens PaymentActivity.
 * Listdlete remembers the item and position and sends a delete request (tag 2). A successful reply
 * runs ondelt, which removes the item from Constants.goods and resets the totals.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.editshippinglistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/*
 * 编辑商品
 */
public class EditShoppingActivity extends BaseActivity {
    private TextView Buttonback;// 返回
    private TextView tittelView;

    // 数据
    private ListView ListView;
    /**
     * The local list handed to the adapter. It is filled from Constants.goods in onResume and
     * ondelt.
     */
    private List<tegongxiangqingmessageList> goodslistthis = new ArrayList<tegongxiangqingmessageList>();// 商品详情数据
    private editshippinglistAdapter mAdapter;// 适配器

    private TextView number_text;// 数量显示
    private TextView price_text;// 价格显示
    private TextView order_btn;// 提交订单
    private int Shopping;
    /**
     * Holds the item, and the next field its position, between sending the delete request and
     * handling its reply.
     */
    private tegongxiangqingmessageList dletegood;
    private int dleteposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_editshpping_layout);
        Log.i("devlog", "  aa_editshpping_layout" + Constants.goods.size());
        ((QuanwangApplication) getApplication()).addActivity(this);
        initProcedure();
    }

    @Override
    public void onResume() {
        // mAdapter is created in initValue, which must already have run when this is called.
        goodslistthis.addAll(Constants.goods);
        mAdapter.clearGoods();
        mAdapter.appendGoods(goodslistthis);
        Log.i("devlog", "" + goodslistthis.size() + Constants.goods.size());
        super.onResume();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        number_text = (TextView) findViewById(R.id.number_text);
        price_text = (TextView) findViewById(R.id.price_text);
        order_btn = (TextView) findViewById(R.id.order_btn);
        Buttonback = (TextView) findViewById(R.id.title_bar_back);
        tittelView = (TextView) findViewById(R.id.title_text);
        tittelView.setText("编辑商品");
        ListView = (ListView) findViewById(R.id.ListView);
        Buttonback.setOnClickListener(this);
        order_btn.setOnClickListener(this);
    }

    @Override
    public void initValue() {

        mAdapter = new editshippinglistAdapter(EditShoppingActivity.this, imageTagFactory, imageManager);
        ListView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    protected void onDestroy1() {
        mAdapter = null;
        ListView = null;
        dletegood = null;
        if (goodslistthis != null) {
            goodslistthis.clear();
            goodslistthis = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.order_btn:
                // At least one checked item is required, but the ids and counts of every item in
                // Constants.goods are sent. E.g. ids 3 and 8 with counts 1 and 2 give goodIds
                // "3,8," and goodCounts "1,2," with a trailing comma.
                if (Constants.goodssignlist != null && Constants.goodssignlist.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sb1 = new StringBuffer();
                    for (tegongxiangqingmessageList l : Constants.goods) {
                        sb.append(l.getGoodId()+",");
                        sb1.append(l.getEditcount()+",");
                    }
                    Listsave(sb.toString(), sb1.toString());

                } else {
                    showToast("请选择要购买的商品！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Totals only the checked items. E.g. 2 × "3.50" plus 1 × "1.25" shows 8.25 and 3. A price
     * string that is not a number makes parseDouble throw NumberFormatException.
     */
    public void onCheckedChanged() {
        Constants.goodssignlist.clear();
        double pricezong = 0;
        int goodsnumberzong = 0;
        for (tegongxiangqingmessageList l : Constants.goods) {
            if (l.getIsCheck() == true) {
                pricezong = pricezong + l.getEditcount() * (Double.parseDouble(l.getPrice()));
                goodsnumberzong = goodsnumberzong + l.getEditcount();
                Constants.goodssignlist.add(l);
            }
            // new BigDecimal(double) takes the exact binary value of the sum, and setScale then
            // rounds half up to two places. The labels are refreshed on each pass, so with an
            // empty Constants.goods they keep their old text.
            BigDecimal bd = new BigDecimal(pricezong);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            price_text.setText(bd.toString());
            number_text.setText(String.valueOf(goodsnumberzong));
        }
    }

    /**
     * Removes by position in Constants.goods, so the position must still match the list as it was
     * when the delete was requested.
     */
    public void ondelt(int goodId, int positon) {
        Constants.goods.remove(positon);
        goodslistthis.addAll(Constants.goods);
        mAdapter.clearGoods();
        mAdapter.appendGoods(goodslistthis);
        Constants.goodssignlist.clear();
        // A zero with scale 2 shows as "0.00". The selection is cleared along with it, so the
        // totals start again from nothing.
        BigDecimal bd = new BigDecimal(0);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        price_text.setText(bd.toString());
        number_text.setText("0");
    }

    public void Listdlete(tegongxiangqingmessageList dletegood, int dleteposition) {
        this.dletegood = dletegood;
        this.dleteposition = dleteposition;
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Sends the cart entry's id, not its goodId.
        params.add(new RequestParameter("id", dletegood.getId() + ""));
        String url = "http://203.0.113.10:8080/app/shoppingcar.do?method=delShoppingCar";
        startHttpRequst("POST", url, params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
    }

    public void Listsave(String goodIds, String goodCounts) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("goodCounts", goodCounts));
        params.add(new RequestParameter("goodIds", goodIds));
        String url = "http://203.0.113.10:8080/app/shoppingcar.do?method=updateShoppingCar";
        startHttpRequst("POST", url, params, true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, 1);
    }

    @Override
    public void onCallBackFromThread(String rec, int status) {
        super.onCallBackFromThread(rec, status);
        // An empty reply is ignored for every tag, with no toast.
        if (!TextUtils.isEmpty(rec)) {
            switch (status) {
                case 1:
                    EmptyResponse hongbaoXingqingResponse = new EmptyResponse();
                    try {
                        hongbaoXingqingResponse.parse(rec);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (hongbaoXingqingResponse.status == 1) {
                        goodslistthis.clear();
                        Intent intent = new Intent(context, PaymentActivity.class);
                        // The "Shopping" extra tells PaymentActivity the value 2.
                        intent.putExtra("Shopping", 2);
                        context.startActivity(intent);
                    } else {
                        showToast("保存失败！");
                    }
                    break;
                case 2:
                    EmptyResponse deleteVipQunResponse = new EmptyResponse();
                    try {
                        deleteVipQunResponse.parse(rec);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (deleteVipQunResponse.status == 1) {
                        // Without a remembered item the local list is left unchanged, but the
                        // success toast is still shown.
                        if (dletegood != null) {
                            ondelt(dletegood.getId(), dleteposition);
                        }
                        showToast("删除成功！");
                    } else {
                        showToast("删除失败！");
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
