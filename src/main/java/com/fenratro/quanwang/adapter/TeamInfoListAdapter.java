/*
 * Shows company team members in a list with an avatar loaded through Glide, plus name, title and
 * introduction. Callers fill the public teams list and refresh the adapter. getView recycles row
 * views through the holder kept in each view's tag, and getItemId is simply the position.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.CompanyTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class TeamInfoListAdapter extends BaseAdapter {
    private Context context;
    public List<CompanyTeamInfo> teams;

    public TeamInfoListAdapter(Context context) {
        this.context = context;
        teams = new ArrayList<CompanyTeamInfo>();
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only for a fresh row. Recycled rows reuse the one stored in the tag,
        // so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_teaminfo_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_teamitem);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_teamitem);
            holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction_teamitem);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_teamitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text field is set on every bind, so a recycled row never keeps the previous
        // member's text.
        holder.name.setText(teams.get(position).getName());
        holder.introduction.setText(teams.get(position).getIntroduction());
        holder.title.setText(teams.get(position).getTitle());
        // The avatar path is relative and gets the image host prefix. Loading into holder.icon
        // again on every bind lets Glide replace any earlier request for that view.
        Glide.with(context).load("http://img.example" + teams.get(position).getAvatar()).a().into(holder.icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView title;
        TextView introduction;

    }
}
