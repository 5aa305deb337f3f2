/*
 * Shows friends grouped by first sort letter, each with a check dot, for choosing course invitees.
 * Selection lives in each friendlistInfo's checked flag and is mirrored into the activity: ids are
 * added to activity.intlist and taken out through activity.getremove. Binding also pushes state,
 * so each bind of a checked row adds its id and each bind of an unchecked row calls getremove. A
 * letter header appears on the first row of each group, and the first bind of row 0 also shows the
 * total count.
 */
package com.fenratro.quanwang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.CourseInviteActivity;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseInviteAdapter extends BaseAdapter implements SectionIndexer {
	public List<friendlistInfo> friends = null;
	protected ImageTagFactory tagFactory;
	protected ImageManager imageManager;
	public List items;
	private CourseInviteActivity activity;
	/**
	 * Cleared the first time row 0 is bound, so later binds of row 0 leave the count hidden.
	 */
	private Boolean firstSection = true;

	public CourseInviteAdapter(CourseInviteActivity activity,
			List<friendlistInfo> friends, List items,
			ImageTagFactory imageTagFactory, ImageManager imageManager) {
		this.activity = activity;
		this.friends = friends;
		this.imageManager = imageManager;
		this.tagFactory = imageTagFactory;
		this.items = items;
		// Avatar edge in pixels for 50dp, which Picasso uses to resize and center-crop.
		avatarSize = BitmapUtils.dpToPx(activity, 50.0F);
	}

	@Override
	public int getCount() {
		return friends.size() == 0 ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_friends, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.checkBox = (CheckBox) convertView
			.findViewById(R.id.CheckBox);
			holder.sectionLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.countView = (TextView) convertView
					.findViewById(R.id.number);
			holder.companyView = (TextView) convertView.findViewById(R.id.gongsi);
			holder.jobView = (TextView) convertView.findViewById(R.id.job);
			holder.photo = (CircleImageView) convertView
					.findViewById(R.id.cover_user_photo);
			holder.allLayout=(LinearLayout) convertView
					.findViewById(R.id.allLinearLayout);
			holder.sectionLayout = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled view may still show the count.
		holder.countView.setVisibility(View.INVISIBLE);
		final friendlistInfo friendInfo = friends.get(position);
		// The section is the character code of the row's first sort letter; a header shows when
		// this row is the first with that letter, so letters A, A, B put headers on rows 0 and 2.
		final int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.sectionLayout.setVisibility(View.VISIBLE);
			holder.sectionLetter.setText(friendInfo.getSortLetters());
			if(position==0&&firstSection){
				holder.countView.setVisibility(View.VISIBLE);
				firstSection = false;
			}
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}
		String resizeUrl = "http://media.example" + friendInfo.getUsericon();
		// Each avatar is a fixed media prefix plus the relative icon path, shown with a loading
		// placeholder.
		Picasso.with(activity).load(resizeUrl).placeholder(R.drawable.loading)
				.resize(avatarSize, avatarSize).centerCrop().into(holder.photo);
		holder.titleView.setText(friendInfo.getUserName());
		holder.jobView.setText(friendInfo.getPosition());
		holder.companyView.setText(friendInfo.getCompanyName());
		// The count is the full friend total followed by the contacts label, so 25 friends show
		// "25联系人".
		holder.countView.setText(friends.size() + "联系人");
		// The checkbox is never checked and cannot be clicked; its background drawable shows the
		// state, and a tap anywhere on the row toggles it.
		holder.checkBox.setChecked(false);
		holder.checkBox.setClickable(false);
		if(friendInfo.isChecked()){
			holder.checkBox.setBackgroundResource(R.drawable.btn_dot_pressed);
			// The user id must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException.
			activity.intlist.add(Integer.valueOf(friendInfo.getUserid()));
			
		}else{
			holder.checkBox.setBackgroundResource(R.drawable.btn_dot_normal);
			activity.getremove(friendInfo.getUserid());
			
		}
		
		// A final copy so the click listener can change this row's checkbox.
		final ViewHolder clickHolder = holder;
		holder.allLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Flips the dot drawable, the activity's id list and the item's flag together, so
				// a rebind after the click shows the same state.
				if(!friendInfo.isChecked()){
					clickHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_pressed);
					activity.intlist.add(Integer.valueOf(friendInfo.getUserid()));
					friendInfo.setChecked(true);
				}else{
					clickHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_normal);
					activity.getremove(friendInfo.getUserid());
					friendInfo.setChecked(false);
				}
			}
			
		});

		return convertView;
	}

	static class ViewHolder {
		LinearLayout sectionLayout,allLayout;// 分类索引
		TextView sectionLetter;// 索引字母
		TextView countView;// 总计数
		TextView titleView, companyView, jobView;// 标题、公司、职位
		CircleImageView photo;// 封面照片
		CheckBox checkBox;
	}

	private int avatarSize;

	/**
	 * 根据位置获取分类首字母的char值
	 */
	@Override
	public int getSectionForPosition(int i) {

		// Returns the first character of the sort letters as an int, so "B" gives 66.
		return friends.get(i).getSortLetters().charAt(0);
	}

	/**
	 * 获得选中section的第一次出现位置。
	 */
	@Override
	public int getPositionForSection(int i) {
		// Linear scan for the first row whose uppercased first letter equals the section code; it
		// returns -1 when none matches.
		for (int index = 0; index < getCount(); index++) {
			if (friends.get(index).getSortLetters().toUpperCase().charAt(0) == i) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
