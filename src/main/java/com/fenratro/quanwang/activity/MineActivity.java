/*
 * Shows the signed-in user's profile page: avatar, name, balance, points and unread badges, with
 * rows that open the related screens. initValue fills the header from the cached "user_info"
 * object and subscribes to the RxBus "unRead" event. Each onResume requests points (code 3) and
 * balance (code 1) again and refreshes the avatar and badges. onCallBackFromThread writes the
 * replies into the text views and caches points under "sign_integral". Badge counts come from
 * shared-preference keys that this page partly resets, and onDestroy releases the RxBus
 * subscription.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.myBalanceResponse;
import com.fenratro.quanwang.utils.GlideUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.dorvarel.mphoto.utils.RxBus;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private ImageView ivSetting,ivUserHead,ivShare,iv_head_background;
    private LinearLayout llHeader;
    private PersonalDetailInfo myInfo;
    private TextView tv_username,tvMyMoney,tvMyintegral,tvMyActivityCount,tvMyHelp;
    private RelativeLayout rlMyCourse,rlMyHelp,rlMyOrder,rlMyMoney,rlMyActivity,rlMyGoods,rl_share,rl_setting,rlMyintegral;
    private Observable<String> unReadObservable;
    private Subscription unRead;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish this page; it moves the task of TabHostActivity.index to the
        // background, so the app keeps running. Other keys get the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // 返回键只把应用移到后台
            TabHostActivity.index.moveTaskToBack(true);
        }else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as consumed, so the default finish never runs.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initProcedure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivShare://分享

                launchActivity(ShareActivity.class);
                break;
            case R.id.ivSetting://设置
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            // The edit screen receives the current myInfo as a Serializable under "myInfo".
            case R.id.ll_header_mine://用户头像
                Bundle bundle = new Bundle();
                bundle.putSerializable("myInfo",myInfo);
                launchActivity(PersonalMaterialEditActivity.class,bundle);
                break;
            case R.id.rlMyMoney://我的余额
                launchActivity(MyMoneyActivity.class);
                break;
            case R.id.rlMyintegral://我的积分
                launchActivity(SignActivity.class);
                break;
            case R.id.rlMyCourse://培训管理
                intent = new Intent(this, MyCourseActivity.class);
                startActivity(intent);
                break;
            // The activity badge is hidden on tap, but its preference count is not reset, so
            // showUnRead shows it again on the next resume if the count is still nonzero.
            case R.id.rlMyActivity://活动管理
                startActivityForResult(new Intent(this, MyActivityActivity.class),1);
                tvMyActivityCount.setVisibility(View.INVISIBLE);
                break;
            // This row also resets "sb_again_reply_my_help" to 0. "someone_reply_my_seek_help" is
            // left unchanged, so the badge returns on resume if that count is nonzero.
            case R.id.rlMyHelp://问答管理
                intent = new Intent(this, MymHelpActivity.class);
                startActivity(intent);
                tvMyHelp.setVisibility(View.INVISIBLE);
                PreferenceUtils.setPrefInt(this,"sb_again_reply_my_help",0);
                break;
            case R.id.rlMyOrder://服务管理
                startActivityForResult(new Intent(this,newMyOrderActivity.class),1);
                break;
            case R.id.rlMyGoods://商品管理
                startActivityForResult(new Intent(this,MygoodsActivity.class),1);
                break;
            case R.id.rl_share:
                launchActivity(ShareActivity.class);
                break;
            case R.id.rl_setting:
                intent  = new Intent(this,SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        ivUserHead = (ImageView) findViewById(R.id.ivUserHead);
        rlMyCourse = (RelativeLayout) findViewById(R.id.rlMyCourse);
        tv_username = (TextView) findViewById(R.id.tvUserName);
        rlMyHelp = (RelativeLayout) findViewById(R.id.rlMyHelp);
        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlMyActivity = (RelativeLayout) findViewById(R.id.rlMyActivity);
        rlMyGoods = (RelativeLayout) findViewById(R.id.rlMyGoods);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        tvMyMoney = (TextView) findViewById(R.id.tvMyMoney);
        llHeader = (LinearLayout) findViewById(R.id.ll_header_mine);
        rlMyMoney = (RelativeLayout) findViewById(R.id.rlMyMoney);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rlMyintegral = (RelativeLayout) findViewById(R.id.rlMyintegral);
        tvMyActivityCount = (TextView) findViewById(R.id.tvMyActivityCount);
        tvMyintegral = (TextView) findViewById(R.id.tvMyintegral);
        tvMyHelp = (TextView) findViewById(R.id.tvMyHelp);
        iv_head_background = (ImageView) findViewById(R.id.iv_head_background);


    }

    @Override
    public void initListener() {
        ivSetting.setOnClickListener(this);
        rlMyCourse.setOnClickListener(this);
        rlMyHelp.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlMyActivity.setOnClickListener(this);
        rlMyGoods.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llHeader.setOnClickListener(this);
        rlMyMoney.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rlMyintegral.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Requires a cached "user_info" object, because its fields are read here without a check.
        myInfo =  (PersonalDetailInfo) preferencesUtils.getObject("user_info");
        // The avatar URL is the media host prefix plus the stored icon path, loaded at 98x98.
        GlideUtils.load(context, "http://media.example" + myInfo.getUsericon(),98,98,ivUserHead);
        tv_username.setText(myInfo.getUserName());
        // Shows the last cached points total so the view has a value while the code 3 reply to
        // getmyIntegral is pending.
        tvMyintegral.setText(""+preferencesUtils.getInt("sign_integral"));
       getmyIntegral();//获取积分
        unReadObservable = RxBus.getInstance().register("unRead");
        // Every "unRead" event recomputes both badges on the main thread, since showUnRead changes
        // views. The event payload is ignored and errors are dropped.
        unRead = unReadObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                showUnRead();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getmyIntegral();
        getmybalance();
        // Reloads the avatar only when a cached icon path exists, so an icon path changed while
        // the user was away shows on return.
        PersonalDetailInfo info = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
        if(info != null && !TextUtils.isEmpty(info.getUsericon())) {
            GlideUtils.load(context, "http://media.example" + info.getUsericon(),98,98,ivUserHead);
        }
        showUnRead();
    }

    /**
     * Builds both badges from preference counts. For the activity badge, 150 shows "99+", 5 shows
     * "5" and 0 hides it. The help badge shows the sum of new replies and repeat replies:
     * 60+50=110 gives "99+", 3+0 gives "3", and it is hidden only when both are 0.
     */
    private void showUnRead() {
        int sign = PreferenceUtils.getPrefInt(this,"someone_sign_my_activity");
        if(sign!=0){
            if(sign>99){
                tvMyActivityCount.setVisibility(View.VISIBLE);
                tvMyActivityCount.setText("99+");
            }else {
                tvMyActivityCount.setVisibility(View.VISIBLE);
                tvMyActivityCount.setText(String.valueOf(sign));
            }
        }else {
            tvMyActivityCount.setVisibility(View.INVISIBLE);
        }
        int myNewHelp = PreferenceUtils.getPrefInt(this,"someone_reply_my_seek_help");
        int myHelpAgeinReplyCount = PreferenceUtils.getPrefInt(this,"sb_again_reply_my_help");
        if(myNewHelp == 0 && myHelpAgeinReplyCount == 0) {
            tvMyHelp.setVisibility(View.INVISIBLE);
        }else if(myNewHelp+myHelpAgeinReplyCount > 99) {
            tvMyHelp.setVisibility(View.VISIBLE);
            tvMyHelp.setText("99+");
        }else {
            tvMyHelp.setVisibility(View.VISIBLE);
            tvMyHelp.setText(""+(myNewHelp+myHelpAgeinReplyCount));
        }
    }

    @Override
    public void onCallBackFromThread(final String result,int method) {
        super.onCallBackFromThread(result,method);
        switch (method){
            // An empty balance string leaves the previous text in place. Any exception, including
            // one from a null balance, is only logged.
            case 1:

                try {
                    myBalanceResponse res = new myBalanceResponse();
                    res.parse(result);

                    if(res.status ==1){
                        if(res.balance.length()>0){
                            String myMoney = res.balance;//余额
                            tvMyMoney.setText(myMoney+" 元");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // 没有网络连接
                    int success = jsonObject.optInt("success");
                    // optInt returns 0 for a missing key, so a reply without "success" is also
                    // treated as a network failure; returning early leaves the points display
                    // unchanged.
                    if (success == 0) {
                        Toast.makeText(MineActivity.this, "网络连接失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int status = jsonObject.optInt("status");

                    if (status == 1) {
                        // The count is cached as an int for the next start, but it is displayed
                        // through optString, which keeps the server's text form.
                        int integral = jsonObject.optInt("count");
                        preferencesUtils.putInt("sign_integral",integral);
                        tvMyintegral.setText(jsonObject.optString("count"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Sends no parameters; the reply arrives as code 1 and fills tvMyMoney.
     */
    public void getmybalance() {

        // 请求参数
        List<RequestParameter> rawParameters = new ArrayList<RequestParameter>();
        startHttpRequst("POST", "http://203.0.113.1:8080/app/user.do?method=myBalance", rawParameters, false,
                Constants.LOADING_MESSAGE, false, 10000, 10000,1);

    }
    /**
     * Sends no parameters; the reply arrives as code 3, which updates the cached and displayed
     * points.
     */
    public void getmyIntegral() {

        // 请求参数
        List<RequestParameter> rawParameters = new ArrayList<RequestParameter>();
        startHttpRequst("POST", "http://203.0.113.1:8080/app/integration.do?method=Integrationcount", rawParameters, false,
                Constants.LOADING_MESSAGE, false, 10000, 10000,3);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is cancelled before the observable is unregistered, so no later
        // "unRead" event reaches showUnRead once the page is gone.
        if(unRead != null && !unRead.isUnsubscribed()) unRead.unsubscribe();
        RxBus.getInstance().unregister("unRead",unReadObservable);
    }
}
