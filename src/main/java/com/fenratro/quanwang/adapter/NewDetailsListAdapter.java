/*
 * Shows the replies under a news dynamic, with an optional trailing row that opens the full reply
 * list. dynamics holds the replies, and hasMore adds one extra row to the count. getItemViewType
 * returns the more-row type at position 10 and the reply-row type elsewhere. Reply rows show the
 * author, an optional reply-to name, the time, the emoji-rendered content and an avatar that opens
 * the author's profile. Tapping reply on another user's row opens the comment box of the hosting
 * NewsDetailsActivity and stores the target's id and name in that activity's pid and pName fields.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.NewsDetailListActivity;
import com.fenratro.quanwang.activity.NewsDetailsActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewDetailsListAdapter extends BaseAdapter {

	public List<DynamicInfo> dynamics;
	public List<DynamicInfo> moreDynamics;
	/**
	 * When true, getCount reports one row more than dynamics holds, which is the slot for the more
	 * row.
	 */
	public boolean hasMore = false;
	private Context context;
	private int dynamicId;
	private PersonalDetailInfo myInfo;
	private DynamicInfo dynamicInfo;
	/**
	 * Two view types let the list keep more rows and reply rows in separate recycle pools.
	 */
	final private int viewTypeCount = 2;
	final private int viewTypeMore = 1;
	final private int viewTypeItem = 0;

	public NewDetailsListAdapter(Context context, int dynamicId,
								 PersonalDetailInfo myInfo, DynamicInfo dynamicInfo) {
		dynamics = new ArrayList<DynamicInfo>();
		moreDynamics = new ArrayList<DynamicInfo>();
		this.context = context;
		this.dynamicId = dynamicId;
		this.myInfo = myInfo;
		this.dynamicInfo = dynamicInfo;
	}

	@Override
	public int getCount() {
		// With hasMore set and 10 replies, the count is 11, and index 10 is the position
		// getItemViewType treats as the more row.
		return hasMore ? dynamics.size() + 1 : dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 10 gets the more type, whatever the state of hasMore or the list size.
		return position == 10 ? viewTypeMore : viewTypeItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// The more row is built in code on every call rather than recycled. It is a RelativeLayout
		// holding one text aligned to the right.
		if (type == viewTypeMore) {
			RelativeLayout.LayoutParams params;
			TextView moreText = new TextView(context);
			moreText.setTextColor(context.getResources().getColor(
					R.color.register_titletext_color));
			moreText.setText("查看更多回复");
			convertView = new RelativeLayout(context);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The value 10 is in pixels, since LayoutParams margins take raw pixel values.
			params.rightMargin = 10;
			moreText.setLayoutParams(params);
			((RelativeLayout) convertView).addView(moreText);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens NewsDetailListActivity with the dynamic id, the current user's info
					// and the dynamic itself in a Bundle. The two objects are put in as
					// Serializable.
					if (dynamics != null) {
						Intent intent = new Intent(context,
								NewsDetailListActivity.class);

						Bundle mBundle = new Bundle();
						mBundle.putInt("dynamicId", dynamicId);
						mBundle.putSerializable("myInfo", myInfo);
						mBundle.putSerializable("dynamicInfo", dynamicInfo);
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}

				}
			});
		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_newdetails_list, null);
				holder.headerImage = (CircleImageView) convertView
						.findViewById(R.id.news_icon_details);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.news_name_details);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time_item_details);
				holder.replyText = (TextView) convertView
						.findViewById(R.id.tv_reply);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content_item_details);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DynamicInfo info = dynamics.get(position);
			String name = info.getUserName();
			String pName = info.getpName();
			// Only a non-empty pName that differs from the author's name adds the reply-to part.
			// For example, A replying to B shows "A 回复 B", while a null, empty or same-name pName
			// shows just A.
			if (pName == null)
				holder.nameText.setText(name);
			else if ("".equals(pName))
				holder.nameText.setText(name);
			else if (pName.equals(name))
				holder.nameText.setText(name);
			else {
				holder.nameText.setText(name + " 回复 " + pName);
			}
			// Only the first 16 characters of the creation time are kept. A string shorter than 16
			// characters throws StringIndexOutOfBoundsException.
			holder.timeText.setText(info.getCreateTime().substring(0, 16));
			holder.contentText.setText(info.getUserName());
			CommonUtil.setEmojiText(context, holder.contentText,
					info.getContents());

			// The avatar URL is the image host prefix plus the stored icon path, requested at a
			// 50dp square.
			Glide.with(context)
					.load("http://images.example"
					+ info.getUsericon())
					.placeholder(R.drawable.loading)
					.override(BitmapUtils.dpToPx(context, 50.0F),
					BitmapUtils.dpToPx(context, 50.0F)).a()
					.g().into(holder.headerImage);

			// Passes both the user id and the user name to PeopleDetailActivity.
			holder.headerImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PeopleDetailActivity.class);
					intent.putExtra("userId", info.getUserId());
					intent.putExtra("userName", info.getUserName());
					context.startActivity(intent);
				}
			});

			// The current user's own replies get no reply button. INVISIBLE keeps its space, so
			// the row layout stays the same.
			if (name.equals(myInfo.getUserName())) {
				holder.replyText.setVisibility(View.INVISIBLE);
			} else {
				// a recycled row may have been hidden for the user's own reply
				holder.replyText.setVisibility(View.VISIBLE);
				holder.replyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Acts only inside NewsDetailsActivity. It shows the bottom comment bar,
						// makes the comment field focusable and focused, and sets its hint to the
						// target's name. It then records this reply's id and author name in the
						// activity's pid and pName.
						if (context instanceof NewsDetailsActivity) {
							((NewsDetailsActivity) context).rl_newsdetail_bottom
									.setVisibility(View.VISIBLE);
							((NewsDetailsActivity) context).mCommentEt
									.setFocusable(true);
							((NewsDetailsActivity) context).mCommentEt
									.setFocusableInTouchMode(true);
							((NewsDetailsActivity) context).mCommentEt
									.requestFocus();
							((NewsDetailsActivity) context).mCommentEt
									.setHint("回复:" + info.getUserName());
							InputMethodManager imm = (InputMethodManager) ((NewsDetailsActivity) context)
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is forced open only when the input method manager
							// reports that it is active.
							if (imm.isActive()) {
								imm.showSoftInput(
										((NewsDetailsActivity) context).mCommentEt,
										InputMethodManager.SHOW_FORCED);
							}
							((NewsDetailsActivity) context).pid = info.getId();
							((NewsDetailsActivity) context).pName = info
									.getUserName();
						}
					}
				});

			}

		}

		return convertView;
	}

	/**
	 * Holds the five reply-row widgets, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CircleImageView headerImage;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		TextView replyText;
	}

}
