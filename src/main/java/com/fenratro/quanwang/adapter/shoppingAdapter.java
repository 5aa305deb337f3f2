/*
 * Lists goods lines (photo, name, price, count) from a public items list, reusing row views
 * through a tag-stored holder. Photos go through the Novoda ImageManager: the view is tagged with
 * an ImageTag built from the URL, then the manager's loader fills it. Callers fill items directly
 * and call clearItems to empty it.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

public class shoppingAdapter extends BaseAdapter {

    /**
     * Mutable and public: callers change it directly, and clearItems empties this same object in
     * place.
     */
    public List<tegongxiangqingmessageList> items = new ArrayList<>();
    Context context;

    private LayoutInflater inflater;

    protected ImageManager imageManager;

    protected ImageTagFactory imageTagFactory;

    public shoppingAdapter(Context context, ImageTagFactory imageTagFactory,ImageManager imageManager) {
        this.imageManager = imageManager;
        this.imageTagFactory = imageTagFactory;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hodler hodler = null;
        // A non-null convertView is taken to be a row made here, carrying a Hodler tag.
        if (convertView == null) {
            hodler = new Hodler();
            // Uses the same row layout as the payment list.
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
        ImageView imag = hodler.photo;
        // The image path is appended to a fixed host prefix before loading.
        String imgUrl = "http://img.example" + mygoodsInfo.getGoodImg();

        if (imag != null && StringUtil.isNotEmpty(imgUrl)) {
            if (imgUrl.contains("http")) {
                // The loader reads its target from the view's tag, so setTag must come before
                // load().
                imag.setTag(imageTagFactory.build(imgUrl, context));
                imageManager.loaderSettings.getLoader().load(imag);
            } else {
                imag.setBackgroundResource(R.drawable.default_background);
            }
        }
        // Price shows with a 元 suffix; concatenating the count with "" turns it into text, e.g. 4
        // becomes "4".
        hodler.priceText.setText(mygoodsInfo.getPrice() + "元");
        hodler.nameText.setText(mygoodsInfo.getGoodName());

        hodler.countText.setText(mygoodsInfo.getCount() +  "");

        return convertView;
    }

    class Hodler {
        RoundedCornersImage photo;
        TextView nameText;
        TextView priceText;
        TextView countText;

    }
    /**
     * Empties the list object callers may also hold, then refreshes so the list shows zero rows.
     */
    public final void clearItems() {
        this.items.clear();

        notifyDataSetChanged();
    }
}
