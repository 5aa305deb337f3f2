/*
 * Shows one help request with its replies and lets the user post a reply. The request arrives as a
 * serialized HelpReplyInfo extra and fills a list header. onResume asks the server for page 1 of
 * the detail. onCallBackFromThread then updates the header text and image from the response and
 * replaces or appends replies in the adapter. Scrolling to the last item loads the next page only
 * while hasMoreReplies is set, and a successful reply reloads page 1. Requests and their responses
 * are matched by the two request keys.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HelpDetailAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.HelpReplyResponse;
import com.fenratro.quanwang.util.MyTasksActivityUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.way.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpDetailActivity extends BaseActivity {
	private View headerView;
	private View footView;
	private PullToRefreshListView mReplyListView;
	private HelpReplyInfo helpInfo;
	private TextView mLeft;
	private TextView mTitle;
	private TextView mReplyPar;
	private ImageView iv_help_pic;
	private TextView mName;
	private TextView mContent;
	private TextView mTime;
	public EditText mReplyEt;
	private TextView mReplySend;

	private TextView tvEmpty;
	private HelpDetailAdapter mAdapter;
	/**
	 * The 1-based page of replies to request. It is reset to 1 on resume and after a successful
	 * reply, and incremented only by the end-of-list listener.
	 */
	private int page;
	public String BeReplyUserName;
	/**
	 * parentId and replyId are sent with each reply as currently held, and both default to 0.
	 */
	public int parentId;
	public int replyId;
	private String mUserIcon;

	private boolean isMyHelp = false;
	/**
	 * Set when a page returns at least one reply, and cleared before the next page is requested.
	 * This allows at most one load-more request at a time, and an empty page stops further
	 * loading.
	 */
	private boolean hasMoreReplies = false;

	private static final int REQUEST_HELP_DETAIL_KEY = 0;
	private static final int REQUEST_HELP_DETAIL_REPLY_KEY = 1;
	/**
	 * While the activity is not finishing, each REFRESH message redraws the reply list and reposts
	 * itself SPACING (1000 ms) later, so once started the list refreshes every second.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				if (context.isFinishing())
					return;
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				this.sendEmptyMessageDelayed(REFRESH, SPACING);
				break;
			default:
				break;
			}

		};
	};
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Clears the view, data and handler references, plus the shared activityManager field of
	 * MyTasksActivityUtil.
	 */
	protected void onDestroy1() {
		handler = null;
		mReplyListView = null;
		helpInfo = null;
		mAdapter = null;
		mUserIcon = null;
		MyTasksActivityUtil.activityManager = null;
	}
	public static final int REFRESH = 100;
	public static final int SPACING = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail_layout);
		// The "helpListInfo" extra is required, because the log line and every later step
		// dereference helpInfo.
		helpInfo = (HelpReplyInfo) getIntent().getSerializableExtra(
				"helpListInfo");
		Log.d("helpInfo", helpInfo.toString());
		mUserIcon = getIntent().getStringExtra("usericon");
		// isMyHelp defaults to false when the caller does not pass it.
		isMyHelp = getIntent().getBooleanExtra("isMyHelp", false);
		initProcedure();

	}

	@Override
	public void init() {
		// The header and footer must be inflated here, before initView looks up the header's child
		// views.
		page = 1;
		headerView = View.inflate(context, R.layout.header_help_detail_layout,
				null);
		footView = View.inflate(context, R.layout.footview_help_detail_layout,
				null);
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);

		mReplyListView = (PullToRefreshListView) findViewById(R.id.help_detail_listview);
		// Pull gestures are disabled, so paging is driven only by the last-item listener.
		mReplyListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mReplyListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Example: page 1 returned replies, so the flag is true. Reaching the end clears
				// it and asks for page 2 without a dialog. Only a non-empty page 2 sets the flag
				// again.
				if (!hasMoreReplies) {
					return;
				}
				hasMoreReplies = false;
				page++;
				getHelpReplyInfo(false);
			}
		});
		mTitle = (TextView) findViewById(R.id.title_text);
		mName = (TextView) headerView.findViewById(R.id.help_detail_name);
		mTime = (TextView) headerView.findViewById(R.id.help_detail_time);
		mContent = (TextView) headerView.findViewById(R.id.help_detail_content);
		iv_help_pic = (ImageView) headerView.findViewById(R.id.iv_help_pic);
		// The image is shown only for a non-null, non-empty path. Picasso loads it at screen width
		// by 164 dp, center-cropped.
		if(!"".equals(helpInfo.getImgUrl())&& helpInfo.getImgUrl()!= null){
			iv_help_pic.setVisibility(View.VISIBLE);

		ImageView imageView = iv_help_pic;
		Picasso.with(context)
				.load("http://images.example"
						+ helpInfo.getImgUrl())
				.resize(getResources().getDisplayMetrics().widthPixels,
						BitmapUtils.dpToPx(context, 164.0F)).centerCrop()
				.into(imageView);
		} else {
			iv_help_pic.setVisibility(View.GONE);
		}

		mReplyEt = (EditText) findViewById(R.id.post_comment_et);
		mReplySend = (TextView) findViewById(R.id.post_comment_submit);
		tvEmpty = (TextView) headerView.findViewById(R.id.tvEmpty);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mReplySend.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Iscurruser is parsed as an integer. A value of 0 marks the request as the current
		// user's: the name shows as "我" (me) and true is passed to the adapter.
		if (Integer.valueOf(helpInfo.getIscurruser()) == 0) {
			mName.setText("我");
			if (isMyHelp) {
			}
		} else {
			mName.setText(helpInfo.getUserName());
		}
		// The title is the displayed name followed by "的求助", e.g. "我的求助".
		mTitle.setText(mName.getText() + "的求助");
		mContent.setText(helpInfo.getContents());
		mTime.setText(helpInfo.getCreateTime());
		mAdapter = new HelpDetailAdapter(context,
				(ListView) mReplyListView.getRefreshableView(),
				imageTagFactory, imageManager);
		if (Integer.valueOf(helpInfo.getIscurruser()) == 0) {
			// Starts the adapter with no items, setting only the ownership flag.
			mAdapter.prependItemsAndFlag(null, true);
		} else {
			mAdapter.prependItemsAndFlag(null, false);
		}
		((ListView) mReplyListView.getRefreshableView())
				.addHeaderView(headerView);
		// The header was added to the ListView just before this call; older ListView versions
		// require headers to be added before the adapter is set.
		mReplyListView.setAdapter(mAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key: if other activities remain in the task, a "com.fenratro.quanwang.flag"
		// broadcast is sent before finishing; otherwise WelcomeActivity is launched first.
		// super.onKeyDown is skipped for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MyTasksActivityUtil.hasOtherActivities(this)) {// 当前任务栈中还有其他activity
				Intent intent = new Intent("com.fenratro.quanwang.flag");
				context.sendBroadcast(intent);
				finish();
			} else {// 当前界面是任务栈中最后一个，重新进入首页
				launchActivity(WelcomeActivity.class);
				finish();
			
			}
            return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			// Same routing as the back key, but without the broadcast.
			if (MyTasksActivityUtil.hasOtherActivities(this)) {// 当前任务栈中还有其他activity
				finish();
			} else {// 当前界面是任务栈中最后一个，重新进入首页
				launchActivity(WelcomeActivity.class);
				finish();
			
			}
			
			break;
		case R.id.help_detail_header:
			if (helpInfo != null) {
				// On a header tap, the user's own request opens their profile using the id from
				// the stored "user_info" object. Anyone else's request opens the poster's profile
				// by its user id.
				if (Integer.valueOf(helpInfo.getIscurruser()) == 0) {
					Bundle bundle = new Bundle();
					PersonalDetailInfo myInfo = (PersonalDetailInfo) preferencesUtils
							.getObject("user_info");
					bundle.putString("userId", myInfo.getId());
					launchActivity(PersonalDetailActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("userId", helpInfo.getUserId());
					launchActivity(PeopleDetailActivity.class, bundle);
				}
			}
			break;
		case R.id.post_comment_submit:
			sendReplyInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Every return to the screen reloads page 1 with a loading dialog, and that response
		// replaces the loaded replies.
		super.onResume();
		// 清除消息个数
		page = 1;
		// 请求求助详情

		getHelpReplyInfo(true);

		// Resets the stored count of unseen replies to the user's help requests.
		PreferenceUtils.putInt(context,
				"someone_reply_my_seek_help", 0);
	}

	/**
	 * Posts the request id and the current page. The flag controls both the loading dialog and the
	 * following boolean argument, and both timeouts are 10000 ms.
	 */
	private void getHelpReplyInfo(boolean needLoadingDialog) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("seekId",
				helpInfo.getId()));
		params.add(new RequestParameter("page",
				page + ""));
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/seekhelp.do?method=detail", params,
				needLoadingDialog, Constants.LOADING_MESSAGE, needLoadingDialog,
				10000,
				10000, REQUEST_HELP_DETAIL_KEY);
	}

	/**
	 * 回复消息
	 */
	public void sendReplyInfo() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Blank input (after trimming) only shows a toast. Text with special characters is
		// rejected. If the check throws an encoding exception, the exception is only printed and
		// the reply is still sent.
		if ("".equals(mReplyEt.getText().toString().trim())) {
			showToast("输入的内容不能为空");
		} else {
			try {
				if (Utils.hasSpecialCharacters(mReplyEt.getText().toString())) {
					showToast("不要输入特殊字符");
					return;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.add(new RequestParameter("seekId",
					helpInfo.getId()));
			params.add(new RequestParameter("parentId",
					String.valueOf(parentId)));
			params.add(new RequestParameter("replyId",
					String.valueOf(replyId)));
			// The trimmed text is sent, so leading and trailing spaces never reach the server.
			params.add(new RequestParameter("contents",
					mReplyEt.getText().toString().trim()));
			startHttpRequst("POST",
					"http://203.0.113.10:8080/app/seekhelp.do?method=relay", params,
					true, Constants.LOADING_MESSAGE, true,
					10000,
					10000,
					REQUEST_HELP_DETAIL_REPLY_KEY);
		}
	}

	@Override
	public void onCallBackFromThread(String values, int key) {
		super.onCallBackFromThread(values, key);
		try {
			// Empty responses are ignored. Any exception while handling is logged by the outer
			// catch, so whatever was updated before the failing step stays on screen.
			if (!TextUtils.isEmpty(values)) {
				switch (key) {
				case REQUEST_HELP_DETAIL_KEY:
					HelpReplyResponse response = new HelpReplyResponse();
					if (values != null && !values.equals("")) {
						try {
							JSONObject jobj = new JSONObject(values);
							if (!jobj
									.isNull("status")) {
								// The JSON status is kept in replyCount and later decides whether
								// replies are parsed. If parsing fails partway, fields read before
								// the failure are kept.
								response.replyCount = Integer.parseInt(jobj.get(
										"status")
										.toString());
							}
							if (!jobj
									.isNull("message")) {
								response.userId = jobj.get(
										"message")
										.toString();

							}
							if (!jobj
									.isNull("seekhelpContents")) {
								// The seekhelpContents, seekhelpTime and seekhelpImgUrl values are
								// stored in userName, contents and createTime. The code below
								// shows them as the content text, the time text and the image
								// path.
								response.userName = jobj
										.get("seekhelpContents")
										.toString();

							}
							if (!jobj
									.isNull("seekhelpTime")) {
								response.contents = jobj
										.get("seekhelpTime")
										.toString();

							}
							if (!jobj
									.isNull("seekhelpImgUrl")) {
								response.createTime = jobj
										.get("seekhelpImgUrl")
										.toString();

							}
							if (response.replyCount == 1) {
								response.parseReplies(jobj);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if(response.userName!=null){
						mContent.setText(response.userName);
						
					}
					if(response.contents!=null){
						mTime.setText(response.contents);
					}
					// If an image path is present, the header image is reloaded with Glide at
					// screen width by 164 dp with a loading placeholder. Without a path, the image
					// is hidden.
					if(response.createTime!=null){
						iv_help_pic.setVisibility(View.VISIBLE);
						Glide.with(context).load("http://images.example" + response.createTime).override(getResources().getDisplayMetrics().widthPixels,BitmapUtils.dpToPx(context, 164.0F)).placeholder(R.drawable.loading).g().a().into(iv_help_pic);
					} else {
						iv_help_pic.setVisibility(View.GONE);
					}
					
					String mCount = response.replyCount + "";
					// Replies are handled only for status 1. For page 1, the adapter is cleared,
					// the replies are prepended with the ownership flag, and the list scrolls to
					// the top. Later pages are appended. An empty page 1 clears the list; an empty
					// later page leaves it unchanged and hasMoreReplies false.
					if (response.replyCount == 1) {
						List<HelpReplyInfo> comments = response.helpReplies;
						comments.toString();

						if (comments != null && comments.size() > 0) {
							tvEmpty.setVisibility(View.GONE);
							comments.toString();
							hasMoreReplies = true;
							if (page == 1) {
								mAdapter.clearItems();
								if (Integer.valueOf(helpInfo.getIscurruser()) == 0) {
									mAdapter.prependItemsAndFlag(comments,
											true);
								} else {
									mAdapter.prependItemsAndFlag(comments,
											false);
								}
								((ListView) mReplyListView.getRefreshableView())
										.setSelection(0);
							} else {
								mAdapter.appendItems(comments);
							}

							
						} else {
							if (page == 1) {
								mAdapter.clearItems();
							}
						}
					}
					break;
				case REQUEST_HELP_DETAIL_REPLY_KEY:
					EmptyResponse re = new EmptyResponse();
					re.parse(values);
					// Status 1 clears the input and reloads page 1 so the new reply appears.
					// Status -999 shows the server's message. Any other status shows a generic
					// failure toast.
					if (re.status == 1) {
						mReplyEt.setText("");
						showToast("回复成功");
						page = 1;
						getHelpReplyInfo(true);
					} else if (re.status == -999) {
						showToast(re.message);
					} else {
						showToast("回复失败");
					}
					break;
				}
			}
		} catch (Exception e) {
			Log.e("HelpDetailActivity", "handle response failed", e);
		}
	}
}
