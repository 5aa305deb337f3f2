/*
 * Shows a two-page communication screen: page 0 is the conversation list and page 1 is the
 * contacts list. The screen shows a red dot while the chat client reports unread messages.
 * onResume posts the classmate-list request, and every server reply comes back through
 * onCallBackFromThread, which dispatches on the request code. A classmate reply keeps its first
 * three entries in server order and sorts the rest by initial letter before handing the list to
 * the contacts fragment's adapter. A background ContractsThread copies the same rows into the
 * local contractsdata table. The SQLite helper is shared by the UI thread and that writer, and
 * every access to it locks on the activity instance.
 */
package com.fenratro.quanwang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.EasemobHelper;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.ContactsFragmentListAdapter;
import com.fenratro.quanwang.adapter.IdentifyAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IdentifyInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.Roster;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.fragment.ContactsFragment;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.IdentifyListResponse;
import com.fenratro.quanwang.procotol.PersonalDetailInfoResponse;
import com.fenratro.quanwang.procotol.yaoqingFriendListResponse;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.sortlistview.CharacterParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.simple.parser.ParseException;

public class ContractsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes passed to startHttpRequst and matched in onCallBackFromThread. The friend-list
     * request uses the literal 1 instead of a named constant.
     */
    private static final int REQUEST_CLASSMATE_LIST_KEY = 0;
    private static final int FRAGMENT_IDENTIFY_MSG = 2;

    private ContractsSQLiteOpenHelper contractsSQLiteOpenHelper = null;

    private List<Roster> childList = new ArrayList<Roster>();
    private Intent serviceIntent;
    /**
     * Replaced by each successful identify-list reply, and cleared and nulled in onDestroy1.
     */
    public List<IdentifyInfo> iResults;

    /**
     * Only ever 1 in this class, so a classmate reply always takes the replace branch instead of
     * the append branch.
     */
    private int page = 1;

    private TextView tvToolBarCenterTitle;
    private ImageView ivToolBarIcon;
    private ImageView ivToolBarRight;
    private ImageView ivToolBarCircle;

    private ContactsFragment contactsFragment = null;
    private ConversationListFragment conversationListFragment = null;

    private ViewPager vp;
    private RelativeLayout ll_left;
    private LinearLayout ll_right;
    private ImageView iv_hd;
    private View v_right;
    private View v_left;
    private TextView tv_right;
    private TextView tv_left;
    private List<Fragment> list;

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver broadcastReceiver;

    private InviteMessgeDao inviteMessgeDao;

    private View view;

    private IdentifyAdapter mAdapter;

    private int size = 0;

    private static final int IDENTIFY_INFO_KEY = 4;
    private boolean flag;
    private int pos;
    /**
     * Set to the live instance in onCreate.
     */
    public static ContractsActivity index;
    private static final int REQUEST_NEWS_KEY = 3;

    // 1: unread messages present, show the red dot; 2: none, hide it
    private Handler handler = new Handler() {
        // Runs on the main thread, because the Handler is built while the activity is constructed,
        // so views can be touched here. Both codes hide TabHostActivity's sixinhongdian_txt; only
        // iv_hd differs, VISIBLE for 1 and GONE for 2.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    TabHostActivity.sixinhongdian_txt.setVisibility(View.INVISIBLE);
                    iv_hd.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    TabHostActivity.sixinhongdian_txt.setVisibility(View.INVISIBLE);
                    iv_hd.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        // Order matters: the layout must be set before its views are looked up, and initCtrl uses
        // vp, which is assigned during view lookup. The receiver also reads vp.
        super.onCreate(arg0);

        setContentView(R.layout.activity_contacts_new);

        // Built on the application context, so the helper holds no reference to this activity.
        // onDestroy closes it and sets it to null, and that null is the signal ContractsThread
        // checks to stop.
        contractsSQLiteOpenHelper = new ContractsSQLiteOpenHelper(
                this.getApplicationContext(), "contractsdata", null);
        initProcedure();
        initCtrl();
        registerBroadcastReceiver();

        characterParser = CharacterParser.getInstance();
        index = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole TabHostActivity task to the background instead of finishing this
        // screen, and returns true to consume the key.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TabHostActivity.index.moveTaskToBack(true);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Counts unread messages on a worker thread and posts only the result (1 = some, 2 = none) to
     * handler, which changes the views on the main thread.
     */
    public void refreshUIWithMessage() {
        new Thread (new Runnable() {
            @Override
            public void run() {
                if (conversationListFragment != null) {
                    conversationListFragment.refresh();
                }
                if (ContractsActivity.this.getUnreadMsgCountTotal() > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        // Total unread minus unread in chat rooms. Example: 7 unread overall, with one chat room
        // holding 3, gives 4.
        int unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        int chatRoomCount = 0;
        for(EMConversation conversation:EMClient.getInstance().chatManager().getAllConversations().values()){
            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                chatRoomCount += conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCount - chatRoomCount;
    }

    /**
     * Stops at the first conversation holding any message; returns false when there are no
     * conversations.
     */
    private boolean hasMessage() {
        boolean has = false;
        for(EMConversation conversation:EMClient.getInstance().chatManager().getAllConversations().values()){
            if(conversation.getAllMessages().size()!=0) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Listens on the local broadcast manager for contact and group changes. The receiver is
     * unregistered in onDestroy.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshes the conversation list only while page 0 is showing; a change that
                // arrives while the contacts page is showing is not applied here.
                int index = vp.getCurrentItem();
                if (index == 0) {
                    if (conversationListFragment != null) {
                        conversationListFragment.refresh();
                    }
                    String action = intent.getAction();
                    action.equals("action_group_changed");
                }

            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Builds a new fragment list and adapter on every call but keeps the two fragment instances,
     * so a second call from onResume reuses them. Page order (0 conversations, 1 contacts) must
     * match the indexes in selectLeft, selectright and the receiver.
     */
    private void initCtrl() {
        list = new ArrayList<Fragment>();
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
        }
        if (contactsFragment == null) {
            contactsFragment = new ContactsFragment();
        }
        refreshUIWithMessage();
        list.add(conversationListFragment);
        list.add(contactsFragment);
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return list.get(arg0);
            }
        };
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Keeps the tab underline and text colours in step when the user swipes instead of
                // tapping a tab.
                if (pos == 0) {
                    selectLeft();
                } else {
                    selectright();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void init() {
        vp = (ViewPager) findViewById(R.id.vp_communicate);
        ll_left = (RelativeLayout) findViewById(R.id.ll_left_communicate);
        ll_right = (LinearLayout) findViewById(R.id.ll_right_communicate);
        iv_hd = (ImageView) findViewById(R.id.iv_hd);
        v_right = findViewById(R.id.v_right_communicate);
        v_left = findViewById(R.id.v_left_communicate);
        tv_right = (TextView) findViewById(R.id.tv_right_communicate);
        tv_left = (TextView) findViewById(R.id.tv_left_communicate);
        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectLeft();
            }

        });
        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectright();
            }
        });

        ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
        ivToolBarRight.setImageResource(R.drawable.jl_searchic);
        ivToolBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(SearchFriendsActivity.class);
            }
        });
        tvToolBarCenterTitle = (TextView) findViewById(R.id.tvToolBarCenterTitle);
        tvToolBarCenterTitle.setText("圈内交流");
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        ivToolBarIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 当前界面处于左边
     */
    private void selectLeft() {
        v_left.setBackgroundColor(getResources().getColor(
                R.color.register_titletext_color));
        tv_left.setTextColor(getResources().getColor(
                R.color.register_titletext_color));
        v_right.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_right.setTextColor(getResources().getColor(R.color.main_text));
        vp.setCurrentItem(0);
    }

    /**
     * 当前界面处于右边
     */
    private void selectright() {
        v_right.setBackgroundColor(getResources().getColor(
                R.color.register_titletext_color));
        tv_right.setTextColor(getResources().getColor(
                R.color.register_titletext_color));
        v_left.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_left.setTextColor(getResources().getColor(R.color.main_text));
        vp.setCurrentItem(1);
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
        // Runs on every return to the screen: it clears notifications, recounts unread messages
        // and reloads the classmate list.
        super.onResume();
        // 清空未读消息
        EasemobHelper.getInstance().easeUI.getNotifier().reset();
        refreshUIWithMessage();
        getContractsList();
        // contactsFragment is non-null here because initCtrl created it in onCreate. The pager is
        // rebuilt only when the fragment has no tv_empty yet or tv_empty is visible.
        if (contactsFragment.tv_empty != null
                && contactsFragment.tv_empty.getVisibility() != View.VISIBLE) {
        } else {
            initCtrl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions 0 and 1 are ignored. Any later row is cast to PersonalDetailInfo, and its
        // phone is passed as userId to the chat screen together with the whole object.
        if (arg2 > 1) {
            PersonalDetailInfo info = (PersonalDetailInfo) arg0.getItemAtPosition(arg2);
            Intent intent = new Intent(ContractsActivity.this, HXChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", info.getPhone());
            bundle.putSerializable("user", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        // Lists are released first and the receiver is removed before the helper closes.
        onDestroy1();
        broadcastManager.unregisterReceiver(broadcastReceiver);
        // The close happens under the same lock ContractsThread takes for each row, so the writer
        // either finishes its current insert first or sees null and stops.
        synchronized (this) {
            contractsSQLiteOpenHelper.close();
            contractsSQLiteOpenHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Clears and nulls the cached lists; after this, childList, iResults and mContractResults are
     * null.
     */
    protected void onDestroy1() {
        myInfo = null;
        serviceIntent = null;
        if (iResults != null) {
            iResults.clear();
            iResults = null;
        }
        if (childList != null) {
            childList.clear();
            childList = null;
        }
        if (mContractResults != null) {
            mContractResults.clear();
            mContractResults = null;
        }
    }

    /**
     * Posts with no parameters, and the reply is handled under FRAGMENT_IDENTIFY_MSG.
     */
    private void getIdentifyList() {
        String url = "http://203.0.113.1:8080/app/classmate.do?method=verificationInfoList";
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", url, params, false,
                Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000,
                FRAGMENT_IDENTIFY_MSG);
    }

    /**
     * Always asks for page "1", whatever the page field holds.
     */
    public void getContractsList() {
        String url = "http://203.0.113.1:8080/app/classmate.do?method=list";
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("page", "1"));
        startHttpRequst("POST", url, params, false,
                Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000,
                REQUEST_CLASSMATE_LIST_KEY);
    }

    @Override
    public void onCallBackFromThread(String arg0, int arg1) {
        super.onCallBackFromThread(arg0, arg1);
        // Code 1 is handled before the empty check below, so a friend-list reply is parsed even
        // when arg0 is empty. results is replaced only when the status is 1.
        switch (arg1) {
            case 1:
                try {
                    yaoqingFriendListResponse response1 = new yaoqingFriendListResponse();
                    response1.parse(arg0);
                    if (response1.status == 1) {
                        results = response1.friends;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }

        // TextUtils.isEmpty is also true for null, so a null or empty reply ends handling for all
        // other codes here.
        if (TextUtils.isEmpty(arg0)) {
            return;
        }
        switch (arg1) {
            case REQUEST_CLASSMATE_LIST_KEY:
                PersonalDetailInfoResponse response = new PersonalDetailInfoResponse();
                try {
                    response.parse(arg0);
                    if (response.status == 1) {
                        List<PersonalDetailInfo> children;
                        children = response.infoList;

                        List<PersonalDetailInfo> filledDataList = new ArrayList<PersonalDetailInfo>();
                        if (children != null && children.size() > 0) {
                            // The writer gets its own copy of the list, so the sort below can
                            // reorder children without changing the order in which the thread
                            // iterates.
                            ContractsThread contractsThread = new ContractsThread(new ArrayList<PersonalDetailInfo>(children));
                            contractsThread.start();
                            if (page == 1) {
                                // The first three entries keep the server order. Example: with 5
                                // entries, only indices 3 and 4 get sort letters and are sorted,
                                // and the sort writes through the subList into filledDataList.
                                // With 3 or fewer entries, nothing is lettered or sorted.
                                if (children.size() > 3) {
                                    filledDataList = filledData(children);
                                    int len = filledDataList.size();
                                    List<PersonalDetailInfo> subPersonalDetailInfos = filledDataList.subList(3, len);
                                    // 根据a-z进行排序源数据
                                    Collections.sort(subPersonalDetailInfos, personalPinyinComparator);
                                    children = filledDataList;
                                }
                                // This break leaves the switch, so when the adapter is missing,
                                // currentUser below is not applied either.
                                if (children == null || children.size() <= 0
                                        || contactsFragment.getAdapter() == null) {
                                    break;
                                }
                                ContactsFragmentListAdapter adapter = contactsFragment.getAdapter();
                                adapter.contacts = children;
                                adapter.notifyDataSetChanged();
                            } else {
                                ContactsFragmentListAdapter adapter = contactsFragment.getAdapter();
                                adapter.contacts.addAll(children);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The server's current user becomes the adapter's selectedInfo, and this
                        // runs even when the list was empty.
                        myInfo = response.currentUser;
                        if (myInfo != null) {
                            if (contactsFragment.getAdapter() != null) {
                                contactsFragment.getAdapter().selectedInfo = myInfo;
                                contactsFragment.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                } catch (ParseException e) {

                    e.printStackTrace();
                }
                break;
            case FRAGMENT_IDENTIFY_MSG:
                IdentifyListResponse identifyListResponse = new IdentifyListResponse();
                try {
                    // A parse failure is only logged, and the status is still read from the partly
                    // filled response.
                    identifyListResponse.parse(arg0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (identifyListResponse.status == 1) {
                    if (iResults != null) {
                        iResults.clear();
                    }
                    iResults = identifyListResponse.identifyList;
                    // Broadcasts VISIBLE once, for the first entry whose status is 0, and
                    // INVISIBLE for every entry whose status is not 0. Example: statuses 1, 0, 0
                    // send INVISIBLE, then VISIBLE. Entries with a null status are skipped. These
                    // use the activity's sendBroadcast, not the local manager.
                    if (iResults != null && iResults.size() > 0) {
                        int j = 0;
                        for (IdentifyInfo identifyInfo : iResults) {
                            if (identifyInfo.getStatus() != null) {
                                if (Integer.parseInt(identifyInfo.getStatus()) == 0) {
                                    if (j == 0) {
                                        Intent intent = new Intent("com.way.xx.VISIBLE");
                                        sendBroadcast(intent);
                                    }
                                    j++;
                                } else {
                                    Intent intent = new Intent(
                                            "com.way.xx.INVISIBLE");
                                    sendBroadcast(intent);
                                }
                            }
                        }
                    } else {
                        // An empty list or a non-1 status both end with INVISIBLE; the empty case
                        // also clears mAdapter.
                        if (mAdapter != null) {
                            mAdapter.clearItems();
                        }
                        Intent intent = new Intent("com.way.xx.INVISIBLE");
                        sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent("com.way.xx.INVISIBLE");
                    sendBroadcast(intent);
                }
                break;
            case IDENTIFY_INFO_KEY:
                try {
                    EmptyResponse emptyResponse = new EmptyResponse();
                    emptyResponse.parse(arg0);
                    // After a successful submit, the identify list is reloaded so the VISIBLE or
                    // INVISIBLE broadcasts reflect the new states.
                    if (emptyResponse.status == 1) {
                        showToast("提交成功");
                        getIdentifyList();
                        flag = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_NEWS_KEY:
                try {
                    EmptyResponse response1 = new EmptyResponse();
                    response1.parse(arg0);
                    // Status 1 broadcasts the dynamic VISIBLE action, and any other status
                    // broadcasts INVISIBLE. A parse failure sends neither.
                    if (response1.status == 1) {
                        sendBroadcast(new Intent("com.way.dynamic.VISIBLE"));
                    } else {
                        sendBroadcast(new Intent("com.way.dynamic.INVISIBLE"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 同意/忽略请求好友时申请列表操作功能
     */
    public void agreeIdentifyInfo(String accid, String content, int position, int status) {
        String url = "http://203.0.113.1:8080/app/classmate.do?method=verificationInfo";
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        pos = position;
        params.add(new RequestParameter("type", accid));
        params.add(new RequestParameter("id", content));
        params.add(new RequestParameter("status", String.valueOf(status)));
        startHttpRequst("POST", url, params, false,
                Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, IDENTIFY_INFO_KEY);
    }

    /**
     * Its reply is handled by the code-1 case at the top of onCallBackFromThread.
     */
    private void getfriendList(){
        String url = "http://203.0.113.1:8080/app/active.do?method=friendList";
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", url, params, false,
                Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000, 1);

    }

    /**
     * Cleared and nulled in onDestroy1.
     */
    List<PersonalDetailInfo> mContractResults = new ArrayList<PersonalDetailInfo>();

    public List<friendlistInfo> results = new ArrayList<friendlistInfo>();

    PersonalDetailInfo myInfo;

    /**
     * Assigned in onCreate after initCtrl; it is read only inside filledData, when a classmate
     * reply arrives.
     */
    private CharacterParser characterParser;
    private PersonalPinyinComparator personalPinyinComparator = new PersonalPinyinComparator();

    /**
     * 为ListView填充数据
     */
    private List<PersonalDetailInfo> filledData(List<PersonalDetailInfo> date) {
        if (date != null) {
            for (int i = 3; i < date.size(); i++) {
                String pinyin = characterParser.getPinyin(date.get(i).getUserName());
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    date.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    date.get(i).setSortLetters("#");
                }
            }
            return date;
        }else {
        return date;
        }

    }

    /**
     * Raw Comparator, so both arguments are cast. Equal letters tie, "@" sorts first, "#" sorts
     * last and other letters compare as strings. Example: "#" against "A" returns 1, "A" against
     * "#" returns -1, and "@" against "B" returns -1.
     */
    class PersonalPinyinComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PersonalDetailInfo c1 = (PersonalDetailInfo) lhs;
            PersonalDetailInfo c2 = (PersonalDetailInfo) rhs;
            if (c1.getSortLetters().equals(c2.getSortLetters())) {
                return 0;
            }

            if (!c1.getSortLetters().equals("@")
                    && !c2.getSortLetters().equals("#")) {
                if (!c1.getSortLetters().equals("#")
                        && !c2.getSortLetters().equals("@")) {
                    return c1.getSortLetters().compareTo(c2.getSortLetters());
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * Saves the contacts into the local contractsdata table.
     */
    private class ContractsThread extends Thread {
        /**
         * A private copy supplied by onCallBackFromThread, walked in order, with one insert per
         * entry.
         */
        private List<PersonalDetailInfo> contracts = null;
        private volatile boolean stopped = false;

        public ContractsThread(List<PersonalDetailInfo> contracts) {
            this.contracts = contracts;
        }

        @Override
        public void run() {
            super.run();
            // "insert or replace" means a repeated id overwrites its earlier row instead of
            // failing. The lock is taken per row, so onDestroy can close the helper between rows,
            // and the null check then ends the loop.
            for (int i = 0; i < contracts.size(); i++) {
              synchronized (ContractsActivity.this) {
                if (contractsSQLiteOpenHelper == null
                        || contractsSQLiteOpenHelper.getReadableDatabase() == null) {
                    break;
                }
                SQLiteDatabase db = contractsSQLiteOpenHelper.getReadableDatabase();
                PersonalDetailInfo info = contracts.get(i);
                db.execSQL("insert or replace into contractsdata(id,userName,position,companyName,usericon,phone) values(?,?,?,?,?,?)",
                        new Object[]{info.getId(), info.getUserName(), info.getPosition(), info.getCompanyName(),
                                info.getUsericon(), info.getPhone()});
              }
            }
        }
    }

}
