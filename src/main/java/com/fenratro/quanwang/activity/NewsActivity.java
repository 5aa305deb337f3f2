package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.NewsAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.NewsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.view.EditTextPreIme;
import com.fenratro.quanwang.widget.view.emoji.Emoji;
import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;
import com.fenratro.quanwang.widget.view.emoji.FaceFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FaceFragment.OnEmojiClickListener {
    private static final int REQUEST_DYNAMIC_LIST_KEY = 0x000;
    private static final int REQUEST_COMMENT_KEY = 0x001;
    public static final int REFRESH = 100;
    public static final int SPACING = 1000;
    private Button mSubmitComment, btn_left, btn_right;
    private ImageView face_choice_img;
    public int dynamicId;
    public String pid = "", pName = "";
    private PullToRefreshListView mRefreshListView;
    private NewsAdapter mAdapter;
    private PopupWindow mPwExpression;
    private boolean isComment = false;
    private boolean flag;
    private int page = 1;
    private boolean hasMoreDynamics = false;
    private TextView footviewText, tv_unreade, tv_unreade1, tv_title_titlebarbase, tv_hint;
    private boolean hasUnread = false, footviewFlag = true;
    private View v_unread;
    private CancelPraise cancelPraise;
    private ImageView unread_user_icon;
    public int position;
    PersonalDetailInfo myInfo;
    private static int cPage = 1, cPosition = 0;
    private static Boolean cFlag = true;
    public static LinearLayout mBottom;
    public static EditTextPreIme mCommentEt;
    public static FrameLayout fl_face_newfeed;
    public static boolean picflag = true, faceflag = false;
    private int Position;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH) {
                if (!context.isFinishing()) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    sendEmptyMessageDelayed(REFRESH, SPACING);
                }
            } else if (msg.what == 1111) {
                fl_face_newfeed.setVisibility(View.VISIBLE);
            }
        }
    };
    List<DynamicInfo> preResults=new ArrayList<>();
    protected boolean keyFlag = true;

    @Override
    protected void onDestroy() {
        mBottom = null;
        fl_face_newfeed = null;
        onDestroy1();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBottom.getVisibility() != TextView.GONE) {
                mBottom.setVisibility(TextView.GONE);
                TabHostActivity.mFootBarLayout.setVisibility(RelativeLayout.VISIBLE);
                fl_face_newfeed.setVisibility(View.GONE);
            } else {
                TabHostActivity.index.moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        sendBroadcast(new Intent("com.way.dynamic.INVISIBLE"));
        initProcedure();
        getDynamicInfo(true);
    }

    @Override
    public void init() {
        mBottom = (LinearLayout) findViewById(R.id.post_comment_feed);
        mCommentEt = (EditTextPreIme) mBottom.findViewById(R.id.et_comment);
        mSubmitComment = (Button) mBottom.findViewById(R.id.btn_comment);
        face_choice_img = (ImageView) findViewById(R.id.iv_face);
        btn_left = (Button) findViewById(R.id.btn_back_titlebarbase);
        btn_right = (Button) findViewById(R.id.btn_msg_titlebarbase);
        mCommentEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fl_face_newfeed.setVisibility(View.GONE);
                return false;
            }
        });
        mCommentEt.setListener(new EditTextPreIme.onKeyBackOnClickListener() {
            @Override
            public final void onKeyBack() {
                TabHostActivity.mFootBarLayout
                        .setVisibility(RelativeLayout.INVISIBLE);
                mBottom.setVisibility(View.VISIBLE);
            }
        });
        mCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 50) {
                    showToast("已经超过50个字啦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_title_titlebarbase = (TextView) findViewById(R.id.tv_title_titlebarbase);
        tv_title_titlebarbase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doubleClick();
            }
        });
    }

    @Override
    public void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        fl_face_newfeed = (FrameLayout) findViewById(R.id.fl_face_newfeed);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDynamicInfo(false);
                getDynamicUnread();
                if (footviewText != null) {
                    footviewFlag = true;
                    ((ListView) mRefreshListView.getRefreshableView()).removeFooterView(footviewText);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getDynamicInfo(false);
            }
        });
        mAdapter = new NewsAdapter(this, (ListView) mRefreshListView.getRefreshableView(), "", imageTagFactory, imageManager);
        mAdapter.prependItems(null);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!hasMoreDynamics) {
                    return;
                }
                hasMoreDynamics = false;
                page++;
                getDynamicInfo(false);
            }
        });
        mRefreshListView.setOnScrollListener(this);
        FaceFragment faceFragment = FaceFragment.newInstance();
        getFragmentManager().beginTransaction().
                add(R.id.fl_face_newfeed, faceFragment).commit();
    }

    @Override
    public void initListener() {
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        mSubmitComment.setOnClickListener(this);
        face_choice_img.setOnClickListener(this);
        ((ListView) mRefreshListView.getRefreshableView()).setOnItemClickListener(this);
    }

    @Override
    public void initValue() {
    }

    private void getDynamicInfo(boolean showProgressDialog) {
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("page", page + ""));
        parameters.add(new RequestParameter("dyncPage", "0"));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=dynamicList", parameters, showProgressDialog, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_DYNAMIC_LIST_KEY, "");
    }

    private void getDynamicUnread() {
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("page", page + ""));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=unreadComment", parameters, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 100, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            page = 1;
            getDynamicInfo(false);
            ((ListView) mRefreshListView.getRefreshableView()).setSelection(0);
        }
        if (resultCode == 1) {
            List<DynamicInfo> results = (List<DynamicInfo>) data.getSerializableExtra("results");
            if (cPosition - mAdapter.listView2.getFirstVisiblePosition() >= 0) {
                ((DynamicInfo) mAdapter.items.get(cPosition - mAdapter.listView2.getHeaderViewsCount())).setCommentResults(results);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_comment:
                faceflag = false;
                commentOrGoodyn("0");
                break;
            case R.id.btn_back_titlebarbase:
                DynamicInfo dynamicInfo = new DynamicInfo();
                if(myInfo != null){
                    dynamicInfo.setUserId(myInfo.getId());
                    dynamicInfo.setUserName(myInfo.getUserName());
                    dynamicInfo.setUsericon((myInfo.getUsericon()));
                }
                Bundle bundle= new Bundle();
                bundle.putSerializable("personalDynamicInfo",dynamicInfo);
                bundle.putSerializable("myInfo", myInfo);
                launchActivity(MyFeedActivity.class,bundle);
                picflag=false;
                break;
            case R.id.btn_msg_titlebarbase:
                launchActivityForResult(oldSubmitDynaActivity.class,123);
                break;
            case R.id.iv_face:
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
                }
                // Show the emoji panel once the soft keyboard has been hidden
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1111);

                    }
                }).start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDynamicUnread();
        if (PreferenceUtils.getPrefBoolean(getApplicationContext(), "REFRESH_DYNAMIC")) {
            page = 1;
            getDynamicInfo(true);
        }
        if (picflag) {
            page = 1;
        }
        picflag = true;
    }

    protected void onDestroy1() {
        handler = null;
        mAdapter = null;
        mPwExpression = null;
        myInfo = null;
        if (preResults != null) {
            preResults.clear();
            preResults = null;
        }
    }

    private void removList(List<DynamicInfo> infolist) {
        int i = 0;
        while (i < infolist.size()) {
            if (infolist.get(i).getUserId() == null) {
                infolist.remove(i);
            } else {
                i++;
            }
        }
    }

    @Override
    public void onCallBackFromThread(String result, int key) {
        super.onCallBackFromThread(result, key);
        if (!TextUtils.isEmpty(result)) {
            switch (key) {
                case REQUEST_DYNAMIC_LIST_KEY:
                    flag = true;
                    NewsResponse response = new NewsResponse();
                    try {
                        response.parse(result);
                        if (response.status == 1) {
                            List<DynamicInfo> infolist = response.dynamics;
                            myInfo=response.currentUser;
                            mAdapter.myInfo=myInfo;
                            mAdapter.dynamicInfos=infolist;
                            removList(infolist);
                            if (page == 1 && infolist != null && infolist.size() == 0) {
                                mAdapter.clearItems();
                                showToast("您的好友还没有动态");
                                break;
                            }
                            new StringBuilder().append(infolist.size());
                            if (infolist != null && infolist.size() > 0) {
                                hasMoreDynamics = true;
                                PreferenceUtils.setPrefBoolean(getApplicationContext(), "REFRESH_DYNAMIC", false);
                                if (page == 1) {
                                    mAdapter.clearItems();
                                    mAdapter.prependItems(infolist);
                                    preResults.clear();
                                    preResults.addAll(infolist);
                                    if (mRefreshListView != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    preResults.addAll(infolist);
                                    mAdapter.appendItems(infolist);
                                    if (mRefreshListView != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                if (footviewFlag) {
                                    footviewText = new TextView(this);
                                    footviewText.setText("没有更多的动态了");
                                    footviewText.setTextColor(getResources().getColor(R.color.colorSubTextColor));
                                    footviewText.setGravity(Gravity.CENTER_HORIZONTAL);
                                    footviewText.setPadding(0, 0, 0, 40);
                                    ((ListView) mRefreshListView.getRefreshableView()).addFooterView(footviewText);
                                    footviewFlag = false;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cFlag = false;
                    TabHostActivity.dynamic_dot_txt.setVisibility(View.INVISIBLE);
                    break;
                case REQUEST_COMMENT_KEY:
                    flag = false;
                    NewsResponse response1 = new NewsResponse();
                    try {
                        response1.parse(result);
                        switch (response1.status) {
                            case 1:
                                mCommentEt.setText("");
                                List<DynamicInfo> data = response1.dynamics;
                                if (data != null && data.size() > 0) {
                                    if(preResults.get(position).getCommentResults()!=null&&preResults.get(position).getCommentResults().size()>0){
                                        preResults.get(position).getCommentResults().clear();
                                    }
                                    preResults.get(position).setCommentResults(data);
                                    mAdapter.clearItems();
                                    mAdapter.prependItems(preResults);
                                    if (isComment) {
                                        showToast("评论成功");
                                    } else {
                                        showToast("点赞成功");
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
                                    }
                                    pid = "";
                                    pName = "";
                                    mCommentEt.setHint("");
                                    fl_face_newfeed.setVisibility(View.GONE);
                                }
                                break;
                            case -999:
                                showToast(response1.message);
                                break;
                            case -2:
                                showToast("您已经赞过该动态");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 88:
                    try {
                        JSONObject jsonObjec = new JSONObject(result);
                        if (jsonObjec.optInt("status") == 1) {
                            showToast("删除成功");
                            page = 1;
                            getDynamicInfo(true);
                            ((ListView) mRefreshListView.getRefreshableView()).setSelection(0);
                        } else {
                            showToast("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 99:
                    try {
                        JSONObject jsonObjec = new JSONObject(result);
                        if (jsonObjec.optInt("status") == 1) {
                            showToast("取消成功");
                            if (cancelPraise != null) {
                                cancelPraise.onCancel();
                            }
                        } else {
                            showToast("取消失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 100:
                    try {
                        JSONObject jsonObjec = new JSONObject(result);
                        if (jsonObjec.optString("success").equals("1") && jsonObjec.optString("status").equals("1")) {
                            final String unreadNum = jsonObjec.optString("unreadNum");
                            ArrayList<DynamicInfo> unreadInfos = new ArrayList<DynamicInfo>();
                            if (TextUtils.isEmpty(unreadNum) || Integer.parseInt(unreadNum) <= 0) {
                                try {
                                    ((ListView) mRefreshListView.getRefreshableView()).removeHeaderView(v_unread);
                                    hasUnread = false;
                                } catch (Exception e) {
                                }
                                return;
                            }
                            unreadInfos.clear();
                            JSONArray infoObject = jsonObjec.optJSONArray("info");
                            for (int i = 0; i < infoObject.length(); i++) {
                                JSONObject jsonObject = infoObject.optJSONObject(i);
                                DynamicInfo unreadInfo = new DynamicInfo();
                                unreadInfo.setId(jsonObject.optString("id"));
                                unreadInfo.setUserName(jsonObject.optString("userName"));
                                unreadInfo.setCreateTime(jsonObject.optString("createTime"));
                                unreadInfo.setPid(jsonObject.optString("dynamicId"));
                                unreadInfo.setContents(jsonObject.optString("contents"));
                                unreadInfo.setUsericon(jsonObject.optString("usericon"));
                                unreadInfo.setUserId(jsonObject.optString("userId"));
                                unreadInfo.setCountpl(jsonObject.optString("countpl"));
                                unreadInfo.setType(jsonObject.optString("type"));
                                unreadInfos.add(unreadInfo);
                            }

                            if (v_unread == null) {
                                v_unread = View.inflate(this, R.layout.item_unread_layout, null);
                                unread_user_icon = (ImageView) v_unread.findViewById(R.id.iv_uesr_icon);
                                tv_unreade = (TextView) v_unread.findViewById(R.id.tv_unreade);
                                tv_unreade1 = (TextView) v_unread.findViewById(R.id.tv_unreade);
                            }
                            final ArrayList<DynamicInfo> finalUnreadInfos = unreadInfos;
                            v_unread.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NewsActivity.this, UnreadDynamicActivity.class);
                                    intent.putExtra("infos", finalUnreadInfos);
                                    startActivity(intent);
                                    ((ListView) mRefreshListView.getRefreshableView()).removeHeaderView(v_unread);
                                    hasUnread = false;
                                }
                            });

                            tv_unreade.setText(unreadNum + "条与我相关");
                            tv_unreade1.setText(unreadNum + "条与我相关");
                            if (!hasUnread && unreadInfos.size() > 0) {
                                ((ListView) mRefreshListView.getRefreshableView()).addHeaderView(v_unread);
                                ((ListView) mRefreshListView.getRefreshableView()).setSelection(0);
                                Glide.with(this)
                                        .load("http://images.example" + unreadInfos.get(unreadInfos.size() - 1).getUsericon())
                                        .a()
                                        .g()
                                        .into(unread_user_icon);
                                hasUnread = true;
                            }

                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    public CancelPraise getCancelPraise() {
        return cancelPraise;
    }

    public void setCancelPraise(CancelPraise cancelPraise) {
        this.cancelPraise = cancelPraise;
    }

    public interface CancelPraise {
        public void onCancel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void commentOrGoodyn(String param) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        if ("0".equals(param)) {
            isComment = true;
            if ("".equals(mCommentEt.getText().toString())) {
                showToast("评论内容不能为空");
                return;
            }
            try {
                if (Utils.containsSpecialChar(mCommentEt.getText().toString())) {
                    showToast(getResources().getString(R.string.special_char_tips));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (mCommentEt.getText().toString().length() > 50) {
                showToast("评论内容太长，无法提交");
                return;
            }
            if ("".equals(pid) && "".equals(pName)) {
                parameters.add(new RequestParameter("pid", "-1"));
            } else if (pid == null && pName == null) {
                parameters.add(new RequestParameter("pid", "-1"));
            } else {
                parameters.add(new RequestParameter("pid", pid));
                parameters.add(new RequestParameter("pName", pName));
            }

            parameters.add(new RequestParameter("contents", mCommentEt.getText().toString()));
        } else {
            isComment = false;
            parameters.add(new RequestParameter("pid", String.valueOf(dynamicId)));
            parameters.add(new RequestParameter("contents", ""));
        }
        parameters.add(new RequestParameter("type", param));
        parameters.add(new RequestParameter("dynamicId", String.valueOf(dynamicId)));
        parameters.add(new RequestParameter("dyncPage", ""));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=comment", parameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COMMENT_KEY, "");
    }

    public void deleteDynamic(String dynamicId) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("dynamic_id", dynamicId));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=deleteDynamic", parameters, false, Constants.LOADING_MESSAGE, true, 10000, 10000, 88, "");
    }

    public void deletePraise(String dynamicId) {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("dynamicId", dynamicId));
        parameters.add(new RequestParameter("dyncPage", ""));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=deleteComment", parameters, false, Constants.LOADING_MESSAGE, true, 10000, 10000, 99, "");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        if (position > 0 || position == 0) {
            DynamicInfo info = (DynamicInfo) arg0.getItemAtPosition(position);
            if (info != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("dynamicInfo", info);
                bundle.putSerializable("myInfo", myInfo);
                cPage = page;
                cPosition = position;
                launchActivityForResult(NewsDetailsActivity.class, bundle, 1);
            }
        }
    }

    @Override
    public void onEmojiDelete() {
        String text = mCommentEt.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            if (index == -1) {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayEditText(mCommentEt.getSelectionStart());
                return;
            }
            mCommentEt.getText().delete(index, text.length());
            displayEditText(mCommentEt.getSelectionStart());
        } else {
            int action = KeyEvent.ACTION_DOWN;
            int code = KeyEvent.KEYCODE_DEL;
            KeyEvent event = new KeyEvent(action, code);
            mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            displayEditText(mCommentEt.getSelectionStart());
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = mCommentEt.getSelectionStart();
            Editable editable = mCommentEt.getEditableText();
            if (index < 0) {
                editable.append(getSpannableString(emoji.getContent()));
            } else {
                editable.insert(index, getSpannableString(emoji.getContent()));
            }
        }
    }

    private void displayEditText(int selectIndex) {
        try {
            EmojiUtil.refreshEmojiText(mCommentEt, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCommentEt.setSelection(selectIndex);
    }

    private SpannableStringBuilder getSpannableString(String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        try {
            spannableString = EmojiUtil.parseEmoji(content, this, (int) mCommentEt.getTextSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager img = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            img.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
            TabHostActivity.mFootBarLayout
                    .setVisibility(RelativeLayout.VISIBLE);
            fl_face_newfeed.setVisibility(View.GONE);
            mBottom.setVisibility(View.GONE);
        }

    }

    long[] mHits = new long[2];

    // Two taps within 500 ms scroll the list back to the top
    public void doubleClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            ((ListView) mRefreshListView.getRefreshableView()).dispatchTouchEvent(
                    MotionEvent.obtain((SystemClock.uptimeMillis()), (SystemClock.uptimeMillis()), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            ((ListView) mRefreshListView.getRefreshableView()).setSelection(0);
        }
    }
}
