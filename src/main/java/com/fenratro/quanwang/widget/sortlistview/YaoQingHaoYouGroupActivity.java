/*
 * Loads the user's friend list over HTTP, gives each friend the upper-case first letter of its
 * pinyin spelling, drops rows by group membership, sorts the rest and hands them to
 * groupSortAdapter for picking. The activity and the adapter share intlist, the ids of checked
 * rows. The adapter grows and shrinks it as rows are bound or tapped, and the confirm button reads
 * it. Each checked id is mapped through the local contractsdata table to the name in column 5, and
 * those names are added, invited or removed through the Hyphenate group manager on worker threads.
 * The search box re-filters the loaded list, and the side bar jumps to the first row of a letter.
 */
package com.fenratro.quanwang.widget.sortlistview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.yaoqingFriendListResponse;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Screen that lists the user's friends, minus current group members, sorted by pinyin, so they can
 * be picked and added to or invited into the group given by "groupId". With "isAdd" false it lists
 * the friends among the members instead, to be removed from the group.
 */
public class YaoQingHaoYouGroupActivity extends BaseActivity {

    private FFRefreshListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private groupSortAdapter adapter;
    private ClearEditText mClearEditText;

    private TextView mTopTitle;
    private TextView mLeftBtn;
    private TextView Buttonright;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private List<friendlistInfo> results = new ArrayList<friendlistInfo>();
    /**
     * Ids of the checked rows. The same list object goes to groupSortAdapter as checkedList, so
     * the adapter's edits and onClick's reads work on one list.
     */
    public List  intlist = new ArrayList();
    private List<String> newUsers = new ArrayList<String>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private TextView selectCount;
    private TextView bg_gon;
    /**
     * Member names from the GroupUser intent extra. removeGroupUser compares each friend's
     * contractsdata name against these.
     */
    private ArrayList<String> groupList = new ArrayList<String>();
    /**
     * From the groupmaster extra. When true, picked friends are added straight to the group;
     * otherwise they are sent invitations.
     */
    private boolean isMaster;
    /**
     * Chooses add or delete mode for the confirm button. It also flips which rows removeGroupUser
     * keeps.
     */
    private boolean isAdd;
    private String groupId;
    /**
     * Names picked in the current confirm that have not been sent before.
     */
    private List<String> invListed = new ArrayList<String>();
    /**
     * Names already sent to the group manager while this screen is open. Worker threads append to
     * it, so every access holds its monitor.
     */
    private List<String> invList = new ArrayList<String>();

    /**
     * One slot per checked id, in the same order. A slot stays null when the id has no
     * contractsdata row or its name is empty.
     */
    String[] newmembers;

    public List getIntlist() {
        return intlist;
    }

    /**
     * Scans for the id and calls remove(int index). Calling intlist.remove(postion) directly would
     * take the id as an index. contains(postion) boxes the int to an Integer, so that check
     * matches by value.
     */
    public void getremove(int postion) {
        if(intlist.contains(postion)){
            for (int i = 0; i < intlist.size(); i++) {
                int p = (int) intlist.get(i);
                if(p==postion){
                     intlist.remove(i);
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoqing_groupfriends);
        groupId = getIntent().getStringExtra("groupId");
        isMaster =getIntent().getBooleanExtra("groupmaster",false);
        isAdd =getIntent().getBooleanExtra("isAdd",false);
        // The intent must carry a GroupUser list, because ArrayList.addAll throws
        // NullPointerException on null.
        groupList.addAll(getIntent().getStringArrayListExtra("GroupUser"));
        // The reply to this request arrives in onCallBackFromThread under flag 1.
        getfriendList();
        initViews();
    }

    private void initViews() {
        mTopTitle = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        if(isAdd){
            mTopTitle.setText("选择联系人");
        }else{
            mTopTitle.setText("删除联系人");
        }
        mLeftBtn = (TextView) findViewById(R.id.btn_back_titlebartextbase);
        Buttonright= (TextView) findViewById(R.id.tv_inv);
        Buttonright.setOnClickListener(this);


        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        selectCount= (TextView) findViewById(R.id.tv_count);
        selectCount.setText("已选择"+0+"人");
        bg_gon = (TextView) findViewById(R.id.bg_gon);
        sideBar.setTextView(dialog);
        mLeftBtn.setOnClickListener(this);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // The touched letter's char code is the section; for example, touching B looks for
                // 66. A result of -1 means no row has that letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (FFRefreshListView) findViewById(R.id.country_lvcountry);


        mClearEditText = (ClearEditText) findViewById(R.id.search_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<friendlistInfo> filledData(List<friendlistInfo> date) {
        int size = 0;
        if (date != null) {
            size = date.size();
            for (int i = 0; i < size; i++) {
                String pinyin = characterParser.getSpelling(date.get(i).getUserName());
                // Takes the first character of the pinyin spelling in upper case; for example, a
                // spelling of zhang gives Z. A spelling that starts with a digit or symbol fails
                // the A-Z test and goes to the # section.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    date.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    date.get(i).setSortLetters("#");
                }
            }
        }
        // Letters are set on the same objects in place, so the returned list is the argument
        // itself.
        return date;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<friendlistInfo> filterDateList = new ArrayList<friendlistInfo>();

        // With empty text, filterDateList becomes the very same object as results, so the pruning
        // and sort below also reorder what the adapter shows.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = results;
        } else {
            filterDateList.clear();
            for (friendlistInfo sortModel : results) {
                String name = sortModel.getUserName();
                // A row matches if the text occurs anywhere in the name or begins the name's
                // pinyin spelling. Both tests are case-sensitive, and matches keep the order they
                // have in results.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        removeGroupUser(results);
        Collections.sort(results, pinyinComparator);
        // Typing before the friend list arrives only touches results.
        if (adapter == null) {
            return;
        }
        // The adapter reads list directly, so swapping the reference and notifying redraws the
        // rows and section headers from the filtered data.
        adapter.list = filterDateList;
        adapter.notifyDataSetChanged();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.tv_inv:
                if (adapter != null) {
                    String s = adapter.list.toString();
                    // The same object as intlist, holding every id checked so far. With nothing
                    // checked, the button does nothing.
                    List<Integer> checkedlists = adapter.checkedList;
                    if (checkedlists.size() > 0) {
                        if (isAdd) {
                            getsaveMyInviterFriend(checkedlists);
                        } else {
                            deleteFriend(checkedlists);
                        }
                    }

                } else {
                    // Shown only when no adapter exists yet, that is, when the friend list has not
                    // loaded or came back empty.
                    showToast("请先选择好友！");
                }
                break;
        }
    }

    /**
     * Removes, in place, every friend whose chat name (column 5 of contractsdata, looked up by id)
     * is already in groupList, or in delete mode every friend whose chat name is not.
     */
    private List<friendlistInfo> removeGroupUser(List<friendlistInfo> date) {
        // The index moves on only when a row is kept, because remove(i) shifts the next row into
        // slot i.
        int i = 0;
        while (i < date.size()) {
            ContractsSQLiteOpenHelper contractsHelper = new ContractsSQLiteOpenHelper(context, "contractsdata", '\0');
            SQLiteDatabase contractsDb = contractsHelper.getReadableDatabase();
            Cursor c = contractsDb.query("contractsdata", null, "id=?", new String[]{date.get(i).getId() + ""}, null, null, null);
            String huanxinname = "";
            if (c.moveToNext()) {
                huanxinname = c.getString(5);
            }
            c.close();
            contractsHelper.close();
            // Drops the row when its membership equals the mode. With groupList [a, b] and isAdd
            // true, a friend named a is removed and c stays. With isAdd false, c is removed and a
            // stays.
            if (groupList.contains(huanxinname) == isAdd) {
                date.remove(i);
                continue;
            }
            i++;
        }
        return date;
    }

    @Override
    public void onCallBackFromThread(String s, int flag) {
        super.onCallBackFromThread(s, flag);
        // flag is the request code given to startHttpRequst. 1 is the friend-list request from
        // getfriendList.
        switch (flag) {
            case 1:
                try {
                    yaoqingFriendListResponse response = new yaoqingFriendListResponse();
                    response.parse(s);
                    // Any other status, or a null friend list, leaves adapter null. The search box
                    // and side bar then do nothing, and onClick shows its toast.
                    if (response.status == 1) {
                        results = response.friends;
                        if (results != null) {
                            // 根据a-z进行排序源数据
                            results = filledData(results);
                            // Group members (in delete mode, the others) are dropped before sorting,
                            // so section positions match the rows actually shown.
                            removeGroupUser(results);
                            Collections.sort(results, pinyinComparator);
                            // intlist goes in as the adapter's checkedList, which is how onClick
                            // later reads the selection.
                            adapter = new groupSortAdapter(YaoQingHaoYouGroupActivity.this, results,intlist, imageTagFactory, imageManager);
                            sortListView.setAdapter(adapter);
                            // Set after setAdapter. The adapter's row click calls it so the label
                            // shows intlist.size() as the count.
                            adapter.checkListener = new groupSortAdapter.OnCheckChanged() {
                                @Override
                                public void OnCheckChanged() {
                                    selectCount.setText("已选择"+intlist.size()+"人");

                                }
                            };
                        }
                    }
                } catch (ParseException e) {
                    // A parse failure keeps whatever list was shown before and tells the user
                    // loading failed.
                    e.printStackTrace();
                    showToast("加载失败！");
                }
                break;
            case 2:
                try {
                    EmptyResponse response = new EmptyResponse();
                    response.parse(s);
                    // A status of 1 in the parsed reply closes the screen after the success toast.
                    // Any other status only shows the failure toast.
                    if (response.status == 1) {
                        showToast("邀请成功！");
                        finish();
                    } else {
                        showToast("邀请失败！");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Maps each checked id to its contractsdata name and skips names already sent from this
     * screen. It then adds the names directly for the group owner, or sends invitations for other
     * members, on a new thread.
     */
    private void getsaveMyInviterFriend(List<Integer> checkedlist) {
        newmembers = new String[checkedlist.size()];
        for (int i = 0; i < checkedlist.size(); i++) {
            ContractsSQLiteOpenHelper contractsHelper = new ContractsSQLiteOpenHelper(context, "contractsdata", '\0');
            SQLiteDatabase contractsDb = contractsHelper.getReadableDatabase();
            Cursor c = contractsDb.query("contractsdata", null, "id=?", new String[]{"" + String.valueOf(checkedlist.get(i))}, null, null, null);
            if (c.moveToNext()) {
                String huanxin = c.getString(5);
                if(!TextUtils.isEmpty(huanxin)){
                    newmembers[i]=huanxin;
                }
            }
            c.close();
            contractsHelper.close();
        }
        invListed.clear();
        // Null slots and names already sent are skipped. For example, checked ids 7 and 9, where
        // only 7 has a row, give newmembers [name7, null] and listed [name7].
        synchronized (invList) {
            for (int j = 0; j < newmembers.length; j++) {
                if (newmembers[j] != null && !invList.contains(newmembers[j])) {
                    invListed.add(newmembers[j]);
                }
            }
        }
        // Copied into a final array, so the worker thread keeps this batch even if invListed is
        // cleared by a later confirm.
        final String[] listed = invListed.toArray(new String[invListed.size()]);
        if (isMaster){
            // The group manager call runs on a new thread. Toasts and finish are posted back
            // through runOnUiThread because they must run on the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().addUsersToGroup(groupId, listed);
                        // Names are recorded only after the call returns without exception, so
                        // names from a failed add can be picked again.
                        synchronized (invList) {
                            for (int i = 0; i < listed.length; i++) {
                                if (!invList.contains(listed[i])) {
                                    invList.add(listed[i]);
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "邀请成功！",Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "邀请失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }else{
            new Thread(new Runnable() {
                public void run() {

                    try {
                        // Invitations give no success toast and leave the screen open. Only
                        // failures are reported.
                        EMClient.getInstance().groupManager().inviteUser(groupId, listed, null);
                        synchronized (invList) {
                            for (int i = 0; i < listed.length; i++) {
                                if (!invList.contains(listed[i])) {
                                    invList.add(listed[i]);
                                }
                            }
                        }
                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "邀请失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Removes each checked friend from the group one at a time on a worker thread. Ids without a
     * row or name are skipped. A failed removal is only printed, the loop goes on, and the user
     * gets no message.
     */
    private void deleteFriend(List<Integer> checkedlist) {
        new Thread(new Runnable() {
            public void run() {

               for (int i=0; i<checkedlist.size();i++){
                   String huanxin = "";
                   ContractsSQLiteOpenHelper contractsHelper = new ContractsSQLiteOpenHelper(context, "contractsdata", '\0');
                   SQLiteDatabase contractsDb = contractsHelper.getReadableDatabase();
                   Cursor c = contractsDb.query("contractsdata", null, "id=?", new String[]{"" + String.valueOf(checkedlist.get(i))}, null, null, null);
                   if (c.moveToNext()) {
                       huanxin = c.getString(5);
                   }
                   c.close();
                   contractsHelper.close();
                   if(!TextUtils.isEmpty(huanxin)){
                   try {
                       EMClient.getInstance().groupManager().removeUserFromGroup(groupId, huanxin);
                   } catch (HyphenateException e) {
                       e.printStackTrace();
                   }}
               }
            }
        }).start();
    }

    /**
     * Asks for page 1 only. The last argument, 1, is the flag that routes the reply to the
     * friend-list branch of onCallBackFromThread.
     */
    private void getfriendList() {
        List<RequestParameter> mParam = new ArrayList<>();
        mParam.add(new RequestParameter("page", "" + 1));
        startHttpRequst("POST","http://203.0.113.1:8080/app/classmate.do?method=list", mParam, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
    }
}
