package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑收货地址
 * AddresslistAdapter opens it to edit (extras name, phone, addrress, zipcode, addressId, all
 * String); AddressManagementActivity opens it to add, with flag1=true when the list was opened
 * from checkout. It answers RESULT_OK after saving; with flag1 the new address also becomes the
 * checkout address in "address_preference".
 */
public class AddAddressActivity extends BaseActivity {
	private static final int REQUEST_SAVE_KEY = 1;
	private TextView mTitle, mLeft, tvCommit;
	private EditText shouhuoren, lianxidianhua, xiangxidizhi, youzengbianma;
	private String addressId;
	private boolean flag1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress_layout);
		addressId = getIntent().getStringExtra("addressId");
		flag1 = getIntent().getBooleanExtra("flag1", false);
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(addressId == null ? "新增收货地址" : "编辑收货地址");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		shouhuoren = (EditText) findViewById(R.id.shouhuoren);
		lianxidianhua = (EditText) findViewById(R.id.lianxidianhua);
		xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);
		youzengbianma = (EditText) findViewById(R.id.youzengbianma);
		tvCommit = (TextView) findViewById(R.id.tvCommit);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		if (addressId != null) {
			shouhuoren.setText(getIntent().getStringExtra("name"));
			lianxidianhua.setText(getIntent().getStringExtra("phone"));
			xiangxidizhi.setText(getIntent().getStringExtra("addrress"));
			youzengbianma.setText(getIntent().getStringExtra("zipcode"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.tvCommit:
			String name = shouhuoren.getText().toString().trim();
			String phone = lianxidianhua.getText().toString().trim();
			String address = xiangxidizhi.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入收货人姓名");
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				showToast(getResources().getString(R.string.phone_input_tips));
				break;
			}
			if (!FormatCheckUtil.isPhoneNumber(phone)) {
				showToast(getResources().getString(R.string.phone_match_tips));
				break;
			}
			if (TextUtils.isEmpty(address)) {
				showToast("请输入详细地址");
				break;
			}
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("addressId", addressId == null ? "" : addressId));
			parameters.add(new RequestParameter("userName", name));
			parameters.add(new RequestParameter("phone", phone));
			parameters.add(new RequestParameter("address", address));
			parameters.add(new RequestParameter("zipCode", youzengbianma.getText().toString().trim()));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/address.do?method=saveAddress", parameters,
					true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_SAVE_KEY);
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
			case REQUEST_SAVE_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					if (response.status == 1) {
						if (flag1) {
							SharePreferencesUtil.putString(context, "address_preference", "name", shouhuoren.getText().toString().trim());
							SharePreferencesUtil.putString(context, "address_preference", "phone", lianxidianhua.getText().toString().trim());
							SharePreferencesUtil.putString(context, "address_preference", "address", xiangxidizhi.getText().toString().trim());
						}
						showToast("保存成功！");
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showToast("保存失败！");
					}
				} catch (Exception e) {
					showToast("保存失败！");
				}
				break;
			default:
				break;
			}
		}
	}
}
