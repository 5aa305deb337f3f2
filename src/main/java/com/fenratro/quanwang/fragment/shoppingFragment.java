/*
 * Shows the user's shopping cart with a running total for the checked goods, supports
 * swipe-to-delete, and passes the checked goods to payment. Requests go through this class's own
 * startHttpRequst, which runs them on a shared thread pool. Replies come back to
 * onCallBackFromThread with code 1 for the cart query and code 2 for a deletion. The loaded goods
 * are copied into the static Constants.cartGoodsList, and the adapter shows that same list. The
 * adapter's select, cancel and delete callbacks adjust pricetal, and setPricetal renders it. A
 * deletion keeps the good and its row position in fields between the request and the reply.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PaymentActivity;
import com.fenratro.quanwang.adapter.ShoppingSwipeAdapter;
import com.fenratro.quanwang.base.BaseFragment;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.newgoogsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.SwipeListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 购物车
 *
 */
public class shoppingFragment extends BaseFragment implements View.OnClickListener, ShoppingSwipeAdapter.DeleteClickListener, ShoppingSwipeAdapter.GoodItemSelectedListener, ThreadCallBack {
    private ShoppingSwipeAdapter adapter;
    private SwipeListView sListView;
    private List<tegongxiangqingmessageList> newgoodsList;
    private TextView tv_sum ;
    private Button btn_sub;
    private ImageView iv_qx;
    /**
     * Running total of price times edit count over the checked goods. It is changed in steps by
     * the select, cancel, delete and select-all handlers, not recomputed from the list.
     */
    private double pricetal =0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.shopping_fragment, container, false);
        sListView = (SwipeListView) view.findViewById(R.id.swipelistview);
        iv_qx = (ImageView) view.findViewById(R.id.iv_qx_shopping);
        tv_sum = (TextView) view.findViewById(R.id.tv_heji_shopping_b);
        btn_sub = (Button) view.findViewById(R.id.btn_sub_shopping);

        adapter = new ShoppingSwipeAdapter(getActivity());
        // The fragment registers itself for both adapter callbacks, so checkbox changes and delete
        // taps arrive at onGoodItemSelected, onGoodItemCanceled and onDeleteClick.
        adapter.selectedListener = this;
        adapter.deleteListener = this;
        sListView.setAdapter(adapter) ;

        // 设置默认总价
        pricetal = 0;
        setPricetal();

        iv_qx.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        // The cart is queried every time the view is created, with request code 1.
        ListData();
        return view ;
    }

    @Override
    public void onCallBackFromThread(String response, int requestCode) {
        super.onCallBackFromThread(response, requestCode);
        if (!TextUtils.isEmpty(response)) {
            switch (requestCode) {
                case 1:
                    newgoogsResponse nmresponse = new newgoogsResponse();
                    try {
                        nmresponse.parse(response);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A ParseException is only printed, so status and the cart list are read from
                    // whatever the parser managed to fill in.
                    int result = nmresponse.status;
                    newgoodsList = nmresponse.shoppingCarList;
                    if ((result ==1)&& newgoodsList != null && newgoodsList.size() > 0) {
                        // The shared static cart list is cleared and refilled, so any other code
                        // holding it sees the new contents.
                        Constants.cartGoodsList.clear();
                        //获取数据
                        if (newgoodsList != null && newgoodsList.size() > 0) {
                            for (tegongxiangqingmessageList good : newgoodsList) {
                                tegongxiangqingmessageList g = new tegongxiangqingmessageList();
                                // The server's count becomes the editable quantity used in all
                                // price totals. goodCount must be a numeric string, or
                                // Integer.parseInt throws.
                                g.setEditcount(good.getCount());
                                g.setCount(Integer.parseInt(good.getGoodCount()));
                                g.setGoodCount(good.getGoodCount());
                                g.setGoodImg(good.getGoodImg());
                                g.setGoodName(good.getGoodName());
                                g.setPrice(good.getPrice());
                                g.setId(good.getId());
                                g.setGoodId(good.getGoodId());
                                Constants.cartGoodsList.add(g);
                            }
                        }
                        // The adapter and Constants.cartGoodsList now refer to the same list
                        // object, so later removals through adapter.items also change the static
                        // list.
                        adapter.items = Constants.cartGoodsList;
                        adapter.notifyDataSetChanged();
                        if (Constants.cartGoodsList != null && Constants.cartGoodsList.size() > 0) {
                            double price = 0;
                            for (tegongxiangqingmessageList c : Constants.cartGoodsList) {
                                int j = c.getEditcount();
                                String price_yd = c.getPrice();
                                price = j * Double.parseDouble(price_yd);

                            }

                        } else {
                            if(adapter !=null) {
                                adapter.clearItems();
                            }
                            tv_sum.setText("0元");
                        }
                    } else {
                        if(adapter !=null) {
                            adapter.clearItems();
                        }
                        // A failed or empty load shows "0元" directly, without the ￥ format used by
                        // setPricetal, and leaves pricetal unchanged.
                        tv_sum.setText("0元");
                    }
                    break;
                case 2:
                    EmptyResponse nmEmptyResponse = new EmptyResponse();
                    try {
                        nmEmptyResponse.parse(response);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int code2 = nmEmptyResponse.status;
                    if (code2 == 1) {
                        // The good and position saved by Listdlete identify what was deleted on
                        // the server.
                        if(dletegood != null) {
                            if(dletegood.getIsCheck()){
                                // Only a checked good counts toward the total, so only then is its
                                // amount taken off. For example, price "12.50" with an edit count
                                // of 2 lowers the total by 25.00.
                                pricetal = pricetal - (Double.parseDouble(dletegood.getPrice()) * dletegood.getEditcount());
                                setPricetal();
                            }
                            ondelt(dletegood.getId(), dleteposition);
                        }
                        showToast("删除成功！");
                    } else {
                        showToast("删除失败！");
                    }
                    break;
            }
        }
    }

    /**
     * Closes any swiped-open row, then removes the item by index. dleteposition must still point
     * to the same good it pointed to when the delete was requested.
     */
    private void ondelt(int id, int dleteposition)    {
        SwipeListView sListView = this.sListView;
        if (sListView.currentView != null) {
            // The list's previousView and its current horizontal scroll are posted to the list's
            // MoveHandler with a target of 0, and the right-hand view is then marked hidden.
            SwipeListView.MoveHandler mHandler = sListView.new MoveHandler();
            Message msg = mHandler.obtainMessage();
            msg.obj = sListView.previousView;
            msg.arg1 = sListView.previousView.getScrollX();
            msg.arg2 = 0;
            msg.sendToTarget();
            sListView.rightViewShown = false;
        }
        adapter.items.remove(dleteposition);
        adapter.notifyDataSetChanged();
    }

    private void showToast(String str)    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    public void ListData(){
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        String url = "http://203.0.113.1:8080/app/shoppingcar.do?method=queryShoppingCar";

        startHttpRequst("POST", url, parameters, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000,
                1);
    }

    private tegongxiangqingmessageList dletegood;
    private int dleteposition;
    /**
     * The good and position are stored before the request starts, because the code 2 reply carries
     * only the server status. A second delete before that reply overwrites them.
     */
    public void Listdlete(tegongxiangqingmessageList good, int position){
        this.dletegood = good;
        this.dleteposition = position;
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("id", good.getId()+""));
        String url = "http://203.0.113.1:8080/app/shoppingcar.do?method=delShoppingCar";
        startHttpRequst("POST", url, parameters, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000,
                2);
    }

    /**
     * The fragment passes itself as the ThreadCallBack, so AsyncHttpPost or AsyncHttpGet reports
     * back to onCallBackFromThread with the given request code. Any method other than "POST", in
     * any letter case, is sent as a GET.
     */
    @Override
    public void startHttpRequst(String methodStr, String url, List<RequestParameter> parameters,
                                boolean cancelable, String message, boolean showLoadingDialog,
                                int connectTimeout, int readTimeout, int requestcode) {

        for(int i=0; i< parameters.size(); i++){
            RequestParameter par = parameters.get(i);
        }

        BaseRequest request = null;
        if ("POST".equalsIgnoreCase(methodStr)) {
            request = new AsyncHttpPost(this, url, parameters, cancelable, message,
                    showLoadingDialog, connectTimeout, readTimeout,
                    requestcode);

        } else {
            request = new AsyncHttpGet(this, url, parameters, cancelable, message,
                    showLoadingDialog, connectTimeout, readTimeout,
                    requestcode);

        }
        DefaultThreadPool threadPool = DefaultThreadPool.getInstance();
        threadPool.execute(request);
    }

    /**
     * 购物商品选择
     * @param price
     * @param count
     */
    @Override
    public void onGoodItemSelected(String price, int count) {
        // The price string is multiplied by the count and added to the total. For example, "9.90"
        // times 3 adds 29.70.
        pricetal = Double.parseDouble(price)*count + pricetal;
        setPricetal();
    }

    @Override
    public void onGoodItemCanceled(String price, int count) {
        double canceled = Double.parseDouble(price)*count;
        pricetal = pricetal - canceled;
        setPricetal();
    }

    private void setPricetal() {
        // new BigDecimal(double) takes the exact binary value, and the result is then rounded
        // half-up to two places. For example, a total of 0.1 + 0.2, stored as 0.30000000000000004,
        // is shown as ￥0.30.
        String total = new BigDecimal(pricetal).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        tv_sum.setText("￥"+total);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sub_shopping:
                ArrayList<tegongxiangqingmessageList> myGood = new ArrayList<>();
                // Only goods whose check flag is set are collected for payment.
                for(tegongxiangqingmessageList good : this.adapter.items){
                    if(good.getIsCheck()){
                        myGood.add(good);
                    }
                }

                if(myGood.size() == 0) {
                    showToast("请选择商品");

                } else {
                    Intent intent=new Intent(getActivity(),PaymentActivity.class);
                    intent.putExtra("Shopping", 6);
                    // The list is sent through the Serializable overload of putExtra, so every
                    // good in it must be serializable when the activity starts.
                    intent.putExtra("shop", myGood);
                    startActivity(intent);
                }

                break;
            case R.id.iv_qx_shopping:
                // Clearing select-all resets the total to 0. Setting it recomputes the total as
                // the sum of edit count times price over every item in the adapter, replacing the
                // running value.
                if(iv_qx.isSelected()){
                    iv_qx.setSelected(false);
                    pricetal = 0;
                    adapter.setAllChecked(false);
                    setPricetal();

                } else {
                    iv_qx.setSelected(true);
                    adapter.setAllChecked(true);
                    pricetal = 0;
                    for(tegongxiangqingmessageList good : adapter.items){
                        pricetal += good.getEditcount() * Double.parseDouble(good.getPrice());
                    }

                    setPricetal();
                }
                break;
        }
    }

    /**
     * 删除商品
     * @param good
     * @param position
     */
    @Override
    public void onDeleteClick(tegongxiangqingmessageList good, int position) {

        Listdlete(good, position);
    }
}
