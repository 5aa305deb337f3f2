/*
 * Shows a grid of people, each with an avatar and a name. The data comes from one of two lists,
 * picked by the constructor used. The first constructor takes sign-up records along with the
 * novoda image objects. The second takes course sign-up people and leaves the sign-up list null.
 * Every method checks whether the sign-up list is null to choose its source. Avatars are fetched
 * with Picasso from a fixed host prefix plus each person's icon path.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.CourseSignPeopleInfo;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewAdapterdetail extends BaseAdapter {
	
	private Context context;
	
	/**
	 * When this list is not null, it is the only data source in every method.
	 */
	private List<YiBaoMingInfo> yiBaoMingList;
	
	/**
	 * This list is read only when the sign-up list is null, so it must not be null in that case.
	 */
	private List<CourseSignPeopleInfo> courseSignPeople;
	
	private int itemLayoutRes;
	
	protected ImageManager imageManager;
	
	protected ImageTagFactory tagFactory;
	
	public GridViewAdapterdetail(Context context, 
			List<YiBaoMingInfo> yiBaoMingList, 
			ImageTagFactory tagFactory,
			ImageManager imageManager) {
		
		this.context = context;
		this.yiBaoMingList = yiBaoMingList;
		this.itemLayoutRes = R.layout.item_gird_tab;
		this.imageManager = imageManager;
		this.tagFactory = tagFactory;
	}
	
	public GridViewAdapterdetail(Context context, 
			List<CourseSignPeopleInfo> courseSignPeople) {
		
		this.context = context;
		this.courseSignPeople=courseSignPeople;
		this.itemLayoutRes = R.layout.item_gird_tab;
	}
	
	@Override
	public int getCount() {
		// The source is chosen the same way in getCount, getItem and getView, so the count and the
		// rows always come from the same list.
		return yiBaoMingList!=null?yiBaoMingList.size():courseSignPeople.size();
	}

	@Override
	public Object getItem(int position) {
		return yiBaoMingList!=null?yiBaoMingList.get(position):courseSignPeople.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A cell is inflated only when convertView is null. Otherwise its ViewHolder comes from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes,
					null);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.PepoleImg);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.PepoleName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(yiBaoMingList!=null){
			YiBaoMingInfo info=yiBaoMingList.get(position);
			// Picasso shows the loading drawable until the avatar arrives. It does not resize, so
			// the CircleImageView does its own scaling.
			Picasso.with(context).load("http://images.example"+info.getUsericon())
			
			.placeholder(R.drawable.loading)
			.into(viewHolder.avatarImage);
			viewHolder.nameText.setText(info.getUsername());
		}else{
			CourseSignPeopleInfo info=courseSignPeople.get(position);
			Picasso.with(context).load("http://images.example"+info.getUserIcon())
			
			.placeholder(R.drawable.loading)
			.into(viewHolder.avatarImage);
			viewHolder.nameText.setText(info.getUserName());
		}
		
		return convertView;
	}
	
	/**
	 * Holds the avatar and name views of one cell.
	 */
	public class ViewHolder {
		public CircleImageView avatarImage;
		public TextView nameText;
	}

}
