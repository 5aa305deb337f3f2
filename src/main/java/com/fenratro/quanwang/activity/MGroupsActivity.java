/*
 * Shows a group list whose title and contents depend on the "name" extra. With "我的群组" it adds a
 * MyGroupsFragment above an AllGroupsFragment and makes the right title-bar button open
 * GroupCreateActivity; with any other value it shows only AllGroupsFragment. getbefjoingroup posts
 * a group's details under request code 3. onCallBackFromThread then uses the returned group's flag
 * to choose between a toast and opening JionActivity. Because initListener and initValue use the
 * views that init looks up, init must run before them.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.fragment.AllGroupsFragment;
import com.fenratro.quanwang.fragment.MyGroupsFragment;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MGroupsActivity extends BaseActivity {
    private TextView title;
    private Button left;
    private Button right;
    private String name;
    private MyGroupsFragment myGroupsFragment;
    private AllGroupsFragment allGroupsFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgroups);
        initProcedure();
    }

    @Override
    protected void onDestroy() {
        // Clearing these fields only drops this activity's references; the fragments stay attached
        // through the fragment manager until the activity is torn down.
        if(myGroupsFragment != null) {
            myGroupsFragment = null;
        }
        if(allGroupsFragment != null) {
            allGroupsFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        right = (Button) findViewById(R.id.btn_img_2_titlebartextbase);
        left = (Button) findViewById(R.id.btn_back_titlebartextbase);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.btn_img_2_titlebartextbase:
                // The right button acts only in "我的群组" mode, where initValue gives it an icon; in
                // other modes the click falls through and does nothing.
                if("我的群组".equals(name)) launchActivity(GroupCreateActivity.class);
                break;
        }

    }

    @Override
    public void initValue() {
        // If the extra is missing, name is null; the constant-first equals calls then take the
        // else branch rather than throwing.
        name = getIntent().getStringExtra("name");
        title.setText(name);
        if("我的群组".equals(name)) {
            allGroupsFragment = new AllGroupsFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets the logged-in user under "user", read from the cached "user_info"
            // object; the cast assumes that object is a PersonalDetailInfo.
            bundle.putSerializable("user",(PersonalDetailInfo) preferencesUtils.getObject("user_info"));
            allGroupsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_groups,allGroupsFragment).commit();
            right.setBackgroundResource(R.drawable.home_sel_addic);
            myGroupsFragment = new MyGroupsFragment();
            // Both fragments go into the same container in separate transactions, so
            // MyGroupsFragment, added second, sits on top of AllGroupsFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_groups,myGroupsFragment).commit();
        }else {
            allGroupsFragment = new AllGroupsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("user",(PersonalDetailInfo) preferencesUtils.getObject("user_info"));
            allGroupsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_groups,allGroupsFragment).commit();
        }
    }

    /**
     * Posts the four group fields as text parameters (groupId is converted with String.valueOf).
     * Tag 3 makes the reply arrive in case 3 of onCallBackFromThread. It is public, so callers
     * outside this class can start the check.
     */
    public void getbefjoingroup(String createUserName,String groupName,String url,int groupId) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("groupName",groupName));
        parameters.add(new RequestParameter("createUserName",createUserName));
        parameters.add(new RequestParameter("url",url));
        parameters.add(new RequestParameter("groupId", String.valueOf(groupId)));
        // 请求接口
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=befJoinGroup", parameters, false,Constants.LOADING_MESSAGE,  false, 10000, 10000,3);

    }
    @Override
    public void onCallBackFromThread(String result,int method) {
        super.onCallBackFromThread(result,method);
        switch (method){
            case 3:
                try {
                    groupInfoResponse  res = new groupInfoResponse();
                    res.parse(result);
                    // A status other than 1 is ignored without feedback, and a ParseException is
                    // only logged.
                    if(res.status ==1){
                        com.fenratro.quanwang.bean.groupInfo g = res.group ;
                        // Flag 1 gets the "already applied, wait for the owner" toast and flag 2
                        // gets the "already joined" toast. Any other flag opens JionActivity with
                        // the creator name, id, url and group name under the keys shown here.
                        if(g.getFlag()==1){
                            showToast("您已申请过，请等待群主确认结果！");
                        }else if(g.getFlag()==2){
                            showToast("您已加入了此群！");
                        }else{
                            Intent intent = new Intent(this, JionActivity.class);
                            intent.putExtra("CreateUserName",g.getCreateUserName());
                            intent.putExtra("groupId",g.getId());
                            intent.putExtra("Url",g.getUrl());
                            intent.putExtra("GroupName",g.getGroupName());
                            startActivity(intent);
                        }

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }


    }
}
