/*
 * Shows a list of DynamicInfo notices, each row with the sender's avatar, name and time, then
 * either a like icon or the text content. getView uses the usual convertView recycling, with a
 * ViewHolder stored in the view's tag. The list passed to the constructor is kept by reference, so
 * changes the caller makes show up once the adapter is notified.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UnreadDynamicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DynamicInfo> dynamics;

	public UnreadDynamicAdapter(Context context, ArrayList<DynamicInfo> data) {
		super();
		this.context = context;
		this.dynamics = data;
	}

	public int getCount() {
		return dynamics.size();
	}

	public Object getItem(int position) {
		return dynamics.get(position);
	}

	/**
	 * The position doubles as the id, so ids do not stay stable across data changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated; a recycled row already carries its ViewHolder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_newdetails_list,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DynamicInfo info = dynamics.get(position);

		Picasso.with(context).load("http://images.example"+info.getUsericon()).placeholder(R.drawable.loading)
				.into(holder.avatar);
		holder.userName.setText(info.getUserName());
		holder.createTime.setText(info.getCreateTime());
		// The reply view is hidden on every bind, so this list never shows it.
		holder.replyView.setVisibility(View.GONE);
		// Type "1" marks a like: the icon is shown and the text hidden. Any other type, including
		// null, shows the content text.
		if ("1".equals(info.getType())) {
			holder.likeIcon.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.likeIcon.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			// getContents must be non-null here. Text containing ";face" goes through
			// CommonUtil.showEmoji; any other text is set as plain text.
			if (info.getContents().contains(";face")) {
				CommonUtil.showEmoji(context, holder.contentText,
						info.getContents());
			} else {
				holder.contentText.setText(info.getContents());
			}
		}

		return convertView;
	}

	class ViewHolder {
		public View rootView;
		public CircleImageView avatar;
		public TextView userName;
		public TextView createTime;
		public TextView contentText;
		public TextView replyView;
		public ImageView likeIcon;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.avatar = (CircleImageView) rootView
					.findViewById(R.id.news_icon_details);
			this.userName = (TextView) rootView
					.findViewById(R.id.news_name_details);
			this.createTime = (TextView) rootView
					.findViewById(R.id.tv_time_item_details);
			this.contentText = (TextView) rootView
					.findViewById(R.id.tv_content_item_details);
			this.replyView = (TextView) rootView.findViewById(R.id.tv_reply);
			this.likeIcon = (ImageView) rootView.findViewById(R.id.iv_zan);

		}

	}

}
