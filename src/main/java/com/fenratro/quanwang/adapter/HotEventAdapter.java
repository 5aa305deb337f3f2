/*
 * Lists hot events in hot_event_item rows showing a theme picture, theme name, start time and
 * address. When listState is 3 the inherited view is returned. A recycled row is reused whenever
 * its tag is this adapter's ViewHolder. Pictures load through Picasso with a placeholder, resized
 * to the screen width and width/1.95 in height.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

public class HotEventAdapter extends YBaseAdapter {
	private Resources resources;
	Context hostContext;
	public HotEventAdapter(Context context, ListView lv,
			String requestState, ImageTagFactory imageTagFactory,
			ImageManager imageManager2) {
		super(context, lv, requestState, imageTagFactory, imageManager2);
		this.resources = context.getResources();
		hostContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (listState == 3) {
			// 无数据
			return super.getView(position, convertView, parent);
		} else {
			Object tag = null;
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null) {
				tag = convertView.getTag();
				// Only a tag of this class's ViewHolder allows reuse; any other tag or a null
				// convertView leads to a fresh inflate.
				if (tag instanceof ViewHolder) {
					// 1.1 重用缓存，直接使用，进行更新内容
					holder = (ViewHolder) tag;
				} else {
					holder = null;
				}
			} else {
				holder = null;
			}
			if (holder == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hot_event_item, null);

				holder.picView = (ImageView) convertView.findViewById(R.id.hot_event_theme_pic);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.LinearLayout);
				holder.nameView = (TextView) convertView.findViewById(R.id.hot_event_theme_name);
				holder.timeView = (TextView) convertView.findViewById(R.id.hot_event_time);
				holder.addressView = (TextView) convertView.findViewById(R.id.hot_event__address);

				convertView.setTag(holder);
			}

			HotEventsInfo mode = (HotEventsInfo) getItem(position);

			// For a 1080-pixel-wide screen, the picture is resized to 1080 by (int)(1080/1.95) =
			// 553 pixels.
			if(mode.getImageUrl() != null || "".equals(mode.getImageUrl())){
				Picasso.with(hostContext).load("http://img-store.example" + mode.getImageUrl()).placeholder(R.drawable.loading).resize(hostContext.getResources().getDisplayMetrics().widthPixels,
						(int)(hostContext.getResources().getDisplayMetrics().widthPixels/1.95))
				.into( holder.picView);
			
			}
			holder.nameView.setText(mode.getTheme());
			// getStarttime must not be null; every dash becomes a dot, so "a-b-c" is shown as
			// "a.b.c".
			holder.timeView.setText(mode.getStarttime().replaceAll("-", "."));
			holder.addressView.setText(mode.getAddress());

		    
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameView, timeView, addressView;
		ImageView picView;
		LinearLayout layout;
	}
}
