/*
 * Lists contacts after dropping anyone whose phone number is on the chat client's blacklist.
 * Filtering runs in the constructor and again on every notifyDataSetChanged, so counts, items and
 * positions all refer to filteredContacts, not contacts. Each row shows avatar, name, company and
 * job. Tapping the avatar opens PeopleDetailActivity with the id, the name and the phone number as
 * the chat id. Two section labels are placed by row index alone.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragmentListAdapter extends BaseAdapter {
    /**
     * The source list, kept by reference; callers change it and then call notifyDataSetChanged to
     * rebuild the filtered copy.
     */
    public List<PersonalDetailInfo> contacts;
    public List<PersonalDetailInfo> filteredContacts;
    public PersonalDetailInfo selectedInfo;
    private List<PersonalDetailInfo> cache;
    private Context context;

    public ContactsFragmentListAdapter(Context context, List<PersonalDetailInfo> contacts) {
        this.contacts = new ArrayList<>();
        this.filteredContacts = new ArrayList<>();
        this.cache = new ArrayList<>();

        this.context = context;
        this.contacts = contacts;

        // The blacklist holds chat user names, and this app uses the phone number as that name, so
        // contacts are matched by phone; for example contacts A (phone 1) and B (phone 2) with
        // blacklist [2] give a filtered list of [A] and a count of 1.
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        filteredContacts.clear();
        for (int i = 0; i < this.contacts.size(); i++) {
            if (!blackList.contains(this.contacts.get(i).getPhone()))
                filteredContacts.add(this.contacts.get(i));
        }
    }

    /**
     * Overridden so that any refresh applies the current blacklist again before the list view
     * reads the data; changing either the contacts or the blacklist needs this call.
     */
    @Override
    public void notifyDataSetChanged() {
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        filteredContacts.clear();
        for (int i = 0; i < contacts.size(); i++) {
            if (!blackList.contains(contacts.get(i).getPhone()))
                filteredContacts.add(contacts.get(i));
        }
        // Called only after the rebuild, so observers see the new filtered list.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contacts_message, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.job = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PersonalDetailInfo contact = filteredContacts.get(position);
        // The avatar is decoded at 40dp square, with the default avatar shown until it loads or if
        // it fails.
        Glide.with(context).load("http://media.example" + contact.getUsericon()).placeholder(R.drawable.ease_default_avatar).override(BitmapUtils.dpToPx(context, 40.0F), BitmapUtils.dpToPx(context, 40.0F)).a().g().into(viewHolder.avatar);
        viewHolder.name.setText(contact.getUserName());
        viewHolder.company.setText(contact.getCompanyName());
        viewHolder.job.setText(contact.getPosition());

        // The listener captures the contact bound to this row, and it is set again on every bind,
        // so recycled rows open the right person.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PeopleDetailActivity.class);
                intent.putExtra("userId", contact.getId());
                intent.putExtra("userName", contact.getUserName());
                intent.putExtra("HXId", contact.getPhone());
                context.startActivity(intent);
            }
        });
        // Headings depend only on the row index: row 0 gets the newly-joined heading, row 3 the
        // contacts heading, and every other row hides it; a blacklisted contact shifts which
        // person lands on row 3.
        if (position == 0) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText("最新加入");
        } else if (position == 3) {
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText("联系人");
        } else {
            // Hidden explicitly because a recycled view may still show a heading from an earlier
            // row.
            viewHolder.label.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView company;
        TextView job;
        TextView label;
    }
}
