/*
 * Builds the rows of a notice list that can sit in either of two pull-to-refresh list types. Each
 * constructor hands its list to the matching base constructor and keeps the context. Outside state
 * 3, which the base adapter draws, each row shows a notice's date, name and introduction. Its
 * thumbnail is fetched with Picasso from a fixed host prefix plus the thumb path.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

public class FirstAdapter  extends YBaseAdapter{
	
	Context context6;
	
	private Resources resources;
	
	public FirstAdapter(Context context, HHRefreshListView listView,
			String listName,ImageTagFactory tagFactory, ImageManager imageManager) {
		super(context, listView, listName, tagFactory, imageManager);
		resources=context.getResources();
		context6=context;
	}
	
	/**
	 * This sets up the same fields as the other constructor. Only the list type given to the base
	 * constructor differs.
	 */
	public FirstAdapter(Context context, PullToRefreshListView listView,
			String listName,ImageTagFactory tagFactory, ImageManager imageManager) {
		super(context, listView, listName, tagFactory, imageManager);
		resources=context.getResources();
		context6=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int state = listState;
		if (state == 3) {
			// this state is rendered by the base adapter
			convertView = super.getView(position, convertView, parent);
		} else {
			ViewHolder holder = null;
			// The instanceof test stops a view built by the base adapter, whose tag is not this
			// ViewHolder, from being cast and reused as a notice row.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.fist_item, null);
				holder.thumbImage=(RoundedCornersImage) convertView.findViewById(R.id.first_item_img);
				holder.titleText=(TextView) convertView.findViewById(R.id.first_item_title);
				holder.briefText=(TextView) convertView.findViewById(R.id.first_item_brief);
				holder.timeText=(TextView) convertView.findViewById(R.id.first_item_time);
				
				convertView.setTag(holder);
			}
			FirstActivityInfo info=(FirstActivityInfo) getItem(position);
			// Picasso shows the loading drawable until the image arrives, scales it to a square of
			// 80dp on each side (converted with BitmapUtils.dpToPx) and center-crops it to fill
			// that square. Picasso cancels any earlier request aimed at the same ImageView, so a
			// recycled row never ends up with the previous item's thumbnail.
			Picasso.with(context6).load("http://images.example"+info.getThumb())
			.placeholder(R.drawable.loading)
			.resize(BitmapUtils.dpToPx(context6, 80.0F), BitmapUtils.dpToPx(context6, 80.0F))
			.centerCrop()
			.into(holder.thumbImage);
			  
			holder.timeText.setText(info.getNoticeDate());
			holder.titleText.setText(info.getNoticeName());
			holder.briefText.setText(info.getNoticeIntrouce());
		}
		return convertView;
	
	}
	
	/**
	 * Caches the thumbnail and three text views, so each inflated row looks up its children once.
	 */
	static class ViewHolder {
		RoundedCornersImage thumbImage;
		TextView briefText;
		TextView titleText;
		TextView timeText;
	}

}
