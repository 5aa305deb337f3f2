/*
 * Backs the editable shopping cart in EditShoppingActivity, where each row shows a good with a
 * checkbox, a quantity and plus/minus buttons. A long press on a row asks whether to delete it.
 * Goods live in the adapter's own list, which appendGoods fills and clearGoods empties. Each
 * quantity or check change is written straight onto the tegongxiangqingmessageList entry and
 * reported through activity.onCheckedChanged. Deletion is handed to activity.Listdlete, so the
 * activity owns totals and removal.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.EditShoppingActivity;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class editshippinglistAdapter extends BaseAdapter {
		protected static final String defaultTag = null;
		protected ImageManager imageManager;
		protected ImageTagFactory imageTagFactory;
		private List<tegongxiangqingmessageList> goods = new ArrayList<tegongxiangqingmessageList>(); 
		private LayoutInflater inflater;
		EditShoppingActivity activity;		
				/**
				 * The context must be an EditShoppingActivity, since it is cast and kept for
				 * callbacks; any other Context throws ClassCastException.
				 */
				public editshippinglistAdapter(Context context,ImageTagFactory imageTagFactory,ImageManager imageManager){
					this.imageManager = imageManager;
					this.imageTagFactory = imageTagFactory;
					inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					activity=(EditShoppingActivity) context;

				}

				/**
				 * Copies the entries and refreshes the list, then empties the caller's list. The
				 * argument must therefore be mutable, and it holds nothing afterwards.
				 */
				public final void appendGoods(List goodsList) {
					this.goods.addAll(goodsList);
					notifyDataSetChanged();
					goodsList.clear();
				}


				public final void clearGoods() {
					this.goods.clear();
					notifyDataSetChanged();
				}

				public int getCount() {
					return goods.size();
				}

				public Object getItem(int position) {
					return goods.get(position);
				}

				public long getItemId(int position) {
					return position;
				}
				/**
				 * All rows share these fields, and each long press overwrites them, so they refer
				 * to the most recently built dialog.
				 */
				private Button confirmButton, cancelButton;
				private TextView messageText;
				AlertDialog dialog;
				
				public View getView(int position, View convertView, ViewGroup parent) {
					// A new row is inflated on every call and convertView is ignored, so each bind
					// gets fresh views and listeners.
					View view1=inflater.inflate(R.layout.editshipping_list_item, null);
					TextView nameView = (TextView) view1.findViewById(R.id.goodsName);
					CheckBox imgbt = (CheckBox)view1.findViewById(R.id.remember_checkbox);
					TextView priceView = (TextView) view1.findViewById(R.id.price);
					RoundedCornersImage photoView = (RoundedCornersImage) view1.findViewById(R.id.goodsPhoto);
					LinearLayout itemLayout=(LinearLayout) view1.findViewById(R.id.LinearLayout5);
					TextView countView = (TextView) view1.findViewById(R.id.number);
					TextView Add = (TextView) view1
							.findViewById(R.id.add);
					TextView Minus = (TextView) view1
							.findViewById(R.id.minus);
					final tegongxiangqingmessageList item = goods.get(position);
					Picasso
					.with(activity)
					.load("http://images.example"+item.getGoodImg())
					.placeholder(R.drawable.loading)
					.into(photoView);
					priceView.setText(item.getPrice());
					nameView.setText(item.getGoodName());
					countView .setText(item.getEditcount()+"");
					// The checkbox mirrors the stored flag, so a rebuilt row shows the state set
					// earlier.
					imgbt.setChecked(item.getIsCheck());
					Add.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							// getCount is the available stock and getEditcount the chosen
							// quantity. With no stock, the quantity is forced to 0 and the
							// activity is not notified.
							int count = item.getCount();
							if(count == 0){
								item.setEditcount(0);
								countView .setText("0");
							}else{

								// The increment is capped at the stock. With stock 3 and quantity
								// 3, edit_count becomes 4, so the quantity stays 3 and a toast
								// says the limit is reached.
								int edit_count = item.getEditcount()+1;
								if(count >= edit_count){
									item.setEditcount(edit_count);
								}else{
									item.setEditcount(count);
									Toast.makeText(activity,"商品数量已达上限！", Toast.LENGTH_SHORT).show();
								}
							countView .setText(item.getEditcount()+"");
							activity.onCheckedChanged();
						}
						}
					});
					imgbt.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
								// The checkbox has already toggled by the time the click arrives,
								// so its current state is copied onto the item.
								item.setIsCheck(imgbt.isChecked());
							activity.onCheckedChanged();
						}
					});
					Minus.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if(item.getCount() == 0){
								item.setEditcount(0);
								countView .setText("0");
							}else{

								// The decrement never goes below 1: quantity 1 gives edit_count 0,
								// which is replaced by 1. Removing a good goes through the long
								// press instead.
								int edit_count = item.getEditcount()-1;
								if(edit_count > 0){
									item.setEditcount(edit_count);
								}else{
									item.setEditcount(1);
								}
							countView .setText(item.getEditcount()+"");
							activity.onCheckedChanged();
						}
						}
					});
					
					itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View arg0) {
							// ask before removing the item from the cart
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							View view=View.inflate(activity, R.layout.custom_no_title_dialog, null);
							confirmButton = (Button) view.findViewById(R.id.custom_dialog_confirm);
							cancelButton = (Button) view.findViewById(R.id.custom_dialog_cancel);
							messageText = (TextView) view.findViewById(R.id.dialog_message);
							confirmButton.setText("确定");
							messageText.setText("确定要删除商品？");
							cancelButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// dialog is the field assigned further down before show is
									// called, so it is set by the time this button can be pressed.
									dialog.dismiss();
								}
							});
							confirmButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The activity does the removal and receives both the entry
									// and its position.
									activity.Listdlete(item,position);
									dialog.dismiss();
								}
							});
							dialog = builder.create();
							// Setting the view with zero spacing lets the custom layout fill the
							// dialog without extra padding.
							dialog.setView(view, 0, 0, 0, 0);
							dialog.show();
							
							// Returning true consumes the long press, so no ordinary click follows
							// it.
							return true;
						}
					});
					return view1;
				}
				

}
