/*
 * Settings screen that shows the cache size and app version, toggles the message-sound preference,
 * and sends taps to the about, password-change, cache-clearing and logout flows. onCreate loads
 * the layout and reads the settings model, then hands control to initProcedure; init looks up the
 * views that initListener and initValue later use. Network calls go through startHttpRequst with
 * an integer key, and onCallBackFromThread dispatches each response by that key: 0 for version
 * info, 1 for the service hotline, 2 for server logout. Every logout path sets the
 * remember-password flag to true, clears the stored user info and opens LoginActivity.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.EasemobHelper;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.AppInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.HotLineResponse;
import com.fenratro.quanwang.service.versionService;
import com.fenratro.quanwang.utils.DataCleanManager;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoModel;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;

import org.json.simple.parser.ParseException;

public class SettingActivity extends BaseActivity {


    private AudioManager audio;

    /**
     * 静音模式
     */
    public static final int RINGER_MODE_SILENT = 0;

    /**
     * 震动模式
     */
    public static final int RINGER_MODE_VIBRATE = 1;

    /**
     * 普通模式
     */
    public static final int RINGER_MODE_NORMAL = 2;
    /**
     * Callback keys passed to startHttpRequst and matched in onCallBackFromThread; getlogout uses
     * the literal 2, so any new key must avoid 0, 1 and 2.
     */
    private static final int REQUEST_NEW_VERSION_KEY = 0;
    private static final int REQUEST_HOTLINE_KEY = 1;
    private AlertDialog dialog;
    private Button mConfirm;
    private Button mCancel;
    private TextView msg;
    /**
     * Stays null if the first getCacheSize call throws, and tv_cache_size then shows empty text.
     */
    private String cacheSize = null;
    private TextView tv_cache_size;

    //宽度
    int width;
    private RelativeLayout mSoundNotify, mCleanCache;
    private TextView bg_gon;
    private ToggleButton tbMySwicth;
    /**
     * Taken from the EasemobHelper singleton; the toggle reads the saved message-sound setting
     * from it and writes each change back to it.
     */
    private DemoModel settingsModel;
    private ImageView ivToolBarIcon;

    @Override
    protected void onDestroy() {
        // References are dropped before the base class tears the activity down.
        onDestroy1();
        super.onDestroy();
    }

    /**
     * 销毁各个视图
     */
    protected void onDestroy1() {
        appInfo = null;
        ScrollView = null;
    }

    private ScrollView ScrollView;
    private TextView tvToolBarTitle;
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // initListener dereferences settingsModel, so this assignment has to happen before that
        // method runs.
        settingsModel = EasemobHelper.getInstance().demoModel;
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        initProcedure();
    }
    RelativeLayout mQuit;
    /**
     * 初始化控件
     */
    public void init() {
        // Every view used later by initListener, initValue and onClick is looked up here, so init
        // must run before those methods or they will hit null references.
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);//返回按钮
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);//标题

        mAbout = (RelativeLayout) findViewById(R.id.setting_about_emba);//关于
        mPwdModify = (RelativeLayout) findViewById(R.id.setting_password_modify);//密码修改
        mCleanCache = (RelativeLayout) findViewById(R.id.setting_clean_cache);//清除缓存
        mQuit = (RelativeLayout) findViewById(R.id.setting_exist);//退出登陆

        mVersionNum = (TextView) findViewById(R.id.show_version_txt);
        tbMySwicth =(ToggleButton) findViewById(R.id.tbMySwicth);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        // The size from DataCleanManager is turned into a string for display; if the call throws,
        // the stack trace is printed and cacheSize keeps its earlier value.
        try {
            cacheSize =   DataCleanManager.getCacheSize(getApplicationContext()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cache_size.setText(cacheSize);
    }


    @Override
    public void initView() {
        tvToolBarTitle.setText("");
    }

    @Override
    public void initListener() {
        //监听事件
        mAbout.setOnClickListener(this);
        mPwdModify.setOnClickListener(this);
        mCleanCache.setOnClickListener(this);
        ivToolBarIcon.setOnClickListener(this);
        mQuit.setOnClickListener(this);
        //消息提示音开关
        if(settingsModel.getSettingMsgSound()){
            tbMySwicth.setToggleOn(true);
        }else{
            tbMySwicth.setToggleOff(true);
        }
        tbMySwicth.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Each flip is written straight through to the model, with no confirmation or
                // batching.
                if (on) {
                    settingsModel.setSettingMsgSound(true);
                } else {
                    settingsModel.setSettingMsgSound(false);
                }

            }
        });
    }

    RelativeLayout mVerUpdate;
    RelativeLayout mCall;
    RelativeLayout mPwdModify;
    RelativeLayout mAbout;
    RelativeLayout mFeedback;
    RelativeLayout mCertification;

    TextView mVersionNum;
    TextView mTopTitle;


    TextView mLeftBtn;




    @Override
    public void initValue() {
        // Appends the version name to the label's layout text, so calling this twice would append
        // it twice; for example, a label "Version " and a version name "1.2.0" give "Version
        // 1.2.0".
        mVersionNum.setText(mVersionNum.getText() + getAppVersionName());
        ScrollView = (ScrollView) findViewById(R.id.ScrollView);
        // Resets the scroll position to the top each time the values are filled in.
        ScrollView.smoothScrollTo(0, 0);
    }


    private void requestServicePhone() {
        ArrayList hpl = new ArrayList();
        startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=hotline", hpl, true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, REQUEST_HOTLINE_KEY);
    }

    //处理按钮点击操作
    @Override
    public void onClick(View v) {
        // The base handler runs first; any id without a case below is ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.setting_about_emba:
                launchActivity(AboutQuanwangActivity.class);
                break;
            case R.id.setting_password_modify:
                launchActivity(ModifyPwdActivity.class);
                break;
            case R.id.setting_clean_cache:
                // On confirm the cache is cleared, the dialog dismissed, and the size recomputed
                // so the label shows what remains afterwards.
                final MAlertDialog alertDialog = new MAlertDialog(context);
                alertDialog.setMessage("");
                alertDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataCleanManager.clearCache(getApplicationContext());
                        alertDialog.dialog.dismiss();
                        showToast("");
                        try {
                            cacheSize = DataCleanManager.getCacheSize(getApplicationContext()).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                       tv_cache_size.setText(cacheSize);
                    }
                });
                break;

            case R.id.setting_exist:
                // Devices above API level 10 get the custom dialog, which also logs out of the
                // EMClient chat session; older devices use showSetupPwdDialog, which only clears
                // the local login data.
                if (Build.VERSION.SDK_INT > 10) {

                    final CustomNoTitleDialog quitDialog = new CustomNoTitleDialog(context, "确定要退出圈往？", "", "");
                    quitDialog.show();
                    quitDialog.confirmListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            quitDialog.dismiss();//退出对话框
                            // Local login data is cleared before the chat logout starts, so it is
                            // gone even when that logout fails and onError shows the network
                            // toast.
                            preferencesUtils.putBoolean("remember_password", true);
                            preferencesUtils.putObject("user_info", (Object) null);
                            EMClient.getInstance().logout(true,new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    // Only a successful chat logout opens LoginActivity; this
                                    // activity is not finished here.
                                    Intent intent=new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    // The SDK reports errors on its own thread, so the toast goes to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SettingActivity.this,"退出失败请检查网络后重试",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });

                        }
                    };
                } else {
                    showSetupPwdDialog();
                }
                break;
            case R.id.ivToolBarIcon:
                finish();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showSetupPwdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context,
                R.layout.custom_no_title_dialog, null);
        mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
        mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
        msg = (TextView) view.findViewById(R.id.dialog_message);
        mConfirm.setText("");
        msg.setText("确定要退出圈往？");
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog without changing any stored data.
                dialog.dismiss();

            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same local logout as the newer path, but it makes no EMClient call, so it opens
                // LoginActivity at once.
                dialog.dismiss();//退出对话框
                preferencesUtils.putBoolean("remember_password", true);
                preferencesUtils.putObject("user_info", (Object) null);
                Intent intent=new Intent(context, LoginActivity.class);
                context.startActivity(intent);

            }
        });

        // The dialog field must be assigned before it is shown, since the button listeners dismiss
        // whatever it holds.
        dialog = builder.create();
        // Zero spacing lets the custom view fill the dialog; this is the deprecated overload that
        // the SuppressWarnings annotation covers.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }


    //网络请求获取新版本信息
    public void getNewVersionInfo() {
        ArrayList hpl = new ArrayList();

        startHttpRequst("POST", "http://203.0.113.10:8080/app/set.do?method=version", hpl, true, Constants.LOADING_MESSAGE, true,
                10 * 1000, 10 * 1000, REQUEST_NEW_VERSION_KEY);
    }


    /**
     * 注销
     */
    public void getlogout() {
        ArrayList hpl = new ArrayList();

        startHttpRequst("POST", "http://203.0.113.10:8080/app/set.do?method=logout", hpl, true, Constants.LOADING_MESSAGE, true,
                10 * 1000, 10 * 1000, 2);
    }


    @Override
    public void onCallBackFromThread(String response, int callbackKey) {
        super.onCallBackFromThread(response, callbackKey);
        try {
            // For status 1 with a version that compareVersion ranks above the installed version
            // name, an update prompt appears; a missing version, one that is not newer, or status
            // 0 shows the version tips dialog, and any other status shows nothing.
            if (callbackKey == REQUEST_NEW_VERSION_KEY) {
                AppInfoResponse mUserRankResponse = new AppInfoResponse();
                mUserRankResponse.parse(response);
                if (mUserRankResponse.status == 1) {
                    // Kept in a field because the update dialog's confirm listener reads the apk
                    // path from it later.
                    appInfo = mUserRankResponse.appInfo;
                    if (appInfo.getVersion() != null) {
                        if (AboutQuanwangActivity.compareVersion(appInfo.getVersion(), getAppVersionName()) > 0) {
                            final CustomNoTitleDialog updateDialog = new CustomNoTitleDialog(context,
                                    getResources().
                                            getString(R.string.update_new_version_tips), "", "");
                            updateDialog.show();
                            updateDialog.confirmListener = new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The download runs in versionService, which gets the full
                                    // address in the "downloadUrl" extra built from a fixed prefix
                                    // plus the server's apk path.
                                    Intent myIntent = new Intent(context, versionService.class);
                                    myIntent.putExtra("downloadUrl", "http://apk-bucket.example"+appInfo.getApkurl());
                                    context.startService(myIntent);
                                    updateDialog.dismiss();

                                }
                            };
                        } else {
                            CustomNoTitleDialog1 updateDialog1 = new CustomNoTitleDialog1(context,
                                    getResources().getString(R.string.version_update_tips));
                            updateDialog1.show();
                        }
                    } else {
                        CustomNoTitleDialog1 updateDialog = new CustomNoTitleDialog1(context,
                                getResources().getString(R.string.version_update_tips));
                        updateDialog.show();
                    }
                } else if (mUserRankResponse.status == 0) {
                    CustomNoTitleDialog1 updateDialog = new CustomNoTitleDialog1(context,
                            getResources().getString(R.string.version_update_tips));
                    updateDialog.show();
                }

            } else if (callbackKey == REQUEST_HOTLINE_KEY) {
                HotLineResponse mHotLineResponse = new HotLineResponse();
                try {
                    mHotLineResponse.parse(response);
                    // A dialog appears only for status 1 with non-null hotline info and a
                    // non-empty name; otherwise the response is dropped without feedback.
                    if (mHotLineResponse.status == 1 && mHotLineResponse.hotLineInfo != null) {
                        final String name = mHotLineResponse.hotLineInfo.getName();
                        if (name == null || "".equals(name)) {
                            return;
                        }
                        final CustomNoTitleDialog hotLineDialog = new CustomNoTitleDialog(context,
                                "" + name, getResources().getString(R.string.call_txt), getResources().getString(R.string.cancle_txt));
                        hotLineDialog.show();
                        hotLineDialog.confirmListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming places the call straight away with ACTION_CALL using
                                // the name value as the Uri, which needs the CALL_PHONE permission
                                // at run time.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + name));
                                SettingActivity.this.startActivity(intent);
                                hotLineDialog.dismiss();
                            }
                        };
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (callbackKey == 2) {
                EmptyResponse mEmptyResponse = new EmptyResponse();
                mEmptyResponse.parse(response);
                // On server logout success the local login data is cleared, this screen finishes
                // and LoginActivity opens; any other status only shows a toast.
                if (mEmptyResponse.status == 1) {
                    showToast("");
                    preferencesUtils.putBoolean("remember_password", true);
                    preferencesUtils.putObject("user_info", (Object) null);
                    finish();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {

                    showToast("");

                }
            }

        } catch (Exception e) {
        }
    }


    private Double getNewVersion() {
        return Double.parseDouble((getAppVersion() + "").substring(0, 1) + "." + (getAppVersion() + "").substring(1));
    }

}
