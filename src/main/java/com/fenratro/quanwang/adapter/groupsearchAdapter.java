/*
 * Shows group search results, each row with the group's avatar, name and signature. Rows come from
 * the base adapter's items as groupInfo. A tap hands the group's creator name, name, image path
 * and id to GroupsSearchActivity.getbefjoingroup.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.GroupsSearchActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class groupsearchAdapter extends YBaseAdapter {
	GroupsSearchActivity activity;
	
public groupsearchAdapter(Context context, ListView listView, String baseUrl,
		ImageTagFactory imageTagFactory, ImageManager imageManager) {
	super(context, listView, baseUrl, imageTagFactory, imageManager);
	// The context must be a GroupsSearchActivity; it is cast here and kept for the click callback,
	// and any other Context throws ClassCastException.
	activity=(GroupsSearchActivity) context;
}

public View getView(int position, View convertView, ViewGroup parent) {
	// state 3: the base adapter draws the row
	if (listState==3) {
		
		convertView = super.getView(position, convertView, parent);
	}else{
		Hodler holder = null;
		if (convertView != null && convertView.getTag() != null) {
			Object obj = convertView.getTag();
			if (obj instanceof PingLunAdapter.ViewHolder) {
				holder = (Hodler) obj;
			}
		}
		if (holder == null) {
			holder = new Hodler();
			convertView = inflater.inflate(R.layout.item_list_groups, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.group_name);
			holder.descText = (TextView) convertView.findViewById(R.id.group_des);
			holder.avatar = (CircularImage) convertView
					.findViewById(R.id.category_image);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_group);
			convertView.setTag(holder);
		}
		final groupInfo info = (groupInfo) items.get(position);
		// The base class's loadImageInto loads the avatar, with the path appended to the image
		// host prefix, while the click passes the bare path.
		loadImageInto(holder.avatar, "http://images.example"+info.getUrl());
		// Name and signature get fixed Chinese labels, "group name:" and "group signature:", in
		// front.
		holder.nameText.setText("群名称："+info.getGroupName());
		holder.descText.setText("群签名："+info.getGroupSignature());
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getbefjoingroup(info.getCreateUserName(), info.getGroupName(), info.getUrl(), info.getId());
			}
		});
	}
	return convertView;
}

class Hodler {
	TextView nameText;
	TextView descText;
	LinearLayout itemLayout;
	CircularImage avatar;
}

}
