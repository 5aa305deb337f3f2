/*
 * Lists invitations the user has received and lets the user agree to a pending one or delete one
 * already agreed. All requests go through an anonymous BaseActivity built in onCreateView and used
 * only for startHttpRequst and its callback. That callback handles message id 0, the invitation
 * list, and id 1, the result of an agree or delete action. A successful action triggers a new list
 * request, and every onResume requests the list as well. The adapter reads the shared invitations
 * field, which starts with ten placeholder entries and is replaced whole by each successful list
 * reply.
 */
package com.fenratro.quanwang.fragment;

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
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.InvitationResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class InvitationMeFragment extends Fragment {

    private View view;
    private ListView listView;
    private InvationAdapter adapter;
    private BaseActivity activity;
    /**
     * The adapter reads this field on every call, so replacing the reference changes what is shown
     * once an adapter is set again.
     */
    List<FriendInvitationInfo> invitations = new ArrayList<FriendInvitationInfo>();

    public InvitationMeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invitation, null);
        // Placeholder invitations shown until the server list is loaded
        for (int i = 0; i < 10; i++) {
            FriendInvitationInfo invitation = new FriendInvitationInfo();
            invitation.setUserName("小花" + i);
            invitation.setTheme(invitation.getUserName() + "邀请我参加生日派对" + i);
            invitation.setStarttime("2014.09.18 11:36");
            invitation.setAddress("测试地址");
            // Even i gets status 0, shown with the agree button; odd i gets status 1, shown with
            // the agreed label and the delete button. For example, i = 3 gives status 1.
            if (i % 2 == 0) {
                invitation.setStatus(0);
            } else {
                invitation.setStatus(1);
            }
            invitations.add(invitation);
        }

        listView = (ListView) view.findViewById(R.id.invitation_listview);

        adapter = new InvationAdapter();
        listView.setAdapter(adapter);

        // Only used to issue HTTP requests and receive their callbacks
        activity = new BaseActivity() {
            // The init hooks are left empty because this instance only sends requests and receives
            // their replies.
            @Override
            public void initView() {

            }

            @Override
            public void initValue() {

            }

            @Override
            public void initListener() {

            }

            @Override
            public void init() {

            }

            @Override
            public void onCallBackFromThread(String response, int what) {
                super.onCallBackFromThread(response, what);
                // Any exception from parsing or from swapping the adapter is caught and dropped,
                // which leaves the current rows in place.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        switch (what) {
                            case 0://请求邀请列表
                                InvitationResponse pResponse = new InvitationResponse();
                                pResponse.parse(response);
                                // Only status 1 with a non-null invitationList replaces the list;
                                // any other reply keeps the old rows.
                                if (pResponse.status == 1) {
                                    List<FriendInvitationInfo> list = pResponse.invitationList;

                                    if (list != null) {
                                        invitations = list;

                                        // Setting a fresh adapter makes the list view redraw from
                                        // the replaced invitations field.
                                        adapter = new InvationAdapter();
                                        listView.setAdapter(adapter);
                                    }
                                }
                                break;
                            case 1:
                                EmptyResponse eResponse1 = new EmptyResponse();
                                eResponse1.parse(response);
                                // After a successful agree or delete, the list is requested again
                                // with id 0 so the rows show the new state.
                                if (eResponse1.status == 1) {
                                    // context is the host activity assigned after this object is
                                    // built, so the toast goes through a real, attached activity.
                                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                    List<RequestParameter> parameters1 = new ArrayList<RequestParameter>();
                                    String url = "http://203.0.113.1:8080/app/active.do?method=BeInvited";
                                    InvitationMeFragment.this.activity.startHttpRequst("POST", url, parameters1,
                                            false, Constants.LOADING_MESSAGE, true, 10000, 10000, 0);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                } catch (Exception e) {

                }
            }
        };
        // It is never attached: its toasts go through the host, and its requests show no dialog
        activity.context = (BaseActivity) getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs with id 0 on every resume, so coming back to this screen reloads the invitations.
        activity.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=BeInvited",
                new ArrayList<RequestParameter>(), false, Constants.LOADING_MESSAGE, true, 10000, 10000, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class InvationAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder = null;
            // A recycled row is reused only if its tag holds a ViewHolder; otherwise a new row is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                Object obj = convertView.getTag();

                if (obj instanceof ViewHolder) {
                    holder = (ViewHolder) convertView.getTag();
                }
            }
            if (holder == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.invitation_item, null);
                holder.header = (ImageView) convertView.findViewById(R.id.inv_friend_header);
                holder.info = (TextView) convertView.findViewById(R.id.invitation_info);
                holder.time = (TextView) convertView.findViewById(R.id.invitation_time);
                holder.state = (TextView) convertView.findViewById(R.id.invitation_state);
                holder.stateButton = (Button) convertView.findViewById(R.id.invitation_state_btn);
                convertView.setTag(holder);
            }

            FriendInvitationInfo data = (FriendInvitationInfo) getItem(position);

            holder.info.setText(data.getTheme());
            holder.time.setText(data.getStarttime());
            // Status 0 hides the state label and offers agree; status 1 shows the agreed label and
            // offers delete.
            if (data.getStatus() == 0) {
                holder.state.setVisibility(View.INVISIBLE);
                holder.stateButton.setText(getResources().getString(R.string.agree_txt));
            }
            if (data.getStatus() == 1) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已同意");
                holder.stateButton.setText(getResources().getString(R.string.delete_txt));
            }
            // A new listener is set on each bind, so a recycled button acts on the position it
            // currently shows.
            holder.stateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //同意邀请
                    List<RequestParameter> parameters = new ArrayList<RequestParameter>();
                    // invitations is read at click time, so the click uses whatever list is
                    // current, and a reload since the row was drawn changes which entry that is.
                    parameters.add(new RequestParameter("activeId", invitations.get(position).getId()));
                    String url = "http://203.0.113.1:8080/app/active.do?method=agreeInvite";
                    // Status 1 switches the call to delete and adds the invitation's user id;
                    // status 0 sends only activeId to agree.
                    if (invitations.get(position).getStatus() == 1) {//删除已同意的邀请
                        parameters.add(new RequestParameter("userId", invitations.get(position).getUserid()));
                        url = "http://203.0.113.1:8080/app/active.do?method=deleteBinviteUsers";
                    }
                    // Id 1 sends the reply to the helper's branch that shows a toast and reloads
                    // the list.
                    activity.startHttpRequst("POST", url, parameters,
                            false, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
                }

            });

            return convertView;
        }

        class ViewHolder {
            ImageView header;
            TextView info;
            TextView time;
            TextView state;
            Button stateButton;
        }
    }

}
