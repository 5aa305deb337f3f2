/*
 * Collects a text feedback entry with at most one optional photo and posts it to the server. The
 * photo comes from PhotoSelectActivity through the shared MPhoto selection, which onResume reads
 * into path and a thumbnail. On submit, a picked photo is first compressed and uploaded to OSS,
 * and only a successful upload triggers sendAvice; with no photo, sendAvice runs at once. The
 * reply with request id 1 either closes the screen or shows a toast.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.dorvarel.mphoto.MPhoto;
import com.dorvarel.mphoto.ui.PhotoSelectActivity;
import com.way.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class IdeaReturnActivity extends BaseActivity {
    private TextView title;//标题
    private Button back;//返回
    private ImageView camera;//相机
    private EditText et;//输入框
    private Button submit;//提交
    /**
     * Local file of the picked photo; it stays null until one is chosen, and then submit skips the
     * upload.
     */
    private String path;//图片路径
    /**
     * Object name sent as imageUrl; it is set before the upload starts.
     */
    private String imgName;

    private static final int REQUEST_SENDADVICE_KEY = 1;//意见反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_return);
        initProcedure();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
    }

    @Override
    public void initView() {
        camera = (ImageView) findViewById(R.id.iv_camera_return_idea);
        et = (EditText) findViewById(R.id.et_return_idea);
        submit = (Button) findViewById(R.id.btn_submit_return_idea);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        camera.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Needs a platform extra carrying a PlatformServerInfo, whose name becomes the title.
        PlatformServerInfo info = (PlatformServerInfo) getIntent().getExtras().getSerializable("platform");
        title.setText(info.getName());
        // Limits the shared picker to one photo and drops any selection left from earlier use.
        MPhoto.getInstance().maxSelectCount = 1;
        MPhoto.getInstance().clearSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after the picker closes; the first selected photo is shown at 50dp square and
        // its path is kept for upload.
        if (MPhoto.getInstance().selectedPhotos.size() > 0) {
            Glide.with(IdeaReturnActivity.this).load(new File(MPhoto.getInstance().selectedPhotos.get(0).getPhotoPath())).h()
                    .override(BitmapUtils.dpToPx(IdeaReturnActivity.this, 50.0F), BitmapUtils.dpToPx(IdeaReturnActivity.this, 50.0F))
                    .b().a().into(camera);
            path = MPhoto.getInstance().selectedPhotos.get(0).getPhotoPath();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.iv_camera_return_idea:
                // Clearing first makes a new pick replace the old one rather than add to it.
                MPhoto.getInstance().clearSelected();
                startActivity(new Intent(this, PhotoSelectActivity.class));
                break;
            case R.id.btn_submit_return_idea:
                // Only non-empty text can be submitted; the photo is optional.
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    uploadImageView();
                } else
                    showToast("反馈内容不能为空！");
                break;
        }
    }

    /**
     * 意见反馈
     */
    final void sendAvice() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // Reads the stored user object to supply userId, campusId and schoolId.
        PersonalDetailInfo info = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
        params.add(new RequestParameter("userId", info.getId()));
        params.add(new RequestParameter("content", et.getText().toString()));
        // Sends an empty imageUrl when imgName is null, meaning no upload took place.
        params.add(new RequestParameter("imageUrl", imgName == null ? "" : imgName));
        params.add(new RequestParameter("campusId", info.getCampusId()));
        params.add(new RequestParameter("schoolId", info.getSchoolId()));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/platform.do?method=add", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
    }

    @Override
    public void onCallBackFromThread(String json, int requestId) {
        super.onCallBackFromThread(json, requestId);
        // An empty reply is ignored and no toast is shown.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        switch (requestId) {
            case REQUEST_SENDADVICE_KEY:
                try {
                    EmptyResponse response = new EmptyResponse();
                    response.parse(json);
                    if (response.status == 1) {
                        showToast(getResources().getString(R.string.submit_success_txt));
                        finish();
                    } else if (response.status == -999) {
                        showToast(response.message);
                    } else if (response.status == -1) {
                        showToast(getResources().getString(R.string.submit_fail_txt));
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.submit_fail_txt));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next screen that uses MPhoto starts empty.
        MPhoto.getInstance().clearSelected();
    }

    /**
     * 上传图片
     */
    private void uploadImageView() {
        if (path != null) {
            // The compressed copy is uploaded, not the original file.
            File file = new ImageCompressUtil().compressFromUri(Uri.fromFile(new File(path)));
            // For example, stored userid 42 and a compressed file x.jpg give 42_platform_x.jpg, or
            // n_platform_x.jpg when no userid is stored. imgName puts /demo/ in front, while the
            // upload key uses demo/ without the leading slash.
            String name = PreferenceUtils.getString(getApplicationContext(), "userid", "n") + "_platform_" + file.getName();
            imgName = "/demo/" + name;
            AliyunUtils.uploadAsync("example-bucket", "demo/" + name, file.getAbsolutePath(), new OSSCompletedCallback() {
                @Override
                public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e1) {
                    // On failure no feedback is sent, although imgName has already been set.
                    showToast("图片上传失败");
                }

                @Override
                public void onSuccess(OSSRequest ossRequest, OSSResult result) {
                    // 上传成功后在主线程提交反馈
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendAvice();
                        }
                    });
                }
            });
        } else {
            sendAvice();
        }
    }

	
}
