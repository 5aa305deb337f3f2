/*
 * Shows search categories in a grid. Each cell shows a category icon and name. The icon is loaded
 * through the novoda ImageManager, whose loader reads the request from the tag that
 * ImageTagFactory puts on the view. Tapping a cell opens SearchListActivity with the category id,
 * the city id stored in shared preferences, an empty search string, and the category name as the
 * title.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.SearchListActivity;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.StringUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

public class GridViewAdapterSearch extends BaseAdapter {
	
	private Context context;
	
	private List<xianzhigongxiangTypesList> typeList;
	
	/**
	 * The layout is fixed to R.layout.item_girdsearch_tab in the constructor.
	 */
	private int itemLayoutRes;
	
	private String place;
	
	protected ImageManager imageManager;
	
	protected ImageTagFactory tagFactory;
	
	public GridViewAdapterSearch(Context context, 
			List<xianzhigongxiangTypesList> typeList, 
			ImageTagFactory tagFactory,
			ImageManager imageManager,String place) {
		
		this.context = context;
		this.typeList = typeList;
		this.itemLayoutRes = R.layout.item_girdsearch_tab;
		this.place=place;
		this.imageManager = imageManager;
		this.tagFactory = tagFactory;
	}
	
	@Override
	public int getCount() {
		// typeList must not be null. The count and every position come straight from it.
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is reused only when convertView is not null. A recycled view is taken to carry
		// this class's ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes,
					null);
			viewHolder = new ViewHolder();
			viewHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout);
			viewHolder.iconImage = (ImageView) convertView
					.findViewById(R.id.type_image);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final xianzhigongxiangTypesList type = typeList.get(position);
		
		ImageView view = viewHolder.iconImage;
		String uri = "http://images.example"+type.getIcon();
		if (view != null && StringUtil.isNotEmpty(uri)) {
			if (!uri.contains("http")) {
				view.setBackgroundResource(R.drawable.default_background);
			} else {
				// The novoda loader reads the URL from the view's tag, so the tag has to be set
				// before load(view) is called.
				view.setTag(tagFactory.build(uri, context));
				imageManager.loaderSettings.getLoader().load(view);
			}
		}
		
		viewHolder.nameText.setText(type.getName());
		
		// A new listener is set on every bind. It captures the final type from this position, so a
		// recycled cell always opens the category it currently shows.
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SearchListActivity.class);
				// The id is turned into a String by concatenation. The city id is read with
				// SharePreferencesUtil.getString using "place_preference" and "Id".
				intent.putExtra("type", type.getId()+"");
				intent.putExtra("cityId", SharePreferencesUtil.getString(context, "place_preference", "Id"));
				// The search string is left empty, so the opened list is narrowed by type and
				// city.
				intent.putExtra("string", "");
				intent.putExtra("title", type.getName());
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	public class ViewHolder {
		public RelativeLayout container;
		public ImageView iconImage;
		public TextView nameText;
	}

}
