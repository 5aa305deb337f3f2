/*
 * Shows the invitations the current user has sent, newest first. The constructor sorts the given
 * list in place by start time and keeps it. getView binds each row from that list through a
 * ViewHolder cached in the row's tag. A row whose title is empty or ".~" reads as an event
 * invitation, and its status picks the state text and button. Any other row reads as a course
 * invitation with the state hidden. The row button calls back into the hosting InvitationActivity1
 * with the row position, and tapping the avatar opens PeopleDetailActivity for the row's user id.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.InvitationActivity1;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyInvationAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return invitations.size();
	}

	@Override
	public Object getItem(int i) {
		return invitations.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup)
	{
		ViewHolder holder = null;
		// A recycled view is reused only when its tag holds this adapter's ViewHolder. Any other
		// view, or a null one, falls through to a fresh inflate below.
		if (convertView != null && convertView.getTag() != null){
			Object tag = convertView.getTag();
			if (tag instanceof ViewHolder){
				holder = (ViewHolder) tag;
			}
		}

		if (holder == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.invitation_item, null);
			holder.headerImage= (CircularImage) convertView.findViewById(R.id.inv_friend_header);
			holder.infoText = (TextView) convertView.findViewById(R.id.invitation_info);
			holder.timeText = (TextView) convertView.findViewById(R.id.invitation_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.invitation_state);
			holder.stateButton = (Button) convertView.findViewById(R.id.invitation_state_btn);
			convertView.setTag(holder);
		}
		
		final FriendInvitationInfo info = (FriendInvitationInfo) getItem(position);

		// The avatar URL is the image host prefix plus the stored icon path, requested at a 60dp
		// square with the loading drawable shown while it fetches.
		Glide.with(context)
				.load("http://images.example" + info.getUserIcon())
				.h().override(BitmapUtils.dpToPx(context, 60.0F), BitmapUtils.dpToPx(context, 60.0F))
				.placeholder(R.drawable.loading)
				.into(holder.headerImage);

		// The start time is shown with every dot turned into a dash.
		holder.timeText.setText(info.getStarttime().replace('.', '-'));
		// An empty title or the literal ".~" marks an event invitation. Any other title is shown
		// as a course invitation in the else branch.
		if (info.getTitle().equals(".~") || TextUtils.isEmpty(info.getTitle()))
		{
			holder.infoText.setText("我邀请“"+ info.getUserName() +"”参加“"
					+ info.getTheme() + "”活动");
			// Status 0 means the invitation is still pending, so only the waiting text shows and
			// the button is removed from the layout.
			if(info.getStatus() == 0)
			{
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText("等待对方同意");
				holder.stateButton.setVisibility(View.GONE);
			}
			// Status 1 means the other side has agreed, so the button appears with the delete
			// label next to the agreed text.
			if(info.getStatus() == 1)
			{
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText("对方已同意");
				holder.stateButton.setText(context.getResources().getString(R.string.delete_txt));
			}
			holder.stateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click acts only when the row sits inside InvitationActivity1. Status 1
					// deletes the invitation at this position, and any other status asks the
					// activity to agree to it.
					if (context instanceof InvitationActivity1)
						if(info.getStatus() == 1)
							((InvitationActivity1)context).deleteInvitation(position, 0);
						else
							((InvitationActivity1)context).agreeInvitation(position, null);
				}
			});

		}
		else
		{
			holder.infoText.setText("我邀请“"+ info.getUserName() +"”参加“"
					+ info.getTitle() + "”课程");
			// Course rows set the state views to INVISIBLE rather than GONE, so the row layout
			// keeps their space.
			holder.stateText.setVisibility(View.INVISIBLE);
			holder.stateText.setText("");
			holder.stateButton.setVisibility(View.INVISIBLE);
		}
		
		// The listener captures this row's info, so a recycled row opens the profile of whichever
		// item it was last bound to.
		holder.headerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null) {
					Intent intent = new Intent(context,
							PeopleDetailActivity.class);
					intent.putExtra("userId", info.getUserid());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
		
	}
	
	public MyInvationAdapter(Context context,
			ArrayList<FriendInvitationInfo> invitations,
							 ImageTagFactory imageTagFactory, ImageManager imageManager) {
		// Sorts the caller's list itself, not a copy, in descending order of start time compared
		// as strings. The latest time comes first only when those strings sort in the same order
		// as the times.
		Collections.sort(invitations, new Comparator() {
			@Override
			public int compare(Object o1, Object o2)
			{
				FriendInvitationInfo p1 =  (FriendInvitationInfo)o1;
				FriendInvitationInfo p2 = (FriendInvitationInfo)o2;
				return p2.getStarttime().compareTo(p1.getStarttime());
			}
		});
		this.imageManager = imageManager;
		this.imageTagFactory = imageTagFactory;
		this.context = context;
		this.invitations = invitations;

	}

	Context context;
	/**
	 * The empty list created here is replaced by the constructor's argument.
	 */
	List<FriendInvitationInfo> invitations = new ArrayList<FriendInvitationInfo>();
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;

	/**
	 * Caches the five row widgets found once at inflate time, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		CircularImage headerImage;
		TextView infoText;
		TextView timeText;
		TextView stateText;
		Button stateButton;
	}

}
