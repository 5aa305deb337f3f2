/*
 * Shows cart items with a check toggle, a quantity stepper and a delete area, and reports changes
 * to two optional listeners. The selection listener gets a price string and a unit count. Toggling
 * sends the item's whole count, while + and - send 1 for checked items. For example, a checked
 * item at count 3 sends 3 when checked, 1 on each +, and 4 when unchecked after one +. The delete
 * listener gets the item and its position. Items are mutated in place.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSwipeAdapter extends BaseAdapter {
    private Context context;

    public interface DeleteClickListener {
        void onDeleteClick(tegongxiangqingmessageList bean, int position);
    }
    /**
     * May stay null; each click checks it before calling.
     */
    public DeleteClickListener deleteListener;

    public interface GoodItemSelectedListener {
        void onGoodItemSelected(String price, int count);
        void onGoodItemCanceled(String price, int count);
    }
    /**
     * Also optional. setAllChecked changes the flags without calling it, so it hears nothing about
     * those changes.
     */
    public GoodItemSelectedListener selectedListener;

    public List<tegongxiangqingmessageList> items;
    public ShoppingSwipeAdapter(Context context){
        this.context = context;
        items = new ArrayList<tegongxiangqingmessageList>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shopping_swipelistview, null);


            holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_is_shopping);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_shopping);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_shopping);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num_shopping);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price_shopping);
            holder.addButton = (Button) convertView.findViewById(R.id.btn_add_shopping);
            holder.subButton = (Button) convertView.findViewById(R.id.btn_sub_shopping);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_right);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final tegongxiangqingmessageList item = items.get(position);

        // Held in a final local so the anonymous listener can use it. Both it and item are
        // captured afresh each time getView runs.
        final ImageView checkBox = holder.checkBox;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIsCheck()) {
                    checkBox.setSelected(false);
                    item.setIsCheck(false);
                    if (selectedListener != null) selectedListener.onGoodItemCanceled(item.getPrice(), item.getEditcount());
                } else {
                    checkBox.setSelected(true);
                    item.setIsCheck(true);
                    if (selectedListener != null) selectedListener.onGoodItemSelected(item.getPrice(), item.getEditcount());
                }
            }
        });
        // The selected state is set on every bind because a recycled row may still show the
        // previous item's state.
        if (item.getIsCheck()) {
            holder.checkBox.setSelected(true);

        }
        else{
            holder.checkBox.setSelected(false);

        }

        Picasso.with(context).load("http://img.example" + item.getGoodImg())
                .resize(BitmapUtils.dpToPx(context, 90.0F), BitmapUtils.dpToPx(context, 90.0F))
                .centerCrop()
                .placeholder(R.drawable.loading)
                .into(holder.icon);

        holder.title.setText(item.getGoodName());

        holder.price.setText("￥"+item.getPrice());

        holder.num.setText(item.getEditcount()+"");
        final TextView numView = holder.num;
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newNum = item.getEditcount() + 1;
                // goodCount is a string parsed on each click; Integer.parseInt throws
                // NumberFormatException if it is not a decimal integer. With a stock of "5" and a
                // count of 5, a press shows the toast instead of going to 6.
                if (newNum > Integer.parseInt(item.getGoodCount())) {
                    Toast.makeText(context, "商品数量已达上限！", Toast.LENGTH_SHORT).show();
                } else {
                    item.setEditcount(newNum);
                    numView.setText(String.valueOf(newNum));
                    if (item.getIsCheck()) {
                        // Only one unit is reported, since the rest of the count was reported when
                        // the item was checked.
                        if (selectedListener != null) selectedListener.onGoodItemSelected(item.getPrice(), 1);
                    }

                }
            }
        });
        holder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newNum = item.getEditcount() - 1;
                // The count never drops below 1; pressing - at 1 does nothing and shows no
                // message.
                if (newNum > 0) {
                    item.setEditcount(newNum);
                    numView.setText(String.valueOf(newNum));
                    if (item.getIsCheck()) {
                        if (selectedListener != null) selectedListener.onGoodItemCanceled(item.getPrice(), 1);
                    }
                }
            }
        });

        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the item itself; removing it from items and
                // refreshing is left to the listener.
                if (deleteListener != null) deleteListener.onDeleteClick(item,position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView checkBox;//是否选中
        ImageView icon;//商品图片
        TextView title;//商品名称
        TextView num;//数量
        TextView price;//价格
        Button subButton;
        Button addButton;
        RelativeLayout rightLayout;
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets every item's flag and refreshes, which reruns getView and updates each check view. The
     * selection listener is not called.
     */
    public final void setAllChecked(boolean isChecked){
        for(tegongxiangqingmessageList item : items){
            item.setIsCheck(isChecked);
        }
        notifyDataSetChanged();
    }
}
