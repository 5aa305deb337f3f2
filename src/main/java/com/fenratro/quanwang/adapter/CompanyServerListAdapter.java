/*
 * Supplies rows for a list of one company's services. The caller fills the public servers list and
 * notifies the adapter, since the adapter never loads data itself. Each getView inflates a row,
 * has Picasso load the service image into a screen-wide box 110dp tall with centerCrop, and sets
 * the service name.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.CompanyServerList;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业服务列表
 * Services of one company (ServerIntroductionFragment fills the public servers list): the picture
 * across the row with the service name on it.
 */
public class CompanyServerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and starts empty, so getCount is 0 until a caller adds items and calls
     * notifyDataSetChanged.
     */
    public List<CompanyServerList> servers;
    /**
     * Screen width in pixels, read once in the constructor and used as the target width for every
     * picture.
     */
    private int screenWidth;

    public CompanyServerListAdapter(Context context) {
        this.context = context;
        servers = new ArrayList<>();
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_server_introduction, null);
        TextView serverName = (TextView) view.findViewById(R.id.tv_servername_server);
        ImageView bgImage = (ImageView) view.findViewById(R.id.iv_bg_server);

        // getImage_url is appended to a fixed host prefix, so it must be a path. resize plus
        // centerCrop scales the image until it covers the full width and 110dp height, then crops
        // the overflow around the center.
        Picasso.with(context)
                .load("http://images.example" + servers.get(position).getImage_url())
                .resize(screenWidth, BitmapUtils.dpToPx(context, 110))
                .centerCrop()
                .into(bgImage);

        serverName.setText(servers.get(position).getName());
        return view;
    }
}
