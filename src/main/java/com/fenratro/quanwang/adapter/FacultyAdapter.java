/*
 * Builds the rows of a faculty list. Whenever the inherited list state is not 3, each row shows a
 * teacher's introduction and name, and a round head image is loaded from a fixed host prefix plus
 * the teacher's head path. The base adapter supplies listState, inflater, getItem and
 * loadImageInto. The constructor keeps the context and its resources.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.FacultyInfo;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class FacultyAdapter  extends YBaseAdapter{
	
	Context context5;
	
	private Resources resources;
	
	public FacultyAdapter(Context context,ListView listView,
			String listName,ImageTagFactory tagFactory, ImageManager imageManager) {
		super(context, listView, listName, tagFactory, imageManager);
		resources=context.getResources();
		context5=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int state = listState;
		if (state == 3) {
			// this state is rendered by the base adapter
			convertView = super.getView(position, convertView, parent);
		} else {
			ViewHolder holder = null;
			// A recycled view is reused only when its tag is this ViewHolder. Any other view, such
			// as one the base adapter built for state 3, is dropped and a fresh row is inflated.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.faculty_item, null);
				holder.headerImage=(CircularImage) convertView.findViewById(R.id.faculty_header);
				holder.nameText=(TextView) convertView.findViewById(R.id.faculty_item_name);
				holder.briefText=(TextView) convertView.findViewById(R.id.faculty_item_brief);
				
				convertView.setTag(holder);
			}
			FacultyInfo info=(FacultyInfo) getItem(position);
			holder.briefText.setText(info.getIntroduction());
			// A colon is added after the name, so a teacher name X shows as "X:".
			holder.nameText.setText(info.getTeacherName()+":");
			
			// getHeadUrl must give a path that follows the fixed host prefix directly, because
			// nothing is inserted between them.
			loadImageInto(holder.headerImage,"http://images.example"+info.getHeadUrl());
		}
		return convertView;
	
	}
	
	/**
	 * Holds the three child views, so findViewById runs only once for each inflated row and not on
	 * every bind.
	 */
	static class ViewHolder {
		CircularImage headerImage;
		TextView nameText;
		TextView briefText;
	}

}
