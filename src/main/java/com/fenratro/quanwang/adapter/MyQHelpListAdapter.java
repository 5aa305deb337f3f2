/*
 * Shows help replies, each as a row with a time, the content and an optional picture. Callers fill
 * the public replies list directly, and clear empties it and refreshes the list. getView inflates
 * a row once, stores its widgets in a ViewHolder tag and rebinds them whenever the row is reused.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助BaseAdapter
 */
public class MyQHelpListAdapter extends BaseAdapter {

	public List<HelpReplyInfo> replies;

	private Context context;

	public MyQHelpListAdapter(Context context) {
		this.context = context;
		replies = new ArrayList<HelpReplyInfo>();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myqhelp_list,
					null);

			// 加载控件
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time_myqhelp);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_title_myqhelp);
			holder.picImage = (ImageView) convertView
					.findViewById(R.id.iv_seek_help_pic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 加载数据
		final HelpReplyInfo info = replies.get(position);
		holder.contentText.setText(info.getContents());
		holder.timeText.setText(info.getCreateTime());
		// The screen width in pixels becomes the picture's target width, so the image spans the
		// display.
		final int width = context.getResources().getDisplayMetrics().widthPixels;
		// An empty or null image path hides the picture with GONE so it takes no space. The
		// visibility is set on every bind because a recycled row keeps the previous one.
		if ("".equals(info.getImgUrl()) || info.getImgUrl() == null) {
			holder.picImage.setVisibility(View.GONE);
		} else {
			holder.picImage.setVisibility(View.VISIBLE);

			// The picture is resized to the screen width by 164dp and center-cropped to fill that
			// box exactly.
			Picasso.with(context)
					.load("http://images.example" + info.getImgUrl())
					.resize(width, BitmapUtils.dpToPx(context, 164.0F))
					.placeholder(R.drawable.loading)
					.centerCrop()
					.into(holder.picImage);
		}

		return convertView;
	}

	/**
	 * 列表ViewHolder
	 */
	static class ViewHolder {

		TextView timeText;
		TextView contentText;
		ImageView picImage;
	}

	/**
	 * 清空数据
	 */
	public final void clear() {
		// notifyDataSetChanged makes the list redraw with zero rows.
		replies.clear();
		notifyDataSetChanged();
	}
}
