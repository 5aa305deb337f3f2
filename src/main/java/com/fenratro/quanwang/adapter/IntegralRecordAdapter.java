/*
 * Shows points-exchange order records in a RecyclerView. Callers fill the public orderList
 * directly; it starts empty, and callers must notify the adapter after changing it. Each row shows
 * the product name, its points cost, a status badge and a product image loaded with Glide. Taps on
 * a row go through ViewHolder to the OnItemClickListener given at construction, which receives the
 * adapter position.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.IntegralOrdersDetails;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAdapter extends RecyclerView.Adapter{
    /**
     * The list is public and read live by getItemCount and onBindViewHolder, so its size must
     * match what the RecyclerView was last told.
     */
    public List<IntegralOrdersDetails> orderList ;
    private Context context ;
    private OnItemClickListener itemClickListener;

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder)viewHolder;
        IntegralOrdersDetails bean = orderList.get(i);
        holder.nameText.setText(bean.getNameproduct());
        // The points figure gets the "积分" (points) suffix.
        holder.integralText.setText(bean.getProductintegration()+"积分");
        // Only status "1" means exchanging: blue stroke, unselected. Every other value, null
        // included because "1".equals is null-safe, shows "成功" (success) with a green stroke and
        // the selected state.
        if("1".equals(bean.getStruts())){
            holder.statusText.setText("兑换中");
            holder.statusText.setSelected(false);
            holder.statusText.setBackgroundResource(R.drawable.shape_stoke_blue);
        }else{
            holder.statusText.setText("成功");
            holder.statusText.setSelected(true);
            holder.statusText.setBackgroundResource(R.drawable.shape_stroke_green);
        }
        Glide.with(context).load("http://images.example"+bean.getImgurls())
                .placeholder(R.drawable.loading).a().into(holder.goodsImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context,R.layout.item_integral_records_layout,null);
        // Every holder shares the one listener given to the constructor.
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    public IntegralRecordAdapter(Context context,OnItemClickListener itemClickListener) {
        this.context = context;
        // The list starts empty, so getItemCount returns 0 until the caller adds orders.
        orderList = new ArrayList<>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * The holder is its own click listener on the whole item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView goodsImage;
        private TextView integralText ;
        private TextView statusText ;
        private TextView nameText ;
        private OnItemClickListener clickListener;

        public ViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.clickListener = itemClickListener;
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            integralText = (TextView) itemView.findViewById(R.id.tv_goods_integral);
            statusText = (TextView) itemView.findViewById(R.id.tv_goods_status);
            nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A null listener makes a tap a no-op. The position is read at tap time with
            // getAdapterPosition rather than kept from binding.
            if(clickListener!=null){
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
