/*
 * Shows one post with its author, text or link preview, pictures, the names of users who praised
 * it and its comment list, and lets the current user comment (with an emoji panel), praise or
 * un-praise, and delete their own post. The post and the user's own info arrive as intent extras;
 * for a friend's post the full detail is fetched again from the server. Every server request
 * carries a request code, and each reply is dispatched by that code in onCallBackFromThread.
 * Replies are re-rendered through commentShow, which also writes the updated result list back to
 * the calling screen.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.NewDetailsListAdapter;
import com.fenratro.quanwang.adapter.NewsPicAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.NewsResponse;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.util.WebSpider;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Textutils;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.dialog.TwoSelectDialog;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.fenratro.quanwang.widget.view.emoji.Emoji;
import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;
import com.fenratro.quanwang.widget.view.emoji.FaceFragment;
import com.way.activity.ShowPicActivity;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说详情页面
 */
public class NewsDetailsActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener{
    private TextView mTopTitle ,btn_back, mName, mTime, mContent, listPraise;
    private TextView tv_position,tv_company,tv_delete;
    private LinearLayout ll_net;
    private TextView tv_net;
    private GridView gridView;
    private CircleImageView mHeader;
    private ImageView mPraise,mcomment,iv_face,iv_zan,news_img;
    public Button btn_comment;
    private FrameLayout fl_face_newfeed,fl_face;

    /**
     * Only ever set to null in onDestroy1; no popup is built from it in this class.
     */
    private PopupWindow mPwExpression;
    private static final int REQUEST_COMMENT_KEY = 1;    //  评论的请求码
    private static final int REQUEST_DETAIL_KEY = 2;     //  说说精确内容的请求码

    private DynamicInfo dynaInfo;
    /**
     * Numeric form of the post id, parsed once in onCreate and sent with every comment, praise and
     * detail request.
     */
    private int dynamicId;// dynamic的Id
    /**
     * Reply target for the next comment: the parent comment id and the name being replied to. Both
     * are public, so they can be set from outside this class; the comment icon resets pid to "-1",
     * and a successful comment resets both to empty.
     */
    public String pid = "";
    public String pName = "";
    private NewDetailsListAdapter adapter;
    private ListView lv_comment;// 评论列表
    public EditText mCommentEt;// 输入框
    /**
     * Set by commentOrGoodyn so the shared reply handler for REQUEST_COMMENT_KEY knows which
     * success message to show.
     */
    private boolean isComment = false;
    PersonalDetailInfo myInfo;// 我的信息
    private boolean isFriend;// 是否是我的好友
    /**
     * Cleared and nulled in onDestroy1; this class never adds anything to it.
     */
    List<DynamicInfo> allGoodresults = new ArrayList<>();// 点赞的列表,索引从0 开始
    int page = 1;
    List<DynamicInfo> preResults = new ArrayList<>();//用于存储备份前一页的消息
    public RelativeLayout rl_newsdetail_bottom;
    @Override
    protected void onDestroy() {
        // Releases the held post, user info and lists before the framework tears the activity
        // down.
        onDestroy1();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_details);

        // The extras are read before initProcedure(), because initView and initValue read dynaInfo
        // and myInfo. A missing "dynamicInfo" extra, or an id that is not numeric, makes onCreate
        // throw.
        dynaInfo = (DynamicInfo) getIntent().getSerializableExtra("dynamicInfo");
        dynamicId = Integer.parseInt(dynaInfo.getId());
        myInfo = (PersonalDetailInfo) getIntent().getSerializableExtra("myInfo");
        isFriend = getIntent().getBooleanExtra("friend", false);

        initProcedure();
        // Assigns the inherited handler so that handleMessage runs on the main thread. The emoji
        // button's background thread posts to it so the emoji panel can be shown after the
        // keyboard has been hidden.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                fl_face.setVisibility(View.VISIBLE);

            };
        };

    }

    @Override
    public void init() {
        mTopTitle = (TextView) findViewById(R.id.tv_title_titlebartextbase);// 头部标题
        btn_back = (TextView) findViewById(R.id.btn_back_titlebartextbase);// 头部的返回按钮
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        rl_newsdetail_bottom = (RelativeLayout)findViewById(R.id.rl_newsdetail_bottom);
        // Sets the fixed title-bar text for this screen.
        mTopTitle.setText("动态详情");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:// 返回按钮
                finish();
                break;
            case R.id.tv_delete_item:
                // Asks for confirmation first; the delete request is sent only from the dialog's
                // yes button.
                final MAlertDialog alertDialog = new MAlertDialog(context);
                alertDialog.setMessage("是否删除此条动态？");
                alertDialog.dialog.show();
                alertDialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dialog.dismiss();
                        deleteDynamic(dynaInfo.getId());
                    }
                });
                break;
            case R.id.iv_pinglun_item_feed:
                // Opens a fresh top-level comment. The bottom bar is shown, the input gets focus
                // and the reply target is reset to pid "-1" with an empty name. That pair goes
                // down commentOrGoodyn's last branch, so the request sends pid -1 together with an
                // empty pName.
                rl_newsdetail_bottom.setVisibility(View.VISIBLE);
                mCommentEt.setFocusable(true);// 设置获取焦点
                mCommentEt.setFocusableInTouchMode(true);
                mCommentEt.requestFocus();

                mCommentEt.setHint("");
                pid = "-1";
                pName = "";
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // toggleSoftInput only flips the keyboard's state, so it is called only when
                    // the input method manager reports itself active.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.iv_face:// 表情按钮

                // Hides the keyboard first, then waits 200 ms on a background thread before asking
                // the handler to show the panel, so the two don't fight over the bottom of the
                // screen. Any message sent to the handler shows the panel; the what value of 1 is
                // not checked.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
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
            case R.id.btn_comment:// 发送评论
                // Hides the input bar before sending. Validation failures in commentOrGoodyn only
                // show a toast and do not bring the bar back.
                rl_newsdetail_bottom.setVisibility(View.GONE);
                commentOrGoodyn("0");
                break;
            case R.id.iv_praise:
                // Works as a toggle based on the locally cached comment list. If no type-"1" entry
                // by the current user exists, a praise is posted; otherwise the praise is removed
                // through deletePraise.
                if(!isPraiseNameStr(dynaInfo.getCommentResults())) {// 当前还未点赞
                    commentOrGoodyn("1");
                }
                else
                {
                    deletePraise(dynaInfo.getId());
                }
                break;
            default:
                break;
        }
    }

    public void deleteDynamic(String dynamicId)
    {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("dynamic_id", dynamicId));

        // Reply code 88 is handled in onCallBackFromThread, which closes the activity on status 1.
        startHttpRequst("POST","http://203.0.113.10:8080/app/classmate.do?method=deleteDynamic", params, false, Constants.LOADING_MESSAGE, true, 10000, 10000, 88, "");
    }

    public void deletePraise(String dynamicId){
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("dynamicId", dynamicId));
        params.add(new RequestParameter("dyncPage", ""));

        // Removes the current user's praise on the server. Reply code 99 then drops the matching
        // entry from the local list and redraws, without reloading from the server.
        startHttpRequst("POST","http://203.0.113.10:8080/app/classmate.do?method=deleteComment", params, false, Constants.LOADING_MESSAGE, true, 10000, 10000, 99, "");
    }

    @Override
    public void initView() {
        mHeader = (CircleImageView)findViewById(R.id.news_icon);
        news_img = (ImageView)findViewById(R.id.gv_img);
        mPraise = (ImageView)findViewById(R.id.iv_praise);
        mcomment = (ImageView)findViewById(R.id.iv_pinglun_item_feed);
        mName = (TextView)findViewById(R.id.news_name);
        mTime = (TextView)findViewById(R.id.news_time);
        mContent = (TextView)findViewById(R.id.news_content);
        listPraise = (TextView)findViewById(R.id.tv_listPraise);
        lv_comment = (ListView)findViewById(R.id.lv_comment);
        tv_position = (TextView)findViewById(R.id.tv_position_item_feed);
        tv_company = (TextView)findViewById(R.id.tv_business_item_feed);

        mCommentEt = (EditText) findViewById(R.id.et_comment);
        iv_face = (ImageView)findViewById(R.id.iv_face);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        // Both fl_face and fl_face_newfeed are bound to the same view id, so they are two
        // references to the same emoji panel container.
        fl_face = (FrameLayout)findViewById(R.id.fl_face_newfeed);
        ll_net = (LinearLayout) findViewById(R.id.ll_net_news_item);
        tv_net = (TextView) findViewById(R.id.tv_net_news_item);
        gridView = (GridView)findViewById(R.id.gv_news_pic);
        fl_face_newfeed = (FrameLayout)findViewById(R.id.fl_face_newfeed);
        tv_delete = (TextView)findViewById(R.id.tv_delete_item);

        // The delete action is shown only when the signed-in user's id equals the post author's
        // id. myInfo must therefore be present in the extras.
        if (myInfo.getId().equals(dynaInfo.getUserId())) {
            tv_delete.setVisibility(View.VISIBLE);
        }else{
            tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mPraise.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mcomment.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // Touching the input hides the emoji panel. Returning false lets the EditText still handle
        // the touch, so the caret moves and the keyboard opens.
        mCommentEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fl_face.setVisibility(View.GONE);// 隐藏表情面板
                return false;
            }
        });
        mCommentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The warning fires only when the length is exactly 50. Longer text is rejected
                // later, in commentOrGoodyn, which refuses anything over 50 characters.
                if (s.length() == 50) {
                    showToast("已经超过50个字啦");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Gives pressed feedback: a translucent grey on ACTION_DOWN, and back to opaque white on
        // up, cancel or outside. It returns false so that the long-click listener below still
        // receives the gesture.
        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mContent.setBackgroundColor(0x66dedede);
                        break;
                    case MotionEvent.ACTION_UP:
                        mContent.setBackgroundColor(0xffffffff);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mContent.setBackgroundColor(0xffffffff);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        mContent.setBackgroundColor(0xffffffff);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the first option of the two-choice dialog is wired here, and it copies the
                // post text to the clipboard.
                final TwoSelectDialog twoSelectDialog = new TwoSelectDialog(context);
                twoSelectDialog.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoSelectDialog.dialog.dismiss();
                        Textutils.copyToClipboard(mContent.getText().toString(), context);
                    }
                });
                twoSelectDialog.dialog.show();

                return false;
            }
        });
    }

    private boolean isHttp(String s) {// 是否以http://开头
        StringBuffer sb = new StringBuffer(s);
        return sb.length() > 7 && "http://".equals(sb.substring(0, 7));
    }

    @Override
    public void initValue() {
        tv_position.setText(dynaInfo.getPosition());
        tv_company.setText(dynaInfo.getCompanyName());
         //  表情键盘的Fragment
        FaceFragment faceFragment = FaceFragment.newInstance();
        // Adds the emoji keyboard fragment into the panel container. Its clicks come back through
        // onEmojiClick and onEmojiDelete, because this activity implements the fragment's
        // listener.
        getFragmentManager().beginTransaction().add(R.id.fl_face_newfeed, faceFragment).commit();
        mName.setText(dynaInfo.getUserName()); // 用户名字
        showContents();
        // The avatar is loaded at a 50dp square, converted to pixels for the current screen
        // density, with a loading placeholder shown until it arrives.
        Glide.with(context).load("http://cdn.example" + dynaInfo.getUsericon()).placeholder(R.drawable.loading)
                .override(BitmapUtils.dpToPx(context, 50), BitmapUtils.dpToPx(context, 50)).a().into(mHeader);
        mHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile screen is opened only when the post carries an author id.
                if (dynaInfo.getUserId() != null) {
                    Intent intentInfo = new Intent(context, PeopleDetailActivity.class);
                    intentInfo.putExtra("userId", dynaInfo.getUserId());
                    intentInfo.putExtra("userName", dynaInfo.getUserName());
                    context.startActivity(intentInfo);
                }
            }
        });
        showPics();
        List<DynamicInfo> results = dynaInfo.getCommentResults();
        // For a friend's post, the comments and pictures are fetched again and rendered when the
        // REQUEST_DETAIL_KEY reply arrives. Otherwise the comment list carried in the extras is
        // rendered at once.
        if (isFriend) {
            getCommentDeatil();
        } else {
            commentShow(results);
        }
    }

    private void showContents() {
        if (isHttp(dynaInfo.getContents())) {
            ll_net.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            tv_net.setTag(dynaInfo.getContents());
            tv_net.setText("");
            new WebSpider(tv_net).execute(dynaInfo.getContents());
            ll_net.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(dynaInfo.getContents());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the link with ACTION_VIEW, letting the system choose an app that can
                    // handle the URI.
                    context.startActivity(intent);
                }
            });
            ll_net.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final TwoSelectDialog twoSelectDialog = new TwoSelectDialog(context);
                    twoSelectDialog.setFirstText("复制链接");
                    twoSelectDialog.setFirstClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            twoSelectDialog.dialog.dismiss();
                            Textutils.copyToClipboard(dynaInfo.getContents(), context);
                        }
                    });
                    twoSelectDialog.dialog.show();
                    // Returning true consumes the long press, so the link-opening click does not
                    // also fire.
                    return true;
                }
            });
        } else {
            // Plain-text posts go through CommonUtil.setEmojiText, with the emoji handling that
            // method does.
            CommonUtil.setEmojiText(context, mContent, dynaInfo.getContents());
        }
        mTime.setText(dynaInfo.getCreateTime());
    }

    /**
     * 显示图片
     * */
    private void showPics() {
        // Chooses one of three layouts from the picture count: none, exactly one, exactly four, or
        // any other count.
        if (dynaInfo.getDynamicPics() == null || dynaInfo.getDynamicPics().isEmpty()) {
            news_img.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            // i is half the screen width in pixels and serves as the long side of a single
            // picture. For example, on a 1080px-wide screen i is 540.
            int i = (getResources().getDisplayMetrics().widthPixels) / 2;
            if (dynaInfo.getDynamicPics().size() == 1) {
                LinearLayout.LayoutParams params;
                news_img.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                // For the single picture, the aspect ratio comes from the width and height carried
                // with the picture info. A zero height would make ww infinite or NaN.
                float w = dynaInfo.getDynamicPics().get(0).getWidth();
                float h = dynaInfo.getDynamicPics().get(0).getHeight();
                float ww = w/h;

                // Portrait images get height i and a proportionally narrower width; landscape or
                // square images get width i and a proportionally shorter height. Example with i =
                // 540: a 600x900 image gives ww ≈ 0.667 and a view of 360x540, while a 900x600
                // image gives ww = 1.5 and a view of 540x360.
                if (w<h){
                    params = new LinearLayout.LayoutParams((int) (i*(ww)), i);
                    news_img.setLayoutParams(params);

                    Glide.with(context).load("http://cdn.example" + dynaInfo.getDynamicPics().get(0).getUrl()).override((int)(i*(ww)), i).into(news_img);
                }else {
                    params = new LinearLayout.LayoutParams(i, (int)(i/(ww)));
                    news_img.setLayoutParams(params);

                    Glide.with(this).load("http://cdn.example" + dynaInfo.getDynamicPics().get(0).getUrl()).override(i, (int)(i/(ww))).into(news_img);

                }
                news_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen viewer with an empty local path, flag set to true,
                        // and the picture's full URL.
                        Intent intent = new Intent(context, ShowPicActivity.class);
                        intent.putExtra("pic_path", "");
                        intent.putExtra("flag", true);
                        intent.putExtra("url", "http://cdn.example" + dynaInfo.getDynamicPics().get(0).getUrl());
                        context.startActivity(intent);
                    }
                });

            } else if (dynaInfo.getDynamicPics().size() == 4)
            {
                // Four pictures form a 2x2 grid two thirds of the usable width, where usable width
                // is the screen minus 32dp. Integer division happens before the doubling. For
                // example, at 1080px wide and density 3: (1080 - 96) / 3 * 2 = 656px square.
                int iconSize = ((context.getResources().getDisplayMetrics().widthPixels) - BitmapUtils.dpToPx(context, 32)) / 3 * 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,
                        iconSize);
                gridView.setVisibility(View.VISIBLE);
                news_img.setVisibility(View.GONE);
                gridView.setNumColumns(2);
                gridView.setLayoutParams(params);
                gridView.setAdapter(new NewsPicAdapter(context, dynaInfo.getDynamicPics()));
            }else {
                // Every other count of two or more uses a square grid of the full usable width
                // with three columns. For example, at 1080px wide and density 3 the grid is 984px.
                int iconSize = (context.getResources().getDisplayMetrics().widthPixels) - BitmapUtils.dpToPx(context, 32);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,
                        iconSize);
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(3);
                gridView.setLayoutParams(params);
                news_img.setVisibility(View.GONE);
                gridView.setAdapter(new NewsPicAdapter(context, dynaInfo.getDynamicPics()));
            }
        }
    }

    /**
     * 判断我是否已经对此条动态点赞
     */
    private boolean isPraiseNameStr(List<DynamicInfo> results) {
        boolean isPraise = false;
        for (int i = 0; i < results.size(); i++) {
            // Type "1" entries are praises (see commentOrGoodyn). The result is true as soon as
            // one praise belongs to the current user; an empty list gives false.
            if ("1".equals(results.get(i).getType()) && myInfo.getId().equals(results.get(i).getUserId())) {
                isPraise = true;
                break;
            }
        }
        return isPraise;
    }



    /**
     * 点赞拼接
     */
    private String getPraiseNameStr(List<DynamicInfo> results) {
        // Joins the names from praise entries with ", " and trims the final separator. For
        // example, praises by userA and userB give "userA, userB". A null or praise-free list
        // gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                if ("1".equals(results.get(i).getType())) {
                    sb.append(results.get(i).getUserName());
                    sb.append(", ");
                }
            }
            if (sb.length() >= 2) sb.delete(sb.length() - 2, sb.length());

        }
        return sb.toString();
    }


    /**
     * 好友点赞评论详情
     */
    private void getCommentDeatil() {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("dynamicId", String.valueOf(dynamicId)));
        // dyncPage is sent empty, the same as in the comment and praise-removal requests.
        params.add(new RequestParameter("dyncPage", ""));

        // The reply comes back as REQUEST_DETAIL_KEY, which replaces dynaInfo with the server copy
        // and redraws the pictures, the content and the comments.
        startHttpRequst("POST","http://203.0.113.10:8080/app/classmate.do?method=dynamicDetail", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_DETAIL_KEY, "");

    }


    /**
     * 点赞或评论 type 0.postComment，1.postPraise
     */
    public void commentOrGoodyn(String type) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        if ("0".equals(type)) {// 评论
            // The flag is set before validation, so it already reflects a comment attempt even
            // when a check below returns early.
            isComment = true;
            // The checks run in order: empty text, special characters according to
            // Utils.hasSpecialChar, then a length over 50. Each one shows a toast and sends
            // nothing. If the special-character check throws an encoding exception, the error is
            // only printed and the comment is still sent.
            if ("".equals(mCommentEt.getText().toString())) {
                showToast("评论内容不能为空");
                return;
            }
            try {
                if (Utils.hasSpecialChar(mCommentEt.getText().toString())) {
                    showToast(this.getResources().getString(R.string.special_char_tips));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (mCommentEt.getText().toString().length() > 50) {
                showToast("评论内容太长，无法提交");
                return;
            }

            // When both reply fields are empty, or both are null, this is a top-level comment with
            // pid -1. Otherwise it is a reply, and pid and pName are sent as they stand.
            if ("".equals(pid) && "".equals(pName)) {
                params.add(new RequestParameter("pid", "-1"));
            } else if (pid == null && pName == null) {
                params.add(new RequestParameter("pid", "-1"));
            } else {
                params.add(new RequestParameter("pid", pid));
                params.add(new RequestParameter("pName", pName));
            }
            params.add(new RequestParameter("contents", mCommentEt.getText().toString()));
        } else {// 点赞
            // A praise sends empty contents and pid -1; the server tells it apart from a comment
            // by the type value "1".
            isComment = false;
            params.add(new RequestParameter("contents", ""));
            params.add(new RequestParameter("pid", "-1"));
        }

        // The parameters common to both kinds are added last. REQUEST_COMMENT_KEY routes the reply
        // back to the shared comment and praise handler.
        params.add(new RequestParameter("type", type));
        params.add(new RequestParameter("dynamicId", String.valueOf(dynamicId)));
        params.add(new RequestParameter("dyncPage", ""));
        startHttpRequst("POST","http://203.0.113.10:8080/app/classmate.do?method=comment", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COMMENT_KEY, "");
    }

    /**
     * Drops the references held by this activity and empties the two lists. The lists are checked
     * for null first because this method nulls them.
     */
    protected void onDestroy1() {
        dynaInfo = null;
        mHeader = null;
        mPwExpression = null;
        myInfo = null;
        if(allGoodresults!= null) {
            allGoodresults.clear();
            allGoodresults = null;
        }
        if(preResults != null) {
            preResults.clear();
            preResults = null;
        }
    }

    @Override
    public void onCallBackFromThread(String result, int requestCode) {
        super.onCallBackFromThread(result, requestCode);
        // An empty or null reply is ignored for every request code.
        if (!TextUtils.isEmpty(result)) {
            switch (requestCode) {
                case REQUEST_COMMENT_KEY: // 我的动态点赞和评论的请求码
                    NewsResponse response = new NewsResponse();
                    try {
                        response.parse(result);
                        // Status 1 is success. -2 means the post was already praised, and -999
                        // carries a server message to show. Any other status produces no feedback.
                        switch (response.status) {
                            case 1:
                                if (isComment) {
                                    showToast("评论成功");
                                } else {
                                    showToast("点赞成功");
                                }
                                // Only on success is the input cleared. The returned list is
                                // redrawn only when it is non-empty, and the reply target is reset
                                // only in that case too; the keyboard and emoji panel are hidden
                                // in every success.
                                mCommentEt.setText("");
                                List<DynamicInfo> results = response.dynamics;
                                if (results != null && results.size() > 0) {
                                    commentShow(results);
                                    pid = "";
                                    pName = "";
                                    mCommentEt.setHint("");
                                }
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
                                }
                                fl_face_newfeed.setVisibility(View.GONE);
                                break;
                            case -2:
                                showToast("您已经赞过该动态");
                                break;
                            case -999:
                                showToast(response.message);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_DETAIL_KEY:
                    response = new NewsResponse();
                    try {
                        response.parse(result);
                        if (response.status == 1) {// 正常
                            List<DynamicInfo> results = response.comments;
                            List<DynamicPicInfo> dpis = response.dynamicPics;
                            // The first entry of the returned posts becomes the new dynaInfo, and
                            // the pictures from the separate dynamicPics field are attached to it.
                            // Only after that are showPics and showContents run again against the
                            // fresh data.
                            dynaInfo = response.dynamics.get(0);
                            dynaInfo.setDynamicPics(dpis);
                            showPics();
                            showContents();
                            commentShow(results);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 88:
                    try {
                        JSONObject jb = new JSONObject(result);
                        int status = jb.optInt("status");
                        if (status == 1) {
                            showToast("删除成功");
                            // On a successful delete the activity closes itself with finish().
                            page = 1;
                            finish();
                        } else {
                            showToast("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 99:
                    try{
                        JSONObject jb = new JSONObject(result);
                        int status = jb.optInt("status");
                        if (status == 1) {
                            mPraise.setImageResource(R.drawable.dt_heart_ic);
                            // Updates the cached list in place instead of refetching: the current
                            // user's praise is removed, then the same list is rendered again,
                            // which also resets the heart icon.
                            removePraise(dynaInfo.getCommentResults());
                            commentShow(dynaInfo.getCommentResults());
                        }
                        else{
                            showToast("取消失败");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }
   private void removePraise(List<DynamicInfo> results)
   {
       // Stops after removing the first entry that is a praise by the current user. At most one
       // entry is removed, so the loop index does not skip anything after the removal.
       for (int i = 0;i < results.size();i++)
       {
           if(results.get(i).getUserId().equals(myInfo.getId()) && results.get(i).getType().equals("1"))
           {
               results.remove(i);
               break;
           }else
           {
               continue;
           }

       }
   }


    /**
     * 根据结果加载
     */
    private void commentShow(List<DynamicInfo> results) {
        // The heart icon shows the filled image only when the current user's praise is in this
        // list.
        if (isPraiseNameStr(results)) {
            mPraise.setImageResource(R.drawable.dt_heart_ic_a);
        } else {
            mPraise.setImageResource(R.drawable.dt_heart_ic);
        }
        // Stores the list on the post, so later praise toggles and removals in onClick and the 99
        // reply work on the latest data.
        dynaInfo.setCommentResults(results); // 更新数据
        if (!TextUtils.isEmpty(getPraiseNameStr(results))) {
            // The praise icon next to the names is made INVISIBLE rather than GONE, so it keeps
            // its space when there are no praises.
            iv_zan.setVisibility(View.VISIBLE);// 加载点赞图标
        } else {
            iv_zan.setVisibility(View.INVISIBLE);// 隐藏点赞图标
        }

        listPraise.setText(getPraiseNameStr(results));
        // A new adapter is built on each render from the current post and user. moreDynamics
        // always gets every type-"0" comment, while dynamics gets at most ten of them.
        adapter = new NewDetailsListAdapter(this, dynamicId, myInfo, dynaInfo);
        lv_comment.setAdapter(adapter);
        List<DynamicInfo> rList = getRList(results, "0");
        adapter.moreDynamics = rList;
        // With ten comments or fewer the list is shown whole. With more, hasMore is set and only
        // the first ten are copied into the adapter's dynamics list; for example, 13 comments show
        // 10.
        if (rList.size() <= 10) {
            adapter.dynamics = rList;
        } else {
            // 评论超过10条时先只显示前10条
            adapter.hasMore = true;
            for (int i = 0; i < 10; i++) {
                adapter.dynamics.add(rList.get(i));
            }
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Every render hands the full list back to the caller under the key "results", using
        // REQUEST_COMMENT_KEY as the result code. The list is cast to Serializable for the extra.
        intent.putExtra("results", (Serializable) results);
        results.toString();
        setResult(REQUEST_COMMENT_KEY, intent);

    }

    // 得到评论内容
    private List<DynamicInfo> getRList(
            List<DynamicInfo> results, String type) {
        // Keeps the entries whose type equals the given value, in their original order.
        // commentShow uses it with "0" to pick out comments from praises.
        List<DynamicInfo> rList = new ArrayList<DynamicInfo>();
        for (int i = 0; i < results.size(); i++) {
            if (type.equals(results.get(i).getType())) {
                rList.add(results.get(i));
            }
        }
        return rList;
    }

    @Override
    public void onEmojiDelete() {
        String text = mCommentEt.getText().toString();
        // Deleting from an empty input does nothing.
        if (text.isEmpty()) {

        } else {
            // Works on the end of the text rather than the caret position. If the text ends with
            // "]" and contains a "[", everything from the last "[" is removed as a single emoji
            // tag; for example, "hi[smile]" becomes "hi". With no "[", the call falls back to a
            // normal backspace.
            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                int index = text.lastIndexOf("[");
                if (index == -1) {
                    int action = KeyEvent.ACTION_DOWN;
                    int code = KeyEvent.KEYCODE_DEL;
                    KeyEvent event = new KeyEvent(action, code);
                    mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    // After each deletion, the emoji images are rendered again from the remaining
                    // text and the caret is put back at its position.
                    displayEditText(mCommentEt.getSelectionStart());
                    return;
                }
                // 删除整个表情标记
                mCommentEt.getText().delete(index, text.length());
                displayEditText(mCommentEt.getSelectionStart());
                return;

            }
            // Text that does not end in "]" gets a simulated delete key press, which deletes at
            // the caret the same way the soft keyboard's backspace does.
            int action = KeyEvent.ACTION_DOWN;
            int code = KeyEvent.KEYCODE_DEL;
            KeyEvent event = new KeyEvent(action, code);// 模拟删除键
            mCommentEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            displayEditText(mCommentEt.getSelectionStart());
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (null != emoji) {
            // getSelectionStart() returns -1 when there is no selection, and in that case the
            // emoji is appended at the end. Otherwise it is inserted at the caret.
            int index = mCommentEt.getSelectionStart();
            Editable editable = mCommentEt.getEditableText();
            if (index < 0) {
                editable.append(getSpannableString(emoji.getContent()));
            } else {
                editable.insert(index, getSpannableString(emoji.getContent()));
            }
        }
    }


    /**
     * 刷新输入框
     *
     */
    private void displayEditText(int index) {
        try {
            // Redrawing the emojis can move or reset the selection, so the saved index is applied
            // again after the redraw. A failure to load the emoji resources is only printed.
            EmojiUtil.displayEmoji(mCommentEt, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCommentEt.setSelection(index);
    }

    /**
     * 把文本转换为带表情的SpannableStringBuilder
     */
    private SpannableStringBuilder getSpannableString(String content) {
        // Starts as plain text, so the original content is returned unchanged if building the
        // emoji spans fails with an IOException. The emoji image is sized to the input's current
        // text size.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        try {
            spannableStringBuilder = EmojiUtil.toEmojiSpannable(content, this,(int)mCommentEt.getTextSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }



}
