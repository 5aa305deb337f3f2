// Stand-in for the Hyphenate chat demo's GroupAdapter: the list of the user's groups, under one
// header row. Row 0 is the header, row n (n >= 1) is getItem(n - 1); getItem takes the plain list
// index. Views are built in code.
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<EMGroup> {

    public GroupAdapter(Context context, int res, List<EMGroup> groups) {
        super(context, res, groups);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /** The header is a label, not a group, so it takes no clicks. */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        if (position == 0) {
            TextView header = convertView != null ? (TextView) convertView : new TextView(getContext());
            header.setPadding(padding, padding / 2, padding, padding / 2);
            header.setText("我的群组（" + (getCount() - 1) + "）");
            return header;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(getContext()));
            row.addView(new TextView(getContext()));
        }
        EMGroup group = getItem(position - 1);
        ((TextView) row.getChildAt(0)).setText(group.getGroupName() + "（" + group.getAffiliationsCount() + "人）");
        ((TextView) row.getChildAt(1)).setText(group.getDescription());
        return row;
    }
}
