/*
 * Binds the first few comments of one post into rows that show the commenter, an optional reply
 * target and the comment text with emoji. Tapping a name opens that commenter's feed in
 * MyFeedActivity. Tapping someone else's comment fills NewsActivity's shared static input bar for
 * a reply and stores the post id, the comment id and the author on the activity. Tapping one's own
 * comment offers to copy it to the clipboard. All data comes in through the constructor, and the
 * list is read directly on every bind.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.MyFeedActivity;
import com.fenratro.quanwang.activity.NewsActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.Textutils;
import com.fenratro.quanwang.widget.dialog.TwoSelectDialog;

import java.util.List;

class CommentListViewAdapter extends BaseAdapter {
	NewsActivity activity;
	private List<DynamicInfo> dynamicInfos;
	private PersonalDetailInfo personalInfo;
	/**
	 * The post these comments belong to; its id becomes the activity's dynamicId when a reply is
	 * started.
	 */
	private DynamicInfo dynamicInfo;
	/**
	 * Index of the post in the activity's list, copied to activity.position on reply; getView's
	 * own position parameter shadows this field, so the click code names it through
	 * CommentListViewAdapter.this.
	 */
	private int position;

	public CommentListViewAdapter(PersonalDetailInfo personalInfo,
			DynamicInfo dynamicInfo, NewsActivity activity,
			List<DynamicInfo> dynamicInfos, int position) {
		super();
		this.activity = activity;
		this.dynamicInfos = dynamicInfos;
		this.personalInfo = personalInfo;
		this.dynamicInfo = dynamicInfo;
		this.position = position;
	}

	/**
	 * Caps the rows at four: with 7 comments only indexes 0 to 3 are shown, and with 3 comments
	 * all 3 are shown.
	 */
	public int getCount() {
		if (dynamicInfos.size() <= 4) {
			return dynamicInfos.size();
		} else {
			return 4;
		}
	}

	public Object getItem(int position) {
		return dynamicInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.comment_list_layout,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_item_name);
			holder.reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.beReplyName = (TextView) convertView
					.findViewById(R.id.comment_item_bereplay_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = dynamicInfos.get(position).getUserName();
		String beReplyName = dynamicInfos.get(position).getpName();
		System.out.println("commentList.get(position)----------------------->"
				+ dynamicInfos.get(position).toString());
		// Equality is checked first, so a comment whose reply target is its own author shows as a
		// plain "name:" row; a null target fails equals and falls through to the empty check.
		if (name.equals(beReplyName)) {
			holder.name.setText(name + ":");
			holder.reply.setVisibility(View.GONE);
			holder.beReplyName.setVisibility(View.GONE);
		} else if (beReplyName == null || beReplyName.equals("")) {
			holder.name.setText(name + ":");
			holder.reply.setVisibility(View.GONE);
			holder.beReplyName.setVisibility(View.GONE);
		} else {
			holder.name.setText(name);
			holder.reply.setVisibility(View.VISIBLE);
			holder.beReplyName.setVisibility(View.VISIBLE);
			holder.beReplyName.setText(beReplyName + ":");
		}
		CommonUtil.setEmojiText(activity, holder.content,
				dynamicInfos.get(position).getContents());

		// Listeners are set again on every bind, so a recycled row never keeps the previous row's
		// click target.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsActivity.picflag = false;
				// Only id, name and icon are copied into a fresh DynamicInfo, which is all that is
				// passed as the feed owner, next to the viewer's own info under "myInfo".
				DynamicInfo personalIfo = new DynamicInfo();
				personalIfo.setUserId(dynamicInfos.get(position).getUserId());
				personalIfo.setUserName(dynamicInfos.get(position)
						.getUserName());
				personalIfo
						.setUsericon(dynamicInfos.get(position).getUsericon());
				Bundle bundleInfo = new Bundle();
				bundleInfo.putSerializable("personalDynamicInfo", personalIfo);
				bundleInfo.putSerializable("myInfo", personalInfo);
				Intent intent7 = new Intent(activity, MyFeedActivity.class);
				intent7.putExtras(bundleInfo);
				activity.startActivity(intent7);
			}
		});
		// Ownership is decided by comparing user names, not ids, with the viewer's name.
		if (!name.equals(personalInfo.getUserName())) {
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity instanceof NewsActivity) {// 在吐槽Activity下评论,判断位置
						// Stores the post's index, not the comment row's index, so the activity
						// knows which post the reply goes to.
						activity.position = CommentListViewAdapter.this.position;
						// The shared field must be focusable in touch mode and hold focus before
						// the keyboard is toggled, or typed text would not reach it.
						NewsActivity.mCommentEt.setFocusable(true);
						NewsActivity.mCommentEt.setFocusableInTouchMode(true);
						NewsActivity.mCommentEt.requestFocus();

						NewsActivity.mCommentEt.setHint("回复:"
								+ dynamicInfos.get(position).getUserName());// 显示回复对象
						NewsActivity.mBottom.setVisibility(View.VISIBLE);
						NewsActivity.fl_face_newfeed.setVisibility(View.GONE);
						TabHostActivity.mFootBarLayout
								.setVisibility(View.INVISIBLE); // 隐藏FootBar

						// 自动开启键盘
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The post id is kept as a string and parsed here, so it must be a decimal
						// integer or parseInt throws NumberFormatException.
						activity.dynamicId = (Integer.parseInt(dynamicInfo
								.getId()));
						// The tapped comment's id and author are stored as the parent, so the
						// comment sent next becomes a reply to this comment.
						activity.pid = (dynamicInfos.get(position).getId());
						activity.pName = (dynamicInfos.get(position)
								.getUserName());
						// toggleSoftInput opens the keyboard when it is hidden.
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						NewsActivity.mBottom.setVisibility(View.VISIBLE);
					}

				}
			});
		} else {
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final TwoSelectDialog dialog = new TwoSelectDialog(activity);
					dialog.setFirstClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The dialog is dismissed before the copy and the toast; its first
							// option is the only one given a listener here.
							dialog.dialog.dismiss();
							Textutils.copyToClipboard(
									dynamicInfos.get(position).getContents(), activity);
							activity.showToast("内容已经复制到剪切板");
						}
					});
					dialog.dialog.show();
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's four views in the tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView name;
		TextView reply;
		TextView beReplyName;
		TextView content;
	}
}
