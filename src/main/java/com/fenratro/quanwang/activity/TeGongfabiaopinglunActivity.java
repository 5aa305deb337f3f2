/*
 * Lets the user write a comment on one goods item, choose one of two comment types, optionally
 * attach a photo from the gallery or camera, and POST the result to the server. onCreate sets the
 * layout and then calls initProcedure, and the view lookups in the BaseActivity hooks init,
 * initView and initListener need that layout. A picked photo is compressed and uploaded through
 * AliyunUtils on a background thread. The fields picName, uploadFlag and uploadSeq, shared with
 * that thread, tell a submit click whether the attached photo has finished uploading. The server
 * reply arrives in onCallBackFromThread, tagged with REQUEST_SUBMIT_FEEDBACK.
 */
package com.fenratro.quanwang.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils4;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.view.InnerScrollView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeGongfabiaopinglunActivity extends BaseActivity  {

    private EditText mFeedBack;

     private TextView  mSubmitButton;
     
    private TextView mLeftBtn;

    /**
     * Request tag passed to startHttpRequst and matched in onCallBackFromThread to pick out the
     * comment-submit reply.
     */
    private static final int REQUEST_SUBMIT_FEEDBACK = 1;
    private String content;
    /**
     * Selected comment type, sent as the type parameter. It is 0 or 1, set by the two checkbox
     * clicks, and starts at 0 to match CheckBox_Type0.
     */
    private  int BUSINESSTYPE=0;
    private  CheckBox CheckBox_Type0;
    private CheckBox CheckBox_Type1;
 
    /**
     * Taken from the launching intent's goodsId extra, which defaults to 1 when the extra is
     * absent.
     */
    private int goodsId;
    private ImageView iv_add_comment_pic;
    private ImageView iv_comment_pic;
    private  ImageView iv_delete;
	private FetchImageUtils4 mImageUtil;	
	private Bitmap mBitmap;
	/**
	 * Object key of the attached photo, for example demo/abc.jpg; null means no photo is attached.
	 * The upload thread writes it and the delete button clears it, which is why it is volatile.
	 */
	private volatile String picName=null;
	/**
	 * True only after the latest photo's upload succeeds. A submit is refused while picName is set
	 * and this is false.
	 */
	private volatile boolean uploadFlag=false;
	/**
	 * Incremented under the activity's monitor each time an upload starts. A background result
	 * updates picName or uploadFlag only if the seq it captured still equals this value, so an
	 * older upload cannot mark a newer photo as done.
	 */
	private int uploadSeq=0;
	private InnerScrollView innerScrollView;
	private ScrollView scrollContainer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_tegong_pinlun);
        initProcedure();
    }
    
    @Override
    public void init() {
    	goodsId=getIntent().getIntExtra("goodsId", 1);
		
        ((TextView) findViewById(R.id.title_text)).setText("评论");
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
        
		iv_add_comment_pic=(ImageView) findViewById(R.id.iv_add_comment_pic);
		iv_add_comment_pic.setOnClickListener(this);
		iv_comment_pic=(ImageView) findViewById(R.id.iv_comment_pic);
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mSubmitButton = (TextView)findViewById(R.id.submit_button);
        mFeedBack = (EditText)findViewById(R.id.feedback_content);
        
         mSubmitButton.setOnClickListener(this);
         
         CheckBox_Type0=(CheckBox)findViewById(R.id.CheckBox_Type0);    
         CheckBox_Type1  =(CheckBox)findViewById(R.id.CheckBox_Type1);   

		scrollContainer = (ScrollView) findViewById(R.id.scrollview_1);
		innerScrollView = (InnerScrollView) findViewById(R.id.innerScrollView);
		// Links the inner scroll view to the outer ScrollView that contains it.
		innerScrollView.parentScrollView = scrollContainer;
         
         
         mFeedBack.setText("");
         mFeedBack.requestFocus();
         
    }

    @Override
    public void initListener() {
        mLeftBtn.setOnClickListener(this);
        CheckBox_Type0.setOnClickListener(this);
        CheckBox_Type1.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }
    
    @Override
	public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
                
            case R.id.submit_button:
            	
        		content = mFeedBack.getText().toString();
    			// Empty or whitespace-only text is rejected with a toast before any other check;
    			// for example, "   " trims to length 0.
    			if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
    				showToast("请输入内容");
    			} else {

    				try {
						// Text that Utils.containsSpecialChars flags stops the submit, and break
						// leaves the switch without sending. If that check throws, the exception
						// is only printed and the submit goes on.
						if(Utils.containsSpecialChars(content)){
							showToast( getResources().getString(R.string.special_char_tips));
							break;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

					// With a photo attached, the submit waits for uploadFlag. Without one, the
					// comment is sent at once with an empty url.
					if(picName!=null){
						if(uploadFlag)
							submitFeedBack(content);
						else{
							showToast("请等待图片上传完成");
						}
					}
					else{
						submitFeedBack(content);
					}
    			}
    			
                                break;
                                
            // This box and CheckBox_Type0 act as a radio pair. Each click sets BUSINESSTYPE and
            // swaps the left drawables so the chosen box shows choose2_bg and the other shows
            // choose1_bg.
            case R.id.CheckBox_Type1:
                BUSINESSTYPE=1;
                setDrawableLeft(CheckBox_Type1, R.drawable.choose2_bg);
                setDrawableLeft(CheckBox_Type0, R.drawable.choose1_bg);
                                break;    
                                
            case R.id.CheckBox_Type0:
                 BUSINESSTYPE=0;
                setDrawableLeft(CheckBox_Type1, R.drawable.choose1_bg);
                setDrawableLeft(CheckBox_Type0, R.drawable.choose2_bg);
                                 break;                            
                                
            case R.id.iv_add_comment_pic:
    			showPhotoSelector();
				break;
				
            // Clearing picName makes the next submit send an empty url and skip the upload wait.
            // The add button becomes visible again for a new pick.
            case R.id.iv_delete:
            	 iv_comment_pic.setVisibility(View.INVISIBLE);
            	 iv_delete.setVisibility(View.INVISIBLE);
            	 iv_comment_pic.setImageBitmap(null);
            	 picName=null;
            	 iv_add_comment_pic.setVisibility(View.VISIBLE);
            	break;
            	
            	default:
            		break;
        }
    }
    
    /**
     * Sets the given resource as the view's left compound drawable. Bounds must be set by hand
     * because setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's
     * own bounds. The cast means the view must be a TextView, which a CheckBox is.
     */
    public  void setDrawableLeft(View view,int resouseID){
        Drawable drawable  = getResources().getDrawable(resouseID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView)view).setCompoundDrawables(drawable, null, null, null);
    }
            
    /**
     * Builds the POST form with type, contents, goodsId, shareId and url. The same goodsId value
     * fills both goodsId and shareId. url is the picName key with a leading slash, for example
     * /demo/abc.jpg, or an empty string when no photo is attached.
     */
    private void submitFeedBack(String content) {

    	List<RequestParameter> data = new ArrayList<RequestParameter>();
		data.add(new RequestParameter("type", String.valueOf(BUSINESSTYPE)));
		data.add(new RequestParameter("contents", content));
		data.add(new RequestParameter("goodsId", String.valueOf(goodsId)));
		data.add(new RequestParameter("shareId", String.valueOf(goodsId)));
		if(picName!=null){
			data.add(new RequestParameter("url","/"+picName));
		}else{
			data.add(new RequestParameter("url",""));
		}

		startHttpRequst("POST", "http://203.0.113.1:8080/app/special.do?method=comment", data, true, "", false, 10000, 10000, REQUEST_SUBMIT_FEEDBACK);
	}
    
	@Override
	public void onCallBackFromThread(String result, int requestType) {
		super.onCallBackFromThread(result, requestType);

		new StringBuilder().append(result);
		// An empty reply is ignored without any toast.
		if (!TextUtils.isEmpty(result)) {

			switch (requestType) {
			case REQUEST_SUBMIT_FEEDBACK:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);

					// Status 1 means the comment was published and closes the screen. Status -999
					// shows the server's own message. Any other status, or an exception while
					// parsing, shows the generic failure toast.
					if (response.status == 1) {
						showToast("发布成功！");
						finish();
					} else {
						if (response.status == -999) {
							showToast(response.message);
						} else {
							showToast("发布失败！");
						}
					}
				} catch (Exception e) {
					showToast("发布失败！");
				}
				break;

			default:
				break;
			}
		}
	}
	
	//选择图片
		private void showPhotoSelector() {
			// The picker helper is created once and kept, because onActivityResult forwards
			// results to this same instance.
			if (mImageUtil == null) {
				mImageUtil = new FetchImageUtils4(TeGongfabiaopinglunActivity.this);
			}
			final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(
					this);
			dialog.show();

			// Gallery choice: sets the shared helper up for a non-camera pick with pickCallback
			// and the default target size, then launches ACTION_PICK on external images with
			// request code 3021. If no app can handle the intent, pickCallback.onPickFailed runs.
			dialog.galleryListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FetchImageUtils4 utils = mImageUtil;
					FetchImageUtils4.OnPickFinishedCallback1 callback = pickCallback;
					utils.fromCamera = false;
					utils.callback = callback;
					utils.targetWidth = FetchImageUtils4.defaultSize;
					utils.targetHeight = FetchImageUtils4.defaultSize;
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						utils.activity.startActivityForResult(intent, 3021);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onPickFailed();
						}
					}
				}
			};

			// Camera choice: makes sure the camera directory exists and names a file after the
			// current time. The file's Uri goes in the output extra so the camera writes the photo
			// there, and the file and intent are stored on the helper before launch.
			dialog.cameraListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FetchImageUtils4 utils = mImageUtil;
					FetchImageUtils4.OnPickFinishedCallback1 callback = pickCallback;
					utils.fromCamera = true;
					utils.callback = callback;
					utils.targetWidth = FetchImageUtils4.defaultSize;
					utils.targetHeight = FetchImageUtils4.defaultSize;
					try {
						FetchImageUtils4.cameraDir.mkdirs();
						// file name from the current time, e.g. IMG_20240101_120000.jpg
						String fileName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
								.format(new Date(System.currentTimeMillis())) + ".jpg";
						utils.imageFile = new File(FetchImageUtils4.cameraDir, fileName);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
						intent.putExtra("output", Uri.fromFile(utils.imageFile));
						utils.intent = intent;
						utils.activity.startActivityForResult(utils.intent, 3021);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onPickFailed();
						}
					}
				}
			};
		}
		
		/**
		 * Created on the main thread, so upload callbacks post here to show their toasts: what 1
		 * means success and what 0 means failure.
		 */
		Handler picHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					showToast("图片上传成功");
				}else if(msg.what==0){
					showToast("图片上传失败，请重新选择");
				}
			}
		};
		
	//照相和相册回调
	private FetchImageUtils4.OnPickFinishedCallback1 pickCallback = new FetchImageUtils4.OnPickFinishedCallback1() {
		// A non-null path shows the preview and delete icon, hides the add button and starts the
		// upload. A null path shows the photo error toast instead.
		@Override
		public final void onPickFinished(Bitmap bitmap,String filePath) {
			if (filePath!= null) {
				    iv_comment_pic.setVisibility(View.VISIBLE);
		        	iv_delete.setVisibility(View.VISIBLE);
		            iv_comment_pic.setImageBitmap((bitmap));
		            iv_add_comment_pic.setVisibility(View.INVISIBLE);
		            
		            UploadImage(filePath);
		            
			} else {
				Toast.makeText(getApplicationContext(), R.string.errcode_photo, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public final void onPickFailed() {
			Toast.makeText(getApplicationContext(), R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}
	};
	   
       /**
        * Resets uploadFlag and takes a new sequence number under the lock before the thread
        * starts, so any submit from this moment waits for the new upload. The worker compresses
        * the file and keys it as demo/ plus the compressed file's name. It publishes that key as
        * picName if the upload is still current, then uploads to the bucket. On both success and
        * failure, the compressed file and the picked file are deleted.
        */
       private void UploadImage(final String picPath){
    	 final int seq;
    	 synchronized (TeGongfabiaopinglunActivity.this) {
    		 uploadFlag=false;
    		 seq=++uploadSeq;
    	 }
  		 new Thread(new Runnable() {		
  			@Override
  			public void run() {
  				File file1=new File(picPath);
  				Uri photoUri = Uri.fromFile(file1);
  				ImageCompressUtil imageCompressUtil=new ImageCompressUtil();
  				final File file=imageCompressUtil.compressFromUri(photoUri);
  				final String name="demo/"+file.getName();
  				synchronized (TeGongfabiaopinglunActivity.this) {
  					if(seq==uploadSeq)
  						picName=name;
  				}
  				AliyunUtils.uploadFile("example-bucket", name, file.getAbsolutePath(), null,new AliyunUtils.UpLoadListener() {		
  					@Override
  					public void onSuccess() {
  						// uploadFlag is set only if no newer photo has started uploading. For
  						// example, if upload 1 finishes after upload 2 began, uploadSeq is 2 and
  						// the flag stays false.
  						picHandler.sendEmptyMessage(1);
  						synchronized (TeGongfabiaopinglunActivity.this) {
  							if(seq==uploadSeq)
  								uploadFlag=true;
  						}
  						file.delete();
  						file1.delete();
  					}
  					
  					@Override
  					public void onFailure(ServiceException clientException) {
  						clientException.toString();
  						// After a failure uploadFlag stays false, so submits keep being refused
  						// until another photo is picked or this one is deleted.
  						picHandler.sendEmptyMessage(0);
  						file.delete();
  						file1.delete();
  					}
  				});
  			}
  		}).start();
  	}
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Results are forwarded only after the photo dialog has been opened once, because that
			// is when the helper is created. The helper gets the request code and data but not
			// resultCode.
			if (mImageUtil != null) {
			    mImageUtil.onActivityResult(requestCode, data);
			}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBitmap!=null){
			mBitmap.recycle();
			mBitmap=null;
		}
       
	}

    
    
}
