/*
 * Collects an invitation code and returns it to the starting activity. submit trims the input and
 * refuses an empty code with a toast; otherwise it returns the code under the "invite_code" extra
 * with result code 1 and finishes. The toolbar icon closes the screen without a result.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/**
 * 邀请码
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivToolBarIcon;
    private TextView tvToolBarTitle;
    private EditText et_code;
    private Button btn_yes_invite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // initView is called directly here and also registers the click listeners, so initListener
        // stays empty.
        initView();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        ivToolBarIcon.setOnClickListener(this);
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
        tvToolBarTitle.setOnClickListener(this);
        tvToolBarTitle.setText("邀请码");
        et_code = (EditText)findViewById(R.id.et_code);
        et_code.setOnClickListener(this);
        btn_yes_invite = (Button)findViewById(R.id.btn_yes_invite);
        btn_yes_invite.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        // Clicks on the title and on the code field are registered, but they fall through this
        // switch with no action.
        switch (v.getId()) {
            case R.id.ivToolBarIcon:
                finish();
                break;
            case R.id.btn_yes_invite:
                submit();
                break;
        }
    }

    private void submit() {
        String invite_code = et_code.getText().toString().trim();
        if(TextUtils.isEmpty(invite_code)){
            showToast("请输入邀请码");
            return;
        }else{
            Intent intent = new Intent();
            intent.putExtra("invite_code", invite_code);
            setResult(1, intent);
            finish();
        }
    }
}
