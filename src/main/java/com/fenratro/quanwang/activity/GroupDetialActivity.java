/*
 * Shows one chat group's details and lets the user join, invite friends, block messages, open or
 * clear the chat history, dissolve the group as owner, or leave it as a member. It runs in two
 * modes chosen by the "isAllGroup" extra. In that mode everything comes from the passed groupInfo
 * and most controls are hidden. Otherwise the group comes from the EMClient group manager and is
 * refreshed from the server on a worker thread. Dissolving takes two steps: a POST deletes the
 * group on the app server, and only when onCallBackFromThread sees status 1 is the SDK group
 * destroyed. SQLite tables "groupsdata" and "contractsdata" supply the banner URL, the edit data
 * and member profiles.
 */
package com.fenratro.quanwang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GroupDetailGrigAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.bean.groupuserInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.GroupSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouGroupActivity;
import com.fenratro.quanwang.widget.view.ObservableScrollView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseAlertDialog.AlertDialogUser;
import com.hyphenate.exceptions.HyphenateException;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情
 *
 */
public class GroupDetialActivity extends BaseActivity implements OnClickListener, OnItemClickListener, ObservableScrollView.ScrollViewListener {
    private GridView grid;  // 显示群成员的 GridView
    private TextView title;
    private Button back;
    private Button right;
    private ToggleButton toggleButton;
    private TextView jj;
    private TextView edit_group;
    private TextView setAdmin;
    private TextView chatRecords;//聊天记录
    private TextView clearChatRecords;//清空聊天记录
    private GroupDetailGrigAdapter adapter;
    private ProgressDialog progressDialog;
    private EMGroup group;
    private ImageView iv_bg_groupdetail;// 大图
    private Button join;
    /**
     * Read from the intent only when isAllGroup is false; in the other mode the SDK id comes from
     * groupInfo.getRingLetterId() instead.
     */
    private String groupId;//群组id
    /**
     * Starts as the intent extra, but onCreate recomputes it from the SDK group owner when
     * isAllGroup is false.
     */
    private boolean groupmaster;// 是否是群主
    /**
     * Set from the intent; it gates leaving the group and sets the join button label.
     */
    private boolean isIn;
    private RelativeLayout ll_btn_groupdetail;
    private Button btn_join_groupdetail;
    private ObservableScrollView scrollview;
    private View title_bg;
    private PopupWindow popupWindow;
    private TextView tv_inv_friend;
    private LinearLayout ll_alluser;
    private RelativeLayout rl_mute;//群屏蔽
    /**
     * 传入的群信息
     */
    private groupInfo groupInfo;
    /**
     * 是不是所有群
     */
    private boolean isAllGroup;
    private List<groupuserInfo> results;
    private boolean flag;

    /**
     * Reads the extras, resolves the group, then starts the background refresh before the rest of
     * setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detial);
        // initView only binds views, so it can run before the extras are read; init and initValue
        // read isAllGroup, groupInfo and group, which must be set first.
        initView();
        groupInfo = (com.fenratro.quanwang.bean.groupInfo) getIntent().getSerializableExtra("groupInfo");
        groupmaster = getIntent().getBooleanExtra("groupmaster", false);
        isAllGroup = getIntent().getBooleanExtra("isAllGroup", false);
        isIn = getIntent().getBooleanExtra("isIn", false);
        if (!isAllGroup) {
            groupId = getIntent().getStringExtra("groupId");
            // 获取群组对象
            group = EMClient.getInstance().groupManager().getGroup(groupId);
            // 判断用户是否是群主
            groupmaster = EMClient.getInstance().getCurrentUser().equals(group.getOwner());
            // getGroupFromServer blocks on the network, so it runs off the main thread; the UI is
            // then updated back on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                        group.getMembers().toString();
                        String url = "";
                        GroupSQLiteOpenHelper groupSQLiteOpenHelper = new GroupSQLiteOpenHelper(getApplicationContext(), "groupsdata", '\0');
                        SQLiteDatabase Db = groupSQLiteOpenHelper.getReadableDatabase();
                        // Fetches the banner image path stored for this SDK group id under hxId.
                        Cursor cursor1 = Db.query("groupsdata", new String[]{"url"}, "hxId=?", new String[]{groupId}, null, null, null);
                        // If several rows match, the last one wins; with none, url stays empty.
                        while (cursor1.moveToNext()) {
                            url = cursor1.getString(0);
                        }
                        cursor1.close();
                        groupSQLiteOpenHelper.close();
                        final String finalUrl = url;
                        GroupDetialActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A screen left before the server answered gets nothing loaded.
                                if (isDestroyed()) {
                                    return;
                                }
                                Glide.with(GroupDetialActivity.this)
                                        .load("http://media.example" + finalUrl)
                                        .h()
                                        .override(getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(getApplicationContext(), 200))
                                        .a()
                                        .placeholder(R.drawable.me_bgimg)
                                        .into(iv_bg_groupdetail);
                                // Replaces the member list that initValue built from the local SDK
                                // copy with the server's list, then regrows the grid to fit it.
                                adapter.setPhones(group.getMembers());
                                setListViewHeightBasedOnChildren(grid);
                                // Rebuilds the title because the server copy may report a
                                // different member count than the local one used in init.
                                title.setText(group.getGroupName() + "(" + group.getAffiliationsCount() + getResources().getString(R.string.people));
                            }
                        });
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        initProcedure();//初始化一步骤（顺序）
    }

    /**
     * 标题栏设置
     */
    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        right = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        title_bg = findViewById(R.id.v_bg_titlebartextbase);
        if (isAllGroup) {
            title.setText(groupInfo.getGroupName());
            right.setVisibility(View.GONE);
        } else {
            title.setText(group.getGroupName() + "(" + group.getAffiliationsCount() + getResources().getString(R.string.people));
        }
        ll_btn_groupdetail = (RelativeLayout) findViewById(R.id.ll_btn_groupdetail);
    }

    @Override
    public void initView() {
        join = (Button) findViewById(R.id.btn_join_groupdetail);
        grid = (GridView) findViewById(R.id.gv_groupdetail);
        jj = (TextView) findViewById(R.id.tv_jj_groupdetail);
        edit_group = (TextView) findViewById(R.id.tv_edit_group_groupdetail);
        setAdmin = (TextView) findViewById(R.id.tv_setadmin_groupdetail);
        chatRecords = (TextView) findViewById(R.id.tv_rem_groupdetail);
        clearChatRecords = (TextView) findViewById(R.id.tv_clear_groupdetail);
        scrollview = (ObservableScrollView) findViewById(R.id.sl_main_groupdetail);
        toggleButton = (ToggleButton) findViewById(R.id.tb_groupdetail);
        ll_alluser = (LinearLayout) findViewById(R.id.ll_alluser);
        rl_mute = (RelativeLayout) findViewById(R.id.rl_mute);
        // 群组成员 gridview 去掉缓存底色和点击背景
        grid.setCacheColorHint(getResources().getColor(R.color.transparent));
        // A color of 0 is fully transparent, so tapping a member shows no highlight.
        grid.setSelector(new ColorDrawable(0));
        iv_bg_groupdetail = (ImageView) findViewById(R.id.iv_bg_groupdetail);
        iv_bg_groupdetail.setOnClickListener(this);
        tv_inv_friend = (TextView) findViewById(R.id.tv_inv_friend);
        tv_inv_friend.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        edit_group.setOnClickListener(this);
        setAdmin.setOnClickListener(this);
        chatRecords.setOnClickListener(this);
        clearChatRecords.setOnClickListener(this);
        right.setOnClickListener(this);
        join.setOnClickListener(this);
        grid.setOnItemClickListener(this);
        scrollview.setScrollViewListener(this);
        // 设置群聊是否接收群消息的 toggle 开关
        if (!isAllGroup) {
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch is flipped before the branch, so toggleOn already holds the state
                    // the user asked for: off means unblock, on means block.
                    toggleButton.toggle(true);
                    if (!toggleButton.toggleOn) {
                        // 解除群消息屏蔽
                        if (progressDialog == null) {
                            // One progress dialog is created lazily and shared by both branches.
                            progressDialog = new ProgressDialog(GroupDetialActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);

                        }
                        progressDialog.setMessage(getString(R.string.Is_unblock));
                        progressDialog.show();

                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    EMClient.getInstance().groupManager().unblockGroupMessage(group.getGroupId());
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // On failure the switch is flipped back so it still
                                            // matches the server-side block state.
                                            toggleButton.toggle(true);
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), R.string.remove_group_of, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        // Both strings are read on the main thread; st3 is captured for the
                        // failure toast shown by the worker.
                        String st2 = getResources().getString(R.string.group_is_blocked);
                        String st3 = getResources().getString(R.string.group_of_shielding);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(GroupDetialActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                        progressDialog.setMessage(st2);
                        progressDialog.show();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    EMClient.getInstance().groupManager().blockGroupMessage(group.getGroupId());
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            toggleButton.toggle(true);
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), st3, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    }
                }
            });
        }
    }

    @Override
    public void initValue() {
        if (groupmaster) {
            join.setText("您是群主");
            join.setEnabled(false);
        }
        if (isIn) {
            join.setText("已加入");
            join.setEnabled(false);
        }
        // All-group mode: the user may not be a member, so member, history, mute and invite
        // controls are hidden and data comes from groupInfo.
        if (isAllGroup) {//所有群
            // 获取群组对象
            group = EMClient.getInstance().groupManager().getGroup(groupInfo.getRingLetterId());
            if (group != null) {
                join.setText("已加入");
                join.setEnabled(false);
            }
            jj.setText(groupInfo.getGroupSignature());
            edit_group.setVisibility(View.GONE);
            setAdmin.setVisibility(View.GONE);
            tv_inv_friend.setVisibility(View.GONE);
            chatRecords.setVisibility(View.GONE);
            clearChatRecords.setVisibility(View.GONE);
            ll_alluser.setVisibility(View.GONE);
            rl_mute.setVisibility(View.GONE);
            Glide.with(GroupDetialActivity.this)
                    .load("http://media.example" + groupInfo.getUrl())
                    .h()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(getApplicationContext(), 200))
                    .a()
                    .placeholder(R.drawable.me_bgimg)
                    .into(iv_bg_groupdetail);
        } else {
            // Member mode: the text view shows the SDK group description instead of the groupInfo
            // signature.
            jj.setText(group.getDescription());
            // 根据群消息是否被屏蔽设置开关状态，并通知开关的监听器
            if (group.isMsgBlocked()) {
                toggleButton.setToggleOn(true);
                if (toggleButton.listener != null) {
                    toggleButton.listener.onToggle(toggleButton.toggleOn);
                }
            } else {
                toggleButton.setToggleOff(true);
                if (toggleButton.listener != null) {
                    toggleButton.listener.onToggle(toggleButton.toggleOn);
                }
            }

            // The adapter is built only in member mode; onItemClick and the refresh in onCreate
            // rely on it being set.
            adapter = new GroupDetailGrigAdapter(this, isIn);


            // 设置成员 adapter
            grid.setAdapter(adapter);
            adapter.setPhones(group.getMembers());
            // The grid sits inside a scroll view, so its height is set explicitly to show every
            // row.
            setListViewHeightBasedOnChildren(grid);//设置GridView高度
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.btn_msg_titlebartextbase:   //弹出popwindow
                // Opens the menu only if it is not already on screen, so repeated taps don't show
                // it twice.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPopupWindow(right);
                }
                break;
            case R.id.tv_inv_friend:  //群主邀请好友加入
                if (groupmaster) {
                    Intent intent = new Intent(this, YaoQingHaoYouGroupActivity.class);
                    intent.putExtra("groupmaster", groupmaster);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("isAdd", true);
                    // The cast only succeeds if the SDK's member list is an ArrayList at runtime.
                    intent.putStringArrayListExtra("GroupUser", (java.util.ArrayList<String>) group.getMembers());
                    startActivity(intent);
                } else {
                    showToast("您不是群主，不能邀请好友");
                }
                break;
            case R.id.tv_edit_group_groupdetail:  //群管理设置
                if (groupmaster) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    // EditGroupActivity edits the server's record of this group: its row in groupsdata.
                    com.fenratro.quanwang.bean.groupInfo info = new com.fenratro.quanwang.bean.groupInfo();
                    GroupSQLiteOpenHelper groupHelper = new GroupSQLiteOpenHelper(getApplicationContext(), "groupsdata", '\0');
                    Cursor groupCursor = groupHelper.getReadableDatabase().query("groupsdata", null, "hxId=?", new String[]{group.getGroupId()}, null, null, null);
                    // Reads columns by position, 0, 1, 2 and 4, so this depends on the column
                    // order of groupsdata; if no row matches, info keeps its defaults.
                    if (groupCursor.moveToNext()) {
                        info.setId(groupCursor.getInt(0));
                        info.setGroupName(groupCursor.getString(1));
                        info.setGroupSignature(groupCursor.getString(2));
                        info.setUrl(groupCursor.getString(4));
                    }
                    groupCursor.close();
                    groupHelper.close();
                    intent.putExtra("groupInfo", info);
                    startActivity(intent);
                }
                break;
            case R.id.tv_setadmin_groupdetail:  //设置管理员
                if (groupmaster) {
                }
                break;
            case R.id.tv_rem_groupdetail:    //聊天记录
                Intent chatIntent = new Intent(this, HXChatActivity.class);
                Bundle bundle = new Bundle();
                // Opens the chat screen with the group id passed under "userId" and chatType 2.
                bundle.putInt("chatType", 2);
                bundle.putString("userId", group.getGroupId());
                chatIntent.putExtras(bundle);
                startActivity(chatIntent);
                break;
            case R.id.tv_clear_groupdetail:    //清空聊天记录
                String st5 = getResources().getString(R.string.sure_to_empty_this);
                // The history is cleared only after the user confirms in the dialog.
                new EaseAlertDialog(this, null, st5, null, new AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            clearGroupHistory();
                        }
                    }
                }, true).show();
                break;
            case R.id.btn_join_groupdetail: //申请加入群
                // Only the label "申请入群" ("apply to join") triggers an application; the owner and
                // joined labels set in initValue make the click do nothing.
                if ("申请入群".equals(join.getText())) {
                    final CustomeditDialog customeditDialog = new CustomeditDialog(this, "请输入申请理由", "");
                    customeditDialog.show();
                    customeditDialog.confirmListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // In all-group mode group may be null, so the SDK id comes
                                        // from groupInfo instead.
                                        if (isAllGroup) {
                                            // Appending "" turns a null input into the text "null"
                                            // rather than passing null to the SDK.
                                            EMClient.getInstance().groupManager().applyJoinToGroup(groupInfo.getRingLetterId(), customeditDialog.getInputText() + "");//申请加群
                                        } else {
                                            EMClient.getInstance().groupManager().applyJoinToGroup(group.getGroupId(), customeditDialog.getInputText() + "");//申请加群
                                        }

                                        GroupDetialActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("请求成功");
                                            }
                                        });
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                        GroupDetialActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("请求失败");
                                            }
                                        });
                                    }
                                }
                            }).start();
                            // The dialog closes at once; the worker reports the result later with
                            // a toast.
                            customeditDialog.dismiss();
                        }
                    };

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 群主删除群聊数据库
     */
    public void getshangchu() {
        GroupSQLiteOpenHelper groupSQLiteOpenHelper = new GroupSQLiteOpenHelper(getApplicationContext(), "groupsdata", '\0');
        SQLiteDatabase Db = groupSQLiteOpenHelper.getReadableDatabase();
        String id = "";
        Cursor cursor1 = Db.query("groupsdata", new String[]{"id"}, "hxId=?", new String[]{group.getGroupId()}, null, null, null);
        // With several matching rows the last id wins; with none, an empty id is sent.
        while (cursor1.moveToNext()) {
            id = cursor1.getString(0);
        }
        cursor1.close();
        groupSQLiteOpenHelper.close();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("groupId", id + ""));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=deleteGroupRelation", params, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 2);
    }

    @Override
    public void onCallBackFromThread(String result, int what) {
        super.onCallBackFromThread(result, what);
        switch (what) {
            case 2://group删除群接口
                try {
                    flag = true;
                    EmptyResponse emptyResponse = new EmptyResponse();
                    emptyResponse.parse(result);
                    // Status 1 means the app server deleted the group. Only then is the change
                    // broadcast and the SDK group destroyed, so the SDK group is left untouched if
                    // the server refuses.
                    if (emptyResponse.status == 1) {
                        //发送群变更广播
                        GroupDetialActivity.this.sendBroadcast(new Intent("com.fenratro.quanwang.group"));
                        //解散群聊
                        destroyGroup();
                    } else {
                        showToast("删除失败！");
                    }
                } catch (Exception e) {
                    // A parse failure is only logged and no toast is shown.
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * 申请入群
     */
    public void getbefjoingroup(String createUserName, String groupName, String url, int groupId) {
        // Sends the group's name, creator, image path and numeric id as strings, with request code
        // 5.
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("groupName", groupName));
        params.add(new RequestParameter("createUserName", createUserName));
        params.add(new RequestParameter("url", url));
        params.add(new RequestParameter("groupId", String.valueOf(groupId)));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=befJoinGroup", params, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 5);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position < adapter.getCount() - 1) {//成员详情
            String phone = (String) adapter.getItem(position);
            // Uses the utils ContractsSQLiteOpenHelper, a different class from the easeui helper
            // used in leaveGroup.
            com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper contractsSQLiteOpenHelper = new com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper(GroupDetialActivity.this, "contractsdata", '\0');
            SQLiteDatabase EMASE = contractsSQLiteOpenHelper.getReadableDatabase();
            Cursor cursor = EMASE.query("contractsdata", null, "phone=?", new String[]{phone}, null, null, null);
            com.fenratro.quanwang.bean.PersonalDetailInfo pi = new com.fenratro.quanwang.bean.PersonalDetailInfo();
            // Columns are read by index 0 to 5; if the phone has no row, pi keeps its defaults and
            // the profile screen gets those.
            if (cursor.moveToNext()) {
                pi.setId(cursor.getString(0));
                pi.setUserName(cursor.getString(1));
                pi.setPosition(cursor.getString(2));
                pi.setCampusName(cursor.getString(3));
                pi.setUsericon(cursor.getString(4));
                pi.setPhone(cursor.getString(5));
            }
            cursor.close();
            contractsSQLiteOpenHelper.close();
            Intent intent = new Intent(this, PeopleDetailActivity.class);
            intent.putExtra("userId", pi.getId() + "");
            intent.putExtra("userName", pi.getUserName());
            intent.putExtra("groupmaster", groupmaster);
            intent.putExtra("isGroup", true);
            pi.toString();
            startActivity(intent);
        } else {  // 最后一项：查看所有群成员
            Intent intent = new Intent(this, AllGroupPeopleActivity.class);
            // Passes the adapter's member phones directly.
            intent.putStringArrayListExtra("groupUserList", (java.util.ArrayList<String>) adapter.memberPhones);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupmaster", groupmaster);
            intent.putExtra("isGroup", true);
            intent.putExtra("isIn", isIn);
            startActivity(intent);
        }
    }


    /**
     * Receives the scroll callbacks registered in initListener but does nothing with them.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x,
                                int y, int oldx, int oldy) {
    }


    /**
     * Sets the grid's height to the sum of its row heights so it doesn't scroll inside the outer
     * scroll view. Only the first item of each row is measured, with a 5-column layout. For
     * example, 12 items measure items 0, 5 and 10, giving three rows. Spacing between rows is not
     * added.
     */
    private void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Does nothing before initValue sets an adapter.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 固定列数
        int col = 5;
        for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {// 每行取一个item测量
            View listItem = listAdapter.getView(i, null, listView);
            // Both specs of 0 are UNSPECIFIED, so each item reports its natural height.
            listItem.measure(0, 0);
            totalHeight += (listItem.getMeasuredHeight());// 获取item的高度和
        }
// 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
// 设置高度
        params.height = totalHeight;
// 设置参数
        listView.setLayoutParams(params);
    }

    /**
     * Builds the menu once and reuses it, so the listeners capture the role flags of the first
     * opening. Option 1 dissolves the group for the owner, and option 3 lets a non-owner member
     * leave.
     */
    private void showPopupWindow(View view) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_layout_groutdetail, null);
            TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1_pop_group);
            // The second option is looked up but given no listener.
            contentView.findViewById(R.id.tv_2_pop_group);
            TextView tv3 = (TextView) contentView.findViewById(R.id.tv_3_pop_group);
// 设置按钮的点击事件
            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (groupmaster) {
                        final MAlertDialog malertDialog = new MAlertDialog(context);
                        malertDialog.setMessage("是否解散群组！");
                        malertDialog.setYesListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts with the server-side delete; the SDK group is destroyed
                                // only after onCallBackFromThread sees success.
                                getshangchu();
                                malertDialog.dialog.dismiss();
                            }
                        });
                        malertDialog.dialog.show();
                        popupWindow.dismiss();
                    } else {
                        showToast("您不是群主");
                    }
                }
            });
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isIn) {
                        if (!groupmaster) {
                            final MAlertDialog malertDialog = new MAlertDialog(context);
                            malertDialog.setMessage("是否退出群组！");
                            malertDialog.setYesListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    leaveGroup();
                                    malertDialog.dialog.dismiss();
                                }
                            });
                            malertDialog.dialog.show();
                            popupWindow.dismiss();
                        } else {
                            showToast("您是群主不能退出群！");
                        }
                    } else {
                        showToast("您目前不是群成员！");
                    }
                }
            });
            // Built at a fixed size of 140 by 140 dp; a width or height of 0 would stop clicks
            // from registering.
            popupWindow = new PopupWindow(contentView,
                    BitmapUtils.dpToPx(this, 140), BitmapUtils.dpToPx(this, 140));
        }

        // 1. pop的布局 2. 宽高 注意：当宽或者高为0的时候,点击事件不会响应
        // 设置弹框可触摸
        popupWindow.setTouchable(true);
        // 设置点击屏幕其它地方弹出框消失
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PopupTouch", "onTouch : ");

                // Returning false passes the touch on, so taps outside the popup still dismiss it.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法弹框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
    }

    /**
     * 群成员删除自己
     */
    private void leaveGroup() {
        // Announces the departure to the group first, then leaves. The leave call happens only in
        // the send callback's onSuccess. If sending fails, onError does nothing and the user stays
        // in the group.
        ContractsSQLiteOpenHelper contractsSQLiteOpenHelper = new ContractsSQLiteOpenHelper(this, "contractsdata");
        SQLiteDatabase sqLiteDatabase = contractsSQLiteOpenHelper.getReadableDatabase();
        // Looks up the current user's own row by phone to get the display name for the
        // announcement.
        Cursor cursor = sqLiteDatabase.query("contractsdata", null, "phone=?", new String[]{EMClient.getInstance().getCurrentUser()}, null, null, null);
        PersonalDetailInfo pi = new PersonalDetailInfo();
        if (cursor.moveToNext()) {
            pi.setId(cursor.getString(0));
            pi.setUserName(cursor.getString(1));
            pi.setPosition(cursor.getString(2));
            pi.setCampusName(cursor.getString(3));
            pi.setUsericon(cursor.getString(4));
            pi.setPhone(cursor.getString(5));
        }
        cursor.close();
        contractsSQLiteOpenHelper.close();
        // The text is the user's name followed by "退出了群聊" ("left the group chat"), addressed to
        // the group id.
        EMMessage emmessage = EMMessage.createTxtSendMessage(pi.getUserName() + " 退出了群聊", group.getGroupId());
        emmessage.setChatType(EMMessage.ChatType.GroupChat);
        emmessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            // Runs on a new thread because leaveGroup blocks.
                            EMClient.getInstance().groupManager().leaveGroup(group.getGroupId());//需异步处理
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showToast("退出成功");
                                    // Result code 1 tells the caller the user is no longer in this
                                    // group.
                                    setResult(1);
                                    finish();
                                }
                            });
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showToast("退出失败");
                                }
                            });
                        }
                    }
                }).start();

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        EMClient.getInstance().chatManager().sendMessage(emmessage);

    }

    /**
     * 群主删除群聊
     */
    private void destroyGroup() {
        // Calls the SDK's destroyGroup on a worker thread because it blocks. On success it returns
        // result 1 and closes, the same as leaving.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 如果是群主，调用这个方法
                    EMClient.getInstance().groupManager().destroyGroup(group.getGroupId());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("解散成功");
                            setResult(1);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("解散失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 清空群记录.
     */
    private void clearGroupHistory(){
        // Clears only the locally stored messages of the group conversation; the toast shows even
        // when no conversation exists.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        Toast.makeText(this, R.string.messages_are_empty, Toast.LENGTH_SHORT).show();
    }
}
