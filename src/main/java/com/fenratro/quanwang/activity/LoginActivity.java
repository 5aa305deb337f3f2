/*
 * Logs a user in over HTTP, either automatically in init when a remembered profile is stored, or
 * when the login button is pressed with a non-empty account and password. Both paths post to the
 * same URL under REQUEST_LOGIN_KEY, and the reply arrives in onCallBackFromThread, which switches
 * on the parsed status. Status 2 saves the profile to SQLite and to two preference stores, then
 * logs out of and back into the Hyphenate chat client before opening TabHostActivity. Other codes
 * open ApplySuccessActivity or show a toast. The account and password fields are refilled from
 * preferences in onCreate and onResume unless the "passworld" extra is true.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenratro.quanwang.EasemobHelper;
import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.LoginResponse;
import com.fenratro.quanwang.service.loginService;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.MToast;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog3;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.ContractsSQLiteOpenHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    private static final int LOGIN_OUT_TIME = 0;
    EditText mLoginAccount, mLoginPassword;
    Button mForgotPWD, mRegister, mLoginBtn;
    /**
     * Request code passed to startHttpRequst and matched in onCallBackFromThread, so only login
     * replies reach the status switch.
     */
    private final int REQUEST_LOGIN_KEY = 1;
    private boolean rememberkey;
    /**
     * Copied from the response profile on a status-2 login and written to preferences under the
     * same key names.
     */
    private String model_01, model_02, model_03, model_04, model_05, model_06;
    /**
     * flag is handed to the application's shutdown call, flag1 triggers a toast on creation, and
     * passworld stops the saved password from being restored into the field.
     */
    private boolean flag;
    private boolean flag1;
    private boolean passworld = false;

    /**
     * Set only in the login-button path; on a status-2 reply both values are saved to preferences,
     * the password as typed and not hashed.
     */
    String loginAccount;
    String loginPassword;
    /**
     * The phone number from the login reply, used as the chat account id and stored as
     * "openfireaccount".
     */
    private String loginAccountid;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras default to false when the launching intent does not carry them.
        flag = getIntent().getBooleanExtra("flag", false);
        flag1 = getIntent().getBooleanExtra("flag1", false);
        passworld = getIntent().getBooleanExtra("passworld", false);

        QuanwangApplication.getInstance().shutdown(flag);
        setContentView(R.layout.activity_login);
        // The lines below use mLoginAccount, mLoginPassword and preferencesUtils, so they must
        // come after this setup call.
        initProcedure();
        mLoginAccount.setText(preferencesUtils.getString("account", ""));
        if (!passworld) {
            mLoginPassword.setText(preferencesUtils.getString("password", ""));
        }
        mLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On every edit of the account field, a match of the pattern clears the password
                // and moves focus to it, so a stale password is not kept for a different account.
                String name = mLoginAccount.getText().toString().trim();
                Pattern pattern = Pattern
                        .compile("");
                Matcher isMatcher = pattern.matcher(name);
                if (isMatcher.find()) {
                    mLoginPassword.setText("");
                    mLoginPassword.setFocusable(true);
                    mLoginPassword.setFocusableInTouchMode(true);
                    mLoginPassword.requestFocus();
                }
            }
        });

        if (flag1) {
            showToast("");
        }
    }

    //账号输入栏记住密码
    @Override
    public void onResume() {
        // Runs again on every return to this screen, so the fields show whatever credentials were
        // last saved, including those from a successful login.
        mLoginAccount.setText(preferencesUtils.getString("account", ""));
        if (!passworld) {
            mLoginPassword.setText(preferencesUtils.getString("password", ""));
        }
        super.onResume();
    }

    @Override
    public void init() {
        // Creates the preferences helper here if it is missing, because the reads just below and
        // the fills in onCreate and onResume depend on it.
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        rememberkey = preferencesUtils.getBoolean("remember_password", false);
        PersonalDetailInfo personalInfo = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
        // Auto-login needs both the remember flag and a stored profile; a status-2 reply writes
        // remember_password as false, so this path runs only after something sets it back to true.
        if (rememberkey && personalInfo != null) {
            String account, password, simCardNum;
            account = personalInfo.getLoginName();
            password = personalInfo.getPwd();
            TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimSerialNumber needs phone-state permission and can return null when no SIM is
            // present; the value is sent as "simNo" either way.
            simCardNum = tm.getSimSerialNumber();        //sim卡序列号

            List<RequestParameter> requests = new ArrayList<>();
            requests.add(new RequestParameter("loginname", account));
            requests.add(new RequestParameter("password", password));
            requests.add(new RequestParameter("simNo", simCardNum));

            //极光推送生成的注册ID
            requests.add(new RequestParameter("registrationId", JPushInterface.getRegistrationID(getApplicationContext())));
            // Uses the same URL, options and request key as the button path, so both replies are
            // handled by the REQUEST_LOGIN_KEY branch.
            startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=login", requests, true,
                    Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_LOGIN_KEY);
        }
    }

    @Override
    public void initView() {
        mLoginAccount = (EditText) findViewById(R.id.login_account_input_et);
        mLoginAccount.requestFocus();
        mLoginPassword = (EditText) findViewById(R.id.login_password_input_et);
        mRegister = (Button) findViewById(R.id.btn_register_login);
        mLoginBtn = (Button) findViewById(R.id.login_button);
        mForgotPWD = (Button) findViewById(R.id.forgot_botton);
        loadingDialog = new CustomLoadingDialog(this, "", false);
    }

    @Override
    public void initListener() {
        mForgotPWD.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The register screen is opened with flag set to true in its bundle.
            case R.id.btn_register_login:
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", true);
                launchActivity(UserRegisterActivity.class, bundle);
                break;
            case R.id.login_button:
                // The account is trimmed but the password is not, so leading or trailing spaces in
                // a password are kept.
                loginAccount = mLoginAccount.getText().toString().trim();
                loginPassword = mLoginPassword.getText().toString();

                // The account is checked first and then the password; each empty case shows its
                // own tip and returns before any request is sent.
                if (TextUtils.isEmpty(loginAccount)) {
                    showToast(getResources().getString(
                            R.string.input_account_tips));
                    return;
                } else if (TextUtils.isEmpty(loginPassword)) {
                    showToast(getResources().getString(
                            R.string.input_password_tips));
                    return;
                } else {
                    List<RequestParameter> requests = new ArrayList<>();
                    requests.add(new RequestParameter("loginname", loginAccount));
                    //极光推送生成的注册ID
                    requests.add(new RequestParameter("registrationId", JPushInterface.getRegistrationID(getApplicationContext())));
                    // The server receives the MD5 of the password, while loginPassword keeps the
                    // raw text that is saved to preferences after a successful login.
                    requests.add(new RequestParameter("password", CommonUtil.md5(loginPassword)));
                    startHttpRequst("POST",
                            "http://203.0.113.10:8080/app/user.do?method=login", requests, true,
                            Constants.LOADING_MESSAGE, true,
                            10000,
                            10000, REQUEST_LOGIN_KEY);
                }
                break;
            case R.id.forgot_botton:
                // Confirming the dialog opens PhoneVerActivity and finishes this screen, so back
                // does not return to login.
                CustomNoTitleDialog3 customDialog3 = new CustomNoTitleDialog3(this);
                customDialog3.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog3.dismiss();
                        launchActivity(PhoneVerActivity.class);
                        finish();
                    }
                };

                customDialog3.show();
                break;
        }
    }


    // 拆分账号并保存服务器后缀
    private String splitAndSaveServer(String account) {
        // Strips a mail-style suffix from the account and saves that suffix under "server".
        String customServer = ""; // 用于自定义的 服务器后缀

        if (account.contains("@")) {
            customServer = PreferenceUtils.getPrefString(this, "account_customserver",
                    "");
            String[] accounts = account.split("@");
            String server = accounts[1];
            if (!"gmail.com".equals(server) && !"googlemail.com".equals(server) && !"".equals(customServer)) {
                account = accounts[0];
            }
            PreferenceUtils.setPrefString(this, "server", server);
        }
        return account;
    }

    private void saveContracts(SQLiteDatabase dp1, PersonalDetailInfo personalInfo) {
        // The insert-or-replace form overwrites a row that clashes on a unique key instead of
        // failing, so logging in again as the same user does not raise a constraint error; the
        // companyName column receives the campus name.
        dp1.execSQL(
                "insert or replace into contractsdata(id,userName,position,companyName,usericon,phone) values(?,?,?,?,?,?)",
                new Object[]{personalInfo.getId(),
                        personalInfo.getUserName(),
                        personalInfo.getPosition(),
                        personalInfo.getCampusName(), personalInfo.getUsericon(),
                        personalInfo.getPhone()});
    }


    @Override
    public void onCallBackFromThread(String content, int requestCode) {
        // The base callback runs first, before the reply is parsed here.
        super.onCallBackFromThread(content, requestCode);
        try {
            if (!TextUtils.isEmpty(content)) {
                switch (requestCode) {
                    case REQUEST_LOGIN_KEY:
                        LoginResponse resp = new LoginResponse();
                        resp.parse(content);
                        // sign is read from the raw JSON and falls back to 0 when it is absent,
                        // and it is stored before the status switch, so every status updates it.
                        int sign = new JSONObject(content).optInt("sign");
                        preferencesUtils.putInt("sign_status", sign);
                        Intent intent;
                        switch (resp.status) {
                            // Status 1 opens ApplySuccessActivity with no extras and stays on this
                            // screen.
                            case 1:
                                launchActivity(ApplySuccessActivity.class);
                                break;
                            case 2:
                                JPushInterface.f(getApplicationContext());

                                // The profile used for the database and the "user_info" preference
                                // is parsed a second time from the raw content, while other fields
                                // below come from resp.personalDetail.
                                final PersonalDetailInfo personInfo = parsePersonJson(content);
                                // The helper is opened, written to once and closed before any
                                // further steps, so no database handle outlives this branch.
                                ContractsSQLiteOpenHelper contractsSQLiteOpenHelper = new ContractsSQLiteOpenHelper(
                                        this, "contractsdata");
                                SQLiteDatabase dp = contractsSQLiteOpenHelper.getReadableDatabase();
                                saveContracts(dp, personInfo);
                                contractsSQLiteOpenHelper.close();

                                // This is the object init reads back as "user_info" when deciding
                                // on auto-login.
                                preferencesUtils.putObject("user_info",
                                        personInfo);
                                preferencesUtils.putString("logourl", resp.logoUrl);

                                preferencesUtils.putBoolean("remember_password", false);
                                preferencesUtils.putBoolean("isFirst", true);

                                // 模块不为空就显示
                                List<xuexiInfo> modular = resp.modules;
                                preferencesUtils.putObject("modular", modular);
                                // The flag is true only for a non-null, non-empty module list; a
                                // null or empty list sets it to false, although the list itself is
                                // stored either way.
                                if (modular != null && modular.size() > 0) {
                                    preferencesUtils.putBoolean("remember_xuexitiandi",
                                            true);
                                } else {
                                    preferencesUtils.putBoolean("remember_xuexitiandi",
                                            false);
                                }
                                preferencesUtils.putString("account",
                                        loginAccount);
                                preferencesUtils.putString("password",
                                        loginPassword);


                                // The chat account id comes from the response profile's phone, not
                                // from the account the user typed.
                                loginAccountid = resp.personalDetail
                                        .getPhone();
                                model_01 = resp.personalDetail.getModel_01();
                                model_02 = resp.personalDetail.getModel_02();
                                model_03 = resp.personalDetail.getModel_03();
                                model_04 = resp.personalDetail.getModel_04();
                                model_05 = resp.personalDetail.getModel_05();
                                model_06 = resp.personalDetail.getModel_06();

                                PreferenceUtils.setPrefString(this, "server",
                                        "");
                                PreferenceUtils.setPrefString(this,
                                        "openfireaccount", loginAccountid);
                                PreferenceUtils.setPrefString(this,
                                        "openfirepassword", loginPassword);

                                // userid comes from the separately parsed profile, while the user
                                // name and model values come from resp.personalDetail.
                                PreferenceUtils.setPrefString(this,
                                        "userid", personInfo.getId());
                                PreferenceUtils
                                        .setPrefString(this,
                                                "current_user_name",
                                                resp.personalDetail
                                                        .getUserName());
                                PreferenceUtils.setPrefString(this, "model_01",
                                        model_01);
                                PreferenceUtils.setPrefString(this, "model_02",
                                        model_02);
                                PreferenceUtils.setPrefString(this, "model_03",
                                        model_03);
                                PreferenceUtils.setPrefString(this, "model_04",
                                        model_04);
                                PreferenceUtils.setPrefString(this, "model_05",
                                        model_05);
                                PreferenceUtils.setPrefString(this, "model_06",
                                        model_06);
                                // The account is stored both on the helper instance and in
                                // preferences under the helper's own app context, so code holding
                                // either one sees the same value.
                                EasemobHelper easemobHelper = EasemobHelper.getInstance();
                                easemobHelper.currentAccount = loginAccountid;
                                String openfireaccount = loginAccountid;
                                PreferenceUtils.setPrefString(easemobHelper.appContext, "openfireaccount", openfireaccount);
                                // The success toast appears before the chat logout and login have
                                // finished.
                                showToast(getResources()
                                        .getString(R.string.vip_login_success));
                                //环信登录
                                EMClient.getInstance().logout(true, new EMCallBack() {
                                    // Navigation to the tab host happens only inside this logout
                                    // success callback; if logout fails, onError below shows a
                                    // toast and the user stays on the login screen.
                                    @Override
                                    public void onSuccess() {
                                        // 退出成功之后，再次调用登录。
                                        EMClient.getInstance().login(loginAccountid, loginAccountid + "", new EMCallBack() {
                                            // On chat login success, groups and conversations are
                                            // loaded into memory on the UI thread, while the
                                            // server fetches for joined groups and the blacklist
                                            // run on the callback's thread; a HyphenateException
                                            // from either is only logged.
                                            @Override
                                            public void onSuccess() {

                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        //加载所有会话到内存
                                                        EMClient.getInstance().groupManager().loadAllGroups();
                                                        EMClient.getInstance().chatManager().loadAllConversations();
                                                    }
                                                });
                                                try {
                                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//从服务器获取自己加入的群组
                                                    EMClient.getInstance().contactManager().getBlackListFromServer();//获取黑名单列表
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {

                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                // Errors from the chat login are shown through
                                                // runOnUiThread because this callback does not run
                                                // on the UI thread.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        MToast.show(LoginActivity.this.getApplication(), "");
                                                    }
                                                });
                                            }
                                        });



                                        // 进入首页
                                        Intent intent = new Intent(LoginActivity.this,
                                                TabHostActivity.class);
                                // Runs right after the chat login is started, without waiting for
                                // its result; the tab host receives four activity names, titles
                                // and pressed and normal icons, and the suffixes 1 to 4 must stay
                                // matched across every key group.
                                intent.putExtra("activity1", "IndexActivity");
                                intent.putExtra("activity2", "ContractsActivity");
                                intent.putExtra("activity3", "NewsActivity");
                                intent.putExtra("activity4", "MineActivity");
                                intent.putExtra("text1", "");
                                intent.putExtra("text2", "");
                                intent.putExtra("text3", "");
                                intent.putExtra("text4", "");

                                intent.putExtra("pressed1", R.drawable.tab_home);
                                intent.putExtra("pressed2", R.drawable.tab_chat);
                                intent.putExtra("pressed3",
                                        R.drawable.tab_clock);
                                intent.putExtra("pressed4", R.drawable.tab_me);

                                intent.putExtra("normal1", R.drawable.tab_home_a);
                                intent.putExtra("normal2", R.drawable.tab_chat_a);
                                intent.putExtra("normal3", R.drawable.tab_clock_a);
                                intent.putExtra("normal4", R.drawable.tab_me_a);

                                startActivity(intent);
                                // The background service is started and this screen finished, so
                                // back from the tab host does not return to login.
                                startService(new Intent(getApplication(),
                                        loginService.class));
                                finish();

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        MToast.show(LoginActivity.this.getApplication(), "");
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }
                                });
                                break;
                            // Status 5 opens ApplySuccessActivity with the parsed profile, success
                            // set to false and the current password text, and keeps this screen
                            // open.
                            case 5:
                                PersonalDetailInfo personalInfo = parsePersonJson(content);
                                intent = new Intent(this,
                                        ApplySuccessActivity.class);
                                intent.putExtra("info", personalInfo);
                                intent.putExtra("success", false);
                                intent.putExtra("", mLoginPassword.getText()
                                        .toString());
                                startActivity(intent);

                                break;
                            // Each negative status maps to its own message; -777 and any unlisted
                            // status show the same generic login error.
                            case -1:
                                showToast(getResources().getString(R.string.login_fail));
                                break;
                            case -101:
                                showToast(getResources().getString(
                                        R.string.login_cancel_msg));
                                break;
                            case -102:// 该用户信息已被删除
                                showToast("\u60a8\u7684\u5e10\u53f7\u5df2\u88ab\u5220\u9664\uff01");
                                break;
                            case -777:
                                showToast(getResources().getString(R.string.login_error_msg));
                                break;
                            case -2:
                                showToast("");
                                break;
                            default:
                                showToast(getResources().getString(R.string.login_error_msg));
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                showToast("\u7f51\u7edc\u73af\u5883\u4e0d\u597d\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
            }
        } catch (Exception e) {
        }
    }

    private PersonalDetailInfo parsePersonJson(String response) {
        // Reads the first object of the "info" array; fields missing from it come back as empty
        // strings from optString or 0 from optInt, and invalid JSON is logged and returns a partly
        // filled object.
        PersonalDetailInfo info = new PersonalDetailInfo();
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.optJSONArray("info");
            obj = array.optJSONObject(0);
            info.setId(obj.optString("id"));
            info.setLoginName(obj.optString("loginName"));
            info.setUserName(obj.optString("userName"));
            info.setUserType(obj.optString("userType"));
            info.setUsericon(obj.optString("usericon"));
            info.setSex(obj.optString("sex"));
            info.setCompanyName(obj.optString("companyName"));
            info.setEmail(obj.optString("email"));
            info.setPhone(obj.optString("phone"));
            info.setPosition(obj.optString("position"));
            info.setPwd(obj.optString("pwd"));
            info.setAgreement(obj.optInt("agreement"));
            info.setIndustry(obj.optString("industry"));
            info.setIndustryName(obj.optString("industryName"));
            info.setSchoolId(obj.optString("schoolId"));
            info.setCampusId(obj.optString("campusId"));
            info.setSchoolName(obj.optString("schoolName"));
            info.setCampusName(obj.optString("campusName"));
            info.setModel_01(obj.optString("model_01"));
            info.setModel_02(obj.optString("model_02"));
            info.setModel_03(obj.optString("model_03"));
            info.setModel_04(obj.optString("model_04"));
            info.setModel_05(obj.optString("model_05"));
            info.setModel_06(obj.optString("model_06"));
            info.setStatus(obj.optString("status"));
            info.setDismissResion(obj.optString("dismissResion"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return info;
    }

    @Override
    public void onCallbackFromThread(String result) {

    }

    // 返回键直接退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back finishes this screen and then ends the whole process with System.exit(0), returning
        // false; any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
