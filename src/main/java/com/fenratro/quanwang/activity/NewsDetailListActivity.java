/*
 * Shows the paged comment list for one dynamic item and lets the user post a comment containing
 * emoji. getCommentDeatil requests a page; onCallBackFromThread adds the rows to results, clearing
 * it first on page 1, and commentShow rebuilds the adapter, scrolls, and stores the list as the
 * activity result. After a successful post, page resets to 1 and the list is fetched again. The
 * FaceFragment panel calls onEmojiClick and onEmojiDelete, which insert or remove bracketed emoji
 * tokens in the edit box and re-render them as spans.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.NewsDetailCommentListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CommentList;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.NewsResponse;
import com.fenratro.quanwang.util.ParseCommentListJson;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.view.emoji.Emoji;
import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;
import com.fenratro.quanwang.widget.view.emoji.FaceFragment;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsDetailListActivity extends BaseActivity implements
        FaceFragment.OnEmojiClickListener, PullToRefreshBase.OnRefreshListener2 {
    private boolean isFriend;
    private PullToRefreshListView lv_comment_list;
    private static final int REQUEST_COMMENT_KEY = 1;
    private static final int REQUEST_DETAIL_KEY = 2;
    private NewsDetailCommentListAdapter adapter;
    private Button btn_comment;
    private ImageView iv_face;
    private FrameLayout fl_face;
    public EditText mCommentEt;

    private TextView mTopTitle;
    /**
     * Sent with every list request and every posted comment; it comes from the "dynamicId" extra.
     */
    private int dynamicId;
    private PersonalDetailInfo myInfo;
    /**
     * 被评论人的id和name
     **/
    public String pid = "";
    public String pName = "";
    /**
     * 判断是否为评论（true）还是点赞（false）
     **/
    private boolean isComment = false;
    /**
     * Set by pull-up and cleared when a non-null page arrives; initValue reads it once.
     */
    private boolean isLoadingMore = false;

    private int page = 1;

    /**
     * Number of rows in the last page received; commentShow uses it to choose the scroll position.
     */
    private int pageSize = 0;
    /**
     * All comments loaded so far. The same list is handed to each new adapter and to the result
     * intent.
     */
    private List<DynamicInfo> results = new ArrayList<DynamicInfo>();
    /**
     * Only emptied and set to null in onDestroy1.
     */
    List<DynamicInfo> allGoodresults = new ArrayList<DynamicInfo>();
    List<DynamicInfo> preResults = new ArrayList<DynamicInfo>();

    @Override
    protected void onDestroy() {
        // Clears the helper lists before the base class tears down the activity.
        onDestroy1();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail_list);
        isFriend = getIntent().getBooleanExtra("friend", false);
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras, because b is used without a null check. A
        // missing dynamicId reads as 0, and a missing myInfo as null.
        dynamicId = b.getInt("dynamicId");
        myInfo = (PersonalDetailInfo) b.getSerializable("myInfo");
        initProcedure();

        // This handler is created on the main thread, so handleMessage runs there even though the
        // message comes from the delay thread started in onClick.
        handler = new Handler() {
            // 延时后显示表情面板
            @Override
            public void handleMessage(Message msg) {
                // Any message shows the panel; the value sent is not checked.
                fl_face.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void init() {
        mTopTitle = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        mTopTitle.setText("评论详情");
        TextView back = (TextView) findViewById(R.id.btn_back_titlebartextbase);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The emoji panel is placed inside fl_face, which starts or stays hidden until the face
        // icon is tapped.
        FaceFragment faceFragment = FaceFragment.newInstance();
        getFragmentManager().beginTransaction()
                .add(R.id.list_fl_face_newfeed, faceFragment).commit();
    }

    @Override
    public void initView() {
        lv_comment_list = (PullToRefreshListView) findViewById(R.id.lv_comment_list);
        // Only a pull from the list's end starts a refresh, which pages forward through
        // onPullUpToRefresh.
        lv_comment_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        btn_comment = (Button) findViewById(R.id.list_btn_comment);
        iv_face = (ImageView) findViewById(R.id.list_iv_face);
        mCommentEt = (EditText) findViewById(R.id.list_et_comment);
        fl_face = (FrameLayout) findViewById(R.id.list_fl_face_newfeed);
    }

    @Override
    public void initValue() {
        // The first request is asynchronous. isLoadingMore is still false here, so commentShow
        // then installs an adapter over the empty results list, which the reply later refills.
        getCommentDeatil();

        if (isLoadingMore == true) {
            getCommentDeatil();
        } else {
            commentShow(results);
        }

    }

    @Override
    public void initListener() {
        lv_comment_list.setOnRefreshListener(this);
        btn_comment.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        mCommentEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the edit box hides the emoji panel. Returning false lets the EditText
                // still handle the touch, such as focus and the keyboard.
                fl_face.setVisibility(View.GONE);
                return false;
            }
        });
        mCommentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only warns when the length reaches exactly 50; the send button is what rejects
                // text longer than 50.
                if (s.length() == 50) {
                    showToast("已经超过50个字啦");
                }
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.list_btn_comment: // 评论
                List<RequestParameter> list = new ArrayList<RequestParameter>();

                isComment = true;
                // Checks run in this order: empty text, special characters, then more than 50
                // characters; each failure shows a toast and sends nothing. An encoding exception
                // from the special-character check is printed, and that check is skipped.
                if (!"".equals(mCommentEt.getText().toString())) {
                    try {
                        if (Utils.hasSpecialChar(mCommentEt.getText().toString())) {
                            showToast(getResources().getString(
                                    R.string.special_char_tips));
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (mCommentEt.getText().toString().length() > 50) {
                        showToast("评论内容太长，无法提交");
                        return;
                    }
                } else {
                    showToast("评论内容不能为空");
                    return;
                }
                // Example: pid "" and pName "" send pid=-1 only; pid "7" and pName "x" send both
                // values.
                if ("".equals(pid) && "".equals(pName)) {
                    list.add(new RequestParameter("pid", "-1"));
                } else if (pid == null && pName == null) {
                    list.add(new RequestParameter("pid", "-1"));
                } else {
                    list.add(new RequestParameter("pid", pid));
                    list.add(new RequestParameter("pName", pName));
                }

                list.add(new RequestParameter("contents", mCommentEt.getText()
                        .toString()));
                list.add(new RequestParameter("type", "0"));
                list.add(new RequestParameter("dynamicId", String
                        .valueOf(dynamicId)));

                list.add(new RequestParameter("dyncPage", ""));
                // Tagged REQUEST_COMMENT_KEY, so the reply is handled by the posting branch of
                // onCallBackFromThread.
                startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=comment", list, true,
                        Constants.LOADING_MESSAGE, true, 10000,
                        10000, REQUEST_COMMENT_KEY, "");
                break;
            case R.id.list_iv_face: // 显示表情界面
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first. The thread then waits 200 ms before telling the
                // handler to show the panel, so the two do not appear together.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

    /**
     * 请求评论详情
     */
    private void getCommentDeatil() {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("dynamicId", String.valueOf(dynamicId)));
        list.add(new RequestParameter("page", page + ""));
        startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=commentListByDynamicId", list, true,
                Constants.LOADING_MESSAGE, true, 10000,
                10000, REQUEST_DETAIL_KEY, "");
    }

    /**
     * 评论显示
     */
    private void commentShow(List<DynamicInfo> results) {
        // A null list triggers a fresh request instead of building an adapter.
        if (results == null) {
            getCommentDeatil();
        } else {

            adapter = new NewsDetailCommentListAdapter(NewsDetailListActivity.this,
                    myInfo, results);
            lv_comment_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            ((ListView) lv_comment_list.getRefreshableView())
                    .setSelection(adapter.getCount() - 1 - pageSize);

            Intent intent = new Intent();

            // The result is overwritten on every call, so the caller gets the latest accumulated
            // list with result code 1.
            intent.putExtra("results", (Serializable) results);
            results.toString();
            setResult(1, intent);

        }

    }

    @Override
    public void onCallBackFromThread(String response, int nAccess) {
        super.onCallBackFromThread(response, nAccess);
        // An empty response is ignored completely, including the call that stops the refresh
        // animation.
        if (!TextUtils.isEmpty(response)) {
            switch (nAccess) {
                case REQUEST_COMMENT_KEY:
                    NewsResponse resp = new NewsResponse();
                    try {
                        resp.parse(response);
                        switch (resp.status) {
                            // -999 shows the server's own message, and -2 means the item was
                            // already liked; other status values produce no feedback.
                            case -999:
                                showToast(resp.message);
                                break;
                            case -2:
                                showToast("您已经赞过该动态");
                                break;
                            case 1:
                                if (isComment == true) {
                                    showToast("评论成功");
                                } else {
                                    showToast("点赞成功");
                                }
                                // Page 1 makes the reload replace results instead of appending to
                                // it. The edit box is cleared right after the request is posted.
                                page = 1;
                                getCommentDeatil();
                                mCommentEt.setText("");
                                // This redraws the rows already held, before the reload arrives.
                                // It also clears the reply target and hint and hides the emoji
                                // panel, but only when at least one comment is loaded.
                                if (results.size() != 0) {

                                    if (results != null && results.size() > 0) {
                                        commentShow(results);
                                        pid = "";
                                        pName = "";
                                        mCommentEt.setHint("");
                                    }
                                    fl_face.setVisibility(View.GONE);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_DETAIL_KEY:
                    ParseCommentListJson pJson = new ParseCommentListJson(response);
                    // Only the status is read first. -2 ends the refresh with a toast, and leaves
                    // page and rows unchanged.
                    int status = new Gson().fromJson(pJson.json,
                            CommentList.class).getStatus();
                    if (status == -2) {
                        showToast("没有数据");
                        if (lv_comment_list != null)
                            lv_comment_list.onRefreshComplete();
                        break;
                    } else if (status == 1) {

                        List<DynamicInfo> temp = new Gson().fromJson(
                                pJson.json, CommentList.class).getCommentList();
                        // A null list means there is no further page: page stays put, so the next
                        // pull asks for the same page.
                        if (temp == null) {
                            showToast("没有更多数据");
                            if (lv_comment_list != null)
                                lv_comment_list.onRefreshComplete();
                            break;
                        } else {
                            showToast("正在加载");
                            // 重新请求第一页时先清空已有评论，避免重复
                            if (page == 1) {
                                // Example: after a post, page is 1, so results is emptied, the 10
                                // new rows are added, and page becomes 2.
                                results.clear();
                            }
                            page++;
                            // Recorded before the rows are appended, for the scroll offset that
                            // commentShow computes.
                            pageSize = temp.size();
                            isLoadingMore = false;
                            for (int i = 0; i < temp.size(); i++) {
                                results.add(temp.get(i));

                            }

                            commentShow(results);
                        }
                    }

                    // Reached for status 1 and for any status other than -2, so the pull animation
                    // ends in those cases too.
                    if (lv_comment_list != null)
                        lv_comment_list.onRefreshComplete();
                    break;
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the current page, which already points past the last page loaded.
        isLoadingMore = true;
        getCommentDeatil();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // page is not reset here, so this also fetches the next page rather than page 1.
        getCommentDeatil();
    }

    @Override
    public void onEmojiDelete() {
        String text = mCommentEt.getText().toString();
        if (!text.isEmpty()) {
            // Deletion works from the end of the text, not from the cursor. Example: "hi[smile]"
            // ends in "]", so everything from the last "[" is removed, leaving "hi".
            String lastStr = text.substring(text.length() - 1, text.length());
            if ("]".equals(lastStr)) {
                int index = text.lastIndexOf("[");
                // With a "]" but no "[", one delete key press is simulated instead, removing a
                // single character.
                if (index == -1) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    // After each deletion the emoji spans are rebuilt, and the cursor is put back
                    // where it was.
                    displayEditText(mCommentEt.getSelectionStart());
                    return;
                }
                mCommentEt.getText().delete(index, text.length());
                displayEditText(mCommentEt.getSelectionStart());
            } else {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayEditText(mCommentEt.getSelectionStart());
            }

        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = mCommentEt.getSelectionStart();
            Editable editable = mCommentEt.getEditableText();
            // With no cursor position the token goes at the end; otherwise it is inserted at the
            // cursor.
            if (index < 0) {
                editable.append(getSpannableString(emoji.getContent()));
            } else {
                editable.insert(index, getSpannableString(emoji.getContent()));
            }
        }

    }

    private void displayEditText(int sel) {
        try {
            // Re-renders every emoji token in the box. If that fails, the error is printed and the
            // selection is still restored.
            EmojiUtil.applyEmojiSpans(mCommentEt, this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mCommentEt.setSelection(sel);
    }

    private SpannableStringBuilder getSpannableString(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        try {
            // If building the emoji spans fails, the plain-text builder created above is returned
            // instead.
            ssb = EmojiUtil
                    .buildEmojiSpannable(str, this, (int) mCommentEt.getTextSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ssb;

    }

    /**
     * Empties both helper lists and drops the references, so the null checks keep a second call
     * harmless.
     */
    protected void onDestroy1() {
        if (allGoodresults != null) {
            allGoodresults.clear();
            allGoodresults = null;
        }
        if (preResults != null) {
            preResults.clear();
            preResults = null;
        }
    }

}
