/*
 * Shows search results two per row: each twolist item carries a left and a right goods entry with
 * photo, title, price and ids. Tapping either half opens TeGongMessageActivity with that entry's
 * share type and id. The left half is always filled, while every right-half field is null-checked
 * so the last row can hold a single entry. The inherited listState lets the base adapter draw its
 * message row instead.
 */
package com.fenratro.quanwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.MyImagiview;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

public class searchlistAdapter extends YBaseAdapter {
    private Context context;
    /**
     * Read from the host Activity's display metrics, so the context passed in must be an Activity
     * or the cast fails.
     */
    private int screenWidth;
    public searchlistAdapter(Context context, ListView listView, String itemType, ImageTagFactory imageTagFactory, ImageManager imageManager){
        super(context, listView, itemType, imageTagFactory, imageManager);
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((Activity)context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // state 3: the base adapter shows its message item
        if (listState == 3) {
            // State 3 hands the whole row to the base adapter, which draws its message item.
            return super.getView(position, convertView, parent);
        }

        Hodler hodler;
        // Whether convertView is reused depends on the type of its tag; when the check fails, a
        // new two-column row is inflated below.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PingLunAdapter.ViewHolder)) {
            hodler = null;
        } else {
            hodler = (Hodler)convertView.getTag();
        }
        if (hodler == null) {
            Hodler hodler2 = new Hodler();
            convertView = inflater.inflate(R.layout.aa_xianzhilipin_adapter_layout, null);
            hodler2.titleText1 = (TextView) convertView.findViewById(R.id.TextView_titlle1);
            hodler2.priceText1 = (TextView) convertView.findViewById(R.id.TextView_price1);
            hodler2.layout1 = (LinearLayout) convertView.findViewById(R.id.LinearLayout1);
            hodler2.image1 = (ImageView) convertView.findViewById(R.id.ImageView1);

            hodler2.titleText2 = (TextView) convertView.findViewById(R.id.TextView_titlle2);
            hodler2.priceText2 = (TextView) convertView.findViewById(R.id.TextView_price2);
            hodler2.layout2 = (LinearLayout) convertView.findViewById(R.id.LinearLayout2);
            // The right image is a MyImagiview while the left one is a plain ImageView.
            hodler2.image2 = (MyImagiview) convertView.findViewById(R.id.ImageView2);

            convertView.setTag(hodler2);
            hodler = hodler2;
        }

        final twolist item = (twolist)items.get(position);

        // Photos are resized to 153dp square and center-cropped, so the image fills the cell while
        // its aspect ratio is kept.
        Picasso.with(context).load("http://img.example" + item.getGoodsPhoto1())
                .placeholder(R.drawable.loading).resize(BitmapUtils.dpToPx(context, 153), BitmapUtils.dpToPx(context, 153)).centerCrop()  .into(hodler.image1);
        // The price is appended to whatever text the view already holds, such as text set in the
        // layout.
        hodler.priceText1.setText(hodler.priceText1.getText()+item.getPrice1());
        hodler.titleText1.setText(item.getGoodsName1());
        // White background is set on the left half every time and on the right half only when the
        // right price exists.
        hodler.layout1.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        hodler.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeGongMessageActivity.class);
                    intent.putExtra("type", item.getShareTypeId1());
                    intent.putExtra("goodsId", item.getId1());
                    Log.i("SearchList", "callback from server111111" + item.getBusinessType1() + item.getId1());
                    context.startActivity(intent);
                }
            });

        //在layout2的上有的情况
        if ((item.getGoodsPhoto2() !=null)){
            Picasso.with(context).load("http://img.example" + item.getGoodsPhoto2())
                    .placeholder(R.drawable.loading).resize(BitmapUtils.dpToPx(context, 153), BitmapUtils.dpToPx(context, 153)).centerCrop()  .into(hodler.image2);
        }
        if ((item.getPrice2() !=null)){
            hodler.priceText2.setText(hodler.priceText2.getText()+item.getPrice2());
            hodler.layout2.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            // Without a second price the right price text is cleared rather than left with layout
            // text.
            hodler.priceText2.setText("");
        }
        if (item.getBusinessType2() != null) {
            Integer.parseInt(item.getBusinessType2());
        }
        if ((item.getGoodsName2() !=null)){
            hodler.titleText2.setText(item.getGoodsName2());
        }
        // The right half gets a click listener only when at least one of name, business type or
        // photo is present, so an empty right cell opens nothing.
        if ((item.getGoodsName2() !=null)||(item.getBusinessType2() !=null)||item.getGoodsPhoto2() != null) {
            hodler.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TeGongMessageActivity.class);
                    intent.putExtra("type", item.getShareTypeId2());
                    intent.putExtra("goodsId", item.getId2());
                    Log.i("SearchList", "callback from server111111" + item.getBusinessType2() + item.getId2());
                    context.startActivity(intent);
                }
            });
        }
        return  convertView;
    }
    class Hodler{
        LinearLayout layout1;
        LinearLayout layout2;
        ImageView image1;
        MyImagiview image2;
        TextView titleText1;
        TextView priceText1;
        TextView titleText2;
        TextView priceText2;
    }
}
