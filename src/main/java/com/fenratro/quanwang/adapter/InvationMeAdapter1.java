/*
 * Lists invitations with the same row layout as InvationMeAdapter, but keeps the list in the order
 * it was given, and activity rows carry actions. For activity rows, the status sets the state
 * label and the button text. A button tap calls back into InvitationMeActivity to agree to or
 * delete that row. Course rows show a sentence naming the invited user, and their button opens
 * ClassTimeTableActivity. Tapping the avatar opens the user's profile.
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

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.ClassTimeTableActivity;
import com.fenratro.quanwang.activity.InvitationMeActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InvationMeAdapter1 extends BaseAdapter{
	
	Context context;
	List<FriendInvitationInfo> invitations = new ArrayList<FriendInvitationInfo>();
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;

	public InvationMeAdapter1(Context context,ArrayList<FriendInvitationInfo> arrayList ,ImageTagFactory imageTagFactory,ImageManager imageManager){
		super();
		this.context = context;
		// Unlike InvationMeAdapter, no sorting is done. The caller's list is kept as is and
		// shared.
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent ) {
		
		ViewHolder hodler = null;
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
		
		// The avatar loads through Picasso from the image host plus the icon path, with no resize
		// or placeholder.
		Picasso.with(context)
			.load("http://images.example" + info.getUserIcon())
			.into(hodler.headerImage);
		hodler.timeText.setText(info.getStarttime().replace('.', '-'));
		// A title of ".~" or an empty title marks an activity invitation; any other title is a
		// course.
		if(info.getTitle().equals(".~")||TextUtils.isEmpty(info.getTitle())){
			hodler.infoText.setText("“"+info.getUserName()+"”邀请我参加"+info.getTheme()+"活动");
			// Status 0 is pending: the label is hidden and the button offers agree.
			if(info.getStatus() == 0){
				hodler.stateText.setVisibility(View.INVISIBLE);
				hodler.stateButton.setText(context.getResources().getString(R.string.agree_txt));
			}
			// Status 1 is agreed: the label reads "已同意" (agreed) and the button turns into delete.
			if(info.getStatus() == 1){
				hodler.stateText.setVisibility(View.VISIBLE);
				hodler.stateText.setText("已同意");
				hodler.stateButton.setText(context.getResources().getString(R.string.delete_txt));
			}
			// The status is read again at tap time. Status 1 calls deleteInvitation(position, 1),
			// and any other status calls agreeInvitation(position). The position is the one
			// captured at bind time. Nothing happens unless the host is InvitationMeActivity.
			hodler.stateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if(context instanceof InvitationMeActivity){
						if(info.getStatus() == 1){
							((InvitationMeActivity)context).deleteInvitation(position,1);
						}else{
							((InvitationMeActivity)context).agreeInvitation(position);
						}
						   
					}
				}
			});
		}else{
			hodler.infoText.setText("我邀请“"+info.getUserName()+"”参加“"+info.getTitle()+"”课程");
			// The label is hidden and its text cleared, so a recycled activity row's "已同意" does
			// not carry over to a course row.
			hodler.stateText.setVisibility(View.INVISIBLE);
			hodler.stateText.setText("");
			hodler.stateButton.setText("详情");
			hodler.stateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(context,ClassTimeTableActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
		// Opens the profile of the row's user with the id under "userId".
		hodler.headerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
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
