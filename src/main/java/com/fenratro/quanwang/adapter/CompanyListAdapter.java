/*
 * Shows platform service companies as rows with a name, a short introduction and an icon loaded by
 * Glide. The public companies list starts empty, so callers fill or replace its contents and then
 * call notifyDataSetChanged for the rows to appear.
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
import com.fenratro.quanwang.bean.PlatformServiceCompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
    /**
     * The list is read directly by getCount, getItem and getView, so it must only be changed on
     * the UI thread, followed by a notify call.
     */
    public List<PlatformServiceCompanyInfo> companies;
    private Context context;

    public CompanyListAdapter(Context context) {
        this.context = context;
        companies = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated only when no recycled view is given, and its views are cached in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_company_list, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_company);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name_company);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content_company);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(companies.get(position).getCompany_name());
        viewHolder.contentView.setText(companies.get(position).getBrief_introduction());
        // The icon URL is a fixed media prefix joined to the company's relative image path; Glide
        // ties the load to the ImageView, so a recycled row's earlier request is replaced.
        Glide.with(context).load("http://media.example" + companies.get(position).getImage_url()).a().into(viewHolder.icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView contentView;
    }
}
