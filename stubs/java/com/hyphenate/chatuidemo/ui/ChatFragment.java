// Stand-in for the Hyphenate chat demo's ChatFragment: one conversation, with a box to send text.
// Arguments: "userId" (the other account, or the group id), "chatType" (2 for a group, else a
// one-to-one chat) and "user" (the other user's details). Views are built in code. In a group
// chat, the title bar's button opens the app's group details; HXChatActivity closes the chat when
// they answer 1 (the group was left or dissolved).
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.activity.GroupDetialActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

public class ChatFragment extends Fragment {

    private static final int CHATTYPE_GROUP = 2;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;

    private String toChatUsername;
    private int chatType;
    private TextView title;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(getActivity());
        title = new TextView(getActivity());
        title.setPadding(padding, padding, padding, padding);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (chatType == CHATTYPE_GROUP) {
            Button details = new Button(getActivity());
            details.setText("群详情");
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupDetialActivity.class);
                    intent.putExtra("groupId", toChatUsername);
                    intent.putExtra("isIn", EMClient.getInstance().groupManager().getGroup(toChatUsername) != null);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
                }
            });
            bar.addView(details);
        }
        root.addView(bar);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                sendTextMessage(text);
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showMessages();
    }

    /** Back leaves the chat: HXChatActivity hands the key to this fragment. */
    public void onBackPressed() {
        // This only finishes the activity. The demo's EaseChatFragment first lets the input menu
        // take the back key, for example to close an open panel. It finishes only when the menu
        // declines, and it then also leaves the room in a chat-room chat.
        getActivity().finish();
    }

    private void sendTextMessage(String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        showMessages();
    }

    /** Shows the title and the conversation's messages, and marks them read. */
    private void showMessages() {
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            title.setText(group != null ? group.getGroupName() : toChatUsername);
        } else {
            PersonalDetailInfo user = (PersonalDetailInfo) getArguments().getSerializable("user");
            title.setText(user != null && !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : toChatUsername);
        }
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        if (conversation == null) {
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : conversation.getAllMessages()) {
            adapter.add((message.getFrom().equals(me) ? "我" : message.getFrom()) + "：" + message.getText());
        }
        conversation.markAllMessagesAsRead();
    }
}
