/*
 * First step of changing the transaction password: the server must accept the current password
 * before the user can set a new one. On confirm, a non-empty trimmed entry is hashed with Md5Util
 * and posted with the stored user id under request code 1. The reply is parsed as an
 * EmptyResponse. Status 1 opens ModifyPasswordActivity2; any other status shows a "wrong old
 * password" toast.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.Md5Util;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 说明： 修改交易密码
 */
public class ModifyPasswordActivity1 extends BaseActivity{
    private ImageView ivToolBarIcon;//返回标识
    private TextView tvToolBarTitle;//标题
    private EditText edt_input_old_password;//输入原始密码
    private Button btn_confirm;//确认
    /**
     * Holds the trimmed entry from onClick until confirmTradeCode hashes it.
     */
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password11);
        initProcedure();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        ivToolBarIcon.setOnClickListener(this);
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
        tvToolBarTitle.setText(getResources().getString(R.string.modify_password_1));
        edt_input_old_password = (EditText) findViewById(R.id.edt_input_old_password);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ivToolBarIcon:
                    finish();
                break;
            case R.id.btn_confirm://确定

                // Because of the trim, an entry of only spaces counts as empty and is rejected
                // with a toast.
                passWord = edt_input_old_password.getText().toString().trim();
                if(!passWord.equals("")){//确认
                    confirmTradeCode();
                }else {
                    showToast("原始密码不能为空");
                }

                break;
        }

    }
    /**
     * 确定
     */
    private void confirmTradeCode() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // If the "userid" preference is unset, an empty string is sent as the user id.
        params.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this,"userid","")));
        // Only Md5Util's hash of the password leaves the device; the plain text is never sent.
        params.add(new RequestParameter("oldPwd", Md5Util.md5(passWord)));

        // 请求接口
        startHttpRequst("POST", "http://203.0.113.1:8080/app/balance.do?method=checkOldPwd", params, false,Constants.LOADING_MESSAGE,  false, 10000, 10000,1);
    }

    @Override
    public void onCallBackFromThread(String result,int method) {
        super.onCallBackFromThread(result,method);
        switch (method){
            case 1:
                EmptyResponse response = new EmptyResponse();
                try {
                    response.parse(result);
                } catch (ParseException e) {
                    e.printStackTrace();
                    showToast("数据解析失败，请稍后重试");
                    break;
                }
                if (response.status==1){

                    // This screen is not finished, so pressing back on the next step returns here.
                    startActivity(new Intent(this,ModifyPasswordActivity2.class));

                }else {
                    showToast("原始密码不正确");
                }
                break;

        }
    }
}
