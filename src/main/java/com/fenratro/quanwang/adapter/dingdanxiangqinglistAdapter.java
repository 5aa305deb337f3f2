/*
 * Shows the goods of one order, each row with photo, name, price and count, reading entries from
 * the base adapter's items as dingdanxiangqingInfo. Unless listState is 3, getView inflates or
 * reuses a row and loads the photo with Glide. It also makes the row open TeGongMessageActivity
 * for that good.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.dingdanxiangqingInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class dingdanxiangqinglistAdapter extends  YBaseAdapter {
public dingdanxiangqinglistAdapter(Context context, ListView listView, String baseUrl,
		ImageTagFactory imageTagFactory, ImageManager imageManager) {
	super(context, listView, baseUrl, imageTagFactory, imageManager);
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	// state 3: the base adapter draws the row
	if (listState == 3){ 
		convertView = super.getView(position, convertView, parent);
	} else {
		Hodler holder = null;
		if (convertView != null && convertView.getTag() != null) {
			Object obj = convertView.getTag();
			if (obj instanceof PingLunAdapter.ViewHolder) {
				holder = (Hodler) obj;
			}
		}
		if (holder == null) {
			convertView = inflater.inflate(R.layout.dingdanxiangqing_list_item,
					null);
			holder = new Hodler();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.goodsName);
			holder.itemLayout = (LinearLayout) convertView
			.findViewById(R.id.LinearLayout);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.goodsPhoto);
			holder.countView = (TextView) convertView
			.findViewById(R.id.number);

			convertView.setTag(holder);
		}

		final dingdanxiangqingInfo info = (dingdanxiangqingInfo) items.get(position);
		// The image is requested at 96dp square, converted to pixels by BitmapUtils.dpToPx, with
		// the loading drawable shown until it arrives. The path is appended to the image host
		// prefix.
		Glide
		.with(context)
		.load("http://images.example"+info.getGoodImg())
		.override(BitmapUtils.dpToPx(context,96.0F),BitmapUtils.dpToPx(context,96.0F))
		.placeholder(R.drawable.loading)
		.into(holder.photoView);
		// The price gets the 元 (yuan) suffix, so a price of 12.5 shows as 12.5元.
		holder.priceView.setText(info.getPrice()+"元");
		holder.nameView.setText(info.getGoodName());
		holder.countView.setText(info.getCount());
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike TegongListAdapter, the type extra here is an empty string, so only
				// goodsId identifies the good.
				Intent intent = new Intent(context,TeGongMessageActivity.class);
				intent.putExtra("type", "");
				intent.putExtra("goodsId", info.getGoodsId());
				context.startActivity(intent);
			}
		});

	}
	return convertView;
}

/**
 * Holds the five views bound for each row.
 */
class Hodler {
	TextView nameView;
	LinearLayout itemLayout;
	TextView priceView;
	ImageView photoView;
	TextView countView;
}

}
