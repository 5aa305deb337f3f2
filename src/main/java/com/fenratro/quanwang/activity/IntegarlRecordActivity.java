/*
 * Shows the point exchange history returned by the server in a RecyclerView. initValue posts a
 * request with no parameters under code 1. onCallBackFromThread turns each entry of the
 * integrationhistory array into an IntegralOrdersDetails and replaces the adapter's whole list.
 * Tapping a row opens IntegralGoodsDetailsActivity for that record's product, with the exchange
 * bar hidden.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.IntegralRecordAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IntegralOrdersDetails;
import com.fenratro.quanwang.bean.IntegrationGoods;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegarlRecordActivity extends BaseActivity implements 
		View.OnClickListener ,IntegralRecordAdapter.OnItemClickListener{

	private Button btn_back_titlebartextbase; //返回
	private TextView tv_title_titlebartextbase; //标题
	private RecyclerView rv_records; //兑换记录
	private IntegralRecordAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integarl_record);
		initProcedure();
	}
	@Override
	public void init() {
		
	}

	@Override
	public void initView() {
		btn_back_titlebartextbase = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title_titlebartextbase = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		rv_records = (RecyclerView) findViewById(R.id.rv_records);
		tv_title_titlebartextbase.setText("兑换记录");
	}

	@Override
	public void initListener() {
		btn_back_titlebartextbase.setOnClickListener(this);
		
		
	}

	@Override
	public void initValue() {
		// The request starts before mAdapter is created; its reply is handled later in
		// onCallBackFromThread, which writes to mAdapter.
		getIntegralRecord();
		rv_records.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new IntegralRecordAdapter(this,this);
		rv_records.setAdapter(mAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_titlebartextbase:
				finish();
				break;
			default:
				break;
		}
	
	}

	@Override
	public void onCallBackFromThread(String result, int method) {
		super.onCallBackFromThread(result, method);
		switch (method) {
		case 1: // 兑换积分商品记录
		{
			try {
				JSONObject jb = new JSONObject(result);
				// optInt yields 0 when "success" is missing or not a number, so such a reply is
				// also reported as a connection failure. A reply with success set but a status
				// other than 1 changes nothing.
				if (jb.optInt("success")== 0) {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				} else if (jb.optInt("status") == 1) {
					// 商品列表
					List<IntegralOrdersDetails> orderList = new ArrayList<IntegralOrdersDetails>();
					JSONArray array = jb.optJSONArray("integrationhistory");
					// Without the array the list stays empty, and assigning it below clears any
					// rows shown before.
					if (array !=null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject t = array.optJSONObject(i);
							IntegralOrdersDetails oGoods = new IntegralOrdersDetails();
							oGoods.setId(t.optString("id")); // 兑换id
							oGoods.setStruts(t.optString("struts")); // 兑换状况状态
							oGoods.setNameproduct(t.optString("nameproduct")); // 产品名称
							oGoods.setImgurls(t.optString("imgurls")); // 产品图片
							oGoods.setProductid(t.optString("productid")); // 产品id
							oGoods.setProductintegration(t.optString("productintegration")); // 产品所需积分
							oGoods.setTimeproduct(t.optString("timeproduct"));
							oGoods.setUsername(t.optString("username")); // 收货人姓名
							oGoods.setUserphone(t.optString("userphone")); // 兑换人的电话
							oGoods.setUsershuoming(t.optString("usershuoming"));
							
							orderList.add(oGoods);
						}
					}
					
					// The list is swapped as a whole, so each reply replaces rather than appends,
					// and the position in onItemClick indexes this same list.
					mAdapter.orderList = orderList;
					mAdapter.notifyDataSetChanged();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
			default:
				break;
		}
	
	}
	
	/**
	 * 获取积分兑换记录
	 */
	public void getIntegralRecord() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integrationhistory", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}
	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(this,IntegralGoodsDetailsActivity.class);
		IntegrationGoods goods = new IntegrationGoods();
		// Only the product id is carried; the details screen fetches the name, points and images
		// itself using it.
		goods.setId(mAdapter.orderList.get(position).getProductid());
		intent.putExtra("goods", goods);
		// false makes the details screen hide its bottom exchange bar, so history rows open
		// read-only.
		intent.putExtra("isShow", false);
		startActivity(intent);
	}

}
