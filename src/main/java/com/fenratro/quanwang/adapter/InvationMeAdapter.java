/*
 * Lists the invitations the user has received, either to an activity or to a course, in a ListView
 * with the newest start time first. The constructor sorts the caller's list in place and keeps
 * that same list. getView recycles rows through a ViewHolder kept on the tag, loads the sender's
 * avatar with Glide and shows the start time with dashes. The title then decides the row's
 * sentence and what the detail button opens. Tapping the avatar opens PeopleDetailActivity for the
 * sender.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.ClassTimeTableActivity;
import com.fenratro.quanwang.activity.HuoDongXiangQingActivity;
import com.fenratro.quanwang.activity.InvitationActivity1;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InvationMeAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter and its
	 * caller share one list.
	 */
	List<FriendInvitationInfo> invitations = new ArrayList<FriendInvitationInfo>();
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;

	public InvationMeAdapter(Context context,ArrayList<FriendInvitationInfo> arrayList , ImageTagFactory imageTagFactory,ImageManager imageManager ){
		super();
		// newest start time first
		Collections.sort(arrayList, new Comparator() {
			// Start times are compared as strings with String.compareTo. Because p2 is compared to
			// p1, the greater string sorts first. A null start time throws NullPointerException
			// during the sort.
			public int compare(Object lhs, Object rhs) {
				FriendInvitationInfo p1 = (FriendInvitationInfo) lhs;
				FriendInvitationInfo p2 = (FriendInvitationInfo) rhs;
				return (p2.getStarttime()).compareTo(p1.getStarttime());
			}
		});
		this.context = context;
		// The list kept here is the caller's own list, already reordered, not a copy.
		this.invitations = arrayList;
		this.imageManager = imageManager;
		this.imageTagFactory = imageTagFactory;
	}
	
	@Override
	public int getCount() {
		return invitations.size();
	}
	
	@Override
	public Object getItem(int position) {
		return invitations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent ) {
		
		ViewHolder hodler = null;
		// A recycled view is reused only when its tag is this adapter's ViewHolder. Anything else
		// falls through to a fresh inflation below.
		if(convertView!=null && convertView.getTag()!=null){
			Object object = convertView.getTag();
			if(object instanceof ViewHolder){
				hodler = (ViewHolder) object;
			}
		}
		
		if(hodler == null){
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.invitation_item, null);
			hodler.headerImage = (ImageView) convertView.findViewById(R.id.inv_friend_header);
			hodler.infoText = (TextView) convertView.findViewById(R.id.invitation_info);
			hodler.timeText = (TextView) convertView.findViewById(R.id.invitation_time);
			hodler.stateText = (TextView) convertView.findViewById(R.id.invitation_state);
			hodler.stateButton = (Button) convertView.findViewById(R.id.invitation_state_btn);
			convertView.setTag(hodler);
		}
		
		final FriendInvitationInfo info = (FriendInvitationInfo) getItem(position);
		// The avatar is the icon path appended to the image host, scaled to a 60dp square, with
		// the loading drawable as placeholder.
		Glide.with(context)
				.load("http://images.example" + info.getUserIcon())
				.h()
				.override(BitmapUtils.dpToPx(context, 60),BitmapUtils.dpToPx(context, 60))
				.placeholder(R.drawable.loading)
				.into(hodler.headerImage);
		// Every '.' in the start time becomes '-', so "x.y.z" displays as "x-y-z".
		hodler.timeText.setText(info.getStarttime().replace('.', '-'));
		// A title of ".~" or an empty title marks an activity invitation, and the sentence uses
		// the theme. Any other title is taken as a course name.
		if(info.getTitle().equals(".~")||TextUtils.isEmpty(info.getTitle())){
			hodler.infoText.setText(info.getUserName()+"邀请我参加“"+info.getTheme()+"”活动");
			// The state label is hidden in both branches, so this adapter never shows a status.
			hodler.stateText.setVisibility(View.INVISIBLE);
			hodler.stateButton.setText("详情");
			hodler.stateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					// The activity detail page opens, with the invitation id under "id", only when
					// the adapter is hosted by InvitationActivity1. In any other host the tap does
					// nothing.
					if(context instanceof InvitationActivity1){
						if(info != null){
							Intent intent = new Intent(context, HuoDongXiangQingActivity.class);
							intent.putExtra("id", info.getId());
							context.startActivity(intent);
						}
					}
				}
			});
		}else{
			hodler.infoText.setText(info.getUserName()+"邀请我参加“"+info.getTitle()+"”课程");
			hodler.stateText.setVisibility(View.INVISIBLE);
			
			hodler.stateButton.setText("详情");
			hodler.stateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Course rows open ClassTimeTableActivity with no extras, so every course row
					// leads to the same page.
					Intent intent = new Intent(context,ClassTimeTableActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
		hodler.headerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the sender's profile with the user id under "userId".
				if(info != null){
					Intent intent = new Intent(context, PeopleDetailActivity.class);
					intent.putExtra("userId",info.getUserid());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}
	
	
	/**
	 * Child views cached on a row's tag for reuse.
	 */
	class ViewHolder {
		ImageView headerImage;
		TextView infoText;
		TextView timeText;
		TextView stateText;
		Button stateButton;
	}
	
}
