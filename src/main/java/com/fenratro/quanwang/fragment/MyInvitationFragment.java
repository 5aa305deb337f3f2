/*
 * Lists friend invitations handed in through the fragment arguments and lets the user delete one
 * from a row. The inner adapter reads the invitations field directly. A delete tap records the row
 * in selectedPosition and sends a POST with request code 1 through the host InvitationActivity's
 * startHttpRequst; this fragment does not handle the reply itself.
 */
package com.fenratro.quanwang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.InvitationActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private InvationAdapter adapter;
	private InvitationActivity invitationActivity;
	List<FriendInvitationInfo> invitations;
	/**
	 * -1 until a row's delete button is tapped, then that row's index.
	 */
	int selectedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry the list under "frienlist"; without arguments this call throws,
		// and a missing list makes getCount throw when the list view asks for its size.
		invitations = getArguments().getParcelableArrayList("frienlist");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an InvitationActivity; it requests the list and hands it on in the
		// arguments.
		invitationActivity = (InvitationActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_invitation, null);
			
			listView = (ListView)rootView.findViewById(R.id.invitation_listview);
			adapter = new InvationAdapter();
			listView.setAdapter(adapter);
		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Item ids are the row positions, and every row reads straight from invitations.
	 */
	public class InvationAdapter extends BaseAdapter{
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row is reused only when its tag is a ViewHolder; otherwise a fresh row is
			// inflated and tagged.
			if(convertView!=null&&convertView.getTag()!=null){
				Object tag = convertView.getTag();
				if(tag instanceof ViewHolder){
					holder = (ViewHolder) tag;
				}
			}
			if(holder==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.invitation_item, null);
				holder.headerImage = (ImageView) convertView.findViewById(R.id.inv_friend_header);
				holder.infoText = (TextView) convertView.findViewById(R.id.invitation_info);
				holder.timeText = (TextView) convertView.findViewById(R.id.invitation_time);
				holder.stateText = (TextView) convertView.findViewById(R.id.invitation_state);
				holder.stateButton = (Button) convertView.findViewById(R.id.invitation_state_btn);
				convertView.setTag(holder);
			}
			FriendInvitationInfo item = (FriendInvitationInfo) getItem(position);
			holder.timeText.setText(item.getStarttime());
			// Titles that are empty or equal to the marker string show the theme and a delete
			// button; status 0 hides the state text, status 1 shows "accepted". Titled rows hide
			// both and show the title.
			if(item.getTitle().equals(".~")||TextUtils.isEmpty(item.getTitle())){
				holder.infoText.setText(item.getTheme());
				holder.stateButton.setVisibility(View.VISIBLE);
				if(item.getStatus()==0){
					holder.stateText.setVisibility(View.INVISIBLE);
					holder.stateButton.setText(getResources().getString(R.string.delete_txt));
				}
				if(item.getStatus()==1){
					holder.stateText.setVisibility(View.VISIBLE);
					holder.stateText.setText("对方已同意");
					holder.stateButton.setText(getResources().getString(R.string.delete_txt));
				}
				// The listener is set on every bind, so the captured position always matches the
				// row currently shown.
				holder.stateButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedPosition = position;
						List<RequestParameter> params = new ArrayList<RequestParameter>();
						params.add(new RequestParameter("activeId", invitations.get(selectedPosition).getId()));
						params.add(new RequestParameter("userId", invitations.get(selectedPosition).getUserid()));
						// Sends the invitation's activity id and user id with request code 1 and
						// 10000 ms timeouts.
						invitationActivity.startHttpRequst("POST","http://203.0.113.1:8080/app/active.do?method=deleteInviteUsers",params, true, Constants.LOADING_MESSAGE, true, 10000, 10000,1);
					}
				});
			}else{
				holder.stateText.setVisibility(View.INVISIBLE);
				holder.stateButton.setVisibility(View.INVISIBLE);
				holder.infoText.setText(item.getTitle());
			}
				
			return convertView;
		}
		
		class ViewHolder{
			ImageView headerImage;
			TextView infoText;
			TextView timeText;
			TextView stateText;
			Button stateButton;
		}	
					
	}
}
