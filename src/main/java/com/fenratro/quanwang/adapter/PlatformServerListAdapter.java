/*
 * Shows platform server entries as rows with a name, an English name and a background image as
 * wide as the screen. servers is public and starts empty, so callers fill it and then refresh the
 * adapter.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台服务器
 */
public class PlatformServerListAdapter extends BaseAdapter {

    private Context context;
    public List<PlatformServerInfo> servers;
    private int screenWidth;

    public PlatformServerListAdapter(Context context) {
        this.context = context;
        servers = new ArrayList<>();
        // Screen width is read once, here, from the application context and reused as the target
        // width for every background image.
        screenWidth = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so findViewById runs on every
        // bind.
        View view = View.inflate(context, R.layout.item_server_platform_list, null);
        TextView platformName = (TextView)view.findViewById(R.id.tv_name_platform);
        TextView enName = (TextView)view.findViewById(R.id.tv_ename_platform);
        ImageView bgImage = (ImageView)view.findViewById(R.id.iv_bg_platform);

        // The background is resized to screenWidth by 110 dp and centre-cropped, so an image of
        // any aspect ratio fills that band without distortion.
        Picasso.with(context)
                .load("http://images.example" + servers.get(position).getImage_url())
                .resize(screenWidth, BitmapUtils.dpToPx(context, 110))
                .centerCrop()
                .into(bgImage);

        enName.setText(servers.get(position).getEnglish_name());
        platformName.setText(servers.get(position).getName());
        return view;
    }
}
