/*
 * Backs a list of recommended goods. Callers fill the public goods list, and each row shows a
 * picture loaded with Picasso, the good's name and its price. getView inflates a new row on every
 * call and reads nothing back from a recycled view.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.RecommandGood;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommandFragmentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Filled from outside. The adapter never calls notifyDataSetChanged itself, so callers refresh
     * it after changing the list.
     */
    public List<RecommandGood> goods = new ArrayList<RecommandGood>();

    public RecommandFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        ImageView picture;
        TextView intent;
        TextView price;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A fresh inflation means the price view starts from the layout's own text on every call,
        // and the append below builds on that.
        convertView = View.inflate(context, R.layout.recommand_fragment_item,null);
        holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
        holder.intent = (TextView) convertView.findViewById(R.id.tv_intent);
        holder.price = (TextView) convertView.findViewById(R.id.tv_price);
        convertView.setTag(holder);

        RecommandGood good = goods.get(position);

        // The URL is the image host prefix plus the good's relative path. The picture is resized
        // to the full screen width by 200 dp and center-cropped to fill that box.
        Picasso.with(context).load("http://img.example"+good.getGoodImg())
                .placeholder(R.drawable.dedede)
                .resize(convertView.getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(context,200.0F))
                .centerCrop()
                .into(holder.picture);
        holder.intent.setText(good.getGoodName());
        // Appends the price to the view's existing text, so any prefix set in the layout stays in
        // front.
        holder.price.setText(holder.price.getText()+good.getPrice());

        return convertView;
    }
}
