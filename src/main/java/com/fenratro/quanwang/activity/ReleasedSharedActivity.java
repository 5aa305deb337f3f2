/*
 * Builds and posts an item listing with a name, price, count, category, description, phone and
 * business type. The listing also needs two photos: a detail image and a list image. Picking
 * either photo starts a background task that writes it as a JPEG under profilePath, uploads it,
 * and stores the returned address in url or url2. Pressing the publish button runs nextStep, which
 * checks every input and fills mParams. userRegister then posts mParams, and onCallBackFromThread
 * handles each server reply by its request key. The flag field blocks a second publish until the
 * release reply arrives.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.asy.image.ImageCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.schoolInfo;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.fenratro.quanwang.bean.xiaoquInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.SchoolInfoResponse;
import com.fenratro.quanwang.procotol.xianzhigongxiangListResponse;
import com.fenratro.quanwang.procotol.xiaoquInfoResponse;
import com.fenratro.quanwang.util.ImageUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.FetchImageUtils2;
import com.fenratro.quanwang.utils.FetchImageUtils3;
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.PhotoManager;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.view.MyImagiview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 共享 发布
 */
public class ReleasedSharedActivity extends BaseActivity {
	private static final long serialVersionUID = 1L;
	/**
	 * Request keys passed as the last argument of startHttpRequst and matched in
	 * onCallBackFromThread; the category request uses the literal key 6 instead of a constant.
	 */
	private final int REQUEST_REGISTER_KEY = 1;
	private final static int GET_AREA_KEY = 2;
	private final static int REQUEST_CarTeam_URL = 3;
	private static final int GET_SCHOOL_KEY = 4;

	private EditText EditText_name;        //名称
	private EditText EditText_price;        //价格
	private EditText EditText_count;        //剩余数量
	private TextView EditText_goodsType;    //物品类别
	private EditText EditText_message;        //详情
	private EditText EditText_tell;            //手机号
	private CheckBox CheckBox_businessType0;
	private CheckBox CheckBox_businessType1;
	private MyImagiview ImageView_photo;    //商品大图（详情图）
	private MyImagiview samll_ImageView_photo;    //商品小图（列表图）
	private LinearLayout mCampusLinear;
	private TextView mCampus;
	private TextView mCollege;
	private TextView samll_ImageView_photo_tv;
	private TextView ImageView_photo_tv;

	private TextView mBackBtn;
	private TextView title_text;
	private Button register_upload;
	private PersonalDetailInfo info;

	private CustomNoTitleDialog2 dialog;
	private StringBuffer campusName;
	private StringBuffer mSchoolName;
	private TextView bg_gon;
	private List<xiaoquInfo> xiaoqu;
	private List<xiaoquInfo> areaResults;
	private StringBuffer mAreaName;
	private List<schoolInfo> schoolResults;

	/**
	 * Rebuilt empty on every nextStep call and filled only when every check passes, so
	 * userRegister posts only a fully validated set of fields.
	 */
	public HashMap<String, String> mParams;
	public PhotoManager photoManager;
	/**
	 * Directory for the temporary JPEGs the upload tasks write, set once in onCreate from the disk
	 * cache.
	 */
	public String profilePath;

	// 存储照片
	private FetchImageUtils2 samllmImageUtil;
	private FetchImageUtils3 mImageUtil;

	// 业务类型
	private int BUSINESSTYPE = 0;
	/**
	 * Set true in onClick just before userRegister, and cleared only when the release reply is
	 * handled.
	 */
	private boolean flag; // 点击状态，true，表示正在发表中，false，表示没有发表或发表完成

	private String EditTextname; // 名称 输入框
	private String EditTexttell; // 手机号码 输入框
	private String EditTextcount; // 剩余的数量 输入框
	private String EditTextgoodsType; // 物品的类别 输入框
	private String EditTextprice; // 物品的价格 输入框
	private String EditTextmessage; // 物品的详细描述 输入框

	private Bitmap mBitmap; //商品详情图
	private Bitmap samllmBitmap;//商品列表图
	/**
	 * Set on the UI thread by EnCodeTask.onPostExecute (url) and EnCodeTasksamll.onPostExecute
	 * (url2); nextStep refuses to publish while either is null or empty.
	 */
	private String url;//图片在线的网址
	private String url2;//图片在线的网址

	private int Position;
	private int position0;
	/**
	 * Index into Typesresults of the category whose name equals the chosen text; it stays 0 unless
	 * nextStep finds a match, and its entry's id is sent as "goodsType".
	 */
	private int position1;
	private int position2;

	/**
	 * Category list from the request with key 6; it stays null until a reply with status 1
	 * arrives, and until then the category click does nothing.
	 */
	private List<xianzhigongxiangTypesList> Typesresults;

	/**
	 * Selects the photo slot for showPhotoSelector, the dialog buttons and onActivityResult, so it
	 * must be set before the selector opens.
	 */
	private int bigsamll = 0;// 0代表大图，1代表小图

	private ScrollView ScrollView;// ScrollView滚动到顶部

	private FrameLayout mStepViewContainer;

	private int Scrollpos;

	/**
	 * Written by EnCodeTask on its background thread; bitmap ends up holding the same object as
	 * mBitmap, which onDestroy1 has to account for.
	 */
	String filePath;
	private String[] id;

	Bitmap bitmap;

	private String[] no4 = new String[]{ "无可选项"};

	// Listeners
	/**
	 * 获取大图回调
	 */
	private FetchImageUtils3.OnPickFinishedCallback1 pickCallback1 = new FetchImageUtils3.OnPickFinishedCallback1() {

		// On success it keeps the bitmap, shows it, and redraws the list preview if one exists. It
		// then starts an upload whose result replaces url when the task finishes.
		@Override
		public void onPickSucceeded(Bitmap bitmap) {
			if (bitmap == null) {
				Toast.makeText(ReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
			} else {
				mBitmap = bitmap;
				ImageView_photo.setImageBitmap(bitmap);
				if (samllmBitmap != null) {
					samll_ImageView_photo.setImageBitmap(samllmBitmap);
				}
				// Every pick starts a new upload, and url only becomes valid after that upload
				// finishes, so publishing straight after a pick is rejected.
				EnCodeTask task = new EnCodeTask();
				task.execute(new Bitmap[]{mBitmap});
				ImageView_photo_tv.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(ReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 获取小图回调
	 */

	private FetchImageUtils2.OnPickFinishedCallback pickCallback = new FetchImageUtils2.OnPickFinishedCallback() {

		// Mirrors pickCallback1 for the list image: it stores samllmBitmap, redraws both previews
		// and uploads the image to fill url2.
		@Override
		public void onPickFinished(Bitmap bitmap) {
			if (bitmap == null) {
				Toast.makeText(ReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
			} else {
				samllmBitmap = bitmap;
				samll_ImageView_photo.setImageBitmap(samllmBitmap);
				if (mBitmap != null) {
					ImageView_photo.setImageBitmap(mBitmap);
				}
				EnCodeTasksamll taskk = new EnCodeTasksamll();
				taskk.execute(new Bitmap[]{samllmBitmap});
				samll_ImageView_photo_tv.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(ReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Created when the category drop-down opens; nextStep looks up position0 only when this is
	 * non-null.
	 */
	SpinnerUnitil spinnerUnitil0;
	SpinnerUnitil spinnerUnitil1 = new SpinnerUnitil();
	SpinnerUnitil spinnerUnitil2 = new SpinnerUnitil();

	// ▲Listeners

	// Life Cycle
	@Override
	protected void onDestroy() {
		// Releases references and bitmaps before the superclass teardown runs.
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Clears fields and recycles the three bitmaps; each check against isRecycled stops a bitmap
	 * from being recycled twice.
	 */
	protected void onDestroy1() {
		no4 = null;
		EditTextname = null;
		EditTextprice = null;
		EditTextmessage = null;
		ScrollView = null;
		photoManager = null;
		profilePath = null;
		samllmImageUtil = null;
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
		// bitmap can point at the same object as mBitmap, because EnCodeTask stores its input
		// here. Once mBitmap has been recycled above, isRecycled is true and this branch is
		// skipped.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_fanbuxianzhi_layout);
		// Temporary JPEGs for upload are written into this cache subdirectory.
		profilePath = ImageCache.getDiskCacheDir(this, "thumbs/avater").getAbsolutePath();
		// Created here if the base class left it null, so it exists before initView reads
		// "user_info" from it.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}

		initProcedure();
	}

	/**
	 * Requests the category list as soon as setup runs, so the category picker has data.
	 */
	@Override
	public void init() {
		IdleSharedListData();
	}

	/**
	 * Binds the views and fills the campus and school labels from the stored user profile.
	 */
	@Override
	public void initView() {
		mBackBtn = (TextView) findViewById(R.id.title_bar_back); // 返回按钮
		title_text = (TextView) findViewById(R.id.title_text); // 标题
		EditText_name = (EditText) findViewById(R.id.EditText_name); // 名称
		EditText_price = (EditText) findViewById(R.id.EditText_price); // 物品价格
		EditText_count = (EditText) findViewById(R.id.EditText_count); // 剩余数量
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		EditText_goodsType = (TextView) findViewById(R.id.EditText_goodsType); // 物品类别
		mCampus = (TextView) findViewById(R.id.campus_edit);
		mCollege = (TextView) findViewById(R.id.college_edit);
		samll_ImageView_photo_tv = (TextView) findViewById(R.id.samll_ImageView_photo_tv);//列表头像上传提示tv
		ImageView_photo_tv = (TextView) findViewById(R.id.ImageView_photo_tv);//详情头像上传提示tv
		mCampusLinear = (LinearLayout) findViewById(R.id.campus_linear);
		EditText_message = (EditText) findViewById(R.id.EditText_message); // 物品的详细描述
		EditText_tell = (EditText) findViewById(R.id.EditText_tell); // 电话号码

		CheckBox_businessType0 = (CheckBox) findViewById(R.id.CheckBox_businessType0);
		CheckBox_businessType1 = (CheckBox) findViewById(R.id.CheckBox_businessType1);
		ImageView_photo = (MyImagiview) findViewById(R.id.ImageView_photo); //商品头像
		samll_ImageView_photo = (MyImagiview) findViewById(R.id.samll_ImageView_photo); //商品头像缩列图

		register_upload = (Button) findViewById(R.id.register_upload); // 发表按钮
		// May be null; in that case nextStep sends no schoolId or campusId.
		info = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
		if (info != null) {
			mCampus.setText(info.getCampusName());
			mCollege.setText(info.getSchoolName());
		}
	}

	/**
	 * The activity handles every click itself through onClick, switching on the view id.
	 */
	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(this);
		title_text.setText("发布闲置");
		ImageView_photo.setOnClickListener(this);
		samll_ImageView_photo.setOnClickListener(this);
		register_upload.setOnClickListener(this);
		EditText_goodsType.setOnClickListener(this);
		CheckBox_businessType1.setOnClickListener(this);
		CheckBox_businessType0.setOnClickListener(this);
	}

	/**
	 * Scrolls to the top, then hides bg_gon while a finger is down or moving and shows it again on
	 * release.
	 */
	@Override
	public void initValue() {
		ScrollView.smoothScrollTo(0, 0); // 将ScrollView滚动到最顶部
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					bg_gon.setVisibility(View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bg_gon.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bg_gon.setVisibility(View.INVISIBLE);
				}
				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
			}
		});
	}

	/**
	 * Photo clicks are ignored while the source dialog is already showing. Publish clicks are
	 * ignored while flag is set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back: // 返回按钮
			finish();
			break;

		case R.id.ImageView_photo: // 大头像
			if (dialog != null && dialog.isShowing()) {

			} else {
				bigsamll = 0;
				showPhotoSelector();
			}
			break;
		case R.id.samll_ImageView_photo: // 小头像
			if (dialog != null && dialog.isShowing()) {

			} else {
				bigsamll = 1;
				showPhotoSelector();
			}
			break;
		case R.id.register_upload: // 上传
			// flag is set only after nextStep succeeds, so a failed check leaves the button
			// usable.
			if (!flag) {
				if (nextStep()) {
					flag = true;
					userRegister();
				}
			} else {
				showToast("您的请求处理中！");
			}
			break;
		case R.id.EditText_goodsType: // 物品的类别
			// Names are joined with commas and split again; split drops the trailing empty piece,
			// so "A,B," becomes ["A","B"].
			if (Typesresults != null && Typesresults.size() > 0) {
				StringBuffer name = new StringBuffer();
				for (xianzhigongxiangTypesList result : Typesresults) {
					name.append(result.getName() + ",");
				}
				spinnerUnitil0 = new SpinnerUnitil();
				spinnerUnitil0.showDropDown(this, EditText_goodsType, name.toString().split(","));

			}
			break;

		// Only BUSINESSTYPE and the left icons change here; the check boxes' own checked states
		// are never read.
		case R.id.CheckBox_businessType1:
			BUSINESSTYPE = 1;
			setDrawableLeft(CheckBox_businessType1, R.drawable.choose2_bg);
			setDrawableLeft(CheckBox_businessType0, R.drawable.choose1_bg);
			break;
		case R.id.CheckBox_businessType0:
			BUSINESSTYPE = 0;
			setDrawableLeft(CheckBox_businessType1, R.drawable.choose1_bg);
			setDrawableLeft(CheckBox_businessType0, R.drawable.choose2_bg);
			break;
		}

	}

	/**
	 * Replaces the left compound drawable of a TextView or subclass with the given resource.
	 */
	public void setDrawableLeft(View v, int resId) {
		Drawable img_on = getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to the
		// minimum size first; with empty bounds nothing would show.
		img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
		((TextView)v).setCompoundDrawables(img_on, null, null, null);
	}

	/**
	 * Creates a fresh picker for the slot named by bigsamll, then shows a dialog whose gallery and
	 * camera buttons call that picker.
	 */
	private void showPhotoSelector() {

		if (bigsamll == 0) {
			mImageUtil = new FetchImageUtils3(ReleasedSharedActivity.this);
		}else {
			samllmImageUtil = new FetchImageUtils2(ReleasedSharedActivity.this);
		}
		if (dialog == null || !dialog.isShowing()) {
			dialog = new CustomNoTitleDialog2(ReleasedSharedActivity.this);
			dialog.show();
			// The listeners read bigsamll when pressed, not when created, so the slot is whichever
			// photo was tapped last.
			dialog.galleryListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (bigsamll == 0) {
						mImageUtil.pickPhoto(pickCallback1);
					} else {
						samllmImageUtil.pickImage(pickCallback);
					}
				}
			};
			dialog.cameraListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (bigsamll == 0) {
						mImageUtil.takePhoto(pickCallback1);
					} else {
						samllmImageUtil.takePhoto(pickCallback);
					}

				}
			};
		}
	}

	/**
	 * Passes the picker result to the helper for the current slot, which then calls pickCallback1
	 * or pickCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mImageUtil != null || samllmImageUtil != null) {
			if (bigsamll == 0) {
				mImageUtil.onActivityResult(requestCode, data);
			} else {
				samllmImageUtil.onActivityResult(requestCode, data);
			}
		}
	}

	// 按钮发表 进行条件筛选，如果满足条件 一步一步往下走流程
	public boolean nextStep() {
		// This local shadows the field flag, so nextStep never changes the publish guard; it only
		// returns true or false.
		boolean flag = false;

		// Reset first, so a failed attempt never leaves values from an earlier run.
		mParams = new HashMap<String, String>();
		EditTextname = EditText_name.getText().toString().trim(); // 名称 输入框
		EditTextprice = EditText_price.getText().toString().trim(); // 物品价格 输入框
		EditTextcount = EditText_count.getText().toString().trim(); // 剩余数量 输入框
		EditTextgoodsType = EditText_goodsType.getText().toString().trim();
		EditTextmessage = EditText_message.getText().toString().trim();
		EditTexttell = EditText_tell.getText().toString().trim();

		// Checks run in a fixed order and stop at the first failure with a toast: detail URL, list
		// URL, name, special characters, price, count, category, description, phone.
		if (TextUtils.isEmpty(url)) {
			showToast("请上传商品详情图");
		} else if (TextUtils.isEmpty(url2)) {
			showToast("请上传商品列表图");
		} else if (TextUtils.isEmpty(EditTextname)) {
			showToast("请输入名称");
		}

		else {
			// If containsSpecialChars throws UnsupportedEncodingException, both character checks
			// are skipped and validation goes on.
			try {

				if(Utils.containsSpecialChars(EditTextname)){//排除特殊字符
					showToast("名称的内容中不能含有特殊字符");
					return flag;
				}


				if(Utils.containsSpecialChars(EditTextmessage)){//排除特殊字符
					showToast("物品详情的内容中不能含有特殊字符");
					return flag;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(EditTextprice)) {
				showToast("请输入商品金额");
			} else {

				// Price examples: "." fails; "05" fails for its leading zero; "5." splits to ["5"]
				// and fails; "05.5" fails; ".5" splits to ["","5"] and fails; "0.001" parses below
				// 0.01 and fails; "0.5" passes.
				if (EditTextprice.equals(".")) {
					showToast("输入正确的保留两位小数的正数!");
				}
				else if (!EditTextprice.contains(".") && EditTextprice.length()>1 && EditTextprice.substring(0, 1).equals("0")) {
					showToast("输入正确的保留两位小数的正数!");
				}
				else if(EditTextprice.contains(".") && EditTextprice.split("\\.") != null && EditTextprice.split("\\.").length <=1)
				{
					showToast("输入正确的保留两位小数的正数!");
				}
				else if(EditTextprice.contains(".") && EditTextprice.split("\\.")[0].length()>1 && EditTextprice.split("\\.")[0].substring(0, 1).equals("0"))
				{
					showToast("输入正确的保留两位小数的正数!");
				}
				else if(EditTextprice.contains(".") && EditTextprice.split("\\.").length==2 && ((EditTextprice.split("\\.")[0].equals("")) || (EditTextprice.split("\\.")[0].equals(" "))))
				{
					showToast("输入正确的保留两位小数的正数!");
				}
				else if (0.01 > Double.parseDouble(EditTextprice)) {
					// Only prices that passed the format checks above reach this minimum check.
					showToast("输入的商品金额必须大于0.01元！");
				} else {


					// Cuts extra decimals rather than rounding: "12.345" becomes "12.34" and the
					// new value is shown in a toast; "12.3" is kept as it is.
					if(EditTextprice.contains(".") && EditTextprice.split("\\.")!= null && EditTextprice.split("\\.").length==2)//当金钱有小数点后面跟着，只能有两位小数，多余的抹去
					{
						if( EditTextprice.split("\\.")[1].length()>2){
							EditTextprice=EditTextprice.split("\\.")[0]+"."+EditTextprice.split("\\.")[1].substring(0, 2);
							showToast("商品金额保留两位小数为 " +EditTextprice);
						}else{
							EditTextprice=EditTextprice.split("\\.")[0]+"."+EditTextprice.split("\\.")[1];
						}
					}


					// Count examples: "" fails; "0", "-3", "abc" and a value too large for an int
					// all fail isCountPositive; "2" passes.
					if (TextUtils.isEmpty(EditTextcount)) {
						showToast("请输入数量");
					} else if (!isCountPositive(EditTextcount)) {
						showToast("输入的数量必须大于０");
					} else if (TextUtils.isEmpty(EditTextgoodsType)) {
						showToast("请选择物品类别");
					} else {
						// 点击开始后得到的position赋值给position0
						if (spinnerUnitil0 != null) {
							// Matches by exact name, and the last match wins if names repeat; if
							// the drop-down was never opened, position0 keeps its previous value.
							for (int i = 0; i < Typesresults.size(); i++) {
								if (Typesresults.get(i).getName().equals(EditTextgoodsType)) {
									position0 = i;
								}
							}
						}

						// The description is required, and the phone must be non-empty and pass
						// FormatCheckUtil.isPhoneNumber.
						if (TextUtils.isEmpty(EditTextmessage)) {
							showToast("请输入物品详情");

						}

						else if (!TextUtils.isEmpty(EditTexttell) && FormatCheckUtil.isPhoneNumber(EditTexttell)) {

							// The school and campus ids come from the stored profile, not from the
							// labels shown on screen.
							if (info != null) {
								mParams.put("schoolId", info.getSchoolId());
								mParams.put("campusId", info.getCampusId());
							}


							// Keys and values sent by userRegister; goodsPhoto and thumb carry the
							// addresses returned by the two uploads.
							mParams.put("businessType", BUSINESSTYPE + ""); // 业务类型
							mParams.put("goodsRemarks", EditTextmessage); // 详情
							mParams.put("phone", EditTexttell); // 手机
							mParams.put("goodsType", Typesresults.get(position0).getId() + ""); // 物品类型
							Log.i("dfds", "-----Position---------//上传头像"+position0);
							mParams.put("price", EditTextprice); // 价格
							mParams.put("count", EditTextcount); // 总数
							mParams.put("goodsName", EditTextname); // 名称
							mParams.put("goodsPhoto", url); // 商品头像
							mParams.put("thumb", url2); // 缩列图
							flag = true;
						} else {
							showToast("请输入正确的手机号码");
						}

					}
				}
			}
		}
		// True only when the phone branch filled mParams.
		return flag;
	}

	/**
	 * Returns true only for a whole number above zero. Parse failures, including overflow, return
	 * false instead of throwing.
	 */
	private boolean isCountPositive(String count) {
		try {
			return Integer.parseInt(count) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// 获取闲置物品类别
	public void IdleSharedListData() {
		// Asks for the category list with type "0"; the reply comes back under key 6 and fills
		// Typesresults.
		List<RequestParameter> params = new ArrayList<RequestParameter>();

		params.add(new RequestParameter("type", "0"));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/share.do?method=getShareType",
				params,
				true,
				Constants.LOADING_MESSAGE,
				true,
				10000,
				10000,
				6);
	}

	/**
	 * Requests the campuses of a school; the reply fills areaResults and mAreaName under
	 * GET_AREA_KEY.
	 */
	private void getCampusAreaInfo(String id) { // 根据学校id值获取校区列表
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("schoolId", id));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=getCampusBySchoolId", params, false, Constants.LOADING_MESSAGE, true,
				10000, 10000, GET_AREA_KEY);
	}

	/**
	 * Requests the school list; the reply fills schoolResults and mSchoolName under
	 * GET_SCHOOL_KEY.
	 */
	private void getSchoolInfo() { // 获取学校列表
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("type", "0"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=schoolList", params, false, Constants.LOADING_MESSAGE, true,
				10000, 10000, GET_SCHOOL_KEY);
	}

	/**
	 * Handles each reply by its request key. Each branch catches its own exceptions, so a bad
	 * reply is logged and leaves the state unchanged.
	 */
	@Override
	public void onCallBackFromThread(String result, int mothedKey) {
		super.onCallBackFromThread(result, mothedKey);
		switch (mothedKey) {
		case GET_SCHOOL_KEY:
			try {
				SchoolInfoResponse schoo = new SchoolInfoResponse();
				schoo.parse(result);
				// Joins names with commas and no trailing comma: ["A","B","C"] gives "A,B,C".
				if (schoo.status == 1) {
					schoolResults = schoo.schools;
					mSchoolName = new StringBuffer();
					for (int i = 0; i < schoolResults.size(); i++) {
						mSchoolName.append(schoolResults.get(i).getSchoolName());
						if (i != schoolResults.size() - 1) {
							mSchoolName.append(",");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_AREA_KEY:
			try {
				xiaoquInfoResponse campus = new xiaoquInfoResponse();
				campus.parse(result);
				if (campus.status == 1) {
					areaResults = campus.campusList;
					// The campus row is shown only when at least one campus exists. INVISIBLE
					// keeps its space in the layout.
					if (areaResults != null && areaResults.size() > 0) {
						mCampusLinear.setVisibility(View.VISIBLE);
						mAreaName = new StringBuffer();
						for (int i = 0; i < areaResults.size(); i++) {
							mAreaName.append(areaResults.get(i).getCampusName());
							if (i != areaResults.size() - 1) {
								mAreaName.append(",");
							}
						}
					} else {
						// An empty or missing list hides the row but leaves areaResults as
						// returned.
						mCampusLinear.setVisibility(View.INVISIBLE);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case REQUEST_CarTeam_URL: // 发布结果
			try {
				EmptyResponse releaseResponse = new EmptyResponse();
				// Cleared before parsing, so any response allows another
				// submission.
				flag = false;
				releaseResponse.parse(result);
				// Status 1 closes the screen. Status -999 shows the server's own message. Any
				// other status shows a generic failure.
				if (releaseResponse.status == 1) {
					showToast("发布成功");
					finish();
				} else if (releaseResponse.status == -999) {
					showToast(releaseResponse.message);
				} else {
					showToast("发布失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 6: // 物品类别
			try {
				xianzhigongxiangListResponse carTeamResponse = new xianzhigongxiangListResponse();
				// A ParseException is caught here, so the status check below still runs on
				// whatever parse set.
				try {
					carTeamResponse.parse(result);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Typesresults is replaced only on status 1, so a failed reply keeps any earlier
				// list.
				if (1 == carTeamResponse.status) {
					Typesresults = carTeamResponse.shareTypes;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Copies every mParams entry into request parameters in HashMap order and posts the release.
	 * It relies on nextStep having just returned true.
	 */
	private void userRegister() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		Set<String> keyset = mParams.keySet();
		for (String key : keyset) {
			params.add(new RequestParameter(key, mParams.get(key)));
		}

		startHttpRequst("POST", "http://203.0.113.10:8080/app/share.do?method=release", params, true, Constants.LOADING_MESSAGE, true,
				10000, 10000, REQUEST_CarTeam_URL);
	}

	// 详情图片
	class EnCodeTask extends AsyncTask {

		/**
		 * Receives the one-element Bitmap array from execute and returns the uploaded address or
		 * null.
		 */
		@Override
		protected Object doInBackground(Object[] params) {

			Bitmap[] products = (Bitmap[]) params;

			String url1 = saveAndUpload(products);

			return url1;
		}

		@Override
		protected void onPostExecute(Object o) {
			String url1 = (String) o;
			// Assigned even when null, so a failed retry clears an earlier good url and nextStep
			// will ask for the detail image again.
			url = url1;
			if (url1 != null&&url1.length()>0) {
				ImageView_photo_tv.setText("上传成功！");
			}else {
				ImageView_photo_tv.setText("请重新上传！");
			}
			super.onPostExecute(o);
		}

		/**
		 * Writes params[0] as a JPEG at quality 100, uploads the file, and reads "url" from the
		 * JSON reply. Any exception yields null.
		 */
		private String saveAndUpload(Bitmap... params) {

			String uploaded = null;
			try {

				// 保存压缩后的图片
				bitmap = params[0];
				// The name comes from the current time in milliseconds, so two quick saves in the
				// same millisecond would share a path.
				filePath = profilePath+ File.separator + System.currentTimeMillis() + ".jpg";
				File image = new File(filePath);
				// A file already at this path is removed so createNewFile starts from an empty
				// file.
				if (image.exists()) {
					image.delete();
				}
				image.createNewFile();

				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(image);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				getApplicationContext();
				String responseData = ImageUtil.uploadImage(image);
				
				Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------url"+responseData);
				// A null reply skips parsing and leaves the result null.
				if (responseData != null) {
					JSONParser parser = new JSONParser();
					JSONObject obj = (JSONObject) parser.parse(responseData);
					// Kept in a local. onPostExecute assigns it to the activity field on the UI thread.
					uploaded = (String) obj.get("url");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null if the upload gives no usable response.
			return uploaded;
		}

	}

	// 列表图片
	class EnCodeTasksamll extends AsyncTask {

		/**
		 * Per-task fields, unlike EnCodeTask, which writes the activity's bitmap and filePath.
		 */
		private Bitmap thumbBitmap;
		private String thumbPath;

		@Override
		protected Object doInBackground(Object[] params) {

			Bitmap[] products = (Bitmap[]) params;

			String url2 = saveAndUpload(products);

			return url2;
		}

		@Override
		protected void onPostExecute(Object o) {
			String url2 = (String) o;
			// Qualified because the local url2 hides the field. A null result clears any earlier
			// thumbnail address.
			ReleasedSharedActivity.this.url2 = url2;
			if (url2 != null && url2.length() > 0) {
				samll_ImageView_photo_tv.setText("上传成功！");
			}else {
				samll_ImageView_photo_tv.setText("请重新上传！");
			}
			super.onPostExecute(o);
		}

		/**
		 * Same save, upload and parse steps as EnCodeTask.saveAndUpload, but for the list image.
		 */
		private String saveAndUpload(Bitmap... params) {

			String thumbUrl = null;
			try {
				// 保存压缩后的图片
				thumbBitmap = params[0];
				thumbPath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
				File image = new File(thumbPath);
				if (image.exists()) {
					image.delete();
				}
				image.createNewFile();

				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(image);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				getApplicationContext();
				String responseData = ImageUtil.uploadImage(image);

				Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------url2"+responseData);
				if (responseData != null) {
					JSONParser parser = new JSONParser();
					JSONObject obj = (JSONObject) parser.parse(responseData);
					// Kept in a local. onPostExecute assigns it to the activity's url2 field.
					thumbUrl = (String) obj.get("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the reply is missing or any step threw; onPostExecute then shows the retry
			// text.
			return thumbUrl;
		}

	}

}
