// Stand-in for the Hyphenate chat demo's BlacklistActivity: the logged-in account's blacklist,
// in a list built in code; a long press on a row offers 移出黑名单.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

public class BlacklistActivity extends Activity {

    private ListView list;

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
        list = new ListView(this);
        showBlacklist();
        list.setEmptyView(empty);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String username = (String) parent.getItemAtPosition(position);
                new AlertDialog.Builder(BlacklistActivity.this)
                        .setItems(new String[] { "移出黑名单" }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The removal runs here on the main thread, with no progress
                                    // dialog; the Hyphenate demo's BlacklistActivity makes this
                                    // call on a background thread behind a progress dialog, and
                                    // updates the list from runOnUiThread.
                                    EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                                    showBlacklist();
                                } catch (HyphenateException e) {
                                    Toast.makeText(BlacklistActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void showBlacklist() {
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                EMClient.getInstance().contactManager().getBlackListUsernames()));
    }
}
