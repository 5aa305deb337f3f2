/*
 * Shows group members in a grid for a group detail screen. The constructor casts the context to
 * detilgroupActivity. An entry whose flag is false shows its avatar and name, with the avatar
 * loaded through the novoda ImageManager. An entry whose flag is true shows only a check icon and
 * hides the member part.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.detilgroupActivity;
import com.fenratro.quanwang.bean.groupuserInfo;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.List;

public class GridViewAdapterdetail2 extends BaseAdapter {
	
	private detilgroupActivity activity;
	
	private List<groupuserInfo>  groupUsers;
	
	private int itemLayoutRes;
	
	protected ImageManager imageManager;
	
	protected ImageTagFactory tagFactory;
	
	public GridViewAdapterdetail2(Context context,
			List<groupuserInfo>  groupUsers,
			ImageTagFactory tagFactory,
			ImageManager imageManager) {
		
		// This cast throws ClassCastException for any context that is not a detilgroupActivity.
		this.activity = (detilgroupActivity) context;
		this.groupUsers=groupUsers;
		this.itemLayoutRes = R.layout.item_gird_tab1;
		this.imageManager = imageManager;
		this.tagFactory = tagFactory;
	}
	
	@Override
	public int getCount() {
		return groupUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return groupUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(itemLayoutRes,
					null);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (CircularImage) convertView
					.findViewById(R.id.PepoleImg);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.PepoleName);
			viewHolder.addLayout=(LinearLayout) convertView
					.findViewById(R.id.LinearLayout_CircularImage);
			viewHolder.checkIcon=(ImageView) convertView
					.findViewById(R.id.ImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final groupuserInfo info=groupUsers.get(position);
		
		// A flag of false means an ordinary member cell: the check icon is removed and the member
		// part is shown.
		if(!info.getFlag()){
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.addLayout.setVisibility(View.VISIBLE);
			
			ImageView avatar = viewHolder.avatarImage;
			String url = "http://images.example"+info.getUrl();
			if (avatar != null && StringUtil.isNotEmpty(url)) {
				if(!url.contains("http")){
					avatar.setBackgroundResource(R.drawable.default_background);
					}else{
						// The tag has to hold the ImageTagFactory request before load(avatar),
						// because the loader takes the URL from that tag.
						avatar.setTag(tagFactory.build(url,activity));
						imageManager.loaderSettings.getLoader().load(avatar);
					}
			}
			
			viewHolder.nameText.setText(info.getUsername());
			
		}else{
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the member part's space, unlike GONE, so a check-icon cell is still
			// laid out at the same size as a member cell.
			viewHolder.addLayout.setVisibility(View.INVISIBLE);
			
		}
			
		
		return convertView;
	}
	
	public class ViewHolder {
		public CircularImage avatarImage;
		public TextView nameText;
		public ImageView checkIcon;
		public LinearLayout addLayout;
	}

}
