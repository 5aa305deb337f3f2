/*
 * Acts as the splash screen and decides whether to show the login screen or log in automatically
 * with a saved account. onStart reads the saved account and password. If either is missing, if no
 * user_info object is stored, or if the network is down, it plays the logo animation and opens
 * LoginActivity when the animation ends. Otherwise it posts a delayed login POST tagged 1.
 * onCallBackFromThread parses the reply, and on status 2 it stores the profile, modules and chat
 * settings, then messages handler1. handler1 logs into the chat client, starts loginService and
 * opens the four-tab main screen. autoLoginPosted stops a second request from being posted while
 * one is pending.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.LoginResponse;
import com.fenratro.quanwang.service.loginService;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.NetworkUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动界面，有保存的账号时自动登录
 */
public class WelcomeActivity extends BaseActivity {

    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    /**
     * Account read from preferences in onStart, sent as loginname, and written back unchanged
     * after a status-2 reply.
     */
    private String loginAccount;
    ImageView logo;

    /**
     * Holds the password as saved, not hashed; it is hashed only when placed in the request, and
     * saved back unhashed on success.
     */
    private String loginPassword; //密码
    /**
     * Set from the profile's phone on success and stored as openfireaccount, which handler1 later
     * reads as the chat login name.
     */
    private String loginAccountid;

    /**
     * model_01 to model_06 are copied from the profile on success and mirrored into preferences
     * under keys of the same names.
     */
    private String model_01;
    private String model_02;
    private String model_03;
    private String model_04;
    private String model_05;
    private String model_06;

    /**
     * Created in onCreate on the main thread; its only message is sent after a status-2 login, and
     * handling it finishes the move to the main screen.
     */
    private Handler handler1;
    /**
     * Set when the delayed login is posted and cleared when the tag-1 reply arrives, so a repeated
     * onStart while a request is pending posts nothing.
     */
    private boolean autoLoginPosted;

    @Override
    protected void onDestroy() {
        // Field references are dropped before the superclass teardown runs.
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Releases the handler, credentials, logo view and account id; the model fields and
     * autoLoginPosted are left as they are.
     */
    protected void onDestroy1() {

        if (handler1 != null) {
            handler1 = null;

        }

        if (loginAccount != null) {
            loginAccount = null;

        }
        if (loginPassword != null) {
            loginPassword = null;

        }
        if (logo != null) {
            logo = null;

        }
        if (loginAccountid != null) {
            loginAccountid = null;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_main);

        // preferencesUtils is inherited and may already exist; it is created here only when
        // absent, and onStart repeats the same guard.
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        logo = (ImageView) findViewById(R.id.logo);
        // A Handler built without a Looper binds to the calling thread's looper; since onCreate
        // runs on the main thread, handleMessage can call startActivity and finish directly.
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the account id saved under openfireaccount; the chat password is that id
                // plus "pw", for example "abc" gives "abcpw", not the stored openfirepassword.
                String cn = PreferenceUtils.getPrefString(context, "openfireaccount", "");
                // The chat login runs asynchronously, and the steps after this call do not wait
                // for it, so the main screen opens whether or not chat login succeeds.
                EMClient.getInstance().login(cn, cn + "pw", new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        // The success callback is not assumed to be on the UI thread, so loading
                        // local groups and conversations is posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                            }
                        });
                        // The server fetches for joined groups and the blacklist stay on the
                        // callback thread; a HyphenateException only prints a stack trace.
                        try {
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                            //加载黑名单
                            EMClient.getInstance().contactManager().getBlackListFromServer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        new StringBuilder("登陆聊天服务器失败！").append(code)
                                .append(":").append(message).append("name")
                                .append(PreferenceUtils.getPrefString(context, "openfireaccount", ""));
                    }
                });
                // The service is started before the tab host opens, and both happen in the same
                // message.
                startService(new Intent(WelcomeActivity.this, loginService.class));
                Intent intent = new Intent(WelcomeActivity.this, TabHostActivity.class);
                // For each tab N from 1 to 4, activityN names the tab's activity, textN its label,
                // and pressedN and normalN its two drawables.
                intent.putExtra("activity1", "IndexActivity");
                intent.putExtra("activity2", "ContractsActivity");
                intent.putExtra("activity3", "NewsActivity");
                intent.putExtra("activity4", "MineActivity");
                intent.putExtra("text1", "首页");
                intent.putExtra("text2", "交流");
                intent.putExtra("text3", "动态");
                intent.putExtra("text4", "我的");
                intent.putExtra("pressed1", R.drawable.tab_home);
                intent.putExtra("pressed2", R.drawable.tab_chat);
                intent.putExtra("pressed3", R.drawable.tab_clock);
                intent.putExtra("pressed4", R.drawable.tab_me);
                intent.putExtra("normal1", R.drawable.tab_home_a);
                intent.putExtra("normal2", R.drawable.tab_chat_a);
                intent.putExtra("normal3", R.drawable.tab_clock_a);
                intent.putExtra("normal4", R.drawable.tab_me_a);
                startActivity(intent); // 完成跳转到主界面
                // Finishing the splash keeps the back key on the main screen from returning here.
                finish();
            }

        };

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        //判断用户选择是否记住
        loginAccount = preferencesUtils.get("account", null);
        // A null default means an absent key yields null, which the check below catches like an
        // empty string.
        loginPassword = preferencesUtils.get("password", null);

        // 退出登录 clears user_info: the saved account then only fills the login screen
        if (loginAccount == null || loginPassword == null || loginAccount.length() <= 0 || loginPassword.length() <= 0
                || preferencesUtils.getObject("user_info") == null) {
            // No usable credentials: the logo animation plays, and LoginActivity opens only when
            // it ends.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.logoanim);
            logo.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                    finish();
                }
            });
        } else if (!autoLoginPosted) {
            //如果SharedPre 有数据，则实现自动登录
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The flag is set before posting so that onStart running again during the 1500 ms
                // delay or while the request is pending does nothing.
                autoLoginPosted = true;
                // This Handler is also bound to the main thread, and the runnable runs there after
                // 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
                        requestParameters.add(new RequestParameter("loginname", loginAccount));
                        // The SIM serial number comes from the telephony service; the platform
                        // requires phone-state permission for this call.
                        requestParameters.add(new RequestParameter("simNo",
                                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                                        .getSimSerialNumber()));

                        // 极光推送 Registration Id
                        requestParameters.add(new RequestParameter("registrationId", JPushInterface.getRegistrationID(WelcomeActivity.this.getApplicationContext())));
                        // Only the md5 digest of the saved password is sent.
                        requestParameters.add(new RequestParameter("password", CommonUtil.md5(loginPassword)));
                        // The final argument 1 is the tag that comes back as method in
                        // onCallBackFromThread.
                        startHttpRequst("POST", "http://203.0.113.20:8080/app/user.do?method=login", requestParameters, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 1);
                    }
                }, 1500);

            } else {
                // No network: this behaves like the no-credentials branch, with the animation
                // followed by LoginActivity.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.logoanim);
                logo.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                        finish();
                    }
                });
            }
        }
    }


    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    public void onCallBackFromThread(String result, int method) {
        super.onCallBackFromThread(result, method);
        if (method == 1) {
            // The flag is cleared before the empty check so that a failed or empty reply still
            // lets a later onStart post again.
            autoLoginPosted = false;
        }
        try {
            if (TextUtils.isEmpty(result)) {
                // An empty reply returns without navigating, so the splash screen stays up.
                return;
            }
            if (method == 1) {
            
                LoginResponse loginResponse = new LoginResponse();
               
                // LoginResponse supplies status, personalDetail, logoUrl and modules, while sign
                // is read from the raw JSON, where optInt yields 0 if it is absent.
                loginResponse.parse(result);
                JSONObject jsonObject = new JSONObject(result);
                int sign = jsonObject.optInt("sign");
                preferencesUtils.put("sign_status", sign);
                // Negative codes show a toast where one is defined and return to LoginActivity, 1
                // opens ApplySuccessActivity, and only 2 completes the automatic login.
                switch (loginResponse.status) {
                    case -1:
                        showToast(getResources().getString(R.string.login_fail));
                        launchActivity(LoginActivity.class);
                        break;
                    case -101:
                        showToast(getResources().getString(R.string.login_cancel_msg));
                        launchActivity(LoginActivity.class);
                        break;
                    case -2:
                        showToast(getResources().getString(R.string.login_error_msg));
                        launchActivity(LoginActivity.class);
                        break;
                    case -100:
                        launchActivity(LoginActivity.class);
                        break;
                    case -102:
                        showToast("您的帐号已被删除！");
                        launchActivity(LoginActivity.class);
                        break;
                    case 1:
                        showToast(getResources().getString(R.string.login_success));
                        launchActivity(ApplySuccessActivity.class);
                        break;
                    case 2:
                        JPushInterface.onResume(getApplicationContext());

                        PersonalDetailInfo detailInfo = loginResponse.personalDetail;
                        // A stored user_info is what lets the next onStart take the auto-login
                        // branch.
                        preferencesUtils.put("user_info", detailInfo);
                        preferencesUtils.put("logourl", loginResponse.logoUrl);
                        preferencesUtils.put("remember_password", false);
                        //学习园地
                        List<xuexiInfo> xuexibean = loginResponse.modules;
                        int i = xuexibean.size();
                        new StringBuilder().append(i).append("[][][][][[]][[][]");
                        // The module list is saved under modular, and remember_xuexitiandi records
                        // whether it had any entries.
                        preferencesUtils.put("modular", xuexibean);
                        if (xuexibean != null && xuexibean.size() > 0) {
                            preferencesUtils.put("remember_xuexitiandi", true);

                        } else {
                            preferencesUtils.put("remember_xuexitiandi", false);
                        }
                        preferencesUtils.put("account", loginAccount);
                        preferencesUtils.put("password", loginPassword);
                        // The phone becomes the chat account id that handler1 reads back from
                        // openfireaccount.
                        loginAccountid = loginResponse.personalDetail.getPhone();
                        model_01 = loginResponse.personalDetail.getModel_01();
                        model_02 = loginResponse.personalDetail.getModel_02();
                        model_03 = loginResponse.personalDetail.getModel_03();
                        model_04 = loginResponse.personalDetail.getModel_04();
                        model_05 = loginResponse.personalDetail.getModel_05();
                        model_06 = loginResponse.personalDetail.getModel_06();

                        PreferenceUtils.setPrefString(this, "server", "203.0.113.10");
                        PreferenceUtils.setPrefString(this, "openfireaccount", loginAccountid);
                        PreferenceUtils.setPrefString(this, "openfirepassword", loginPassword);
                        PreferenceUtils.setPrefString(this, "model_01", model_01);
                        PreferenceUtils.setPrefString(this, "model_02", model_02);
                        PreferenceUtils.setPrefString(this, "model_03", model_03);
                        PreferenceUtils.setPrefString(this, "model_04", model_04);
                        PreferenceUtils.setPrefString(this, "model_05", model_05);
                        PreferenceUtils.setPrefString(this, "model_06", model_06);
                        PreferenceUtils.setPrefString(getApplicationContext(), "current_user_name", detailInfo.getUserName());

                        // This must follow the openfireaccount write. The message is queued on the
                        // main looper, so handleMessage runs after this callback returns, and its
                        // what value is never checked.
                        handler1.sendEmptyMessage(1);

                        break;
                    default:
                        showToast(getResources().getString(R.string.login_error_msg));
                        // Unknown status codes also stop push, clear notifications and broadcast
                        // "com.way.xx.handout" before returning to login.
                        JPushInterface.stopPush(getApplicationContext());
                        JPushInterface.clearAllNotifications(getApplicationContext());
                        sendBroadcast(new Intent("com.way.xx.handout"));
                        launchActivity(LoginActivity.class);
                        break;
                }

            }


        } catch (Exception e) {
            // Any exception, such as a JSON parse error or a missing profile, ends on the login
            // screen with an error toast.
            showToast(getResources().getString(R.string.login_error_msg));
            launchActivity(LoginActivity.class);
        }
    }


    private String splitAndSaveServer(String account) {
        if (account.contains("@")) {
            String customServer = PreferenceUtils.getPrefString(this, "account_customserver", "");
            String[] infos = account.split("@");
            String server = infos[1];
            if ("gmail.com".equals(server) || "googlemail.com".equals(server)
                    || "203.0.113.10".equals(customServer)) {

            } else {
                account = infos[0];
            }

            PreferenceUtils.setPrefString(this, "server", server);
        }
        return account;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the JPush resume call in onResume.
        JPushInterface.onPause(this);
    }
}
