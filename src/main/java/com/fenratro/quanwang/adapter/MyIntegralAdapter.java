/*
 * RecyclerView adapter for goods bought with points, showing each item's image through Glide, a
 * points label and a name. Callers fill the public goodsList and set the public listener. A click
 * on an item is passed to the listener only if one is set when the click happens.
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
import com.fenratro.quanwang.bean.IntegrationGoods;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralAdapter extends RecyclerView.Adapter {

	private Context context;
	public OnRVItemClickListener listener;
	public List<IntegrationGoods> goodsList;
	/**
	 * Callback that receives the goods object bound to the clicked item.
	 */
	public interface OnRVItemClickListener{
		void onItemClick(IntegrationGoods goods);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int arg1) {
		MyintegralViewHolder holder1 = (MyintegralViewHolder)holder;
		final IntegrationGoods goods = goodsList.get(arg1);
		Glide.with(context).load("http://images.example" + goods.getImgurl())
		.placeholder(R.drawable.loading).a().into(holder1.image);
		holder1.price.setText("积分"+goods.getIntegration());
		holder1.title.setText(goods.getName());

		// The listener field is read at click time, so setting it after binding still takes effect
		// for rows already shown.
		holder1.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (listener !=null) {
					listener.onItemClick(goods);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating with no parent means the layout parameters on the item's root view are not
		// applied.
		View view = View.inflate(context, R.layout.item_goods_layout, null);
		return new MyintegralViewHolder(view);
	}
	public MyIntegralAdapter(Context context) {
		this.context = context;
		goodsList = new ArrayList<IntegrationGoods>();
	}
	@Override
	public int getItemCount() {
		return goodsList.size();
	}
	/**
	 * Looks up the three views once when a holder is created, so binding only sets their content.
	 */
	public static class MyintegralViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title,price;
		public MyintegralViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.iv_img_goods);
			title = (TextView) view.findViewById(R.id.tv_title_goods);
			price = (TextView) view.findViewById(R.id.tv_price_goods);
			
		}
	}
}
