/*
 * Builds rows of a category list, each showing an icon and a name; a click opens
 * IdleSharedlistActivity for that category. When the base listState is 3, the base class builds
 * the row instead. getView records the last position it bound in position2, which the overridden
 * getPosition and setPosition expose.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.IdleSharedlistActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class xianzhigongxianglistAdapter extends YBaseAdapter {

	/**
	 * Starts at 1 and is overwritten with each bound row's position, so after scrolling it holds
	 * the last row rendered, not a selection.
	 */
	private int position2 = 1;


	public xianzhigongxianglistAdapter(Context context,
			ListView listView, String str,
			ImageTagFactory imageTagFactory, ImageManager imageManager) {
		super(context, listView, str, imageTagFactory,
				imageManager);
	}

	@Override
	public final int getPosition() {
		return position2;
	}

	@Override
	public final void setPosition(int position) {
		position2 = position;
	}

	class Hodler {
		ImageView imageView;
		TextView titleView;
		LinearLayout layout;
	}


	@Override
	public View getView(final int position, View view,
			ViewGroup viewGroup) {

		if (super.listState == 3) {
			view = super.getView(position, view, viewGroup);
		} else {
			this.position2 = position;
			Hodler hodler = null;
			if (view != null && view.getTag() != null) {
				Object object = view.getTag();
				// 抓住上一次的ViewHolder
				if (object instanceof PingLunAdapter.ViewHolder) {
					hodler = (Hodler) view.getTag();
				}
			}
			// 初始化ViewHolder
			if (hodler == null) {
				hodler = new Hodler();
				view = this.inflater.inflate(
						R.layout.xianzhifenxiang_list_item, null);
				hodler.titleView = (TextView) view
						.findViewById(R.id.TextView_tittel);
				hodler.layout = (LinearLayout) view
						.findViewById(R.id.LinearLayout);
				hodler.imageView = (ImageView) view.findViewById(R.id.ImageView_img);
			}
			final xianzhigongxiangTypesList item = (xianzhigongxiangTypesList) items
					.get(position);

			// The icon URL is a fixed image host prefix plus getIcon, loaded through the base
			// class's loadImageInto.
			loadImageInto(hodler.imageView,"http://images.example"+item.getIcon());

			hodler.titleView.setText(item.getName());
			// The listener is set on the whole LinearLayout, so a tap anywhere in the row opens
			// the list; it passes the category name as goodsTypeName, along with its id.
			hodler.layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,IdleSharedlistActivity.class);
					intent.putExtra("goodsTypeName", item.getName());
					intent.putExtra("id", item.getId());
					context.startActivity(intent);
				}
			});
		}

		return view;
	}
}
