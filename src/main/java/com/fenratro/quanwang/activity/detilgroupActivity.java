/*
 * Shows a group's members in a grid and lets the group owner rename the group or edit member
 * remarks, while any viewer can open a profile, invite members or delete the group relation. Each
 * server call is a POST built by one of four request helpers, and its last argument (1 to 4) picks
 * the branch of onCallBackFromThread that handles the reply. The member list is fetched on every
 * onResume and again after a successful remark change, and each load appends one flagged
 * placeholder entry that serves as the invite tile. The shared flag field records that something
 * may have changed and is sent back to the caller with result code 4 when the user leaves.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterdetail2;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.groupuserInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.groupuserResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员详情
 */
public class detilgroupActivity extends BaseActivity {
    /**
     * Group id read from the "groupUId" extra and sent as the groupId parameter in every request.
     */
    public String groupUId;
    private TextView mTopTitle;
    private View mLeftBtn;
    private RelativeLayout rl_xiugai;
    private LinearLayout ll_xiugai;
    private TextView tv_gaiming;
    private TextView TV_shangchu;
    public static final int START_DATE_TYPE = 0;
    public static final int END_DATE_TYPE = 1;
    public static final int START_TIME_TYPE = 2;
    public static final int END_TIME_TYPE = 3;
    private TextView Buttonright;
    private String suosou = "";
    private GridView grid;
    private GridViewAdapterdetail2 adapter;
    private String groupName;
    /**
     * Members from the last request-code-1 reply plus one trailing entry whose flag is true. Grid
     * positions index straight into this list.
     */
    private List<groupuserInfo> results;
    private CustomeditDialog dialog;
    private EditText numbet_et;
    private CheckBox one_checkbox;
    private EditText search_shuru;
    private TextView search_sousuo;
    private TextView TV_zuijia;
    private String numbet;
    /**
     * Read from the "groupmaster" extra, defaulting to false. It hides the rename area and routes
     * member taps to remark editing instead of profiles.
     */
    private boolean groupmaster;
    /**
     * Last name confirmed in the rename dialog. Once it is non-null, reopening the dialog prefills
     * it instead of groupName, and the request-code-3 callback displays it.
     */
    private String changename;
    /**
     * Set to true on an invite tap and on every delete, rename or remark reply whatever its
     * status. It is returned as the "flag" extra with result code 4.
     */
    private boolean flag = false;
    private int type = 0;


    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops view, adapter and dialog references and empties the member list before super.onDestroy
     * runs.
     */
    protected void onDestroy1() {
        this.suosou = null;
        this.grid = null;
        this.adapter = null;
        this.groupName = null;
        this.groupUId = null;
        this.dialog = null;
        if (this.results != null) {
            this.results.clear();
            this.results = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paidui);
        super.onCreate(savedInstanceState);
        // The extras are read before initProcedure so that init can show groupName and hide the
        // owner-only controls.
        groupUId = getIntent().getStringExtra("groupUId");
        groupName = getIntent().getStringExtra("groupName");
        groupmaster = getIntent().getBooleanExtra("groupmaster", false);
        initProcedure();
    }

    @Override
    public void onResume() {
        // Reloading on every resume makes members added on the invite screen appear after
        // returning.
        getchanggroup();
        super.onResume();
    }

    @Override
    public void init() {
        mTopTitle = (TextView) findViewById(R.id.title_text);
        mLeftBtn = findViewById(R.id.title_bar_back);
        rl_xiugai = (RelativeLayout) findViewById(R.id.rl_xiugai);
        ll_xiugai = (LinearLayout) findViewById(R.id.ll_xiugai);
        tv_gaiming = (TextView) findViewById(R.id.tv_gaiming);
        TV_shangchu = (TextView) findViewById(R.id.TV_shangchu);
        mLeftBtn.setOnClickListener(this);
        TV_shangchu.setOnClickListener(this);
        rl_xiugai.setOnClickListener(this);
        tv_gaiming.setText(groupName);
        // INVISIBLE hides the rename area for non-owners but keeps its layout space.
        if (!groupmaster) {
            ll_xiugai.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        grid = (GridView) findViewById(R.id.gv_GridView);
        grid.setCacheColorHint(getResources().getColor(R.color.transparent));
        // A ColorDrawable of 0 is fully transparent, so tapped cells show no selection highlight.
        grid.setSelector(new ColorDrawable(0));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The branch order matters: the placeholder tile opens the invite screen for
                // everyone, an owner tapping a member gets the remark dialog, and only non-owners
                // reach the profile branch. For example, a non-owner tapping an entry whose userId
                // is 0 gets no action.
                if ((results != null) && results.get(position).getFlag()) {
                    flag = true;
                    Intent intent1 = new Intent(context, YaoQingHaoYouGroupActivity.class);
                    intent1.putExtra("groupId", groupUId);
                    // The invite screen receives an empty GroupUser list.
                    intent1.putStringArrayListExtra("GroupUser", new ArrayList<String>());
                    context.startActivity(intent1);
                } else if (groupmaster && results != null) {
                    final CustomeditDialog editDialog = new CustomeditDialog(context, "修改群成员备注", results.get(position).getUsername());
                    editDialog.show();
                    editDialog.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String ChangeName = editDialog.getInputText();
                            // Empty input leaves the dialog open with a toast. Otherwise request
                            // code 4 is sent, and the grid refreshes in its callback.
                            if (ChangeName != null && ChangeName.length() > 0) {
                                getchengyuan(results.get(position).getUserId() + "", ChangeName);
                                editDialog.dismiss();
                            } else {
                                Toast.makeText(context, "备注不能为空！", Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                } else if ((results != null) &&
                        (results.get(position).getUserId() != 0)) {
                    Intent intent1 = new Intent(context, PersonalDetailActivity.class);
                    intent1.putExtra("userId", results.get(position).getUserId() + "");
                    context.startActivity(intent1);
                }

            }
        });

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initValue() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 4 with flag, as the title button does, but also sends the
        // "com.fenratro.quanwang.flag" broadcast and leaves through goBack. Returning false
        // consumes nothing further here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent();
            it.putExtra("flag", flag);
            setResult(4, it);
            Intent intent = new Intent("com.fenratro.quanwang.flag");
            context.sendBroadcast(intent);
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                Intent it = new Intent();
                it.putExtra("flag", flag);
                setResult(4, it);
                finish();
                break;
            // The rename dialog prefills the last confirmed name if there is one, otherwise the
            // name passed in the intent.
            case R.id.rl_xiugai:
                if (changename != null) {
                    dialog = new CustomeditDialog(context, "修改群名称", changename);
                } else {
                    dialog = new CustomeditDialog(context, "修改群名称", groupName);
                }
                dialog.show();
                dialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The input is stored in the field before validation so that the
                        // request-code-3 callback can show the same text later.
                        changename = dialog.getInputText();
                        if (changename != null && changename.length() > 0) {
                            getqunming(changename);
                            dialog.dismiss();
                        } else {
                            showToast("群名不能为空！");
                        }
                    }
                };
                break;
            case R.id.TV_shangchu:
                getshangchu();
                break;
        }
    }


    /**
     * Loads the member list with request code 1, sending userids as an empty value together with
     * groupId.
     */
    public void getchanggroup() {
        List<RequestParameter> mRequestParameters = new ArrayList<RequestParameter>();
        mRequestParameters.add(new RequestParameter("userids", ""));
        mRequestParameters.add(new RequestParameter("groupId", groupUId));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=groupUsers", mRequestParameters, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
    }

    /**
     * Deletes the group relation with request code 2, handled in the case-2 branch.
     */
    public void getshangchu() {
        List<RequestParameter> mRequestParameters = new ArrayList<RequestParameter>();
        mRequestParameters.add(new RequestParameter("groupId", groupUId));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=deleteGroupRelation", mRequestParameters, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
    }

    /**
     * Sends the new group name with request code 3.
     */
    public void getqunming(String changename) {
        List<RequestParameter> mRequestParameters = new ArrayList<RequestParameter>();
        mRequestParameters.add(new RequestParameter("groupName", changename));
        mRequestParameters.add(new RequestParameter("groupId", groupUId));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=updateGroupName", mRequestParameters, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 3);
    }

    /**
     * Sends a member's new remark (nickName) for userId with request code 4.
     */
    public void getchengyuan(String userId, String nickName) {
        List<RequestParameter> mRequestParameters = new ArrayList<RequestParameter>();
        mRequestParameters.add(new RequestParameter("userid", userId));
        mRequestParameters.add(new RequestParameter("nickName", nickName));
        mRequestParameters.add(new RequestParameter("groupId", groupUId));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=updateGroupMemberName", mRequestParameters, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 4);
    }

    @Override
    public void onCallBackFromThread(String callBackString, int requestCode) {
        super.onCallBackFromThread(callBackString, requestCode);
        switch (requestCode) {
            case 1:
                try {
                    groupuserResponse response = new groupuserResponse();
                    response.parse(callBackString);
                    if (response.status == 1) {
                        if ((response.groupusers != null)) {
                            // The old list is emptied before the reference is replaced with the
                            // new reply list.
                            if (results != null && results.size() > 0) {
                                results.clear();
                            }
                            results = response.groupusers;
                            // The title count is set before the placeholder is appended, so it
                            // counts only real members. For example, 5 members give the title
                            // "(5)" and 6 grid tiles.
                            mTopTitle.setText("群组信息" + "(" + results.size() + ")");
                            groupuserInfo info = new groupuserInfo();
                            info.setFlag(true);
                            results.add(info);

                            // A new adapter is built on each load rather than refreshing the old
                            // one.
                            adapter = new GridViewAdapterdetail2(this, results, imageTagFactory, imageManager);
                            grid.setAdapter(adapter);
                        } else {
                            // A reply with a null member list still gets a grid holding only the
                            // invite tile. The title count is left unchanged.
                            List<groupuserInfo> results1 = new ArrayList<groupuserInfo>();
                            groupuserInfo info = new groupuserInfo();
                            info.setFlag(true);
                            results1.add(info);
                            results = results1;
                            adapter = new GridViewAdapterdetail2(this, results1, imageTagFactory, imageManager);
                            grid.setAdapter(adapter);
                        }
                    } else {
                        // A non-1 status is handled like an empty list: the grid shows only the
                        // invite tile.
                        List<groupuserInfo> results2 = new ArrayList<groupuserInfo>();
                        groupuserInfo info = new groupuserInfo();
                        info.setFlag(true);
                        results2.add(info);
                        results = results2;
                        adapter = new GridViewAdapterdetail2(this, results2, imageTagFactory, imageManager);
                        grid.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // The flag is set before parsing, so even a failed delete reports a change to
                    // the caller.
                    flag = true;
                    EmptyResponse response = new EmptyResponse();
                    response.parse(callBackString);
                    // The server's message is shown first, followed by a fixed success or failure
                    // toast.
                    showToast(response.message);
                    if (response.status == 1) {
                        showToast("删除成功！");
                        // On success, notifies listeners of "com.fenratro.quanwang.group" and
                        // closes the screen without setting a result in this path.
                        sendBroadcast(new Intent("com.fenratro.quanwang.group"));
                        finish();
                    } else {
                        showToast("删除失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    flag = true;
                    EmptyResponse response = new EmptyResponse();
                    response.parse(callBackString);
                    showToast(response.message);
                    if (response.status == 1) {
                        showToast("修改成功！");
                        // Only the label is updated; the groupName field keeps the value from the
                        // intent.
                        tv_gaiming.setText(changename);
                    } else {
                        showToast("修改失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    flag = true;
                    EmptyResponse response = new EmptyResponse();
                    response.parse(callBackString);
                    showToast(response.message);
                    if (response.status == 1) {
                        showToast("修改成功！");
                        // Reloads the member list so the new remark appears in the grid.
                        getchanggroup();
                    } else {
                        showToast("修改失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
