/*
 * Runs the withdrawal screen: the user chooses or types a bank card number, enters an amount, and
 * confirms with a payment password in a dialog. Tapping the card field or the arrow requests the
 * bound-card list with tag 1. The card numbers in the reply are handed to SpinnerUnitil together
 * with et_number. The next button builds the password dialog, and confirming it validates the
 * inputs and posts the withdrawal with tag 2. onCallBackFromThread branches on the tag to show the
 * card list or a result toast.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.Md5Util;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 */
public class WithdrawCashActivity extends BaseActivity {

    private Button btn_back;
    private TextView tv_title;
    private Button btn_next;  // 设置按钮
    /**
     * Card numbers from the latest tag-1 reply; the array is rebuilt on each successful reply.
     */
    private String[] strings;
    private EditText et_number;
    /**
     * A new dialog is built on every showWindows call; it is held in a field so the button
     * listeners can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Points to the password field of the most recently built dialog.
     */
    private EditText et_password;  //输入密码的edittext
    private EditText et_money; //输入提现金额edittext
    private ImageView iv_arrow;
    private LinearLayout ll_1;
    /**
     * Receives this activity, ll_1, the card numbers and et_number when a card list arrives.
     */
    SpinnerUnitil spinnerUnitil1 = new SpinnerUnitil();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        initProcedure();
    }
    @Override
    public void init() {
        btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        tv_title.setText(getResources().getString(R.string.withdraw_cash));
    }

    @Override
    public void initView() {
        btn_next = (Button) findViewById(R.id.btn_next_set);
        et_number = (EditText) findViewById(R.id.et_number); // 填写银行卡号的edittext
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);   // 箭头
        et_money = (EditText) findViewById(R.id.et_money); // 提现金额的edittext
        ll_1 = ((LinearLayout) findViewById(R.id.ll_1));
    }

    @Override
    public void initListener() {
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        et_number.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        ll_1.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }
    @SuppressWarnings("ResourceType")
    @Override
    public void onClick(View v) {
        // The base class sees each click before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.btn_next_set://下一步 提现 按钮
                showWindows();
                break;
            // Both the card field and the arrow send a new list request on every tap.
            case R.id.et_number:  // 填写银行卡号的edittext
                getBankCardList();
                break;
            case R.id.iv_arrow:	// 箭头
                getBankCardList();
                break;
        }
    }

    /**
     * 方法：显示支付密码dialog
     */
    private void showWindows() {

        // The builder uses a context wrapped in the transparent theme, so the dialog takes that
        // style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_Transparent));
        dialog = builder.create();
        View layout = View.inflate(context, R.layout.withdraw_cash_windows_layout, null);
        // The title feature is requested before show, when window features can still change.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set with zero padding on all four sides.
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The keyboard is set to always show for this window.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Assigning the flags replaces every existing window flag with only the dim-behind flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);

        et_password = (EditText) layout.findViewById(R.id.et_password);	 //输入密码
        Button btnYes = (Button) layout.findViewById(R.id.btn_yes);	//存入
        Button btnNo = (Button) layout.findViewById(R.id.btn_no);  // 取消
        TextView tv_money = (TextView) layout.findViewById(R.id.tv_money); //转账金额显示

        //显示金额
        tv_money.setText("￥" + et_money.getText().toString().trim());
        // Tapping anywhere in the dialog layout asks the keyboard to show for the password field
        // again.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_password, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so a short password means tapping next
                // again. Only trimmed input shorter than six characters is rejected.
                dialog.dismiss();
                if (et_password.getText() == null ||  et_password.getText().toString().trim().length() < 6 ) {
                    showToast("密码必须是六位的！");
                    return;
                }
                deposit(et_password.getText().toString().trim());
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // There are six indicator views, one for each password character position.
        final View v1 = layout.findViewById(R.id.v_1);
        final View v2 = layout.findViewById(R.id.v_2);
        final View v3 = layout.findViewById(R.id.v_3);
        final View v4 = layout.findViewById(R.id.v_4);
        final View v5 = layout.findViewById(R.id.v_5);
        final View v6 = layout.findViewById(R.id.v_6);

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When before is 0, text was inserted, and the view matching the new length is
                // shown; typing a third character gives length 3 and shows v3. Otherwise a
                // deletion hides the view one past the new length, so going from 3 to 2 hides v3.
                // Length 0 hides v1 in both cases, and lengths above 6 change nothing.
                if(before == 0){
                    switch (s.length()) {
                        case 0:
                            v1.setVisibility(View.GONE);
                            break;
                        case 1:
                            v1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            v2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            v3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            v4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            v5.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            v6.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }

                }else{
                    switch (s.length()) {
                        case 0:
                            v1.setVisibility(View.GONE);
                            break;
                        case 1:
                            v2.setVisibility(View.GONE);
                            break;
                        case 2:
                            v3.setVisibility(View.GONE);
                            break;
                        case 3:
                            v4.setVisibility(View.GONE);
                            break;
                        case 4:
                            v5.setVisibility(View.GONE);
                            break;
                        case 5:
                            v6.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard is requested again once the window is actually shown, since requesting it
        // earlier may have no visible effect.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_password, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();

    }

    /**
     * 方法：获取提现银行卡列表
     */
    private void getBankCardList() {
        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        // The user id comes from the saved userid preference, with an empty string if it is
        // absent.
        requestParameters.add(new RequestParameter("userId",PreferenceUtils.getPrefString(this,"userid","")));
        // Tag 1 routes the reply to the card-list branch of onCallBackFromThread.
        startHttpRequst("POST", "http://203.0.113.20:8080/app/balance.do?method=queryBankList", requestParameters, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 1);
    }

    /**
     * 方法：提现
     *
     * @param pwd 支付密码，在这里做md5后提交
     */
    private void deposit(String pwd) {
        // The amount must be non-empty after trimming; its numeric value is not checked here.
        if(et_money.getText().toString().trim()==null || "".equals(et_money.getText().toString().trim())){
            showToast("请填写提现金额");
            return;
        }
        // The card number must also be non-empty; it may be typed by hand or filled from the
        // dropdown.
        if(et_number.getText().toString().trim()==null || "".equals(et_number.getText().toString().trim())){
            showToast("请填写银行卡号");
            return;
        }

        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
        requestParameters.add(new RequestParameter("amount",et_money.getText().toString().trim()));  //提现金额

        requestParameters.add(new RequestParameter("bankCardNumber",et_number.getText().toString().trim())); //银行卡号
        // Only the md5 digest of the payment password is sent.
        requestParameters.add(new RequestParameter("pwd", Md5Util.md5(pwd))); //用户支付密码
        // Tag 2 routes the reply to the withdrawal branch; any tag other than 1 is treated the
        // same way.
        startHttpRequst("POST", "http://203.0.113.20:8080/app/balance.do?method=deposit", requestParameters, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 2);
    }
    /**
     * 回调
     */
    @Override
    public void onCallBackFromThread(String result, int method) {
        super.onCallBackFromThread(result, method);
        if (method == 1) {   // 银行卡列表
            try {
                JSONObject object = new JSONObject(result);
                // Status is compared as the string "1"; optString turns a numeric 1 into "1" as
                // well.
                if ("1".equals(object.optString("status"))) {
                    final JSONArray jsonArray = object.optJSONArray("info");
                    // A missing or empty info array is treated the same as no bound card.
                    if (jsonArray != null && jsonArray.length() != 0) { // 已绑定银行卡
                        strings = new String[jsonArray.length()];
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            // optString yields an empty string for an entry without
                            // bankCardNumber.
                            strings[i] = jsonObject1.optString("bankCardNumber");
                        }
                        spinnerUnitil1.showDropDownForEdit(this,ll_1,strings,et_number);
                    } else {
                        showToast("您还没有绑定银行卡,请先绑定银行卡");
                    }
                } else {
                    showToast("您还没有绑定银行卡,请先绑定银行卡");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable reply gives the same no-card toast as an empty list.
                showToast("您还没有绑定银行卡,请先绑定银行卡");
            }
        } else {	// 提现
            try {
                JSONObject object = new JSONObject(result);
                if ("1".equals(object.optString("status"))) { // 成功
                    showToast("提现成功");
                } else {
                    // optString adds an empty string when the reply has no message.
                    showToast("提现失败！" + object.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable withdrawal reply reports failure without a server message.
                showToast("提现失败！");
            }
        }
    }
}
