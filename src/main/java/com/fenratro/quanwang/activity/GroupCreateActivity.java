/*
 * Creates a chat group from a picked image, a name and a signature once the user has ticked the
 * agreement box. The picked bitmap is written as a JPEG to the public Downloads folder and
 * uploaded to Aliyun OSS on an AsyncTask, which sets url on success. Submitting starts a
 * CreateGroup thread that creates a public, approval-to-join group through the Hyphenate EMClient
 * SDK and reports to the createGroup handler. On success the handler sends the group's id, name,
 * signature, first city id and image url to the app server with mark 1. If the server rejects the
 * group or its reply cannot be parsed, the SDK group just created is destroyed on a new thread.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CityInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CityInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog2;
import com.fenratro.quanwang.widget.dialog.LoadingAlertDialog;
import com.fenratro.quanwang.widget.view.EditTextLimitTextWatcher;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends BaseActivity
{

	/**
	 * Id of the SDK group, set when its details are sent to the server and read by the destroy
	 * threads if the server refuses it.
	 */
	private String groupId;
	/**
	 * Mark values passed to startHttpRequst and matched in onCallBackFromThread.
	 */
	private final int REQUEST_GROUP_CREATE_KEY = 1;
	private final int REQUEST_CITY_INFO_KEY = 2;
	/**
	 * Path of the JPEG most recently written by EnCodeTask; each pick gets a new file named after
	 * the current time in milliseconds.
	 */
	String filePath;
	Bitmap bitmap;
	/**
	 * Server path of the uploaded image. It stays null until an upload succeeds, and submitGroup
	 * will not go on while it is null or empty.
	 */
	private String url;
	/**
	 * Dialog shown while the group image uploads; it is dismissed and cleared by the upload
	 * success or failure path.
	 */
	private LoadingAlertDialog loadingAlertDialog;
	/**
	 * Dialog shown while CreateGroup runs; the createGroup handler dismisses and clears it for
	 * both result codes.
	 */
	private LoadingAlertDialog loadingAlertDialog2;
	public String GROUP_NAME_KEY = "group_name";
	public String GROUP_MEMBERS_KEY = "group_members";
	private CheckBox remember_checkbox;
	/**
	 * Preferences file from which initValue reads the saved city names and city ids.
	 */
	public final String PREFERENCE = "place_preference";
	TextView mTitle;
	TextView mLeft;
	EditText mGroupName;
	EditText mGroupSign;
	Button mSubmit;
	private ImageView mGroupImg;
	SpinnerUnitil spinnerUnitil;
	int  position;
	private String places;
	/**
	 * Comma-separated city ids; only the first one is sent when the group is saved on the server.
	 */
	private String placesId;
	/**
	 * City names from a city-list reply, joined with commas.
	 */
	private StringBuffer rPlaces;
	private StringBuffer mProfessionName;
	private FetchImageUtils mImageUtil;
	/**
	 * Bitmap from the last successful pick; the submit button requires it to be non-null.
	 */
	private Bitmap mBitmap;
	private String profilePath;
	private TextView mAgree;

	@Override
	protected void onDestroy()
	{
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1()
	{
		mProfessionName = null;
		mGroupImg = null;
		places = null;
		placesId = null;
		rPlaces = null;
		mImageUtil = null;
		profilePath = null;
		if(mBitmap != null && !mBitmap.isRecycled())
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_group);
		initProcedure();
	}

	/**
	 * Read only for its size in the log line written after a successful save.
	 */
	ArrayList<String> value = new ArrayList<String>();

	@Override
	public void init()
	{
		mTitle = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		mTitle.setText(getResources().getString(R.string.groups_create_txt));
		profilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		mLeft = (TextView) findViewById(R.id.btn_back_titlebartextbase);
		mSubmit = (Button) findViewById(R.id.btn_msg_titlebartextbase);
	}

	@Override
	public void initView()
	{

		remember_checkbox = (CheckBox) findViewById(R.id.remember_checkbox);
		mGroupName = (EditText) findViewById(R.id.groups_name_edit);
		EditTextLimitTextWatcher textWatcher = new EditTextLimitTextWatcher(this, mGroupName, "字数超出限制了");
		mGroupName.addTextChangedListener(textWatcher);
		mGroupSign = (EditText) findViewById(R.id.groups_sign_edit);
		mGroupImg = (ImageView) findViewById(R.id.groups_header);
		mAgree = (TextView) findViewById(R.id.tiaokuan);
	}

	@Override
	public void initListener()
	{
		mSubmit.setOnClickListener(this);
		mLeft.setOnClickListener(this);
		mGroupImg.setOnClickListener(this);
		mAgree.setOnClickListener(this);
	}
	
	@Override
	public void initValue()
	{
		mSubmit.setText("提交");
		mSubmit.setPadding(10, 10, 10, 10); 
		mSubmit.setTextSize(18);
		places = SharePreferencesUtil.getString(this, PREFERENCE, "cities");
		placesId = SharePreferencesUtil.getString(this, PREFERENCE, "cityid");
		// Handler() binds to the looper of the thread running initValue, so messages posted by
		// CreateGroup are handled there, where the dialog is dismissed and the server request is
		// started.
		createGroup = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
				// what 1 carries the created EMGroup; what 2 means the SDK call threw.
				case 1:
					EMGroup group = (EMGroup) msg.obj;
					loadingAlertDialog2.dialog.dismiss();
					loadingAlertDialog2 = null;
					submitGroupOwnServer(group);
					break;
                case 2:
                    showToast("群组创建失败，请重试");
                    loadingAlertDialog2.dialog.dismiss();
                    loadingAlertDialog2 = null;
                    break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.groups_header://群图像
			showPhotoSelector();
			break;
		case R.id.tiaokuan://条款
			launchActivity(ProtocalActivity.class);
			break;
		case R.id.btn_back_titlebartextbase:
			finish();
			break;

		case R.id.btn_msg_titlebartextbase:
			// Checks run in order, and the first failure shows a toast and stops: the agreement
			// box, special characters in the name and then the signature, the literal text "null",
			// and a picked image. After that, submitGroup checks url, an empty name and an empty
			// signature.
			if (remember_checkbox.isChecked())
			{
				
				try
				{
					// This break leaves the switch, so submitGroup is not reached.
					if (Utils.containsSpecialChars(mGroupName.getText().toString())) {
						showToast("群名称不能含有特殊字符");
						break;
					}
					if (Utils.containsSpecialChars(mGroupSign.getText().toString())) {
						showToast("群签名不能含有特殊字符");
						break;
					}
					if(mGroupName.getText().toString().equals("null") ){
						showToast("“null”是非法字符，不能提交");
						break;
					}
					if(mGroupSign.getText().toString().equals("null") ){
						showToast("“null”是非法字符，不能提交");
						break;
					}
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (Resources.NotFoundException e)
				{
					e.printStackTrace();
				}
				if(mBitmap == null) {
					showToast("请上传群图片");
					break;
				}
				submitGroup();
			}
			else {
				showToast("请阅读并同意保密协议！");
			} break;
		default:
			break;
		}
	}
	/**
	 * Records the SDK group on the app server, with mark 1 routing the reply to
	 * REQUEST_GROUP_CREATE_KEY. It expects placesId to be set, and only its first comma-separated
	 * element is sent: for example, "12,34" sends 12.
	 */
	private void submitGroupOwnServer(EMGroup group) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("groupName", "" + mGroupName.getText().toString()));
		params.add(new RequestParameter("groupSignature", "" + mGroupSign.getText().toString()));
		params.add(new RequestParameter("ringLetterId", group.getGroupId()));
		// Kept so the rollback threads in onCallBackFromThread can destroy this group if the
		// server refuses it.
		groupId = group.getGroupId();
		params.add(new RequestParameter("cityId", placesId.split(",")[0]));
		params.add(new RequestParameter("url", url));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=saveGroup", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);

	}

	
	/**
	 * 提交群组
	 */
	private void submitGroup()
	{
		if (spinnerUnitil != null) {
			position = spinnerUnitil.selectedPosition;
		}
		
		// An empty url means the upload has not finished or has failed, so this blocks submission
		// even when mBitmap is set.
		if(url == null || "".equals(url)) {
			showToast("请上传群名头像");
		}else if ("".equals(mGroupName.getText().toString()))
		{
			showToast("请填写群名称");
		} else
			if ("".equals(mGroupSign.getText().toString()))
			{
				showToast("请填写群签名");
			} else

			{
				// The SDK call runs on its own thread. The dialog created next is dismissed by the
				// createGroup handler once that thread reports back.
				new CreateGroup(mGroupName.getText().toString(),mGroupSign.getText().toString()).start();
				loadingAlertDialog2 = new LoadingAlertDialog(context);
				loadingAlertDialog2.setTitle("正在创建请稍候");
			}
	}
	private Handler createGroup = null;

	/**
	 * This is reached from the upload listener and from the background task, so the UI work is
	 * posted to the UI thread. The null check covers a failure reported after the dialog was
	 * already cleared.
	 */
	private void onUploadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast("图片上传失败，请重试");
				if (loadingAlertDialog != null) {
					loadingAlertDialog.dialog.dismiss();
					loadingAlertDialog = null;
				}
			}
		});
	}

    /**
     * Requests the city list with mark 2; a status 1 reply rebuilds rPlaces.
     */
    protected void getCity()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		startHttpRequst("POST", "http://203.0.113.1:8080/app/common.do?method=cityList", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 2);

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // mImageUtil exists only after the photo selector has been opened once, so results that
        // arrive before that are not forwarded.
        if(mImageUtil != null)
        {
            mImageUtil.onActivityResult(requestCode, data);
        }
    }

    @Override
	public void onCallBackFromThread(String result, int mark)
	{
		super.onCallBackFromThread(result, mark);
		new StringBuilder().append(result.toString());
		// Empty replies are skipped for both marks, so no rollback happens for an empty save
		// reply.
		if(!TextUtils.isEmpty(result))
		{
			switch (mark)
			{
			case REQUEST_GROUP_CREATE_KEY:
				try{
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					// Status 1 closes the screen. Status 2 (a duplicate name) and any other status
					// show a message and destroy the SDK group, as does an exception while
					// parsing.
					if(response.status==1){
						showToast(getResources().getString(R.string.submit_success_txt));
						Log.d("GroupCreate",
								"groupName: "+mGroupName.getText().toString()+" size : "+(value != null ? value.size() : 0));

						finish();
					}else if(response.status == 2){
						showToast("您已有相同名称的群组！不可再创建！");
						//建群失败发起销毁群
						new Thread(new Runnable() {
							public void run() {
								try {
									if(!TextUtils.isEmpty(groupId)) {
										// destroyGroup goes through the SDK's group manager and
										// runs off the UI thread. The empty check skips it when no
										// group id was recorded.
										EMClient.getInstance().groupManager().destroyGroup(groupId);
									}
								} catch (HyphenateException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}else{
						showToast(""+ response.message);
						//建群失败发起销毁群
						new Thread(new Runnable() {
							public void run() {
								try {
									if(!TextUtils.isEmpty(groupId)) {
										EMClient.getInstance().groupManager().destroyGroup(groupId);
									}
								} catch (HyphenateException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}catch(Exception e){
					showToast("群组创建失败，请重试");
					//建群失败发起销毁群
					new Thread(new Runnable() {
						public void run() {
							try {
								if(!TextUtils.isEmpty(groupId)) {
									EMClient.getInstance().groupManager().destroyGroup(groupId);
								}
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;
				case REQUEST_CITY_INFO_KEY:
				try
				{
					CityInfoResponse response = new CityInfoResponse();
					response.parse(result);
					// Only status 1 is handled; other statuses and parse errors leave rPlaces as
					// it was.
					switch (response.status)
					{
					case 1:
						rPlaces = new StringBuffer();
						List<CityInfo> cityList = new ArrayList<CityInfo>();
						cityList = response.cityList;
						if (cityList != null && cityList.size() != 0) {
							// Joins the names with commas and no trailing comma: for example,
							// names A, B and C give "A,B,C".
							for (int i = 0; i < cityList.size(); i++) {
                                rPlaces.append(cityList.get(i).getCityName());
                                if(i != cityList.size() - 1){
                                    rPlaces.append(",");
                                }
							}
						}
						break;
						default:
							break;
					}
				} catch (Exception e)
				{
				}
				break;
			}
		}
	}
    /**
     * Holds the name and signature read on the UI thread at submit time, so edits made afterwards
     * do not reach the created group.
     */
    class CreateGroup extends Thread{

        private final String groupName;
        private final String groupSignature;

        public CreateGroup(String groupName, String groupSignature) {
            this.groupName = groupName;
            this.groupSignature = groupSignature;
        }


        @Override
        public void run() {

				//创建群组
				try {
					EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
					// The group allows up to 2000 members, starts with no invited members (the
					// empty array) and requires approval to join.
					option.maxUsers = 2000;
					String reason = GroupCreateActivity.this.getString(R.string.invite_join_group);
					// The invitation reason is the current user id, then the invite_join_group
					// string, then the group name.
					reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
					option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval;// 公开群，加入需要审批
					EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, groupSignature, new String[0], reason, option);
					// If createGroup returns null, no message is sent to the handler.
					if (group != null) {
					    Message msg = new Message();
						msg.obj = group;
						msg.what = 1;
						Looper.prepare();
						createGroup.sendMessage(msg);
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 2;
					Looper.prepare();
					createGroup.sendMessage(msg);
				}
			
		}
    }
	/**
	 * Receives the bitmap from the gallery or the camera. Each new pick replaces mBitmap and
	 * starts a fresh upload, which overwrites url on success.
	 */
	private FetchImageUtils.OnPickFinishedCallback pickCallback = new FetchImageUtils.OnPickFinishedCallback() {

        @Override
        public void onPickFinished(Bitmap bitmap, String path) {
            if (bitmap != null) {
                mBitmap = bitmap;
                mGroupImg.setImageBitmap(mBitmap);
				// The upload dialog is created here; the onSuccess and onUploadFailed paths
				// dismiss and clear it.
				new EnCodeTask().execute(mBitmap);
				loadingAlertDialog = new LoadingAlertDialog(GroupCreateActivity.this);
            } else {
                Toast.makeText(GroupCreateActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPickFailed() {
            Toast.makeText(GroupCreateActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }
    };
	private void showPhotoSelector() {
		if(mImageUtil == null) {
			mImageUtil = new FetchImageUtils(this);
		}
		final CustomNoTitleDialog2 dialog = new CustomNoTitleDialog2(this);
		dialog.show();
		dialog.galleryListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Gallery and camera picks both ask FetchImageUtils for 720 by 400 and report to
				// the same pickCallback.
				mImageUtil.pickImage(pickCallback, 720, 400);
			}
		};
		dialog.cameraListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mImageUtil.takePhoto(pickCallback, 720, 400);
			}
		};
	}
	/**
	 * Runs saveAndUpload off the UI thread. Its result is always null, and the outcome is reported
	 * through the upload listener and onUploadFailed rather than onPostExecute.
	 */
	class EnCodeTask extends AsyncTask<Bitmap, Void, Void>
	{
		@Override
		protected Void doInBackground(Bitmap... params)
		{
			return saveAndUpload(params);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			TextUtils.isEmpty(filePath);
			super.onPostExecute(result);
		}

		private Void saveAndUpload(Bitmap... params)
		{
			try
			{
				bitmap = params[0];
				File f;
				FileOutputStream b = null;

				// The millisecond timestamp gives each pick a new file in Downloads; an existing
				// file at that path is deleted before a new one is created.
				filePath = profilePath + File.separator + System.currentTimeMillis() + ".jpg";
				f = new File(filePath);

				if (f.exists())
				{
					f.delete();
				}
				f.createNewFile();
				b = null;
				try
				{
					b = new FileOutputStream(f);
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					// Rethrowing sends the error to the outer catch, which reports it as an upload
					// failure.
					throw e;
				}

				// Quality 100 writes the JPEG at the highest quality setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);

				try
				{
					b.flush();
					b.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

					// Uploads to bucket demo-bucket under the key demo/group_ plus the file name;
					// progress reports are ignored.
					AliyunUtils.uploadFile("demo-bucket", "demo/group_" + f.getName(), f.getAbsolutePath(), new OSSProgressCallback() {
						@Override
						public void onProgress(Object request, long currentSize, long totalSize) {
							
						}
					}, new AliyunUtils.UpLoadListener() {

						@Override
						public void onFailure(ServiceException requestID) {
							onUploadFailed();
						}
						
						@Override
						public void onSuccess() {
							// The stored url is the object key with a leading slash: for example,
							// file 123.jpg gives /demo/group_123.jpg.
							url = "/demo/group_"+ f.getName();
							GroupCreateActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("图片上传成功！");
									loadingAlertDialog.dialog.dismiss();
									loadingAlertDialog = null;
								}
							});
						}
					});
			} catch (Exception ex)
			{
				ex.printStackTrace();
				onUploadFailed();
			}
			return null;
		}

	}

}
