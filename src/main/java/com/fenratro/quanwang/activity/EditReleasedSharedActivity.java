/*
 * Edits a shared goods listing that was released earlier. The item's id, count, type, photo paths
 * and text fields arrive as intent extras and prefill the form. The user can replace the large or
 * small photo through a gallery/camera dialog; each picked bitmap is saved as a JPEG, uploaded in
 * a background task, and the returned path replaces url or thumb. On submit, nextStep validates
 * the form and fills mParams, userRegister posts them, and onCallBackFromThread clears the
 * in-flight flag and reports the server's status.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.util.ImageUtil;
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
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Field names ending in "samll" or set when bigsamll is 1 refer to the small photo; the unsuffixed
 * ones refer to the large photo.
 */
public class EditReleasedSharedActivity extends BaseActivity{

	private static final long serialVersionUID = 1L;

	private TextView mBackBtn;
	private TextView title_text;
	private EditText EditText_name;
	private EditText EditText_price;
	private EditText EditText_count;
	private EditText EditText_message;
	private EditText EditText_tell;
	/**
	 * Large photo view; tapping it opens the picker with bigsamll set to 0.
	 */
	private MyImagiview ImageView_photo;
	private MyImagiview samll_ImageView_photo;

	private CheckBox CheckBox_businessType0;
	private CheckBox CheckBox_businessType1;
	
	private Button register_upload;
	
	private String[] no4 = { "无可选项" };
	
	/**
	 * Small photo picked by the user; it is handed to EnCodeTasksamll for upload and recycled in
	 * onDestroy1.
	 */
	private Bitmap samllmBitmap;
	private FetchImageUtils2 samllmImageUtil;
	private TextView samll_ImageView_photo_tv;
	private TextView ImageView_photo_tv;
	private FetchImageUtils3 mImageUtil;
	private Bitmap mBitmap;
	
	/**
	 * Written by EnCodeTask on its background thread, so it points at the same Bitmap object as
	 * mBitmap once a large upload has started.
	 */
	Bitmap         bitmap;
    
	/**
	 * Disk cache directory where each picked bitmap is written as a JPEG before it is uploaded.
	 */
	public String          profilePath;
	
	private int Scrollpos;
	private ScrollView     ScrollView;
	
	/**
	 * Temp JPEG path of the most recent large-photo upload; EnCodeTasksamll keeps its own field of
	 * the same name instead.
	 */
	String                 filePath;
	
	public PhotoManager     photoManager;
	
	private int goodsId;
	private String type;
	private int Count;
	/**
	 * Server path of the large photo. It starts as the "url" extra and is replaced only when an
	 * EnCodeTask upload returns a non-empty path; it is sent as goodsPhoto.
	 */
	private String url;
	/**
	 * Server path of the small photo. It starts as the "surl" extra, is replaced by
	 * EnCodeTasksamll results, and is sent as thumb.
	 */
	private String thumb;
	private String Intentname;
	private String IntentRemarks;
	private String IntentPhone;
	private String IntentPrice;
	/**
	 * Business type sent to the server; set from the "type" extra and then by whichever checkbox
	 * was tapped last.
	 */
	private int BUSINESSTYPE=0;
	/**
	 * Request parameters rebuilt on each nextStep call; userRegister reads them only after
	 * nextStep has returned true.
	 */
	public HashMap<String,String> mParams;
	/**
	 * True while an update request is in flight, so repeated taps on the submit button show a
	 * toast instead of sending again.
	 */
	private boolean flag;
	private TextView bg_gon;
	private CustomNoTitleDialog2 dialog;
	private AlertDialog dialog1;
	/**
	 * Which photo the current pick targets: 0 for large, 1 for small. It selects the picker
	 * utility, the callback and the onActivityResult route.
	 */
	private int bigsamll=0;
	private Button mConfirm;
	private Button mCancel;
	private TextView msg;
	private Bitmap photoMap;
	private FrameLayout mStepViewContainer;
	private String picImg;
	
	@Override
	protected void onDestroy() {
		// Releases references and bitmaps before the base class tears down the activity.
		onDestroy1();
		super.onDestroy();
	}
	protected void onDestroy1(){
		no4 = null;
		EditTextname=null;
		EditTextprice=null;
		EditTextmessage=null;
		ScrollView=null;
		photoManager=null;
		profilePath=null;
		Intentname=null;
		IntentRemarks=null;
		IntentPhone=null;
		IntentPrice=null;
		thumb=null;
		samllmImageUtil=null;
		mImageUtil=null;
		dialog=null;
		dialog1=null;
		dialog=null;
		if(mParams!=null){mParams.clear();
		mParams=null;
		}
		// The isRecycled checks matter because bitmap and mBitmap can be the same object: after
		// mBitmap is recycled here, the later check on bitmap skips a second recycle.
		if (mBitmap!=null&&mBitmap.isRecycled()==false) {
			mBitmap.recycle();
			mBitmap=null;
		}
		if (samllmBitmap!=null&&samllmBitmap.isRecycled()==false) {
			samllmBitmap.recycle();
			samllmBitmap=null;
		}
		if (bitmap!=null&&bitmap.isRecycled()==false) {
			bitmap.recycle();
			bitmap=null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_fanbuxianzhi_layout);
		// Uploads write their temporary JPEGs under this cache subdirectory.
		profilePath = ImageCache.getDiskCacheDir(this, "thumbs/avater").getAbsolutePath();
		
		if (preferencesUtils == null) 
		preferencesUtils = new PreferencesUtils(context);
		// Missing int extras default to 0, so the count field shows "0"; missing string extras
		// stay null.
		goodsId = getIntent().getIntExtra("goodsId", 0);
		Count=getIntent().getIntExtra("Count", 0);
		type=getIntent().getStringExtra("type");
		url=getIntent().getStringExtra("url");
		thumb=getIntent().getStringExtra("surl");
		Intentname=getIntent().getStringExtra("name");
		IntentRemarks=getIntent().getStringExtra("Remarks");
		IntentPhone=getIntent().getStringExtra("Phone");
		IntentPrice=getIntent().getStringExtra("Price");
		initProcedure();
    } 
	
	@Override
	public void init() {
			
	}
	
	@Override
	public void initView() {
		mBackBtn=(TextView) findViewById(R.id.title_bar_back);
        title_text=(TextView) findViewById(R.id.title_text);
		EditText_name=(EditText) findViewById(R.id.EditText_name);
		EditText_price=(EditText) findViewById(R.id.EditText_price);
		EditText_count=(EditText) findViewById(R.id.EditText_count);
		ScrollView=(ScrollView) findViewById(R.id.ScrollView);
		samll_ImageView_photo_tv=(TextView) findViewById(R.id.samll_ImageView_photo_tv);
		ImageView_photo_tv=(TextView) findViewById(R.id.ImageView_photo_tv);
		EditText_message=(EditText) findViewById(R.id.EditText_message);
		EditText_tell=(EditText) findViewById(R.id.EditText_tell);
		CheckBox_businessType0=(CheckBox) findViewById(R.id.CheckBox_businessType0);
		CheckBox_businessType1=(CheckBox) findViewById(R.id.CheckBox_businessType1);
		ImageView_photo=(MyImagiview) findViewById(R.id.ImageView_photo);
		samll_ImageView_photo=(MyImagiview) findViewById(R.id.samll_ImageView_photo);
		register_upload=(Button) findViewById(R.id.register_upload);
		EditText_name.setText(Intentname);
		EditText_price.setText(IntentPrice);
		EditText_count.setText(Count+"");
		EditText_message.setText(IntentRemarks);
		EditText_tell.setText(IntentPhone);
		// The "type" extra must be a decimal integer string; Integer.parseInt throws on null or on
		// any other text.
		BUSINESSTYPE=Integer.parseInt(type);
		// Only 0 highlights businessType0. Any other value, for example "2", highlights
		// businessType1 while BUSINESSTYPE keeps the parsed 2 until a checkbox is tapped.
		if (Integer.parseInt(type)==0) {
			setDrawableLeft(CheckBox_businessType1,R.drawable.choose1_bg);
			setDrawableLeft(CheckBox_businessType0,R.drawable.choose2_bg);
		}else{
			setDrawableLeft(CheckBox_businessType1,R.drawable.choose2_bg);
			setDrawableLeft(CheckBox_businessType0,R.drawable.choose1_bg);
		}
		// Stored paths are relative, so the media host prefix is prepended before loading.
		loadImage(ImageView_photo,"http://media-bucket.example"+url);
		loadImage(samll_ImageView_photo,"http://media-bucket.example"+thumb);
	}
	
	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(this);
		title_text.setText("编辑");
		samll_ImageView_photo.setOnClickListener(this);
		ImageView_photo.setOnClickListener(this);
		register_upload.setOnClickListener(this);
		CheckBox_businessType1.setOnClickListener(this);
		CheckBox_businessType0.setOnClickListener(this);
	}
	
	@Override
	public void initValue() {
		bg_gon=(TextView) findViewById(R.id.bg_gon);
		// Hides bg_gon while a finger is down or moving on the scroll view and shows it again on
		// release.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {  
					bg_gon.setVisibility(View.INVISIBLE);
		        } else if(event.getAction() == MotionEvent.ACTION_UP) {  
		        	bg_gon.setVisibility(View.VISIBLE);
		        }else if(event.getAction() == MotionEvent.ACTION_DOWN) {  
		        	bg_gon.setVisibility(View.INVISIBLE);
		        }
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
				
			}
		});
	}
	
	 
   
	/**
	 * Trimmed form values captured by nextStep; EditTextprice may be rewritten there to two
	 * decimal places.
	 */
	private String EditTextname;
	private String EditTextprice;
	private String EditTextcount;
	private String EditTextmessage;
	private String EditTexttell;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.ImageView_photo:
			// Taps are ignored while the picker dialog is already showing, so bigsamll cannot
			// switch targets mid-pick.
			if(dialog!=null&&dialog.isShowing()){
			}else{
				// bigsamll must be set before showPhotoSelector, which reads it to choose the
				// utility. It stays set until onActivityResult routes the result.
				bigsamll=0;
				showPhotoSelector();
			}
			break;
		case R.id.samll_ImageView_photo:
			if(dialog!=null&&dialog.isShowing()){
				
			}else{
				bigsamll=1;
				showPhotoSelector();
			}
			break;
		case R.id.CheckBox_businessType1:
			BUSINESSTYPE=1;
			setDrawableLeft(CheckBox_businessType1,R.drawable.choose2_bg);
			setDrawableLeft(CheckBox_businessType0,R.drawable.choose1_bg);
			break;
		case R.id.CheckBox_businessType0:
			BUSINESSTYPE=0;
			setDrawableLeft(CheckBox_businessType1,R.drawable.choose1_bg);
			setDrawableLeft(CheckBox_businessType0,R.drawable.choose2_bg);
			break;
		case R.id.register_upload:
			// flag is set before the request starts. Only onCallBackFromThread clears it, so a
			// failed validation leaves it false and the user can retry.
			if(flag==false){
				if(nextStep()){
					flag=true;
					userRegister();
				}
			}else{
				showToast("您的请求处理中！");
			} 
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a confirm dialog asking whether to replace the existing picture. Confirm opens the
	 * photo picker for the target already held in bigsamll; cancel just dismisses.
	 */
	private void showSetupPwdDialog() {
		AlertDialog.Builder builder = null;
		View view = null;
		builder = new AlertDialog.Builder(context);
		view = View.inflate(context, R.layout.custom_no_title_dialog, null);

		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg = (TextView) view.findViewById(R.id.dialog_message);

		mConfirm.setText("确定");
		msg.setText("确定要替换掉以前的图片？");
		
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();

			}
		});

		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses whatever bigsamll was last set to, so the caller must set the target first.
				showPhotoSelector();
				dialog1.dismiss();
			}

		});


		dialog1 = builder.create();
		dialog1.setView(view, 0, 0, 0, 0);
		dialog1.show(); 
	
	}
	
	/**
	 * Shows a drawable as the left compound image of a TextView. Here it marks which business-type
	 * checkbox is selected; choose2_bg is the selected look.
	 */
	public void setDrawableLeft(View view1,int sumber ){
		Drawable drawable1=getResources().getDrawable(sumber);
		// setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
		// size first; without bounds it would not draw at a usable size.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());      
		((TextView) view1).setCompoundDrawables(drawable1, null, null, null);	
	}
	/**
	 * A fresh picker utility is created on each call for the current target, then a selection
	 * dialog is shown unless one is already visible.
	 */
	private void showPhotoSelector() {
		if(bigsamll==0){
			mImageUtil = new FetchImageUtils3(this);
		}else{
			samllmImageUtil = new FetchImageUtils2(this);
		}
		// Creates a new dialog only when none exists or the previous one is hidden.
		if (dialog == null || (dialog != null && !dialog.isShowing())) {
			dialog = new CustomNoTitleDialog2(this);
			dialog.show();
			// Both listeners dismiss the dialog first, then start the gallery or camera pick on
			// the utility matching bigsamll.
			dialog.galleryListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(bigsamll==0){
						mImageUtil.pickPhoto(pickCallback1);
					}else{
						samllmImageUtil.pickImage(pickCallback);
					}
			}};
			dialog.cameraListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(bigsamll==0){
						mImageUtil.takePhoto(pickCallback1);
					}else{
						samllmImageUtil.takePhoto(pickCallback);
					}
				}
			};

		}

	}

	/**
	 * Large-photo result: shows the bitmap, re-applies the small bitmap if one exists, then starts
	 * EnCodeTask to upload it.
	 */
	private FetchImageUtils3.OnPickFinishedCallback1 pickCallback1 = new FetchImageUtils3.OnPickFinishedCallback1() {

		@Override
		public void onPickSucceeded(Bitmap b) {
			if (b != null) {
				mBitmap=b;
				ImageView_photo.setImageBitmap(mBitmap);
				// The small view is set again so that it keeps showing the user's small pick.
				if(samllmBitmap!=null){
					samll_ImageView_photo.setImageBitmap(samllmBitmap);
				}
				// The explicit Bitmap[] is passed straight through as the varargs array, which is
				// why doInBackground can cast it back to Bitmap[].
				new EnCodeTask().execute(new Bitmap[]{mBitmap});
				ImageView_photo_tv.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(EditReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(EditReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}

	};
	
	/**
	 * Small-photo result, mirroring pickCallback1: it stores samllmBitmap, refreshes both views
	 * and uploads with EnCodeTasksamll.
	 */
	private FetchImageUtils2.OnPickFinishedCallback pickCallback = new FetchImageUtils2.OnPickFinishedCallback() {

		@Override
		public void onPickFinished(Bitmap b) {
			if (b != null) {
				samllmBitmap=b;
				samll_ImageView_photo.setImageBitmap(samllmBitmap);
				if(mBitmap!=null){
					ImageView_photo.setImageBitmap(mBitmap);
				}
					
				new EnCodeTasksamll().execute(new Bitmap[]{samllmBitmap});
				samll_ImageView_photo_tv.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(EditReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(EditReleasedSharedActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}
	}; 
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the utility chosen by bigsamll, which still holds the target set when the
		// picker opened.
		if(mImageUtil!=null||samllmImageUtil!=null){
			if(bigsamll==0){
				mImageUtil.onActivityResult(requestCode, data);
			}else{
				samllmImageUtil.onActivityResult(requestCode, data);
			}
		}
	}
	/**
	 * Validates the form in order and stops at the first failure with a toast. On success it fills
	 * mParams and returns true. The photo paths checked here are url and thumb, which change only
	 * when an upload has finished.
	 */
	public boolean nextStep() {
		mParams=new HashMap<String,String>();
		EditTextname=EditText_name.getText().toString().trim();
		EditTextprice=EditText_price.getText().toString().trim();
		EditTextcount=EditText_count.getText().toString().trim();
		EditTextmessage=EditText_message.getText().toString().trim();
		EditTexttell=EditText_tell.getText().toString().trim();
		// Either photo path may still be the prefilled extra; an empty one means no photo has been
		// uploaded for it.
		if(TextUtils.isEmpty(url)){
			showToast("请上传物品照片(大)");
			return false;
			 
		}
		if(TextUtils.isEmpty(thumb)){
			showToast("请上传物品照片(小)");
			return false;
			 
		}
		 if(TextUtils.isEmpty(EditTextname)){
		 showToast("请输入名称");
		 return false;
		 }
		 if(TextUtils.isEmpty(EditTextprice)){
		 showToast("请输入商品金额");
		 return false;
		 } 		
		 // A lone decimal point, for example ".", is rejected before parsing.
		 if(EditTextprice.equals(".")){
		 showToast("输入正确的保留两位小数的正数!");
		 return false;
		 } 
		 // Integer values with a leading zero are rejected, for example "05". "0" passes here but
		 // fails the 0.01 minimum below.
		 if(!EditTextprice.contains(".")&&EditTextprice.length()>1
		 	&&EditTextprice.substring(0, 1).equals("0")){
		 	showToast("输入正确的保留两位小数的正数!");
		 	return false;
		 }
		 // String.split drops trailing empty strings, so "1." gives ["1"] and fails the length
		 // check below, while ".5" gives ["", "5"].
		 String[] price=EditTextprice.split("\\.");
		 if(EditTextprice.contains(".")&&price!=null&&price.length<=1){
				showToast("输入正确的保留两位小数的正数!");
		 	return false;
		 }
		 // A leading zero before the point is rejected when the integer part has more than one
		 // digit, for example "01.5"; "0.5" is allowed.
		 if(EditTextprice.contains(".")&&price[0].length()>1&&price[0].substring(0, 1).equals("0")){
			 	showToast("输入正确的保留两位小数的正数!");
			 	return false;
			 }
		 // An empty integer part is rejected, for example ".5".
		 if(EditTextprice.contains(".")&&price.length==2&&(price[0].equals("")||price[0].equals(" "))){
			    showToast("输入正确的保留两位小数的正数!");
			    return false;
			  }
		 // 0.01 itself passes, because the comparison is strict; 0.009 is rejected.
		 if(0.01>Double.parseDouble(EditTextprice)){
			 	showToast("输入的商品金额必须大于0.01元！");
			 	return false;
		 }
		 // Extra decimals are truncated, not rounded. For example, "12.345" becomes "12.34" and
		 // the user is shown the new value.
		 if(EditTextprice.contains(".")&&price!=null&&price.length==2){
			if(price[1].length()>2){
				EditTextprice=price[0]+"."+price[1].substring(0, 2);
			    showToast("商品金额保留两位小数为 "+EditTextprice);
			}else{
				EditTextprice=price[0]+"."+price[1];
			}
		
				 }
		 
		 if(TextUtils.isEmpty(EditTextcount)){
		 showToast("请输入数量");
		 return false;
		 }
		 // The count must parse as an int greater than 0, for example "3".
		 if(Integer.parseInt(EditTextcount)<=0){
		 showToast("输入的数量必须大于０");
		 
		 return false;
		 }
		 if(TextUtils.isEmpty(EditTextmessage)){
		 showToast("请输入物品详情");
		 return false;
		 }try {
			 if(Utils.containsSpecialChars(EditTextname)){
				 showToast("名称的内容中不能含有特殊字符");
				 return false;
			 }
			 if(Utils.containsSpecialChars(EditTextmessage)){
				 showToast("物品详情的内容中不能含有特殊字符");
				 return false;
			 }
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		 // The phone must be non-empty and accepted by FormatCheckUtil.isPhoneNumber.
		 if(TextUtils.isEmpty(EditTexttell)||!FormatCheckUtil.isPhoneNumber(EditTexttell)){
		 showToast("请输入正确的手机号码");
		 return false;
		 }
		 // Keys are the server's field names. The price is sent as the normalized string and the
		 // goods id comes from the "goodsId" extra.
		 mParams.put("businessType",BUSINESSTYPE+"");
		 mParams.put("goodsRemarks",EditTextmessage);
		 mParams.put("phone",EditTexttell);
		 mParams.put("price",EditTextprice);
		 mParams.put("count",EditTextcount);
		 mParams.put("goodsName",EditTextname);
		 mParams.put("goodsPhoto",url);
		 mParams.put("id",goodsId+"");
		 mParams.put("thumb",thumb);
		return true;
	}
  /**
   * Request code that ties the update POST in userRegister to its branch in onCallBackFromThread.
   */
  private static final int  REQUEST_CarTeam_URL=3;  
	/*******************************************网络请求集合******************************************/
	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		switch (requestCode) {
		case REQUEST_CarTeam_URL:
			try {
				EmptyResponse rep = new EmptyResponse();
				rep.parse(result);
				// flag is cleared before the status is checked, so the user can resubmit after any
				// outcome.
				flag=false;
				if(rep.status == 1){
					showToast("修改成功");
					finish();
				}else if(rep.status == -999){
					showToast(rep.message);
				}else{
					showToast("修改失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag=false;
				showToast("修改失败");
			}
			break;

		default:
			break;
		}
	}
	private     final int REQUEST_REGISTER_KEY = 1 ;
	
	/**
	 * Copies mParams into a RequestParameter list and posts it. The response arrives in
	 * onCallBackFromThread under REQUEST_CarTeam_URL.
	 */
	private void userRegister() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Parameters follow HashMap iteration order, so their order in the request is not defined.
		Iterator iter = mParams.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            RequestParameter parameter=new RequestParameter(key, mParams.get(key));
			parameters.add(parameter);
        }
		flag=true;
		
		startHttpRequst("POST","http://203.0.113.10:8080/app/share.do?method=updateShareGoodsInfo",
				parameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_CarTeam_URL);
	}
	
	 /**
	  * Background upload of the small photo. On success, onPostExecute replaces thumb; on failure,
	  * thumb keeps its previous value and the user is asked to upload again.
	  */
	 class EnCodeTasksamll extends AsyncTask
	    { private String filePath;

	      private Bitmap sourceBitmap;

	      public EnCodeTasksamll()
	      {
	      }

	      @Override
	      protected Object doInBackground(Object[] paramArrayOfObject)
	      {
	        // Runs off the UI thread, so the file write and network upload do not block the
	        // screen.
	        return uploadBitmap((Bitmap[])paramArrayOfObject);
	      }

	      private String uploadBitmap(Bitmap[] paramArrayOfBitmap)
	      {
	        String newThumb = null;
	        try
	        {
		      Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
	          sourceBitmap = paramArrayOfBitmap[0];
	          try { 
	            // The file name is the current time in milliseconds under profilePath; any
	            // existing file with that name is deleted and recreated.
	            filePath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
	            File file = new File(filePath);
	            if (file.exists())
	            	file.delete();
	            file.createNewFile();
	            FileOutputStream outStream =null;
	            try {
	    	       outStream = new FileOutputStream(file);
	    	    } catch (FileNotFoundException e) {
	    	       e.printStackTrace();
	    	    }
	            // Quality 100 keeps the JPEG at full quality.
	            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	            try {
	              if (outStream != null) {
	            		outStream.flush();
	                    outStream.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            getApplicationContext();
	            // The response is expected to be a JSON object whose "url" field holds the stored
	            // path.
	            String result = ImageUtil.uploadImage(file);
	    		Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------" + result);
	            if (result != null) {
	            	JSONParser parser = new JSONParser(); 
	            	JSONObject  json = (JSONObject) parser.parse(result);
	            	// A missing "url" key yields null, which onPostExecute treats as a failed
	            	// upload.
	            	newThumb = (String) json.get("url");
	             }
	          } catch (Exception e1) {
	            e1.printStackTrace();
	          }
	        }catch(Exception localException){
	            localException.printStackTrace();
	        }
	      // Any failure during the write, upload or parse is only logged, and the method returns
	      // null.
	      return newThumb;
	    }


	      @Override
	      protected void onPostExecute(Object paramObject)
	      {
	        String str = (String)paramObject;
	        // Runs on the UI thread, so it can update thumb and the status label directly; an
	        // empty string counts as a failure.
	        if ((str != null) && (str.length() > 0)){
	        	thumb = str;
	        	samll_ImageView_photo_tv.setText("上传成功！");
	        }else{
	        	samll_ImageView_photo_tv.setText("请重新上传！");
	        }
	        super.onPostExecute(str);
	      }
	    }
	 /**
	  * Background upload of the large photo, doing the same steps as EnCodeTasksamll but updating
	  * url and ImageView_photo_tv.
	  */
	 class EnCodeTask extends AsyncTask
	    {
	      @Override
	      protected Object doInBackground(Object[] paramArrayOfObject)
	      {
	        return uploadBitmap((Bitmap[])paramArrayOfObject);
	      }

	      @Override
	      protected void onPostExecute(Object paramObject)
	      {
	     
	        String str = (String)paramObject;
	        if ((str != null) && (str.length() > 0)){
	        	// Only a non-empty result replaces url; otherwise the earlier path stays in place
	        	// for nextStep.
	        	url = str;
	        	ImageView_photo_tv.setText("上传成功！");
	        }else{
	        	ImageView_photo_tv.setText("请重新上传！");
	        }
	        super.onPostExecute(str);
	      }
	      private String uploadBitmap(Bitmap[] paramArrayOfBitmap)
	      { 
	        String newUrl = null;
	        try
	        {
		      Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
	    	  // Assigns the activity's bitmap field from the background thread; onDestroy1 later
	    	  // recycles it only if it is not already recycled.
	    	  bitmap = paramArrayOfBitmap[0];
	          try { 
	            // Writes the activity-level filePath, not a task-local field.
	            filePath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
	            File file = new File(filePath);
	            if (file.exists())
	            	file.delete();
	            file.createNewFile();
	            FileOutputStream outStream =null;
	            try {
	    	       outStream = new FileOutputStream(file);
	    	    } catch (FileNotFoundException e) {
	    	       e.printStackTrace();
	    	    }
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	            try {
	              if (outStream != null) {
	            		outStream.flush();
	                    outStream.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            getApplicationContext();
	            String result = ImageUtil.uploadImage(file);
	    		Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------" + result);
	            if (result != null) {
	            	JSONParser parser = new JSONParser(); 
	            	JSONObject  json = (JSONObject) parser.parse(result);
	            
	            	newUrl = (String) json.get("url");
	          
	            }
	          } catch (Exception e1) {
	            e1.printStackTrace();
	          }
	        }catch(Exception localException){
	            localException.printStackTrace();
	          
	        }
	        return newUrl;
	      }

	    
	    }
}
