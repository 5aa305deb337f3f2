/*
 * Shows a read-only list of order lines, each with photo, name, price and chosen quantity, using a
 * tag-stored holder over a list supplied through setItems. Images are fetched with Picasso from a
 * fixed host prefix plus each item's image path.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class paymentAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setItems is called; it is public, so callers can
     * also read or swap it directly.
     */
    public List<tegongxiangqingmessageList> items = new ArrayList<>();
    Context context;

    private LayoutInflater inflater;

    protected ImageManager imageManager;

    protected ImageTagFactory imageTagFactory;

    public paymentAdapter(Context context, ImageTagFactory imageTagFactory,ImageManager imageManager) {
        this.imageManager = imageManager;
        this.imageTagFactory = imageTagFactory;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes by the caller show after the
     * next notify. Because of the raw List type, element types are not checked here; a wrong
     * element fails at the assignment in getView.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hodler hodler = null;
        // A non-null convertView is taken to be a row made by this method, carrying a Hodler tag.
        if (convertView == null) {
            hodler = new Hodler();
            convertView = inflater.inflate(R.layout.payment_list_item, null);
            hodler.nameText = (TextView) convertView.findViewById(R.id.goodsName);
            hodler.priceText = (TextView) convertView.findViewById(R.id.price);
            hodler.photo = (RoundedCornersImage) convertView.findViewById(R.id.goodsPhoto);
            hodler.countText = (TextView) convertView.findViewById(R.id.number);

            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }
        tegongxiangqingmessageList mygoodsInfo = items.get(position);
        Picasso.with(context).load("http://img.example" + mygoodsInfo.getGoodImg())
                .into(hodler.photo);
        // Price gets a ￥ prefix and quantity an X prefix, e.g. price 12.5 and edit count 2 show as
        // "￥12.5" and "X2"; the quantity comes from getEditcount.
        hodler.priceText.setText("￥" + mygoodsInfo.getPrice());
        hodler.nameText.setText(mygoodsInfo.getGoodName());

        hodler.countText.setText("X" + mygoodsInfo.getEditcount());
        return convertView;
	}

    class Hodler {
        RoundedCornersImage photo;
        TextView nameText;
        TextView priceText;
        TextView countText;

    }
}
