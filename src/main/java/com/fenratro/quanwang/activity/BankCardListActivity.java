package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.BankCardListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.BankCardBean;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ResponseMessage;
import com.fenratro.quanwang.utils.RequestParameter;
import com.google.gson.reflect.TypeToken;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 我的银行卡
 * The user's bank cards from balance.do?method=queryBankList (the same call WithdrawCashActivity
 * makes), reply key "info": [{bankCardNumber, bankName}].
 */
public class BankCardListActivity extends BaseActivity {
	private static final int REQUEST_BANK_LIST_KEY = 1;
	private TextView mTitle, mLeft;
	private ListView mListView;
	private BankCardListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_list_activity);
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("我的银行卡");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mListView = (ListView) findViewById(R.id.lv_bank_card_list);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		mAdapter = new BankCardListAdapter(context, mListView);
		mListView.setAdapter(mAdapter);
		getBankCardList();
	}

	private void getBankCardList() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		startHttpRequst("POST", "http://203.0.113.20:8080/app/balance.do?method=queryBankList", requestParameters,
				true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, REQUEST_BANK_LIST_KEY);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int key) {
		super.onCallBackFromThread(result, key);
		if (!TextUtils.isEmpty(result)) {
			switch (key) {
			case REQUEST_BANK_LIST_KEY:
				try {
					BankCardResponse response = new BankCardResponse();
					response.parse(result);
					if (response.status == 1 && response.bankCards != null && response.bankCards.size() > 0) {
						mAdapter.bankCards = response.bankCards;
						mAdapter.notifyDataSetChanged();
					} else {
						showToast("您还没有绑定银行卡,请先绑定银行卡");
					}
				} catch (ParseException e) {
					e.printStackTrace();
					showToast("银行卡列表加载失败,请稍后重试");
				}
				break;
			default:
				break;
			}
		}
	}

	class BankCardResponse extends ResponseMessage {
		List<BankCardBean> bankCards;

		@Override
		protected final void parseBody(JSONObject response) throws ParseException {
			if (response.containsKey("info")) {
				String info = response.get("info").toString();
				if (!TextUtils.isEmpty(info)) {
					bankCards = BaseJson.fromJson(new TypeToken<List<BankCardBean>>() {
					}, info);
				}
			}
		}
	}
}
