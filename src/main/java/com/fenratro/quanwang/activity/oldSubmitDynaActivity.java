/*
 * Screen for posting a text dynamic with up to nine photos and emoji. Photos come from the MPhoto
 * picker into the grid adapter's paths. Pressing publish validates the text, sets flag to block
 * repeat presses, and calls uploadImage, which compresses each path on a worker thread and uploads
 * it through AliyunUtils. Each upload outcome reaches onImageUploaded on the UI thread, which
 * counts them in size and, once every path has reported with no failure, calls submitDynamic. That
 * method POSTs the text and the picture string from getRequestUrl, and onCallBackFromThread acts
 * on the reply status.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.NewImageGridAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.AliyunUtils;
import com.fenratro.quanwang.utils.FetchImageUtils4;
import com.fenratro.quanwang.utils.ImageCompressUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.dialog.LoadingAlertDialog;
import com.fenratro.quanwang.widget.view.emoji.Emoji;
import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;
import com.fenratro.quanwang.widget.view.emoji.FaceFragment;
import com.dorvarel.mphoto.MPhoto;
import com.dorvarel.mphoto.bean.PhotoInfo;
import com.dorvarel.mphoto.ui.PhotoSelectActivity;
import com.way.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class oldSubmitDynaActivity extends BaseActivity implements
		FaceFragment.OnEmojiClickListener {
	/**
	 * Request code given to the submit POST and matched in onCallBackFromThread to route the
	 * reply.
	 */
	private static final int REQUEST_SUBMIT_DYNAMIC_KEY = 1;
	private TextView mLeft;
	private TextView mTitle;
	private TextView mrightBtn;
	private EditText mContentEdt;

	private ImageView mPhoto;
	private ImageView mFace;

	/**
	 * Request code for the photo picker; onActivityResult matches it to copy the selection into
	 * the grid.
	 */
	private static final int REQUEST_SHOW_IMAGE = 2;
	private Bitmap mBitmap;
	String filePath;
	private GridView gv_imgs;// 显示gridview的组件
	Bitmap bitmap;

	private FetchImageUtils4 mImageUtil;
	private String profilePath;
	private NewImageGridAdapter gvAdapter;
	private String url;

	private FrameLayout fl_face_newfeed;

	private LinkedHashMap<String, Boolean> imgsMap = new LinkedHashMap<String, Boolean>();
	/**
	 * Holds one entry per image whose upload succeeded, added from the upload callback;
	 * getDynamicPicInfo searches it by file path.
	 */
	public List<DynamicPicInfo> dynamicPicInfos = new ArrayList<DynamicPicInfo>();

	private Handler handler;

	/**
	 * True while a publish is running; the publish button ignores presses until flag is cleared on
	 * a failure, when the batch finishes, or when the submit reply arrives.
	 */
	private boolean flag;// 标记位

	/**
	 * Set true at the start of each batch and cleared by any failed upload; checked once all
	 * uploads have reported, to decide whether to submit.
	 */
	private boolean isUploadSuccess = false;
	/**
	 * Number of upload outcomes reported in the current batch; reset to 0 by uploadImage.
	 */
	int size = 0;

	@Override
	protected void onDestroy() {
		// Clears the picker singleton's selection so the next use of MPhoto starts empty, then
		// recycles any bitmaps held here.
		MPhoto.getInstance().clearSelected();
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		if (null != this.mImageUtil) {
			this.mImageUtil = null;
		}
		if (null != this.profilePath) {
			this.profilePath = null;
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE resizes the window content above the soft keyboard instead of panning it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dynamic_submit_layout);
		this.initProcedure();
		// Runs on the main thread and shows the emoji panel for any message it receives; the face
		// button posts to it after a short delay.
		handler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                fl_face_newfeed.setVisibility(View.VISIBLE);
            }
        };
		
	}

	@Override
	public void init() {
		mTitle = (TextView) this.findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.share_txt));

	}

	@Override
	public void initView() {
		mLeft = (TextView) this.findViewById(R.id.title_bar_back);
		mContentEdt = (EditText) this.findViewById(R.id.dynamic_content_edit);
		mrightBtn = (TextView) this.findViewById(R.id.title_bar_right_btn);
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		mrightBtn.setText(getResources().getString(R.string.fabu_txt) + "  ");

		mPhoto = (ImageView) this.findViewById(R.id.dynamic_photo_img);
		mFace = (ImageView) this.findViewById(R.id.dynamic_face_img);

		fl_face_newfeed = (FrameLayout) this
				.findViewById(R.id.fl_face_newfeed);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mrightBtn.setOnClickListener(this);
		mFace.setOnClickListener(this);
		mPhoto.setOnClickListener(this);

		// Touching the text box hides the emoji panel; returning false lets the EditText still
		// handle the touch itself.
		mContentEdt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				fl_face_newfeed.setVisibility(View.GONE);
				return false;
			}
		});

	}

	@Override
	public void initValue() {

		// Puts the emoji picker into the panel container; its clicks come back through
		// onEmojiClick and onEmojiDelete.
		FaceFragment faceFragment = FaceFragment.newInstance();

		getFragmentManager().beginTransaction()
				.add(R.id.fl_face_newfeed, faceFragment).commit();

		gvAdapter = new NewImageGridAdapter(this);
		gv_imgs.setAdapter(gvAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		case R.id.dynamic_photo_img:
			// Nine images is the limit, so a full grid does not open the picker.
			if (gvAdapter.getCount() == 9) {
				return;
			}

			// The picker returns its whole selection, which onActivityResult then copies over the
			// grid paths.
			MPhoto.getInstance().maxCount = 9;
			Intent imageselect = new Intent(this, PhotoSelectActivity.class);
			startActivityForResult(imageselect, REQUEST_SHOW_IMAGE);
			break;
		case R.id.dynamic_face_img:
			 /*
			 * 关闭键盘
			 */
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mContentEdt.getWindowToken(), 0);
			}
			// Waits 200 ms on a worker thread before showing the panel, so the keyboard hides
			// first; the handler does not read the message value.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0x457);
				}
			}).start();
			
			break;
		case R.id.title_bar_right_btn:
			// Empty text, the word "null" in any letter case, or special characters show a toast
			// and stop; otherwise uploading starts and flag blocks repeat presses.
			if (!flag) {// 如果标记位不为true的时候再进行操作
				if (TextUtils.isEmpty(this.mContentEdt.getText().toString())) {
					showToast("发布的内容不能为空");
				} else if (this.mContentEdt.getText().toString().toLowerCase()
						.equals("null")) {
					showToast("发布内容不能为null");
				} else {
					try {
						if (Utils.hasSpecialChar(mContentEdt.getText()
								.toString())) {
							showToast(getResources().getString(
									R.string.special_char_tips));
							break;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

					uploadImage();

					flag = true;

				}
			}

			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Re-checks for empty text, then sends contents plus a url field: the url value when it is set
	 * and non-empty, otherwise the picture string from getRequestUrl.
	 */
	private void submitDynamic() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		if ("".equals(mContentEdt.getText().toString())) {
			showToast("请输入内容");
		} else {
			requestParameters.add(new RequestParameter("contents", mContentEdt
					.getText().toString()));
			if (null != url && !"".equals(url)) {
				requestParameters.add(new RequestParameter("url", url));
			} else {
				requestParameters.add(new RequestParameter("url",
						getRequestUrl()));
			}

			// The reply comes back to onCallBackFromThread under REQUEST_SUBMIT_DYNAMIC_KEY.
			startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=dynamic",
					requestParameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000,
					REQUEST_SUBMIT_DYNAMIC_KEY);

		}
	}

	/**
	 * Builds one "order;url;width;height" record per grid path, in grid order, joined by "|", with
	 * orders renumbered from 1. For two images uploaded as /demo/a.jpg and /demo/b.jpg at 800x600,
	 * the result is "1;/demo/a.jpg;800;600|2;/demo/b.jpg;800;600". Output order follows the paths,
	 * not the sort. With no paths the result is an empty string.
	 */
	private String getRequestUrl() {
		StringBuilder builder = new StringBuilder();
		Collections.sort(dynamicPicInfos);
		List<DynamicPicInfo> infosCopy = new ArrayList<DynamicPicInfo>();
		for (int i = 0; i < gvAdapter.paths.size(); i++) {
			DynamicPicInfo info = getDynamicPicInfo(gvAdapter.paths.get(i));
			// When a match is found, info is the same object held in dynamicPicInfos, so that
			// entry's order id changes too.
			info.setOrderId(i + 1);
			infosCopy.add(info);
		}
		for (int i = 0; i < infosCopy.size(); i++) {
			DynamicPicInfo info = infosCopy.get(i);
			builder.append(info.getOrderId()).append(";").append(info.getUrl())
					.append(";").append(info.getWidth()).append(";")
					.append(info.getHeight());
			if (i < infosCopy.size() - 1) {
				builder.append("|");
			}
		}
		return builder.toString();
	}

	/**
	 * Linear search by file path. An empty filePath, or a path with no uploaded entry, yields a
	 * new DynamicPicInfo with default fields.
	 */
	private DynamicPicInfo getDynamicPicInfo(String filePath) {
		gvAdapter.paths.toString();
		dynamicPicInfos.toString();
		for (int i = 0; i < dynamicPicInfos.size(); i++) {
			if (!TextUtils.isEmpty(filePath)) {
				if (dynamicPicInfos.get(i).getFilePath().equals(filePath)) {
					return dynamicPicInfos.get(i);
				}
			}
		}
		return new DynamicPicInfo();
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		// Empty results are ignored. Statuses other than 1, -999 and -1 show nothing, and parse
		// errors show the failure toast.
		if (!TextUtils.isEmpty(result)) {

			switch (requestCode) {
			case REQUEST_SUBMIT_DYNAMIC_KEY:
				try {

					// Cleared before parsing so that another publish is allowed even if parsing
					// throws.
					flag = false;
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					if (response.status == 1) {
						this.showToast(getResources().getString(
								R.string.submit_success_txt));
						// Returns result code 888 to the launching activity before closing.
						setResult(888);
						this.finish();
					} else if (response.status == -999) {
						// A -999 status shows the server's own message text.
						this.showToast(response.message);
					} else if (response.status == -1) {
						this.showToast(getResources().getString(
								R.string.submit_fail_txt));
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResources().getString(R.string.submit_fail_txt));
				}
				break;
			}
		}
	}

	private LoadingAlertDialog loadingAlertDialog;

	// 批量上传照片
	private void uploadImage() {
		// The title starts at 1 of N, where N is the number of grid paths at this moment.
		loadingAlertDialog = new LoadingAlertDialog(oldSubmitDynaActivity.this);
		loadingAlertDialog.setTitle("图片上传中(1/" + gvAdapter.paths.size() + ")");
		size = 0;
		// Both counters are reset before the worker starts, so results from an earlier batch do
		// not count toward this one.
		isUploadSuccess = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop moves on as soon as uploadFile returns; completion of each image is
				// tracked only through its callbacks and onImageUploaded.
				for (int i = 0; i < gvAdapter.paths.size(); i++) {
					final DynamicPicInfo picInfo = new DynamicPicInfo();
					picInfo.setOrderId(i + 1);
					ImageCompressUtil compressUtil = new ImageCompressUtil();

					picInfo.setFilePath(gvAdapter.paths.get(i));
					final File file = compressUtil.compressFromUri(Uri
							.fromFile(new File(gvAdapter.paths.get(i))));
					// A null compression result ends the thread here. The final submit step then
					// never runs; the dialog is closed and flag is reset.
					if (file == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingAlertDialog.dialog.dismiss();
								flag = false;
							}
						});
						return;
					}
					picInfo.setHeight(compressUtil.height);
					picInfo.setWidth(compressUtil.width);
					// The object name is the stored userid (or "n" if none), "_", the 1-based
					// index, then the compressed file's name. For example, user 42's second image
					// a.jpg becomes demo/42_2a.jpg, recorded as /demo/42_2a.jpg.
					final String fileName = PreferenceUtils.getPrefString(
							getApplicationContext(), "userid", "n")
							+ "_" + (i + 1) + file.getName();
					picInfo.setUrl("/demo/" + fileName);

					final int index = i;
					AliyunUtils.uploadFile("example-bucket", "demo/" + fileName,
							file.getAbsolutePath(), new OSSProgressCallback() {
								@Override
								public void onProgress(Object request,
										long currentSize, long totalSize) {
								}
							}, new AliyunUtils.UpLoadListener() {
								@Override
								public void onSuccess() {
									// Recorded before onImageUploaded runs, so submitDynamic can
									// find the entry by path; the compressed file is then deleted.
									dynamicPicInfos.add(picInfo);
									file.delete();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The counter starts at 1/N and shows index+2, at most
											// N, after image index succeeds. For example, after the
											// first of three images it reads 2/3.
											loadingAlertDialog.setTitle("图片上传中("
													+ Math.min(index + 2, gvAdapter.paths.size()) + "/"
													+ gvAdapter.paths.size()
													+ ")");
											onImageUploaded(true);
										}
									});

								}

								@Override
								public void onFailure(ServiceException e) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showToast("图片上传失败，请重试");
											flag = false;
											onImageUploaded(false);
										}
									});
								}
							});
				}

				// With no images the loop does nothing, so the post is sent straight away on the
				// UI thread and the dialog is closed.
				if (gvAdapter.paths.isEmpty()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							submitDynamic();
							loadingAlertDialog.dialog.dismiss();
							flag = false;

						}
					});
				}
			}
		}).start();
	}

	/**
	 * Called on the UI thread once per image outcome. Until size reaches the path count it returns
	 * early; the last call closes the dialog and submits only if no failure was seen. For example,
	 * with 3 images, calls 1 and 2 return, and call 3 submits if all three succeeded.
	 */
	private void onImageUploaded(boolean success) {
		size++;
		if (!success) {
			isUploadSuccess = false;
		}
		if (size < gvAdapter.paths.size()) {
			return;
		}
		loadingAlertDialog.dialog.dismiss();
		if (isUploadSuccess) {
			submitDynamic();
		}
		flag = false;
	}

	// 处理选择图片后返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Replaces the grid's paths with the picker's full current selection, then lets the
		// adapter trim and redraw.
		if (REQUEST_SHOW_IMAGE == requestCode) {
			List<String> pathList = new ArrayList<String>();
			for (PhotoInfo photoInfo : MPhoto.getInstance().selectedPhotos) {
				pathList.add(photoInfo.getPhotoPath());
			}
			gvAdapter.paths.clear();
			gvAdapter.paths.addAll(pathList);
			gvAdapter.trim();
			gvAdapter.notifyDataSetChanged();
		}

		if (mImageUtil != null)
			mImageUtil.onActivityResult(requestCode, intent);

	}

	@Override
	public void onEmojiDelete() {
		// Works at the end of the text. If it ends with "]" and contains a "[", everything from
		// the last "[" on is removed as one emoji code, so "hi[smile]" becomes "hi". Otherwise a
		// DEL key press is sent to the box. The emoji spans are then redrawn and the cursor
		// restored.
		String text = mContentEdt.getText().toString();
		if (!text.isEmpty()) {
			if ("]".equals(text.substring(text.length() - 1, text.length()))) {
				int index = text.lastIndexOf("[");
				if (index == -1) {
					int action = KeyEvent.ACTION_DOWN;
					int code = KeyEvent.KEYCODE_DEL;
					KeyEvent event = new KeyEvent(action, code);
					mContentEdt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
					displayEditText(mContentEdt.getSelectionStart());
					return;
				}
				mContentEdt.getText().delete(index, text.length());
				displayEditText(mContentEdt.getSelectionStart());
				return;
			}
			int action = KeyEvent.ACTION_DOWN;
			int code = KeyEvent.KEYCODE_DEL;
			KeyEvent event = new KeyEvent(action, code);
			mContentEdt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			displayEditText(mContentEdt.getSelectionStart());
		}
	}

	/**
	 * emoji 插入编辑框
	 *
	 * @param emoji
	 */
	@Override
	public void onEmojiClick(Emoji emoji) {
		// Inserts the emoji's rendered span at the cursor; with no cursor (index below 0) it
		// appends at the end.
		if (null != emoji) {
			int index = mContentEdt.getSelectionStart();
			Editable editable = mContentEdt.getEditableText();
			if (index < 0) {
				editable.append(getSpannableString(emoji.getContent()));
			} else {
				editable.insert(index, getSpannableString(emoji.getContent()));
			}
		}
	}

	/**
	 * Re-renders emoji spans over the whole text, then puts the cursor back at index; a render
	 * IOException is only logged.
	 */
	private void displayEditText(int index) {
		try {
			EmojiUtil.refreshEmojiText(mContentEdt, this);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mContentEdt.setSelection(index);
	}

	/**
	 * Starts from the plain text, so if conversion throws the raw emoji code is inserted instead;
	 * the image size follows the edit box's text size.
	 */
	private SpannableStringBuilder getSpannableString(String content) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(
				content);
		try {
			spannableString = EmojiUtil.toEmojiSpannable(content,
					oldSubmitDynaActivity.this,
					(int) mContentEdt.getTextSize());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return spannableString;
	}

}
