/*
 * Lets the user view and edit a profile. It loads details for the user passed in the intent and
 * fills the screen. It then sends the edited signature, resource, hobby and company fields back to
 * the server. Each text field is edited in EditActivity, and the edited text comes back through
 * onActivityResult. A new portrait is picked through FetchImageUtils, compressed, and uploaded to
 * Aliyun OSS on a background thread; when one is chosen, saving waits until the upload thread sets
 * the volatile picName and uploadFlag. On a successful save, the cached user in preferences and
 * the local contractsdata table are updated and the screen closes.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PersonalDetailInfoResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.dialog.LoadingAlertDialog;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PersonalMaterialEditActivity extends BaseActivity {

    /**
     * Request code for the signature editor. The other five editors use this value plus 1 to 5, so
     * codes 1 through 6 come back to onActivityResult. It is also the tag of the save request;
     * this does not clash, because tags and request codes arrive through different callbacks.
     */
    private static final int REQUEST_PERSONAL_EDIT_KEY = 1;
    /**
     * Tag of the detail request. Its value equals the resource-offer editor's request code, 2,
     * without conflict for the same reason.
     */
    private static final int REQUEST_PERSONAL_DETAIL_KEY = 2;
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mRealName;
    private EditText mPosition;
    private EditText mCompany;
    private TextView mProfession;
    private TextView mCampus;
    private CircleImageView mPortraitImg;
    private EditText mPhoneNum;
    private EditText mEmail;
    /**
     * Profile being shown. It is taken first from the intent and replaced by the server's copy
     * when the detail request succeeds; its id is sent with both requests.
     */
    PersonalDetailInfo myInfo;
    private Bitmap mBitmap;
    /**
     * Baseline texts of the six editable fields. They are captured in initValue and compared on
     * back to decide whether to ask about saving.
     */
    private String mySign;
    private String myResource;
    private String myNeedRes;
    private TextView mSignEt;
    private TextView mOfferEt;
    private TextView mNeedEt;
    private TextView mHobbyEt;
    private TextView mCompanyIntroEt;
    private TextView mCompanyNetEt;
    private TextView mSexChoice;

    private String myHobby;
    private String companyIntro;
    private String companyUrl;

    private FetchImageUtils mImageUtil;
    /**
     * User object cached in preferences under user_info. After a successful save it is written
     * back there and into the contacts table; when a portrait was uploaded, its icon is first set
     * to the new path.
     */
    PersonalDetailInfo mySavedInfo;
    private AlertDialog dialog;
    private String picPath;
    private String profilePath;

    /**
     * Object key of the last uploaded portrait and whether that upload finished. Both are written
     * on the upload thread and read on the main thread, hence volatile.
     */
    private volatile String picName = null;
    private volatile Boolean uploadFlag = false;

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    protected void onDestroy1() {

        myInfo = null;
        mPortraitImg = null;
        mySavedInfo = null;
        mImageUtil = null;
        dialog = null;
        // The bitmap is recycled only if still live, and after the view that displayed it has been
        // dropped above.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydetails);
        // Without a profile in the intent nothing is initialised, so the views stay null;
        // onKeyDown checks mLeftBtn for this case.
        myInfo = (PersonalDetailInfo) getIntent().getSerializableExtra("myInfo");
        if (myInfo == null) {
            showToast("数据加载失败，请返回重试");
        } else {
            mySavedInfo = (PersonalDetailInfo) preferencesUtils
                    .getObject("user_info");
            initProcedure();
        }
    }

    @Override
    public void init() {
        mLeftBtn = (Button) findViewById(R.id.btn_back_titlebartextbase);
        mRightBtn = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        mRightBtn.setText("保存修改");
        // Nothing shown here makes this button visible, so saving starts from the back path's
        // confirm dialog.
        mRightBtn.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mRealName = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        mSexChoice = (EditText) findViewById(R.id.et_sex_mydetails);
        mPosition = (EditText) findViewById(R.id.et_position_mydetails);
        mCompany = (EditText) findViewById(R.id.et_company_mydetails);
        mProfession = (EditText) findViewById(R.id.et_industry_mydetails);
        mCampus = (EditText) findViewById(R.id.et_quan_mydetails);
        mPortraitImg = (CircleImageView) findViewById(R.id.iv_icon_mydetails);
        mSignEt = (TextView) findViewById(R.id.et_sign_mydetails);
        mOfferEt = (TextView) findViewById(R.id.et_ican_mydetails);
        mNeedEt = (TextView) findViewById(R.id.et_ineed_mydetails);
        mHobbyEt = (TextView) findViewById(R.id.et_hobby_mydetails);
        mCompanyIntroEt = (TextView) findViewById(R.id.et_cinctroduction_mydetails);
        mCompanyNetEt = (TextView) findViewById(R.id.et_web_mydetails);
        // The detail request needs myInfo's id, and its reply fills the views through initValue,
        // so it is sent only after they are bound.
        getPersonalInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final MAlertDialog alertDialog;
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                // Both sides go through "" +, so a null baseline and a field showing the text
                // "null" compare equal. For example, a null signature becomes "null" on each side
                // and counts as unchanged. A started or finished portrait upload always triggers
                // the prompt.
                if (uploadFlag || !("" + mySign).equals("" + mSignEt.getText()) || !("" + myResource).equals("" + mOfferEt.getText())
                        || !("" + myNeedRes).equals("" + mNeedEt.getText()) || !("" + myHobby).equals("" + mHobbyEt.getText())
                        || !("" + companyIntro).equals("" + mCompanyIntroEt.getText()) || !("" + companyUrl).equals("" + mCompanyNetEt.getText())) {
                    alertDialog = new MAlertDialog(this);
                    alertDialog.setMessage("保存已修改的信息吗？");
                    alertDialog.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dialog.dismiss();
                            // With no new portrait, the save sends an empty icon path. With one,
                            // it saves only after the upload finished; otherwise it asks the user
                            // to wait and keeps the screen open.
                            if (mBitmap == null) {
                                savePersonalInfo("");
                            } else {
                                if (uploadFlag) {
                                    // With picName demo/a.jpg, the icon path becomes /demo/a.jpg,
                                    // both in the cached user and in the request.
                                    mySavedInfo.setUsericon("/" + picName);
                                    savePersonalInfo("/" + picName);
                                } else {
                                    showToast("请等待图片上传完成");
                                }
                            }
                        }
                    });
                    // Declining discards the edits and closes the screen.
                    alertDialog.setNoListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // Nothing changed and no upload is pending, so the screen just closes.
                    finish();
                }
                break;
            case R.id.btn_msg_titlebartextbase:
                // Same icon rules as in the confirm dialog above.
                if (mBitmap == null) {
                    savePersonalInfo("");
                } else {
                    if (uploadFlag) {
                        mySavedInfo.setUsericon("/" + picName);
                        savePersonalInfo("/" + picName);
                    } else {
                        showToast("请等待图片上传完成");
                    }
                }
                break;
            case R.id.iv_icon_mydetails:
                showSetupPwdDialog();
                break;
            case R.id.et_sign_mydetails:
                // Each text field opens EditActivity with a title and its current text. The
                // request code tells which field the returned text belongs to.
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "个性签名");
                intent.putExtra("content", mSignEt.getText().toString());
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY);
                break;
            case R.id.et_ican_mydetails:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("content", mOfferEt.getText().toString());
                intent.putExtra("title", "我能提供的资源");
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY + 1);
                break;
            case R.id.et_ineed_mydetails:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "我需要的资源");
                intent.putExtra("content", mNeedEt.getText().toString());
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY + 2);
                break;
            case R.id.et_hobby_mydetails:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "兴趣爱好");
                intent.putExtra("content", mHobbyEt.getText().toString());
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY + 3);
                break;
            case R.id.et_cinctroduction_mydetails:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "公司介绍");
                intent.putExtra("content", mCompanyIntroEt.getText().toString());
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY + 4);
                break;
            case R.id.et_web_mydetails:
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "公司网址");
                intent.putExtra("content", mCompanyNetEt.getText().toString());
                startActivityForResult(intent, REQUEST_PERSONAL_EDIT_KEY + 5);
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the result code EditActivity returns with the edited text
        if (resultCode == 111) {
            // On code 111, the request code picks the field; codes outside 1 to 6 leave every
            // field as it was.
            String buf1 = data.getStringExtra("text");
            switch (requestCode) {
                case REQUEST_PERSONAL_EDIT_KEY:
                    mSignEt.setText(buf1);
                    break;
                case REQUEST_PERSONAL_EDIT_KEY + 1:
                    mOfferEt.setText(buf1);
                    break;
                case REQUEST_PERSONAL_EDIT_KEY + 2:
                    mNeedEt.setText(buf1);
                    break;
                case REQUEST_PERSONAL_EDIT_KEY + 3:
                    mHobbyEt.setText(buf1);
                    break;
                case REQUEST_PERSONAL_EDIT_KEY + 4:
                    mCompanyIntroEt.setText(buf1);
                    break;
                case REQUEST_PERSONAL_EDIT_KEY + 5:
                    mCompanyNetEt.setText(buf1);
                    break;
            }
        } else {
            // Any other result, including a cancelled text edit, goes to the image helper once it
            // exists, so gallery and camera results reach it.
            if (mImageUtil != null)
                mImageUtil.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void initListener() {
        mPortraitImg.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mSignEt.setOnClickListener(this);
        mOfferEt.setOnClickListener(this);
        mNeedEt.setOnClickListener(this);
        mHobbyEt.setOnClickListener(this);
        mCompanyIntroEt.setOnClickListener(this);
        mCompanyNetEt.setOnClickListener(this);
    }

    private void showSetupPwdDialog() {
        // Asks before replacing the portrait; only Yes opens the photo picker.
        final MAlertDialog alertDialog = new MAlertDialog(context);
        alertDialog.setMessage("确定要替换掉以前的图片？");
        alertDialog.setNoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dialog.dismiss();
            }
        });

        alertDialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSelector();
                alertDialog.dialog.dismiss();
            }
        });
        alertDialog.dialog.show();
    }


    @Override
    public void initValue() {
        // "" + turns a null value into the text "null", which the back check reproduces the same
        // way.
        mRealName.setText("" + myInfo.getUserName());
        // Sex codes 0 and 1 map to the two labels; any other value leaves the field untouched.
        if ("0".equals(myInfo.getSex())) {
            mSexChoice.setText("男");
        }
        if ("1".equals(myInfo.getSex())) {
            mSexChoice.setText("女");
        }
        mPosition.setText("" + myInfo.getPosition());
        mCompany.setText("" + myInfo.getCompanyName());
        mProfession.setText("" + myInfo.getIndustry());
        mCampus.setText("" + myInfo.getCampusName());
        mSignEt.setText("" + myInfo.getSignature());
        mOfferEt.setText("" + myInfo.getMyProvideResources());
        mNeedEt.setText("" + myInfo.getMyNeedResources());
        mHobbyEt.setText("" + myInfo.getHobby());
        mCompanyIntroEt.setText("" + myInfo.getCompanyIntroduction());
        mCompanyNetEt.setText("" + myInfo.getCompanyWebsite());
        // The stored icon path is appended to the image host, so a path like /demo/a.jpg completes
        // the URL. The image is resized to 70 dp square and center-cropped into the circular view.
        Picasso.with(context).load("http://images.example" + myInfo.getUsericon()).placeholder(R.drawable.loading)
                .resize(BitmapUtils.dpToPx(context, 70.0F), BitmapUtils.dpToPx(context, 70.0F)).centerCrop()
                .into(mPortraitImg);
        // Baselines are kept raw and may be null; the back check converts them with "" + as well.
        mySign = myInfo.getSignature();
        myResource = myInfo.getMyProvideResources();
        myNeedRes = myInfo.getMyNeedResources();
        myHobby = myInfo.getHobby();
        companyIntro = myInfo.getCompanyIntroduction();
        companyUrl = myInfo.getCompanyWebsite();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the left button's logic so unsaved edits are caught, and super is skipped for
        // it. If onCreate bailed out, mLeftBtn is null and normal key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLeftBtn != null) {
            onClick(mLeftBtn);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void savePersonalInfo(final String iconPath) {
        try {
            // The first of these five fields that holds special characters stops the save with its
            // own message; the website field is not checked.
            if (Utils.containsSpecialChars(mSignEt.getText().toString())) {
                showToast("个性签名的内容中不能含有特殊字符");
                return;
            } else if (Utils.containsSpecialChars(mOfferEt.getText().toString())) {
                showToast("我能为大家提供的资源的内容中不能含有特殊字符");
                return;
            } else if (Utils.containsSpecialChars(mNeedEt.getText().toString())) {
                showToast("我需要的资源的内容中不能含有特殊字符");
                return;
            } else if (Utils.containsSpecialChars(mHobbyEt.getText().toString())) {
                showToast("兴趣爱好的内容中不能含有特殊字符");
                return;
            } else if (Utils.containsSpecialChars(mCompanyIntroEt.getText().toString())) {
                showToast("公司介绍的内容中不能含有特殊字符");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch
                (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();

        // Empty when the portrait was not changed, otherwise / plus the object key.
        parameters.add(new RequestParameter("usericon", iconPath));
        parameters.add(new RequestParameter("userId", myInfo.getId()));
        parameters.add(new RequestParameter("signature", mSignEt.getText().toString()));
        parameters.add(new RequestParameter("myProvideResources", mOfferEt.getText().toString()));
        parameters.add(new RequestParameter("myNeedResources", mNeedEt.getText().toString()));
        parameters.add(new RequestParameter("hobby", mHobbyEt.getText().toString()));
        parameters.add(new RequestParameter("companyIntroduction", mCompanyIntroEt.getText().toString()));
        parameters.add(new RequestParameter("companyWebsite", mCompanyNetEt.getText().toString()));

        // The final argument is the tag that onCallBackFromThread switches on to tell this reply
        // from the detail reply.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=saveInfo", parameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_PERSONAL_EDIT_KEY);

    }

    private void getPersonalInfo() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("userId", myInfo.getId()));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=detail", parameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_PERSONAL_DETAIL_KEY);
    }

    @Override
    public void onCallBackFromThread(String json, int tag) {
        super.onCallBackFromThread(json, tag);
        EmptyResponse pr;
        PersonalDetailInfoResponse pdir;
        // An empty reply is ignored for both tags, without any message.
        if (!TextUtils.isEmpty(json)) {
            try {
                switch (tag) {
                    case REQUEST_PERSONAL_EDIT_KEY:
                        pr = new EmptyResponse();
                        pr.parse(json);
                        // Status 1 means success. Anything else shows the server's message, where
                        // "" + turns a null message into the text "null".
                        if (pr.status == 1) {
                            // Persist the cached user, then mirror it into the contacts table;
                            // insert or replace overwrites a row that conflicts on a unique key.
                            preferencesUtils
                                    .saveObject("user_info", mySavedInfo);
                            ContractsSQLiteOpenHelper sqLiteOpenHelper =
                                    new ContractsSQLiteOpenHelper(this, "contractsdata", '\0');
                            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
                            db.execSQL("insert or replace into contractsdata(id,userName,position,companyName,usericon,phone)" +
                                    " values(?,?,?,?,?,?)", new Object[]{mySavedInfo.getId(), mySavedInfo.getUserName(), mySavedInfo.getPosition(),
                                    mySavedInfo.getCampusName(), mySavedInfo.getUsericon(), mySavedInfo.getPhone()});
                            sqLiteOpenHelper.close();
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast(pr.message + "");
                        }
                        break;
                    case REQUEST_PERSONAL_DETAIL_KEY:
                        pdir = new PersonalDetailInfoResponse();
                        pdir.parse(json);
                        if (pdir.status == 1) {
                            // Replacing myInfo and running initValue also resets the baselines, so
                            // later back checks compare against the server's values.
                            myInfo = pdir.info;
                            initValue();
                        }
                        break;
                }
            } catch (Exception e) {
                // a detail response that cannot be handled is ignored
                if (tag == REQUEST_PERSONAL_EDIT_KEY) {
                    showToast("保存失败，请重试");
                }
            }
        }
    }


    private void showPhotoSelector() {
        // The helper is created on first use and kept, so onActivityResult can forward picker
        // results to it.
        if (mImageUtil == null) {
            mImageUtil = new FetchImageUtils(this);
        }
        final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(this);
        dialog.show();
        dialog.galleryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback is set just before launching; both paths request a 340 by 340
                // image.
                mImageUtil.callback = pickCallback;
                mImageUtil.startGalleryPick(340, 340);
            }

        };
        dialog.cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mImageUtil.callback = pickCallback;
                mImageUtil.startCameraCapture(340, 340);
            }
        };
    }

    /**
     * Only a non-null bitmap replaces the current one, updates the preview and starts an upload. A
     * failed pick does nothing and keeps the previous state.
     */
    private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {
        @Override
        public void onPickFinished(Bitmap bm, String path) {
            if (bm != null) {
                mBitmap = bm;
                picPath = path;
                mPortraitImg.setImageBitmap(bm);
                UploadImage(bm);
            }
        }

        @Override
        public void onPickFailed() {
        }
    };

    /**
     * Created with the activity on the main thread, so messages from the upload thread are handled
     * there. 1 reports success and 0 failure, and each closes the progress dialog.
     */
    Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showToast("图片上传成功");
                loadingAlertDialog.dialog.dismiss();
            } else {
                if (msg.what == 0) {
                    showToast("图片上传失败，请重新选择");
                    loadingAlertDialog.dialog.dismiss();
                }
            }
        }
    };
    private LoadingAlertDialog loadingAlertDialog;

    private void UploadImage(final Bitmap bitmap) {
        loadingAlertDialog = new LoadingAlertDialog(this);
        loadingAlertDialog.setTitle("");
        loadingAlertDialog.messageView.setText("正在上传图片，请稍候...");
        // Cleared on the main thread before the worker starts, so a save tapped during the upload
        // is refused.
        uploadFlag = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression and upload run off the main thread. picName is demo/ plus the
                // temporary file's name, for example demo/a.jpg.
                final File file = new ImageCompressUtil().compressBitmap(bitmap);
                picName = "demo/" + file.getName();
                String uploadFilePath = file.getAbsolutePath();
                // Progress is received but not reported.
                AliyunUtils.uploadFile("example-bucket", picName, uploadFilePath, new OSSProgressCallback() {
                    @Override
                    public void onProgress(Object o, long currentSize, long totalSize) {

                    }
                }, new AliyunUtils.UpLoadListener() {
                    @Override
                    public void onSuccess() {
                        // The temporary file is deleted after either outcome.
                        picHandler.sendEmptyMessage(1);
                        uploadFlag = true;
                        file.delete();
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        e.toString();
                        // On failure uploadFlag stays false, so saving keeps refusing until a new
                        // pick uploads successfully.
                        picHandler.sendEmptyMessage(0);
                        file.delete();
                    }
                });
            }
        })

                .start();
    }
}
