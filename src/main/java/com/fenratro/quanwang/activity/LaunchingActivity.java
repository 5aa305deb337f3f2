/*
 * Lets the user fill in a new event (theme, start time, quota, address, introduction and picture)
 * and posts it to the server. Picking a picture through FetchImageUtils starts a background thread
 * that compresses it and uploads it with AliyunUtils. That thread reports back through picHandler
 * and shares picName and uploadFlag with the submit path. Submission runs a chain of field checks
 * before it sends the request. The reply arrives in onCallBackFromThread, where status 1 shows a
 * confirmation dialog that closes the screen when it is dismissed.
 */
package com.fenratro.quanwang.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.util.DialogUtil;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.view.MyImagiview;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LaunchingActivity extends BaseActivity {

	private static final int REQUEST_LAUNCHING_KEY = 0;
	private MyImagiview mActivityImg;
	/**
	 * Set to false when an upload starts and to true only in the upload success callback.
	 * Submission refuses to send until it is true. It is written on the upload callback thread and
	 * read on the UI thread.
	 */
	private boolean uploadFlag = false;

	private EditText mName, mAddress, mBrief, mCount;
	private TextView mTime;
	private Button mSubmit;
	private String profilePath ;
	private FetchImageUtils mImageUtil;
	private TextView mLeftBtn ,mTopTitle,upload_tv,bg_gon;
	private ScrollView ScrollView;
	private boolean flag;
	/**
	 * Only START_TIME_TYPE is assigned to currentTimeType in this class, and the date listener
	 * acts only on that type.
	 */
	public static final int START_TIME_TYPE = 0;
	public static final int END_TIME_TYPE = 1;

	private int currentTimeType;
	private Bitmap mBitmap;
	/**
	 * Assigned on the upload thread before the upload finishes. A non-null value therefore does
	 * not prove the upload succeeded, which is why submission also checks uploadFlag.
	 */
	private String picName = null;
	private Dialog dialog;

	/**
	 * Must match the string built in showDateDialog, where every part except the year is
	 * zero-padded to two digits (month 3 becomes "03"). Otherwise parse would fail.
	 */
	private SimpleDateFormat dataFormat = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm");

	private long startTimeMillis, endTimeMillis;

	private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {

		@Override
		public void onPickFinished(Bitmap bmp, String filePath) {
			// A null bitmap means the pick produced nothing usable. The previous image and picName
			// stay as they were.
			if (bmp != null) {
				upload_tv.setText("上传中.....");
				mBitmap = bmp;
				mActivityImg.setImageBitmap(mBitmap);
				// The upload starts as soon as a picture is chosen, so the object name is ready by
				// the time the user submits.
				UploadImage(mBitmap);
			} else {
				Toast.makeText(LaunchingActivity.this,
						R.string.errcode_photo, Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onPickFailed() {
			Toast.makeText(LaunchingActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT)
			.show();
		}
	};


	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();

	}

	/**
	 * Drops view and helper references and recycles the bitmap before super.onDestroy. It also
	 * dismisses any open date dialog so its window is not left attached to a destroyed activity.
	 */
	protected void onDestroy1() {
		mActivityImg = null;
		mImageUtil = null;
		profilePath = null;
		dataFormat = null;
		ScrollView = null;
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if(dialog!=null)
			dialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launching_layout);
		initProcedure();
	}

	@Override
	public void init() {	
		mTopTitle = (TextView) findViewById(R.id.title_text);
		upload_tv = (TextView) findViewById(R.id.upload_tv);
		mTopTitle.setText(getResources().getString(R.string.launching_event));
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);

	}

	@Override
	public void initView() {
		mName = (EditText) findViewById(R.id.theme_name_edit);
		mTime = (TextView) findViewById(R.id.theme_time_edit);
		mAddress = (EditText) findViewById(R.id.theme_address_edit);
		mCount = (EditText) findViewById(R.id.theme_quotas_edit);
		mBrief = (EditText) findViewById(R.id.theme_introduce_edit);
		mSubmit = (Button) findViewById(R.id.launching_submit);
		mActivityImg = (MyImagiview) findViewById(R.id.upload_img);
	}

	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mActivityImg.setOnClickListener(this);
		mTime.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ScrollView= (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);
		bg_gon= (TextView) findViewById(R.id.bg_gon);
		// Hides bg_gon while a finger is down or moving and shows it again on release. Returning
		// false lets the ScrollView still handle the touch and scroll.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_MOVE)
				{
					bg_gon.setVisibility(View.INVISIBLE);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					bg_gon.setVisibility(View.VISIBLE);
				}
				
				else if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					
					bg_gon.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.upload_img:
			// Created lazily on the first tap and then reused. onActivityResult forwards results
			// to this same instance, which started the gallery or camera request.
			if (mImageUtil == null) {
				mImageUtil = new FetchImageUtils(this);

			}

			final CustomNoTitleDialog2 mDialog2 = new CustomNoTitleDialog2(
					LaunchingActivity.this);
			mDialog2.show();
			// The gallery and camera choices both report to the same pickCallback, so either path
			// leads into the upload.
			mDialog2.galleryListener = new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					mDialog2.dismiss();
					mImageUtil.pickImage(pickCallback);

				}
			};
			mDialog2.cameraListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog2.dismiss();
					mImageUtil.takePhoto(pickCallback);
				}
			};
			break;

		// The time field always opens the picker in start-time mode.
		case R.id.theme_time_edit:
			currentTimeType = START_TIME_TYPE;
			showDateDialog();
			break;

		case R.id.launching_submit:
			myLaunchingActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: picture, theme, theme characters, time, quota, address, address
	 * characters, introduction, introduction characters, upload finished. The first failure shows
	 * a toast and nothing is sent. The request goes out only when every check passes.
	 */
	private void myLaunchingActivity() {
		String url = "http://203.0.113.1:8080/app/active.do?method=launchActivity";
		List<RequestParameter> listParams = new ArrayList<RequestParameter>();
		if(picName!=null && !"".equals(picName)){//图片上传成功采取提交
			if("".equals(mName.getText().toString())){
				showToast("活动主题不能为空");
			}else{
			
			// If containsSpecialChar throws, the exception is only logged and validation continues
			// as if the text had no special characters.
			try {
				if(Utils.containsSpecialChar(mName.getText().toString())){
					showToast("活动主题内容中不能含有特殊字符");	
					return;
				 } 
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			if("".equals(mTime.getText().toString())){
				showToast("活动时间不能为空");
			}else if( "".equals(mCount.getText().toString())){
				showToast("活动名额不能为空");
			}else if(mCount.getText()!=null &&  mCount.getText().toString().length()>0){
				// parseQuota yields -1 for non-numeric text, so "abc" fails here. "2" and "2000"
				// pass, while "1" and "2001" fall to the range toast.
				if(parseQuota(mCount.getText().toString())>=2 &&  parseQuota(mCount.getText().toString())<=2000){
					if("".equals(mAddress.getText().toString())){
						showToast("活动地址不能为空");
					}
					else{
						
						try {
							if(Utils.containsSpecialChar(mAddress.getText().toString())){
								showToast("活动地址内容中不能含有特殊字符");	
								return;
							 } 
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						if("".equals(mBrief.getText().toString())){
							showToast("活动简介不能为空");
						}
						else{
							
							
							try {
								if(Utils.containsSpecialChar(mBrief.getText().toString())){
									showToast("活动简介内容中不能含有特殊字符");	
									return;
								 } 
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
							// picName can already be set while the upload is still running. This
							// flag confirms the upload actually completed.
							if(!uploadFlag){
								showToast("请等待图片上传完成");
							}else{
								// Only the theme is trimmed. The other fields are sent exactly as
								// typed.
								String themeStr = mName.getText().toString().trim();
								
								listParams.add(new RequestParameter("theme", themeStr));
								listParams.add(new RequestParameter("starttime", mTime.getText()
										.toString()));
								listParams.add(new RequestParameter("quota", mCount.getText()
										.toString()));
								listParams.add(new RequestParameter("address", mAddress.getText()
										.toString()));
								listParams.add(new RequestParameter("introduction", mBrief
										.getText().toString()));
								listParams.add(new RequestParameter("imageurl", picName));
						
								// REQUEST_LAUNCHING_KEY is the index that routes the reply to the
								// matching case in onCallBackFromThread.
								startHttpRequst("POST", url, listParams, true,
										Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_LAUNCHING_KEY);		
							}
						}
					}
				}
				else{
					showToast("活动名额在2-2000人之间");
				}
			}
			else{
				showToast("活动名额不能为空");
			}
			}
		}
		else{
			showToast("请上传活动图片");
		}
	}

	/**
	 * Returns -1 for any text Integer.parseInt rejects, such as an empty string, letters or
	 * surrounding spaces. That value is always outside the accepted 2–2000 range.
	 */
	private int parseQuota(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void onCallBackFromThread(String response, int requestIndex) {
		super.onCallBackFromThread(response, requestIndex);
		// An empty reply is ignored silently, with no failure toast.
		if (!TextUtils.isEmpty(response)) {
			switch (requestIndex) {
			case REQUEST_LAUNCHING_KEY:
				try {
					flag = false;
					EmptyResponse data = new EmptyResponse();
					data.parse(response);
					// Status 1 means accepted, and -999 shows the server's own message. Any other
					// status, or an exception while parsing, shows the generic failure toast.
					if (data.status == 1) {
						final CustomNoTitleDialog1 mDialog = new CustomNoTitleDialog1(LaunchingActivity.this, "您发起的活动已提交，正在等待后台审核，稍后给您反馈");
						// The activity finishes only when the confirmation dialog's cancel button
						// is pressed, not as soon as the request succeeds.
						mDialog.cancelListener = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								finish();
								
							}
						};
						mDialog.show();	
							
					}else if(data.status == -999){
						showToast(data.message);
						
					}else{
						showToast("发布失败");

					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("发布失败");
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mImageUtil is null until the picture view has been tapped once; before then, activity
		// results are not forwarded.
		if (mImageUtil != null) {
			mImageUtil.onActivityResult(requestCode, data);
		}
	}

	/**
	 * Stops repeated taps from opening a second date dialog. The dismiss listener resets it.
	 */
	private boolean dialogIsShowing = false;

	/**
	 * 显示选择日期对话框
	 */
	private void showDateDialog() {

		if (!dialogIsShowing) {
			dialogIsShowing = true;
			DialogUtil.OnDateSelectedListener dateListener = new DialogUtil.OnDateSelectedListener() {
				@Override
				public void onDateSelected(int year, int month, int day,
						int hour, int minute) {
					// A selection that arrives while the activity is finishing is dropped.
					if (isFinishing())
						return;

					DecimalFormat df = new DecimalFormat("00");
					String str = year + "." + df.format(month) + "."
							+ df.format(day) + " " + df.format(hour) + ":"
					+ df.format(minute);

					if (currentTimeType == START_TIME_TYPE) {
						try {
							// If parsing fails, startTimeMillis keeps its previous value.
							startTimeMillis = dataFormat.parse(str).getTime();			
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Formatting the current time and parsing it back drops seconds, so the
						// comparison is at minute granularity. A time inside the current minute is
						// therefore accepted.
						String nowTime =dataFormat.format(new Date());
						long nowTimeMilles = 0;
						try {
							nowTimeMilles = dataFormat.parse(nowTime).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if(startTimeMillis < nowTimeMilles){
							showToast("选择日期不能小于当前时间");
						}else{
							mTime.setText(str);
						}
					} 

				}

			};
			// created but never handed to the dialog; dismissal resets the flag below
			new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogIsShowing = false;
				}
			};
			dialog = DialogUtil.createDateDialog(context, dateListener);
			dialog.show();
			// The dismiss listener fires both after a selection and after a cancel, so the guard
			// flag is always cleared.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShowing = false;
				}
			});
		}
	}

	/**
	 * Created on the UI thread, so messages sent from the upload thread are handled there. what=1
	 * means success and what=0 means failure.
	 */
	Handler picHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				showToast("图片上传成功");
				upload_tv.setText("上传完成");
			} else if (msg.what == 0) {
				showToast("图片上传失败，请重新选择");
			}
		};
	};

	/**
	 * 上传图片
	 * 
	 * @param bitmap
	 */
	private void UploadImage(final Bitmap bitmap) {
		// Cleared before the thread starts, so submission stays blocked while a new picture is
		// uploading.
		uploadFlag = false;
		new Thread(new Runnable() {
			public void run() {

				ImageCompressUtil compress = new ImageCompressUtil();
				final File file = compress.compressBitmap(bitmap);
				// picName keeps the leading slash and is the value submitted as imageurl. The
				// storage key passed below is the same path with that slash removed by
				// substring(1).
				picName = "/demo/" + file.getName();
				AliyunUtils.uploadFile("demo-bucket", picName.substring(1),
						file.getAbsolutePath(), null, new AliyunUtils.UpLoadListener() {
							@Override
							public void onSuccess() {
								picHandler.sendEmptyMessage(1);
								uploadFlag = true;
								// The compressed temporary file is deleted after the upload,
								// whether it succeeds or fails.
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
}
