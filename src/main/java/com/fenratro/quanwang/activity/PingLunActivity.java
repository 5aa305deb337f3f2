/*
 * Lets the user write a comment on an activity, with inline emoji and at most one picture, and
 * post it to the server. The activity id arrives as the "activeId" intent extra. Tapping the title
 * bar's right button reads the text, and uploadImageView first uploads any chosen picture to
 * Aliyun OSS. submitFeedBack then posts the text, the id and the image key, and
 * onCallBackFromThread closes the screen on success. An emoji fragment in fl_fragment_pl drives
 * onEmojiClick and onEmojiDelete, which edit feedback_content at the cursor, and the picked photo
 * comes back through the MPhoto singleton in onResume.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.InnerScrollView;
import com.fenratro.quanwang.widget.view.emoji.Emoji;
import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;
import com.fenratro.quanwang.widget.view.emoji.FaceFragment;
import com.dorvarel.mphoto.MPhoto;
import com.dorvarel.mphoto.ui.PhotoSelectActivity;
import com.way.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class PingLunActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener{
private EditText mFeedBack;
private TextView mSubmitButton;
    private ScrollView scrollContainer;
    private PopupWindow mPwExpression;
    private InnerScrollView innerScrollView;
    /**
     * Storage code sent with the comment request so onCallBackFromThread can recognize its reply.
     */
    private static final int REQUEST_SUBMIT_FEEDBACK = 1;
    private TextView fengexian;
    private TextView title_bar_right_btn;
    /**
     * Text read when sending; kept in a field because the upload success callback in
     * uploadImageView submits it later.
     */
    String content;
    //图片
    private ImageView iv_icon_fb;
    private ImageView iv_delete_fb;
    private ImageView iv_add_img;
    /**
     * Local path of the chosen photo, set in onResume and reset to null by the delete button; null
     * means the comment is posted without any upload.
     */
    private String path;
    private TextView mrightBtn;
    private FrameLayout fl_frag;
    private EditText feedback_content;

    private String activeId;

    private String title;

    private String userId;


    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }
    /**
     * Clears the held references and comment state; onDestroy calls it before the base class
     * cleanup.
     */
    protected void onDestroy1(){
        mPwExpression=null;
        innerScrollView=null;
        activeId=null;
        title=null;
        userId=null;
        content=null;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_pinglun);
        // Id of the activity being commented on, sent as the "active" parameter.
        activeId=getIntent().getStringExtra("activeId");

        initProcedure();
    }

    @Override
    public void init() {
        mrightBtn = (TextView) findViewById(R.id.title_bar_right_btn);
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        fl_frag = (FrameLayout)findViewById(R.id.fl_fragment_pl);
        mrightBtn.setText("发送 ");
        mrightBtn.setPadding(10, 10, 10, 10);
        TextView tv_title= (TextView) findViewById(R.id.title_text);
        tv_title.setText("评论");
    }

    @Override
    public void initView() {
        scrollContainer = (ScrollView) findViewById(R.id.scrollview_1);
        innerScrollView = (InnerScrollView) findViewById(R.id.innerScrollView);
        // Links the nested scroll view to its outer ScrollView.
        innerScrollView.parentScrollView = scrollContainer;
        //图片上传
        iv_add_img= (ImageView) findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(this);
        iv_icon_fb= (ImageView) findViewById(R.id.iv_icon_fb);
        iv_delete_fb= (ImageView) findViewById(R.id.iv_delete_fb);
        iv_delete_fb.setOnClickListener(this);
        // Limits the shared picker to one photo and clears any earlier selection, so onResume
        // shows no preview until the user picks a photo here.
        MPhoto.getInstance().maxCount = 1;
        MPhoto.getInstance().clearSelected();
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        findViewById(R.id.biaoqing).setOnClickListener(this);
        mrightBtn.setOnClickListener(this);
        feedback_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box hides the emoji panel; returning false lets the EditText
                // still handle the touch itself.
                fl_frag.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    public void initValue() {
        FaceFragment fragment = FaceFragment.newInstance();
        // Adds the emoji fragment to the container; this activity implements its click listener
        // interface.
        getFragmentManager().beginTransaction().add(R.id.fl_fragment_pl,fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_right_btn:
                content = feedback_content.getText().toString();
                // Sends only when the text is non-empty after trimming; for example "   " trims to
                // length 0 and shows the prompt instead.
                if (!TextUtils.isEmpty (content) && content.trim ().length() != 0) {
                    uploadImageView();
                } else {
                    showToast("请输入内容");
                    return;
                }
                break;
            case R.id.biaoqing:
                // Hides the soft keyboard before showing the emoji panel in its place.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); /** 隐藏软键盘 */
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(feedback_content.getWindowToken(), 0);
                }
                fl_frag.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_add_img:

                // Clears the old selection before opening the picker; the new pick is read back
                // from the MPhoto singleton in onResume.
                MPhoto.getInstance().clearSelected();
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                startActivityForResult(intent,2);
                break;
            case R.id.iv_delete_fb:
                // Removing the picture hides the preview and clears path, imgName and the picker
                // selection, so the next send skips the upload and onResume does not restore it.
                iv_icon_fb.setVisibility(View.INVISIBLE);
                iv_delete_fb.setVisibility(View.INVISIBLE);
                iv_icon_fb.setImageBitmap(null);
                iv_icon_fb.setImageDrawable(null);
                imgName="";
                path=null;
                MPhoto.getInstance().clearSelected();
                break;
        }
    }
    /**
     * Key of the uploaded picture with a leading slash, set in uploadImageView and sent as
     * "imageUrl"; set to "" when the picture is removed.
     */
    private String imgName;
    final void submitFeedBack(String content) {
        List<RequestParameter> params=new ArrayList<RequestParameter>();
        params.add(new RequestParameter("active", activeId));
        params.add(new RequestParameter("content", content));
        params.add(new RequestParameter("imageUrl", imgName));
        // The reply arrives in onCallBackFromThread tagged with REQUEST_SUBMIT_FEEDBACK.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=saveComment"
                , params, true, "", false, 10000, 10000, REQUEST_SUBMIT_FEEDBACK);
    }

    /**
     * 获取后台数据成功的回调方法
     * @param response
     * @param storageCode
     */
    @Override
    public void onCallBackFromThread(String response, int storageCode) {
        super.onCallBackFromThread(response, storageCode);
        // An empty reply is ignored and the screen stays open.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        switch (storageCode) {
            case REQUEST_SUBMIT_FEEDBACK:
                EmptyResponse   emptyResponse = new EmptyResponse();
                try {
                    emptyResponse.parse(response);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Status 1 closes the screen, -999 shows the server's own message, and any other
                // status shows a generic failure toast.
                if (emptyResponse.status == 1) {
                    finish();
                    showToast("评论成功！");
                } else if (emptyResponse.status ==-999) {
                    showToast(emptyResponse.message);
                }else {
                    showToast("评论失败！");
                }
                break;
        }
    }




    @Override
    public void onEmojiDelete() {
        // Only the text before the cursor matters; with no cursor (selection -1) the whole text is
        // used.
        String text = feedback_content.getText().toString();
        int selection = feedback_content.getSelectionStart();
        if (selection >= 0) {
            text = text.substring(0, selection);
        }
        if (text.isEmpty()) {
            return;
        }
        // A trailing "]" is treated as the end of a bracketed emoji code and the whole code is
        // deleted. For example, with "ab[smile]" and the cursor at the end, "[" is at index 2 and
        // delete(2, 9) removes the full code.
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            // A "]" with no "[" before it is handled as an ordinary character, so a single key
            // delete is sent.
            if (index == -1) {
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                feedback_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                displayEditText(feedback_content.getSelectionStart());
                return;
            }
            feedback_content.getText().delete(index, text.length());
            displayEditText(feedback_content.getSelectionStart());
            return;
        }
        // Any other last character is removed by simulating one DEL key press on the EditText.
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        feedback_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        displayEditText(feedback_content.getSelectionStart());
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = feedback_content.getSelectionStart();
            Editable editable = feedback_content.getEditableText();
            // With no cursor the emoji is appended at the end; otherwise it is inserted at the
            // cursor.
            if (index < 0) {
                editable.append(getSpannableString(emoji.getContent()));
            } else {
                editable.insert(index, getSpannableString(emoji.getContent()));
            }
        }
    }
    /** 重新显示EditText内容 **/
    private void displayEditText(int beforeLen) {
        // Re-renders emoji images over the whole text and then restores the cursor to beforeLen;
        // an IOException from the renderer is only logged.
        try {
            EmojiUtil.displayEmojiText(feedback_content, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        feedback_content.setSelection(beforeLen);
    }
    private SpannableStringBuilder getSpannableString(String emoji) {
        // Starts as the plain code, so if the image lookup throws, the emoji is still inserted as
        // text; the image is sized to the EditText's text size.
        SpannableStringBuilder content = new SpannableStringBuilder(emoji);
        try {
            content = EmojiUtil.toEmojiText(emoji, this, (int) feedback_content
                    .getTextSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Picks up the photo chosen in PhotoSelectActivity from the MPhoto singleton. Only the
        // first selected photo is used: it is shown as a 100dp preview and its path is kept for
        // upload.
        if ( MPhoto.getInstance().selectedPhotos.size() != 0) {
            MPhoto.getInstance().selectedPhotos.get(0).getPhotoPath();

            Glide.with(PingLunActivity.this).load(new File(MPhoto.getInstance().selectedPhotos.get(0).getPhotoPath()))
                    .override(BitmapUtils.dpToPx(PingLunActivity.this, 100f), BitmapUtils.dpToPx(PingLunActivity.this, 100f))
                    .g().a()
                    .into(iv_icon_fb);
            iv_icon_fb.setVisibility(View.VISIBLE);
            path = MPhoto.getInstance().selectedPhotos.get(0).getPhotoPath();
            iv_delete_fb.setVisibility(View.VISIBLE);

        }
    }

    private void uploadImageView() {
        if (path != null) {
            ImageCompressUtil compressUtil=new ImageCompressUtil();
            // The compressed copy, not the original file, is what gets uploaded.
            File outFileFir=compressUtil.compressFromUri(Uri.fromFile(new File(path)));
            String img="demo/"+PreferenceUtils.getString(getApplicationContext(), "userid", "n")+"_activity_comment_"+outFileFir.getName();
            imgName="/"+img;
            AliyunUtils.uploadAsync("example-bucket",img,outFileFir.getAbsolutePath(), new OSSCompletedCallback() {
                @Override
                public void onFailure(OSSRequest arg0, ClientException arg1,
                                      ServiceException arg2) {
                    // On failure only a toast is shown and the comment is not posted.
                    showToast("图片上传失败");
                }

                @Override
                public void onSuccess(OSSRequest arg0, OSSResult arg1) {
                    // The OSS callback runs off the UI thread, so posting is switched back onto
                    // it.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            submitFeedBack(content);
                        }
                    });
                }
            });
        }else {
            // With no picture, the comment is posted straight away with imgName as it stands.
            submitFeedBack(content);
        }
    }

}
