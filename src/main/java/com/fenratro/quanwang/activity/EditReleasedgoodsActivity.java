/*
 * Edits an existing goods listing: the values passed in the launching Intent prefill the form, and
 * the current large image and thumbnail are loaded from the image host. A type list is fetched
 * from the server (reply code 6) and the type whose id matches the incoming one is preselected,
 * while a drop-down lets the user choose another. Either image can be replaced from the gallery or
 * the camera, and each picked bitmap is written to a JPEG and uploaded on a background task that
 * counts into uploading. Submitting waits for those uploads, validates through nextStep into
 * mParams, and posts them through userRegister (reply code 3); onCallBackFromThread routes both
 * replies by their code.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.asy.image.ImageCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.xianzhigongxiangListResponse;
import com.fenratro.quanwang.util.ImageUtil;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.FetchImageUtils2;
import com.fenratro.quanwang.utils.FetchImageUtils2.OnPickFinishedCallback;
import com.fenratro.quanwang.utils.FetchImageUtils3;
import com.fenratro.quanwang.utils.FetchImageUtils3.OnPickFinishedCallback1;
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

public class EditReleasedgoodsActivity extends BaseActivity{
	private ScrollView ScrollView;
	private List<xianzhigongxiangTypesList> Typesresults;
	private String IntentRemarks,IntentPhone,IntentPrice;
	private SpinnerUnitil spinnerUnitil0;
	private  int position0; 
	private AlertDialog dialog1; 
	private  TextView bg_gon,msg,title_text; 
	Bitmap bitmap ; 
	private String Count,Intentname;
	String filePath; 
	private String[] no4 = { "无可选项" };
	private Bitmap samllmBitmap,mBitmap;
	private FetchImageUtils2 samllmImageUtil;
	private FetchImageUtils3 mImageUtil;
	private  CustomNoTitleDialog2 dialog;
	private EditText EditText_name,EditText_price,EditText_count,EditText_message;
	private Button register_upload,mCancel,mConfirm; 
	private TextView mBackBtn,ImageView_photo_tv,samll_ImageView_photo_tv; 
	private MyImagiview ImageView_photo,samll_ImageView_photo; 
	/**
	 * bigsamll selects the image slot being replaced: 0 is the large image (FetchImageUtils3,
	 * pickCallback1, EnCodeTask) and 1 is the thumbnail (FetchImageUtils2, pickCallback,
	 * EnCodeTasksamll); typeid is the type id that gets submitted.
	 */
	private int goodsId,type,typeid,bigsamll=0;
	private TextView EditText_goodsType; 
	/**
	 * url and thumb start as the server paths from the Intent and are overwritten only by a
	 * successful upload, so an unchanged image is resubmitted with its old path.
	 */
	private String thumb,url,Id,EditTextname,EditTextprice,EditTextcount,EditTextgoodsType,EditTextmessage; 
	public String profilePath;
	/**
	 * flag is true from submit until the edit reply arrives, and blocks a second submit meanwhile.
	 */
	private boolean flag;   public HashMap<String, String> mParams; 
	/**
	 * Raised on the UI thread before each upload task starts and lowered in its onPostExecute, so
	 * it returns to 0 whether the upload succeeds or fails.
	 */
	private int uploading; // image uploads still running
	private static final long serialVersionUID = 1L; 
	 
	public PhotoManager photoManager;
	 
	/**
	 * 取图片的回调
	 */
	private OnPickFinishedCallback1 pickCallback1 = new OnPickFinishedCallback1() {
		
		@Override
		public void onPickSucceeded(Bitmap bitmap) {
			// Shows the new large image, redraws the thumbnail if one was picked earlier, and
			// starts its upload; a null bitmap gets the same error toast as a failed pick.
			if (bitmap != null) {
				
					mBitmap = bitmap;
					ImageView_photo.setImageBitmap(bitmap);
					if(samllmBitmap!=null){
						samll_ImageView_photo.setImageBitmap(samllmBitmap);
					}
					// The count goes up before execute so that a submit tapped while the task is
					// still queued is already refused.
					uploading++;
					new EnCodeTask().execute(new Bitmap[]{mBitmap});
					ImageView_photo_tv.setVisibility(View.VISIBLE);
				
				
			} else {
				Toast.makeText(EditReleasedgoodsActivity.this,
						R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(EditReleasedgoodsActivity.this,
					R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Mirror of pickCallback1 for the thumbnail slot; its result ends up in thumb instead of url.
	 */
	private OnPickFinishedCallback pickCallback = new OnPickFinishedCallback() {
		
		@Override
		public void onPickFinished(Bitmap bitmap) {
			if (bitmap != null) {
				
					samllmBitmap = bitmap;
					samll_ImageView_photo.setImageBitmap(bitmap);
					if(mBitmap!=null){
						ImageView_photo.setImageBitmap(mBitmap);
					}
					uploading++;
					new EnCodeTasksamll().execute(new Bitmap[]{samllmBitmap});
					samll_ImageView_photo_tv.setVisibility(View.VISIBLE);
				
				
			} else {
				Toast.makeText(EditReleasedgoodsActivity.this,
						R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(EditReleasedgoodsActivity.this,
					R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
			
		}
	};
	

	@Override
	protected void onDestroy() {
		// Fields are cleared and the picked bitmaps recycled before the base class tears down.
		onDestroy1();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanbugoods_layout);
		profilePath = ImageCache.getDiskCacheDir(EditReleasedgoodsActivity.this, "thumbs/avater").getAbsolutePath();
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		Id=SharePreferencesUtil.getString(this,"place_preference", "Id");
		// The extras must be read here, ahead of initProcedure, because initView copies them into
		// the form fields; goodsId and type default to 0 when absent.
		goodsId=getIntent().getIntExtra("goodsId", 0); 
		Count=getIntent().getStringExtra("Count"); 
		type=getIntent().getIntExtra("type", 0);
		url=getIntent().getStringExtra("url");
		thumb=getIntent().getStringExtra("surl"); 
		Intentname=getIntent().getStringExtra("name");
		IntentRemarks=getIntent().getStringExtra("Remarks");
		IntentPrice=getIntent().getStringExtra("Price"); 
		initProcedure();
	} 
	@Override
	public void init() {
		 IdleSharedListData(); 
	}

	@Override
	public void initView() {
		mBackBtn = (TextView) findViewById(R.id.title_bar_back);
		title_text=(TextView) findViewById(R.id.title_text);
		EditText_name = (EditText) findViewById(R.id.EditText_name);
		EditText_price = (EditText) findViewById(R.id.EditText_price);
		EditText_count = (EditText) findViewById(R.id.EditText_count);
		ScrollView=(ScrollView) findViewById(R.id.ScrollView); 
		EditText_goodsType = (TextView) findViewById(R.id.EditText_goodsType); 
		samll_ImageView_photo_tv=(TextView) findViewById(R.id.samll_ImageView_photo_tv);
		ImageView_photo_tv=(TextView) findViewById(R.id.ImageView_photo_tv);
		EditText_message = (EditText) findViewById(R.id.EditText_message);
		ImageView_photo = (MyImagiview) findViewById(R.id.ImageView_photo);
		samll_ImageView_photo = (MyImagiview) findViewById(R.id.samll_ImageView_photo);
		register_upload=(Button) findViewById(R.id.register_upload);
		EditText_name.setText(Intentname);
		EditText_price.setText(IntentPrice);
		EditText_count.setText(""+Count);
		EditText_message.setText(IntentRemarks); 
		// The stored url and thumb are relative paths, so the image host is prefixed to them
		// before loading.
		loadImage(ImageView_photo, "http://image-store.example"+url); 
		loadImage(samll_ImageView_photo,"http://image-store.example"+thumb);
		EditText_goodsType.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
  
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
   
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Setting the type text from the server reply runs this with spinnerUnitil0 still
				// null, so only a drop-down choice changes typeid here; the chosen position
				// indexes Typesresults directly.
				if (spinnerUnitil0!=null) { 
				 position0 = spinnerUnitil0.selectedPosition;     
				 typeid=Typesresults.get(position0).getId();
				}
			}
		});
	}

	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(this);
		title_text.setText("编辑商品"); 
		EditText_goodsType.setOnClickListener(this); 
		samll_ImageView_photo.setOnClickListener(this); 
		ImageView_photo.setOnClickListener(this);
		register_upload.setOnClickListener(this);
	}

	@Override
	public void initValue() { 
		bg_gon=(TextView) findViewById(R.id.bg_gon);
		// Hides the bg_gon view while a finger is down or moving on the scroll view and shows it
		// again when the finger lifts.
		ScrollView.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) { 
				bg_gon.setVisibility(View.INVISIBLE); 
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				bg_gon.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){
				bg_gon.setVisibility(View.INVISIBLE);	
				} 
		// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
		return false;
			}
		});
	}
	/**
	 * Drops references and recycles the three bitmaps; the isRecycled checks let it run when a
	 * bitmap was already recycled.
	 */
	protected void onDestroy1() {
		no4=null;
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
		Count=null;
		thumb=null;
		samllmImageUtil=null;
		mImageUtil=null;
		dialog=null;
		dialog1=null;
		spinnerUnitil0=null;
		dialog=null;
		if(mParams!=null){
		mParams.clear();
		mParams=null;}
			if(mBitmap!=null&&!mBitmap.isRecycled()){
				mBitmap.recycle();mBitmap=null;}
			if(samllmBitmap!=null&&!samllmBitmap.isRecycled()){
				samllmBitmap.recycle();samllmBitmap=null;}
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();bitmap=null;}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break; 
		case R.id.samll_ImageView_photo: 
			  // The check keeps a second selector dialog from opening while one is showing, and
			  // bigsamll is set first because the selector and the result handling both read it.
			  if(dialog==null||!dialog.isShowing()){
					bigsamll=1;
					showPhotoSelector();
					}
			break;
		case R.id.ImageView_photo: 
			  if(dialog==null||!dialog.isShowing()){
					bigsamll=0;
					showPhotoSelector();
					}
			break;
		case R.id.EditText_goodsType:
			// Type names are joined with commas and split again for the drop-down, so its
			// positions line up with Typesresults only while no name contains a comma.
			StringBuffer sb = null;
			if (Typesresults != null && Typesresults.size()>0) {
 			 sb = new StringBuffer();
				for(xianzhigongxiangTypesList  result : Typesresults){
					sb.append(result.getName()+",");
				} 
				spinnerUnitil0 = new SpinnerUnitil();
				spinnerUnitil0.showDropDown(this, EditText_goodsType,
						sb.toString().split(","));
			}
			break;   
		case R.id.register_upload:
			// A submit goes through only when no request is pending, no upload is running and
			// validation passes.
			if (!flag) { 
				if (uploading > 0) {
					showToast("请等待图片上传完成");
				} else if (nextStep()) {
					flag = true;
					userRegister();
				}
			}else{
				showToast("您的请求处理中！");
			}  break;
		default:
			break;
		}
	} 
	private void showSetupPwdDialog() {
		AlertDialog.Builder dialog_pwd = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.custom_no_title_dialog, null);
		mConfirm = (Button) view.findViewById(R.id.custom_dialog_confirm);
		mCancel  = (Button) view.findViewById(R.id.custom_dialog_cancel);
		msg		 = (TextView) view.findViewById(R.id.dialog_message);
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
				showPhotoSelector();
				dialog1.dismiss();
			}
		});
		dialog1 = dialog_pwd.create();
		dialog1.setView(view, 0, 0, 0, 0);
		dialog1.show();
		
	}
	/**
	 * Creates a fresh picker for the current slot and opens the source dialog; the gallery and
	 * camera listeners read bigsamll when tapped, so they act on the slot chosen when the dialog
	 * opened.
	 */
	private void showPhotoSelector() {
		if(bigsamll==0){ 
			mImageUtil = new FetchImageUtils3(this);
		}else{
			samllmImageUtil = new FetchImageUtils2(this); 
		}
			if(dialog==null||!dialog.isShowing()){
			dialog = new CustomNoTitleDialog2(this);
		dialog.show();
		// 设置监听
		dialog.galleryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭对话框
				dialog.dismiss();
				// 启动选择图像功能，必须要有回调函数
				// 回调函数是图片选取成功后被执行的
				if(bigsamll==0){
					// The picker calls pickCallback1 back with the picked bitmap, which starts the
					// upload.
					mImageUtil.pickPhoto(pickCallback1);
				} else{
					samllmImageUtil.pickImage(pickCallback);
				}
			}
		};
		// 相机监听
		dialog.cameraListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭对话框
				dialog.dismiss();
				if(bigsamll==0){
					mImageUtil.takePhoto(pickCallback1);
				}else{
					samllmImageUtil.takePhoto(pickCallback);
				}
			}
		};
	}}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Results are passed to the picker of the slot recorded in bigsamll, which finishes the
		// pick and calls the matching callback.
		if (mImageUtil != null||samllmImageUtil != null) {
			if(bigsamll==0){
				mImageUtil.onActivityResult(requestCode, i);
			}else{
				samllmImageUtil.onActivityResult(requestCode, i);
			}
		}
	}
	
	/**
     * 商品信息验证
     */
    public boolean nextStep() {
    	// Validates name, price, count and details in that order, stops at the first failure with
    	// a toast, and fills mParams only when all checks pass.
    	mParams = new HashMap<String, String>();
    	EditTextname = EditText_name.getText().toString().trim();
		EditTextprice =EditText_price.getText().toString().trim();
		EditTextcount= EditText_count.getText().toString().trim();
		EditTextgoodsType = EditText_goodsType.getText().toString().trim();
		EditTextmessage = EditText_message.getText().toString().trim();
 //商品名称验证
        if (TextUtils.isEmpty(EditTextname)) {
            showToast("请输入名称");
            return false;
        }else{
        	//判断字段是否含有特殊字符
			try {
				// If the special-character check throws, the exception is printed and validation
				// goes on as if the text were accepted.
				if(Utils.hasSpecialChars(EditTextname)){
					showToast("名称的内容中不能含有特殊字符");
					return false;
				}else if(Utils.hasSpecialChars(EditTextmessage)){
					showToast("物品详情的内容中不能含有特殊字符"); 
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}   
		}
 //商品金额验证
		if (TextUtils.isEmpty(EditTextprice)) {
			showToast("请输入商品金额");
			return false;
		}else if(EditTextprice.equals(".")){
			 showToast("输入正确的保留两位小数的正数!"); 
			  return false;
		}else if((!EditTextprice.contains("."))&&EditTextprice.length()>1&&EditTextprice.substring(0,1).equals("0")){
			 showToast("输入正确的保留两位小数的正数!");
			  return false;
		}
		// Splitting on a literal dot: "5." yields one part and is rejected on the next line, and
		// ".5" yields an empty first part and is rejected two checks later.
		String[] string=EditTextprice.split("\\.");//验证小点
		if(EditTextprice.contains(".")&&string!=null&&string.length<=1){
			 showToast("输入正确的保留两位小数的正数!"); 
			  return false;
		}else if(EditTextprice.contains(".")&&string[0].length()>1&&string[0].substring(0,1).equals("0")){
			 showToast("输入正确的保留两位小数的正数!");
			  return false;
		}else if(EditTextprice.contains(".")&&string.length==2&&(string[0].equals("")||string[0].equals(" "))){
			 showToast("输入正确的保留两位小数的正数!"); 
			  return false;
		}
	// Minimum check: "0.005" parses to 0.005, which is below 0.01, so it is rejected.
	double price=	Double.parseDouble(EditTextprice); 
		 if (price<0.01) {
			 showToast("输入的商品金额必须大于0.01元！"); 
			  return false;
		}
		 // Extra decimals are cut off, not rounded: "3.456" becomes "3.45" and the new value is
		 // shown in a toast.
		 if(EditTextprice.contains(".")&&string!=null&&string.length==2){
				 if(string[1].length()>2){		 
				   EditTextprice=string[0]+"."+string[1].substring(0, 2);
				 showToast("商品金额保留两位小数为 "+EditTextprice);
				 }else{
					  EditTextprice=string[0]+"."+string[1];
				 } 
			 }
//商品数量验证
		if (TextUtils.isEmpty(EditTextcount)){
			showToast("请输入数量"); 
			return false;
		}else if(parseCount(EditTextcount)<=0){
			showToast("输入的数量必须大于\uff10");
			return false;
		}
		 
//物品详情
		if (TextUtils.isEmpty(EditTextmessage)) {
			showToast("请输入物品详情");
			return false;
		}
		// typeid is sent as it stands, so it stays 0 if neither the server reply nor the drop-down
		// set it.
		mParams.put("goodRemarks",EditTextmessage);
		mParams.put("shareTypeId",""+typeid);
		mParams.put("price",EditTextprice);
		mParams.put("count",EditTextcount);
		mParams.put("goodName",EditTextname);
		// url and thumb are taken as they stand at validation time, which waits for the image
		// uploads to end.
		mParams.put("goodImg",url);
		mParams.put("thumb",thumb);
		mParams.put("id",""+goodsId);
		return true;
	}
	/**
	 * Maps any non-integer input, including values beyond int range, to 0 so that the caller's
	 * greater-than-zero check rejects it.
	 */
	private int parseCount(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	/**
	 * 获取类型列表
	 */
	public void IdleSharedListData() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// The city id saved in preferences limits the type list, and request code 6 routes the
		// reply to the type-list branch.
		list.add(new RequestParameter("cityId",Id)); 
		list.add(new RequestParameter("type","1"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/share.do?method=getShareType",
			list, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 6); // 获取类型列表
}  
	 /**
	  * Replies arrive tagged with the request code passed to startHttpRequst: 6 for the type list
	  * and 3 for the edit.
	  */
	 @Override
	 public void onCallBackFromThread(String results,int combo) {
		 super.onCallBackFromThread(results, combo);
		switch (combo) {
		case 6://获取闲置共享分类 
			try{ 
				xianzhigongxiangListResponse response=new xianzhigongxiangListResponse();  
				try {
					// A parse failure is only printed; the status check that follows decides
					// whether anything is shown.
					response.parse(results); 
				} catch (ParseException e) { 
					e.printStackTrace();
				}
				if (1==response.status) {
					Typesresults=response.shareTypes;
					if (Typesresults!=null&&Typesresults.size()>0) { 
						for(xianzhigongxiangTypesList  result :Typesresults){ 
							// Selects the type whose id matches the listing's original type,
							// setting both typeid and the label.
							if(result.getId()==type){
								typeid=result.getId();
							EditText_goodsType.setText(result.getName()); 
					            }}}}  
				}catch(Exception e){
				e.printStackTrace();
			}
			break; 
		case 3://修改商品 
			try { 
				// 解析 
				// Any reply, parsed or not, frees the submit button for another attempt.
				flag=false; 
				EmptyResponse response = new EmptyResponse(); 
				response.parse(results);
				// Status 1 closes the screen; -999 shows the server's own message; any other
				// status shows a generic failure.
				if (response.status == 1) {
					showToast("修改成功");
					finish(); 
				} else if (response.status == -999) {
					showToast(response.message);
				} else {
					showToast("修改失败");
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
	 * 提交修改
	 */
	private void userRegister() { 
		// Copies mParams into request parameters; since it is a HashMap, the parameters go out in
		// no fixed order.
		List<RequestParameter> raw = new ArrayList<RequestParameter>();
		Set<String> keys = mParams.keySet();
		for (String key : keys) {
			raw.add(new RequestParameter(key, mParams.get(key)));
		}  
		// Request code 3 sends the server reply to the edit branch of onCallBackFromThread, which
		// clears flag again.
		flag=true;
		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=edit",
				raw, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 3); // 修改
	}
	/**
	 * 对图片进行压缩和上传
	 */
	class EnCodeTasksamll extends AsyncTask {
		/**
		 * Holds the bitmap being written and the path of its temporary JPEG for the thumbnail
		 * upload.
		 */
		private Bitmap sourceBitmap;
		private String savedPath;

		@Override
		protected String doInBackground(Object... params) {
			return compressAndUpload((Bitmap[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread and lowers uploading for success and failure alike, then keeps
			// the returned path only if it is non-empty.
			uploading--;
			String url = (String)result;
			if (url!=null&&url.length()>0) {
				thumb = url;
				samll_ImageView_photo_tv.setText("上传成功！");
			}else {
				samll_ImageView_photo_tv.setText("请重新上传！");
			}
			
			super.onPostExecute(url);
		}

		/**
		 * Writes the bitmap as a quality-100 JPEG, uploads the file, and reads the "url" member of
		 * the JSON reply; any exception along the way yields null.
		 */
		private String compressAndUpload(Bitmap... args) {
			String url=null;
			try{
				Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
			        sourceBitmap = args[0];
					// A name taken from the current time in milliseconds keeps each upload in its
					// own file in the cache directory.
					savedPath = profilePath +  File.separator + System.currentTimeMillis() + ".jpg";
					
					File file = new File(savedPath);
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
		            
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if(fileOutputStream != null){
						try {
							sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
							fileOutputStream.flush();
						} finally {
							fileOutputStream.close();
						}
					}
					
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					getApplicationContext();
					url = ImageUtil.uploadImage(file);
					Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------" + url);
					if (url!=null) {
						// The upload reply is parsed as a JSON object, so a reply with no "url"
						// member also returns null.
						JSONParser parser = new JSONParser();
						JSONObject obj = (JSONObject) parser.parse(url);
						return (String)obj.get("url");
						}
				} catch (Exception e) {
					e.printStackTrace();
				}

			return null;
		}

	}
	/**
	 * Same compress, upload and parse steps as EnCodeTasksamll, but for the large image; its
	 * result replaces url.
	 */
	class EnCodeTask extends AsyncTask{

		@Override
		protected String doInBackground(Object... params) {
			return compressAndUpload((Bitmap[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			uploading--;
			String url = (String)result;
			if (url!=null&&url.length()>0) {
				// The qualified name is needed because the local url shadows the activity's field.
				EditReleasedgoodsActivity.this.url = url;
				ImageView_photo_tv.setText("上传成功！");
			}else {
				ImageView_photo_tv.setText("请重新上传！");
			}
			
			super.onPostExecute(url);
		}

		private String compressAndUpload(Bitmap... args) {
			String url=null;
			try{
				Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------");
			        // The bitmap goes into the activity's bitmap field, which onDestroy1 also
			        // recycles, and the temporary path goes into filePath.
			        bitmap = args[0];
					filePath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
					File file = new File(filePath);
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					FileOutputStream fileOutputStream = null;
					try {
						fileOutputStream = new FileOutputStream(file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if(fileOutputStream != null){
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					}
					try {
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					getApplicationContext();
					url = ImageUtil.uploadImage(file);
					Log.i("dfds", "------EnCodeTask extends AsyncTask--------------//上传头像------------------------" + url);
					 if (url!=null) {
						JSONParser parser = new JSONParser();
						JSONObject obj = (JSONObject) parser.parse(url);
						return (String)obj.get("url");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
	}
}
