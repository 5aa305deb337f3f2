// Stand-in for the Hyphenate chat demo's BlacklistActivity: the logged-in account's blacklist,
// in a list built in code.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

public class BlacklistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(padding, padding, padding, padding);
        title.setText("黑名单");
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setPadding(padding, padding, padding, padding);
        empty.setText("黑名单为空");
        root.addView(empty);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                EMClient.getInstance().contactManager().getBlackListUsernames()));
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
