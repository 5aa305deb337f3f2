// Stand-in for the Hyphenate chat demo's ConversationListFragment: the logged-in account's
// conversations, newest first, each with its last message and unread count. A click opens the
// app's HXChatActivity. Views are built in code.
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.activity.HXChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ArrayAdapter<EMConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无会话");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1,
                conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                String name = conversation.conversationId();
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(name);
                    if (group != null) {
                        name = group.getGroupName();
                    }
                }
                int unread = conversation.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(unread > 0 ? name + "（" + unread + "条未读）" : name);
                EMMessage last = conversation.getLastMessage();
                ((TextView) row.findViewById(android.R.id.text2)).setText(last != null ? last.getText() : "");
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), HXChatActivity.class);
                intent.putExtra("userId", conversation.conversationId());
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    intent.putExtra("chatType", 2);
                }
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** Reloads the list; may be called from any thread, and does nothing while the fragment has no view. */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && adapter != null) {
                    load();
                }
            }
        });
    }

    private void load() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }
}
