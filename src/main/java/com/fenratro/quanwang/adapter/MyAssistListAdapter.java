/*
 * Binds a list of help replies to list rows, each showing the author's avatar, an optional
 * picture, name, time, text and one reply line taken from the nested replies. Callers fill the
 * public helpReplyList directly and must call notifyDataSetChanged themselves. clearList empties
 * the list and refreshes it in one step. Rows are recycled through a ViewHolder stored in the
 * row's tag.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求助列表适配器
 */
public class MyAssistListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public and filled by callers; getCount, getItem and getView all read it, so changes show
	 * only after the adapter is notified.
	 */
	public List<HelpReplyInfo> helpReplyList;

	public MyAssistListAdapter(Context context2) {
		this.context = context2;
		helpReplyList = new ArrayList<HelpReplyInfo>();
	}

	@Override
	public int getCount() {
		return helpReplyList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return helpReplyList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag is reused, so every field below must be reset for each position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myhelp_list, null);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon_myhelp);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_name_myhelp);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_time_myhelp);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content_myhelp);
			holder.comment = (TextView) convertView
					.findViewById(R.id.tv_comment_myhelp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HelpReplyInfo info = helpReplyList.get(position);
		info.toString();

		Picasso.with(context)
				.load("http://images.example" + info.getUsericon())
				.placeholder(R.drawable.loading)
				.resize(BitmapUtils.dpToPx(context, 50),
						BitmapUtils.dpToPx(context, 50)).centerCrop()
				.into(holder.icon);

		// An empty or null image URL hides the picture, so a recycled row never keeps a picture
		// from another item.
		if (TextUtils.isEmpty(info.getImgUrl())) {
			holder.pic.setVisibility(View.GONE);
		} else {
			holder.pic.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load("http://images.example" + info.getImgUrl())
					.resize(context.getResources().getDisplayMetrics().widthPixels,BitmapUtils.dpToPx(context, 160))
					.placeholder(R.drawable.loading)
					.centerCrop().into(holder.pic);
		}

		holder.name.setText(info.getUserName());
		holder.time.setText(info.getCreateTime());
		holder.content.setText(info.getContents());
		// Starts empty, so when there are no nested replies or none match, the row shows only the
		// "回复:" prefix.
		String reContent = "";
		List<HelpReplyInfo> nodeResults = info.getNodeResults();
		if (nodeResults != null) {
			// Walking backwards and overwriting means the lowest index wins: with flags
			// "1","0","0" at indices 0..2, index 2 is set first, index 1 then overwrites it, and
			// index 0 leaves it as is, so the reply shown is index 1.
			for (int i = nodeResults.size() - 1; i >= 0; i--) {
				// 取列表中最靠前的一条 iscurruser 为 "0" 的回复
				reContent = "0".equals(nodeResults.get(i).getIscurruser()) ? nodeResults
						.get(i).getContents() : reContent;
			}
		}
		holder.comment.setText("回复:" + reContent);

		return convertView;
	}

	static class ViewHolder {
		CircleImageView icon;
		ImageView pic;
		TextView name;
		TextView time;
		TextView content;
		TextView comment;
	}

	// 清除列表
	public final void clearList() {
		helpReplyList.clear();
		MyAssistListAdapter.this.notifyDataSetChanged();
	}

}
