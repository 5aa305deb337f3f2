/*
 * Lists hot events, each row showing a wide theme picture, the theme name, the start time and the
 * address. Callers fill the public events list, which starts empty and is read directly by
 * getCount, getItem and getView. After changing it, or after clearList, the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class mHotEventAdapter extends BaseAdapter{

    public List<HotEventsInfo> events;
    private Context context;

    public mHotEventAdapter(Context context) {
        this.context = context;
        this.events = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is given. A recycled view is assumed to
        // carry the ViewHolder set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hot_event_item, null);
            holder.themePic = (ImageView) convertView.findViewById(R.id.hot_event_theme_pic);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.LinearLayout);
            holder.themeName = (TextView) convertView.findViewById(R.id.hot_event_theme_name);
            holder.time = (TextView) convertView.findViewById(R.id.hot_event_time);
            holder.address = (TextView) convertView.findViewById(R.id.hot_event__address);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        HotEventsInfo info = events.get(position);

        // The picture is cropped to the full screen width and a height of width / 1.95, truncated
        // to int. On a 1080-pixel-wide screen that is 1080 by 553.
        Picasso.with(context)
                .load("http://media.example" + info.getImageUrl())
                .placeholder(R.drawable.dedede)
                .resize(context.getResources().getDisplayMetrics().widthPixels, (int) (context.getResources().getDisplayMetrics().widthPixels / 1.95))
                .centerCrop()
                .into(holder.themePic);
        holder.themeName.setText(info.getTheme());
        // Every hyphen in the start time is shown as a dot.
        holder.time.setText(info.getStarttime().replaceAll("-","."));
        holder.address.setText(info.getAddress());
        return convertView;
    }

    static class ViewHolder {
        ImageView themePic;
        LinearLayout layout;
        TextView themeName;
        TextView time;
        TextView address;
    }


    public final void clearList()
    {
        // Does not notify the list, so the caller has to trigger the redraw.
        events.clear();
    }

}
