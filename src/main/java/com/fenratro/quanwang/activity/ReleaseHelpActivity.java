/*
 * Lets the user write a help request, optionally attach one picture from the gallery or camera,
 * and post it. Picking a picture shows a preview and hides the add button. A background thread
 * then compresses the bitmap to a file and uploads it through AliyunUtils. The result comes back
 * to picHandler on the main thread. uploadSeq numbers each upload and is bumped when the picture
 * is deleted. Only a success message carrying the current number sets picName and uploadFlag.
 * Submitting is refused while a request is in flight, or while an attached picture has no
 * confirmed upload; the callback clears the in-flight flag and closes the screen on status 1.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.dialog.LoadingAlertDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseHelpActivity extends BaseActivity {

    private EditText mContent;
    private TextView mSubmitButton;
    private TextView mLeftBtn;
    /**
     * The add button, the preview and its delete icon; an INVISIBLE add button is how onClick
     * tells that a picture is attached.
     */
    private ImageView iv_add_help_pic, iv_help_pic, iv_delete;
    /**
     * Used as the result code passed to setResult after a successful post.
     */
    private static final int REQUEST_SUBMIT_HELP_KEY = 1;
    /**
     * True from the moment the request is sent until onCallBackFromThread runs; it blocks a second
     * submit.
     */
    private boolean flag;
    private FetchImageUtils mImageUtil;
    private Bitmap mBitmap;
    private LoadingAlertDialog loadingAlertDialog;
    /**
     * True only after the upload tagged with the current uploadSeq has succeeded.
     */
    private boolean uploadFlag = false;
    /**
     * Object name of the uploaded picture, sent as imgUrl; null means no picture goes with the
     * post.
     */
    private String picName = null;
    /**
     * Generation counter: each upload and each delete increments it, so late results from an older
     * upload can be recognised.
     */
    private int uploadSeq = 0;

    /**
     * Created with the activity, so it handles messages on the main thread: what 1 is success,
     * with arg1 as the upload number and obj as the name, and what 0 is failure.
     */
    Handler picHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Example: an upload tagged 1 finishes after a delete has raised uploadSeq to 2.
                // The name is not stored and uploadFlag stays false, though the toast and dialog
                // dismissal still happen.
                if (msg.arg1 == uploadSeq) {
                    picName = (String) msg.obj;
                    uploadFlag = true;
                }
                showToast("图片上传成功");
                if (loadingAlertDialog != null) {
                    loadingAlertDialog.dialog.dismiss();
                    loadingAlertDialog = null;
                }

            } else if (msg.what == 0) {
                // The preview stays and uploadFlag stays false, so submit keeps asking the user to
                // wait until the picture is deleted and chosen again.
                showToast("图片上传失败，请重新选择");
                if (loadingAlertDialog != null) {
                    loadingAlertDialog.dialog.dismiss();
                    loadingAlertDialog = null;
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aa_youqiubiying_fabuqiuzhu);
        initProcedure();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.release_help_txt));
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
    }

    @Override
    public void initListener() {
        // Relies on mSubmitButton having been found in initView beforehand.
        mLeftBtn.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_help_pic:
                showPhotoSelector();
                break;
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.submit_button:
                // Checks run in order: a request already in flight, then empty or whitespace-only
                // content, then the state of the picture.
                if (!flag) {
                    if (TextUtils.isEmpty(mContent.getText().toString()) || mContent.getText().toString().trim().length() == 0) {
                        showToast("请输入内容");
                    } else {
                        if (TextUtils.isEmpty(mContent.getText().toString()) || mContent.getText().toString().trim().length() == 0) {
                            showToast("请输入内容");
                        } else {
                            // With a picture attached, it submits only once the upload is
                            // confirmed; with none, it submits at once without imgUrl.
                            if (iv_add_help_pic.getVisibility() == View.INVISIBLE) {
                                if (uploadFlag) {
                                    submitHelpInfo();
                                } else {
                                    showToast("请等待图片上传完成");
                                }
                            } else {
                                submitHelpInfo();
                            }
                        }
                    }
                } else {
                    showToast("您的请求处理中！");
                }
                break;
            case R.id.iv_delete:
                iv_help_pic.setVisibility(View.INVISIBLE);
                iv_delete.setVisibility(View.INVISIBLE);
                iv_help_pic.setImageBitmap(null);
                picName = null;
                uploadFlag = false;
                // Raising the counter makes any upload still running report a number that no
                // longer matches, so its name is dropped.
                uploadSeq++;
                iv_add_help_pic.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initView() {

        mContent = (EditText) findViewById(R.id.release_help_content);
        mSubmitButton = (TextView) findViewById(R.id.submit_button);
        iv_add_help_pic = (ImageView) findViewById(R.id.iv_add_help_pic);
        // The add and delete views get their listeners here; the back and submit buttons get
        // theirs in initListener.
        iv_add_help_pic.setOnClickListener(this);
        iv_help_pic = (ImageView) findViewById(R.id.iv_help_pic);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @SuppressWarnings("static-access")
    private void submitHelpInfo() {

        List<RequestParameter> paras = new ArrayList<RequestParameter>();
        try {
            // Text with special characters stops before flag is set, so the user can edit and
            // retry; if the encoding check throws, the check is skipped and the post goes ahead.
            if (Utils.containsSpecialChar(mContent.getText().toString())) {
                showToast(getResources().getString(R.string.special_char_tips));
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paras.add(new RequestParameter("contents", mContent.getText().toString()));
        // imgUrl is sent only when a confirmed upload has set picName.
        if (picName != null) {
            paras.add(new RequestParameter("imgUrl", picName));
        }
        flag = true;
        // The final 1 is the request key matched by case 1 in onCallBackFromThread.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/seekhelp.do?method=saveSeek",
                paras, true, "", false,
                10000, 10000, 1);
    }

    private void jump() {
        finish();
    }

    @Override
    public void onCallBackFromThread(String result, int requestKey) {
        super.onCallBackFromThread(result, requestKey);
        // Cleared before the empty-result check, so even an empty reply unlocks the submit button
        // again.
        flag = false;

        if (TextUtils.isEmpty(result))
            return;
        switch (requestKey) {
            case 1:
                try {
                    EmptyResponse res = new EmptyResponse();
                    res.parse(result);
                    if (res.status == 1) {
                        // The result code is set before finishing so that it reaches the calling
                        // activity.
                        setResult(REQUEST_SUBMIT_HELP_KEY);
                        finish();
                        showToast("发布成功");
                        jump();
                    } else {
                        // Status -999 shows the server's own message; any other non-1 status shows
                        // the generic failure text.
                        if (res.status == -999) {
                            showToast(res.message);
                        } else {
                            showToast("发布失败");
                        }
                    }
                } catch (Exception e) {
                    showToast("发布失败");
                }
                break;

        }
    }


    /**
     * 显示选择相片底部框
     */
    @SuppressWarnings("deprecation")
    private void showPhotoSelector() {
        // Created once and reused; onActivityResult forwards to it only after this has run.
        if (mImageUtil == null) {
            mImageUtil = new FetchImageUtils(ReleaseHelpActivity.this);
        }
        final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(this);

        dialog.show();
        // Both options close the dialog first and then pass the same pickCallback to the picker.
        dialog.galleryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mImageUtil.pickImage(pickCallback);
            }
        };
        dialog.cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mImageUtil.takePhoto(pickCallback);
            }
        };
    }

    private void UploadImage(final Bitmap bitmapOrgin) {
        // The number is taken on the main thread before the worker starts, so later deletes change
        // uploadSeq but not this upload's tag.
        final int seq = ++uploadSeq;
        new Thread(new Runnable() {
            public void run() {

                ImageCompressUtil imageCompressUtil = new ImageCompressUtil();
                final File file = imageCompressUtil
                        .compressBitmap(bitmapOrgin);

                // For a compressed file a.jpg, the name is "/demo/a.jpg"; the storage key drops
                // the leading slash ("demo/a.jpg"), while the full name goes to the handler and on
                // to imgUrl.
                final String name = "/demo/" + file.getName();

                String path = file.getAbsolutePath();
                AliyunUtils.uploadFile("examplebucket", name.substring(1), path, null,
                        new AliyunUtils.UpLoadListener() {
                            // 构建上传监听事件
                            @Override
                            public void onSuccess() {
                                // Posts what=1, arg1=seq and obj=name to the main-thread handler.
                                picHandler
                                        .obtainMessage(1, seq, 0, name).sendToTarget();
                                // The temporary compressed file is deleted after either outcome,
                                // once its result has been posted.
                                file.delete();
                            }

                            @Override
                            public void onFailure(ServiceException se) {
                                se.toString();
                                // A failure message carries no upload number, so it is handled
                                // whichever upload failed.
                                picHandler.sendEmptyMessage(0);
                                file.delete();
                            }
                        });
            }
        }).start();

    }

    // 照相结果
    private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {
        @Override
        public void onPickFinished(final Bitmap bitmap, String imagePath) {

            if (bitmap != null) {

                iv_help_pic.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
                iv_help_pic.setImageBitmap(bitmap);
                iv_add_help_pic.setVisibility(View.INVISIBLE);
                UploadImage(bitmap);
                // Kept in a field so that picHandler can dismiss it when the upload result
                // arrives.
                loadingAlertDialog = new LoadingAlertDialog(ReleaseHelpActivity.this);

            } else {
                Toast.makeText(getApplicationContext(), R.string.errcode_photo, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onPickFailed() {
            Toast.makeText(getApplicationContext(), R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and data are forwarded to FetchImageUtils; the result code is not.
        super.onActivityResult(requestCode, resultCode, data);
        if (mImageUtil != null) {
            mImageUtil.onActivityResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap's memory if one was kept and drops the reference.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
