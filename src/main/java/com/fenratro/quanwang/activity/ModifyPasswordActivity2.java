/*
 * Second step: collects the new transaction password twice, validates the pair and posts its
 * Md5Util hash with the stored user id under request code 1. A reply with status 1 shows a success
 * toast and opens MyMoneyActivity; any other status shows a "failed, try again" toast.
 */
package com.fenratro.quanwang.activity;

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
 * 说明： 设置新的交易密码
 */
public class ModifyPasswordActivity2 extends BaseActivity{
    private ImageView ivToolBarIcon;//返回标识
    private TextView tvToolBarTitle;//标题
    private EditText edt_input_new_password,edt_confirm_new_password;//输入新密码、确认新密码
    private Button btn_confirm;//确认
    private String newPassword,newConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password12);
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
        tvToolBarTitle.setText(getResources().getString(R.string.modify_password_2));
        edt_input_new_password = (EditText) findViewById(R.id.edt_input_new_password);
        edt_confirm_new_password = (EditText) findViewById(R.id.edt_confirm_new_password);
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
                newPassword = edt_input_new_password.getText().toString().trim();
                newConfirmPassword = edt_confirm_new_password.getText().toString().trim();
                // The checks run in order: both fields empty, then both lengths other than 6, then
                // equality. "123456" twice reaches confirmModify. "123" and "124" get the length
                // toast. "123456" and "12345" pass the length check, because one field has 6
                // characters, and get the mismatch toast. "" and "123456" also end at the mismatch
                // toast.
                if(newPassword.equals("")&&newConfirmPassword.equals("")){
                    showToast("不能为空");
                }else if(newPassword.length()!=6&&newConfirmPassword.length()!=6){
                    showToast("密码长度必须为6");
                }else if(newPassword.equals(newConfirmPassword)){

                    confirmModify();

                }else {

                    showToast("两次输入的密码不一样呢");

                }
                break;
        }

    }
    /**
     * 确定
     */
    private void confirmModify() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this,"userid","")));
        // Sends the confirmation field, which on this path equals newPassword, because
        // confirmModify is reached only after the equality check.
        params.add(new RequestParameter("newPwd", Md5Util.md5(newConfirmPassword)));

        // 请求接口
        startHttpRequst("POST", "http://203.0.113.1:8080/app/balance.do?method=updatePwd", params, false,Constants.LOADING_MESSAGE,  false, 10000, 10000,1);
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
                    // Unlike the first step, a parse failure is only logged; the code still goes
                    // on to check whatever status the response object holds.
                    e.printStackTrace();
                }
                if (response.status==1){
                    showToast("修改成功");
                    // MyMoneyActivity opens on top; neither this screen nor the first step is
                    // finished here.
                    launchActivity(MyMoneyActivity.class);

                }else {
                    showToast("修改失败，请重试");
                }
                break;

        }
    }
}
