/*
 * Lets the user publish a goods listing with up to four photos plus name, price, count, category
 * and details. Each picked photo is shown in the grid at once, then compressed and uploaded on a
 * background thread, which writes its server path into the first empty slot among url, url1, url2
 * and url3. On submit, nextStep validates the form and fills mParams, and userRegister posts them.
 * Replies come back through onCallBackFromThread by request code: 6 for the category list
 * requested at init, 3 for the publish result. While a publish is outstanding, flag blocks further
 * submits.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.asy.image.ImageCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.PhotoGridAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.xianzhigongxiangListResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.PhotoManager;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.view.AdapteGridView;
import com.way.util.PreferenceUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 发布商品
 */
public class ReleasedgoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the picked bitmaps in adapter.bitmaps; onItemClick uses that list's size to cap the
     * photos at four.
     */
    private PhotoGridAdapter adapter;
    private AdapteGridView grid;

    /**
     * Input widgets; nextStep copies their trimmed text into the matching string fields below
     * before validating.
     */
    private EditText EditText_name, EditText_price, EditText_count, EditText_message;
    private TextView EditText_goodsType, title_text;
    private String EditTextname, EditTextprice, EditTextcount, EditTextgoodsType, EditTextmessage;
    public PhotoManager photoManager;
    private Bitmap mBitmap, samllmBitmap;
    Bitmap bitmap;
    /**
     * Set in onCreate to the "thumbs/avater" disk cache directory.
     */
    public String profilePath;
    private Button register_upload;
    private TextView mBackBtn;
    private PersonalDetailInfo personalInfo;//用户信息
    private static final long serialVersionUID = 1L;
    private String cityId;
    private FetchImageUtils mImageUtil;
    private RadioButton rb_1_fb, rb_2_fb;
    /**
     * True from a successful nextStep until the publish reply (request code 3) arrives, so
     * repeated taps on register_upload are refused.
     */
    private boolean flag;
    private  CustomNoTitleDialog2 dialog;
    /**
     * Rebuilt by every nextStep call, read by userRegister, and cleared in onDestroy1.
     */
    public HashMap<String, String> mParams;
    private StringBuffer mAreaName;
    private String[] id;
    SpinnerUnitil spinnerUtil;
    String filePath;
    /**
     * Category list from the request-code-6 reply; only replaced when that reply has status 1.
     */
    private List<xianzhigongxiangTypesList> Typesresults;
    private int position0;
    /**
     * Server object names of the uploaded photos; an empty string marks a free slot, and at least
     * one must be filled before nextStep succeeds.
     */
    public String url1 = "", url2 = "", url3 = "";
    /**
     * Set to 0 by the large photo button and to 1 by the small photo button or the grid, just
     * before the picker opens.
     */
    private int bigsamll = 0;

    /**
     * Shared by the gallery and camera actions in showPhotoSelector; it receives the picked bitmap
     * once onActivityResult has been forwarded to mImageUtil.
     */
    private FetchImageUtils.OnPickFinishedCallback pickCallback1 = new FetchImageUtils.OnPickFinishedCallback() {

        @Override
        public void onPickFinished(Bitmap pBitmap1, String pFileName) {
            if (pBitmap1 == null) {
                Toast.makeText(ReleasedgoodsActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            } else {
                mBitmap = pBitmap1;
                // The preview appears before the upload starts, so it shows even if the upload
                // later fails; the URL slot is claimed by the upload thread, not here.
                adapter.bitmaps.add(pBitmap1);
                adapter.notifyDataSetChanged();
                UploadImage(pBitmap1);
            }
        }

        @Override
        public void onPickFailed() {
            Toast.makeText(ReleasedgoodsActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Overwritten by each upload thread, so it holds the name from the most recent upload.
     */
    private String picName = ""; // 上传之后的图片在服务器端保存的名称
    private Boolean uploadFlag = false; // 判断是否已经上传成功
    // 1 成功 0 失败
    Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showToast("图片上传成功");
            } else if (msg.what == 0) {
                showToast("图片上传失败，请重新选择");
            }
        }
    };
    private final int REQUEST_REGISTER_KEY = 1;
    public String url = "";

    @Override
    protected void onDestroy() {
        onDestroy1();
        super.onDestroy();
    }

    /**
     * Drops references and recycles the bitmaps this class holds directly; it runs before
     * super.onDestroy.
     */
    protected void onDestroy1() {
        EditTextname = null;
        EditTextprice = null;
        EditTextmessage = null;
        photoManager = null;
        profilePath = null;
        mImageUtil = null;
        dialog = null;
        if (mParams != null) {
            mParams.clear();
            mParams = null;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (samllmBitmap != null && !samllmBitmap.isRecycled()) {
            samllmBitmap.recycle();
            samllmBitmap = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabushangpinactivity);
        profilePath = ImageCache.getDiskCacheDir(this, "thumbs/avater").getAbsolutePath();
        // preferencesUtils comes from BaseActivity and is created lazily here so readObject below
        // has an instance.
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils(context);
        }
        // 读取常驻用户的信息
        cityId = SharePreferencesUtil.getString(this, "place_preference", "Id");
        personalInfo = (PersonalDetailInfo) preferencesUtils.readObject("user_info");
        initProcedure();
    }

    @Override
    public void init() {
        // Requests the share categories; the reply is handled by case 6 of onCallBackFromThread.
        IdleSharedListData();

    }

    @Override
    public void initView() {
        mBackBtn = (TextView) findViewById(R.id.title_bar_back);
        grid = (AdapteGridView) findViewById(R.id.gv_icons_fb);
        title_text = (TextView) findViewById(R.id.title_text);
        EditText_name = (EditText) findViewById(R.id.EditText_name);
        EditText_price = (EditText) findViewById(R.id.EditText_price);
        EditText_count = (EditText) findViewById(R.id.EditText_count);
        EditText_goodsType = (TextView) findViewById(R.id.EditText_goodsType);
        EditText_message = (EditText) findViewById(R.id.EditText_message);
        register_upload = (Button) findViewById(R.id.register_upload);
        rb_1_fb = (RadioButton) findViewById(R.id.rb_1_fb);
        // Both radio buttons route through onClick, where switching type resets the category label
        // so nextStep rejects a category from the other type.
        rb_1_fb.setOnClickListener(this);

        rb_2_fb = (RadioButton) findViewById(R.id.rb_2_fb);
        rb_2_fb.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        grid.setOnItemClickListener(this);
        mBackBtn.setOnClickListener(this);
        title_text.setText("添加商品");
        register_upload.setOnClickListener(this);
        EditText_goodsType.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        adapter = new PhotoGridAdapter(this);
        grid.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Single click dispatcher for the title bar, submit button, category label, radio buttons
        // and photo buttons.
        switch (v.getId()) {
            case R.id.ImageView_photo:
                // Ignored while a picker dialog is showing, so a second dialog cannot stack on
                // top.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                bigsamll = 0;
                showPhotoSelector();
                break;
            case R.id.samll_ImageView_photo:
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                bigsamll = 1;
                showPhotoSelector();
                break;

            // The options depend on the checked radio button, and the label is mapped to an id in
            // nextStep. For example, "产品,服务," splits into two items because String.split drops
            // trailing empty strings. If neither button is checked, no dropdown appears. A new
            // SpinnerUnitil is made on each tap, and nextStep later reads its selectedPosition.
            case R.id.EditText_goodsType:
                spinnerUtil = new SpinnerUnitil();
                if (rb_1_fb.isChecked()) {
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append("产品,");
                    sb1.append("服务,");
                    spinnerUtil.showDropDown(this, EditText_goodsType, sb1.toString().split(","));
                } else if (rb_2_fb.isChecked()) {
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append("租赁,");
                    sb1.append("转让,");
                    spinnerUtil.showDropDown(this, EditText_goodsType, sb1.toString().split(","));
                }
                break;
            case R.id.register_upload://下一步
                // A submit is refused while flag is set; it is set only after nextStep passes, so
                // failed validation leaves the button usable.
                if (flag) {
                    showToast("您的请求处理中！");
                    return;
                }
                boolean next = nextStep();
                if (next) {
                    flag = true;
                    userRegister();
                }

                break;

            case R.id.title_bar_back://返回按钮
                finish();
                break;
            // Resetting to the prompt text makes nextStep reject the category until a new choice
            // is made.
            case R.id.rb_1_fb:

                EditText_goodsType.setText("请选择类别");
                break;
            case R.id.rb_2_fb:

                EditText_goodsType.setText("请选择类别");
                break;
            default:
                break;
        }
    }

    /**
     * A fresh FetchImageUtils is stored in mImageUtil so onActivityResult can forward the picker
     * result to it. Gallery and camera both pass 1080 and 1080 as the size arguments and report to
     * pickCallback1.
     */
    private void showPhotoSelector() {
        mImageUtil = new FetchImageUtils(this);
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomNoTitleDialog2(this);
            dialog.show();

            dialog.galleryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mImageUtil.pickImage(pickCallback1, 1080, 1080);
                }
            };

            dialog.cameraListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mImageUtil.takePhoto(pickCallback1, 1080, 1080);
                }
            };

        }
    }

    /**
     * Compresses the bitmap to a file off the main thread and names it "/demo/" plus the file
     * name. It claims a URL slot, then uploads under the same name without the leading slash. For
     * example, a file named a.jpg becomes "/demo/a.jpg" in the slot and "demo/a.jpg" as the upload
     * key. The temporary file is deleted after success or failure. If all four slots are full, the
     * file is still uploaded but its name is stored in no slot.
     */
    private void UploadImage(final Bitmap image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageCompressUtil imageCompressUtil = new ImageCompressUtil();
                final File file = imageCompressUtil.compressBitmap(image);

                final String name = "/demo/" + file.getName();
                picName = name;

                // 依次填入第一个空的图片位置
                synchronized (ReleasedgoodsActivity.this) {
                    if (url == "") {
                        url = name;
                    } else if (url1 == "") {
                        url1 = name;
                    } else if (url2 == "") {
                        url2 = name;
                    } else if (url3 == "") {
                        url3 = name;
                    }
                }

                String imagePath = file.getAbsolutePath();
                AliyunUtils.uploadFile("quanwangkeji", name.substring(1), imagePath, null, new AliyunUtils.UpLoadListener() {
                    @Override
                    public void onSuccess() {
                        // Reports the result to the UI thread through picHandler: 1 for success, 0
                        // for failure.
                        picHandler.sendEmptyMessage(1);
                        uploadFlag = true;
                        file.delete();

                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        e.toString();
                        picHandler.sendEmptyMessage(0);
                        file.delete();
                    }
                });
            }
        }).start();
    }

    /**
     * Forwards every result to mImageUtil, which then invokes pickCallback1; results arriving
     * before any picker was opened are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mImageUtil != null) {
            mImageUtil.onActivityResult(requestCode, data);
        }
    }

    /**
     * Checks the photos, name, special characters, price, count, category and details in that
     * order. The first failure shows a toast and returns false. Only when all checks pass are
     * mParams filled and true returned. mParams is replaced at the start, even when validation
     * later fails.
     */
    public boolean nextStep() {
        boolean isexucute = false;
        int sharTypeId = 2;
        mParams = new HashMap<String, String>();
        EditTextname = EditText_name.getText().toString().trim();
        EditTextprice = EditText_price.getText().toString().trim();
        EditTextcount = EditText_count.getText().toString().trim();
        EditTextgoodsType = EditText_goodsType.getText().toString().trim();
        EditTextmessage = EditText_message.getText().toString().trim();

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3)) {
            showToast("请上传最少一张商品详情图");
            return isexucute;
        }
        if (TextUtils.isEmpty(EditTextname)) {
            showToast("请输入名称");
            return isexucute;
        } else {
            // If the special-character check throws UnsupportedEncodingException, the error is
            // only logged and validation continues.
            try {
                if (Utils.containsSpecialCharacters(EditTextname)) {
                    showToast("名称的内容中不能含有特殊字符");
                    return isexucute;
                }
                if (Utils.containsSpecialCharacters(EditTextmessage)) {
                    showToast("物品详情的内容中不能含有特殊字符");
                    return isexucute;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /*
         * 商品类型：产品为1，服务为2 租赁为3，转让为4
		 */
        if (TextUtils.isEmpty(EditTextprice)) {
            showToast("请输入商品金额");
            return isexucute;
        }
        // Price rules, traced by example: "." is rejected here, and "05" is rejected next for its
        // leading zero without a dot. "5." splits into ["5"] (length 1) and is rejected. "05.5"
        // fails the leading-zero check on strs[0], and ".5" gives an empty strs[0] and is
        // rejected.
        if (EditTextprice.equals(".")) {
            showToast("输入正确的保留两位小数的正数!");
            return isexucute;
        }
        if (!EditTextprice.contains(".") && EditTextprice.length() > 1 && EditTextprice.substring(0, 1).equals("0")) {
            showToast("价格输入正确的保留两位小数的正数!");
            return isexucute;
        }

        String[] strs = EditTextprice.split("\\.");
        if (EditTextprice.contains(".") && strs != null && strs.length <= 1) {
            showToast("价格输入正确的保留两位小数的正数!");
            return isexucute;
        }

        if (EditTextprice.contains(".") && strs[0].length() > 1 && strs[0].substring(0, 1).equals("0")) {
            showToast("价格输入正确的保留两位小数的正数!");
            return isexucute;
        }

        if (EditTextprice.contains(".") && strs.length == 2 && (strs[0].equals("") || strs[0].equals(" "))) {
            showToast("价格输入正确的保留两位小数的正数!");
            return isexucute;
        }

        // After the format checks, a value under 0.01 is rejected; for example, "0.009" fails and
        // "0.01" passes.
        double pricedouble = Double.parseDouble(EditTextprice);
        if (0.01 > pricedouble) {
            showToast("输入的商品金额必须大于0.01元！");
            return isexucute;
        }

        // Truncates rather than rounds to two decimals: "12.345" becomes "12.34" and "1.999"
        // becomes "1.99", with a toast showing the new value.
        if (EditTextprice.contains(".") && strs != null && strs.length == 2) {
            if (strs[1].length() > 2) {
                EditTextprice = strs[0] + "." + strs[1].substring(0, 2);
                showToast("商品金额保留两位小数为 " + EditTextprice);
            } else {
                EditTextprice = strs[0] + "." + strs[1];
            }
        }

        if (TextUtils.isEmpty(EditTextcount)) {
            showToast("请输入数量");
            return isexucute;
        } else {
            try {
                // Non-numeric or out-of-int-range counts, such as "3000000000", throw and get the
                // same toast as zero or negative counts.
                int a = Integer.parseInt(EditTextcount);
                if (a <= 0) {
                    showToast("输入的数量必须大于０");
                    return isexucute;
                }
            } catch (Exception e) {
                showToast("输入的数量必须大于０");
                return isexucute;
            }
        }
        if ("请选择类别".equals(EditTextgoodsType)) {
            showToast("请选择物品类别");
            return isexucute;
        }
        // Copies the last dropdown selection, if the dropdown was ever opened.
        if (spinnerUtil != null) {
            position0 = spinnerUtil.selectedPosition;
        }

        if (TextUtils.isEmpty(EditTextmessage)) {
            showToast("请输入物品详情");
            return isexucute;
        }

        // Maps the chosen label to the numeric share type sent to the server; any other label text
        // gives 0.
        switch (EditTextgoodsType) {
            case "产品":
                sharTypeId = 1;
                break;
            case "租赁":
                sharTypeId = 3;
                break;
            case "转让":
                sharTypeId = 4;
                break;
            case "服务":
                sharTypeId = 2;
                break;
            default:
                sharTypeId = 0;
                break;
        }

        // The entered count is sent as both totalCount and count, with freezeCount fixed at "0"
        // and empty thumbnail fields. Empty photo slots are sent as empty strings.
        mParams.put("goodRemarks", EditTextmessage);
        mParams.put("shareTypeId", String.valueOf(sharTypeId));
        mParams.put("price", EditTextprice);
        mParams.put("totalCount", EditTextcount);
        mParams.put("count", EditTextcount);
        mParams.put("freezeCount", "0");
        mParams.put("cityID", cityId);
        mParams.put("contact", personalInfo.getPhone());
        mParams.put("goodName", EditTextname);
        mParams.put("goodImg", url);
        mParams.put("goodImg1", url1);
        mParams.put("goodImg2", url2);
        mParams.put("goodImg3", url3);
        mParams.put("topAd", "0");
        mParams.put("campusId", personalInfo.getCampusId());
        mParams.put("schoolId", personalInfo.getSchoolId());
        mParams.put("thumb", "");
        mParams.put("thumb1", "");
        mParams.put("thumb2", "");
        mParams.put("thumb3", "");
        isexucute = true;
        return isexucute;
    }



    // 闲置用品共享分类
    public void IdleSharedListData() {
        // Posts cityId with type "1" under request code 6, which routes the reply to case 6 below.
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("cityId", cityId));
        parameters.add(new RequestParameter("type", "1"));
        startHttpRequst(
                "POST",
                "http://203.0.113.1:8080/app/share.do?method=getShareType",
                parameters, true, Constants.LOADING_MESSAGE,
                true, 10000, 10000, 6);
    }

    @Override
    public void onCallBackFromThread(String result, int method) {
        // Dispatches each reply by the request code passed to startHttpRequst.
        super.onCallBackFromThread(result, method);
        switch (method) {
            case 3:
                try {
                    // flag is cleared before parsing, so the submit button works again whatever
                    // the outcome, including a parse exception.
                    flag = false;
                    EmptyResponse parser = new EmptyResponse();
                    parser.parse(result);
                    // On status 1 it sets the REFRESH_TEGONG flag and closes the screen. Status
                    // -999 shows the server's message, and any other status shows a generic
                    // failure.
                    if (parser.status == 1) {
                        showToast("发布成功");
                        PreferenceUtils.putBoolean(getApplicationContext(),
                                "REFRESH_TEGONG", true);

                        finish();
                    } else if (parser.status == -999) {
                        showToast(parser.message);
                    } else {
                        showToast("发布失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            case 6:
                try {
                    xianzhigongxiangListResponse Typesparser = new xianzhigongxiangListResponse();
                    // A ParseException is only logged; status is then checked anyway, and
                    // Typesresults changes only on status 1.
                    try {
                        Typesparser.parse(result);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (1 == Typesparser.status) {
                        Typesresults = Typesparser.shareTypes;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Turns each mParams entry into a RequestParameter in HashMap iteration order, which is
     * unspecified, and posts them under request code 3.
     */
    private void userRegister() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        for (String temp : mParams.keySet()) {
            parameters.add(new RequestParameter(temp, mParams.get(temp)));
        }

        startHttpRequst("POST", "http://203.0.113.1:8080/app/special.do?method=release", parameters, true, Constants.LOADING_MESSAGE,
                true, 10000, 10000, 3);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the picker only for the cell at the index equal to the current photo count, and
        // only while fewer than four photos exist. For example, with two photos, tapping position
        // 2 opens the picker, and taps on positions 0 or 1 do nothing.
        if (adapter.bitmaps.size() < 4 && position == adapter.bitmaps.size()) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            bigsamll = 1;
            showPhotoSelector();
        }
    }
}
