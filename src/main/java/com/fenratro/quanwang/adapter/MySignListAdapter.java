/*
 * Lists the events the user signed up for. Each row shows a cropped picture, the theme and the
 * start time. setEvents replaces the backing list with the caller's list and refreshes, and clear
 * empties whichever list is currently held. getView inflates each row once and reuses its
 * Viewholder from the tag afterwards.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名列表适配器
 */
public class MySignListAdapter extends BaseAdapter {

	private List<HotEventsInfo> events;

	private Context context;

	public MySignListAdapter(Context context) {
		this.context = context;
		events = new ArrayList<HotEventsInfo>();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.item_mysign_list, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_icon_mysign_item);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name_mysign_item);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time_mysign_item);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// 加载数据
		final HotEventsInfo info = events.get(position);
		// The picture URL is the image host prefix plus the event's image path. The picture is
		// center-cropped to a 120 by 80 dp box, with the loading drawable shown first.
		Picasso.with(context)
			.load("http://images.example" + info.getImageUrl())
				.placeholder(R.drawable.loading)
			.resize(BitmapUtils.dpToPx(context, 120.0F), BitmapUtils.dpToPx(context, 80.0F))
				.centerCrop()
			.into(holder.icon);
		holder.nameText.setText(info.getTheme());
		holder.timeText.setText(info.getStarttime());

		return convertView;
	}

	static class Viewholder {

		ImageView icon;
		TextView nameText;
		TextView timeText;
	}

	/**
	 * 清除数据
	 */
	public final void clear() {
		// setEvents keeps the caller's list object, so this also empties that caller's list. The
		// rows on screen change only on the next notifyDataSetChanged or setEvents.
		events.clear();
	}

	/**
	 * 设置数据
	 * @param events
	 */
	public final void setEvents(List<HotEventsInfo> events) {
		// The given list object is kept, not copied, so later changes made by the caller appear on
		// the next refresh.
		this.events = events;
		notifyDataSetChanged();
	}
}
