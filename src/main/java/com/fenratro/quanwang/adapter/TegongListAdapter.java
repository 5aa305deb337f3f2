/*
 * Renders a list where each row shows two goods side by side, and each list entry (a twolist)
 * carries the fields for both slots. When the inherited listState is not 3, getView builds or
 * reuses a row and binds the left slot unconditionally. It binds the right slot only for the
 * fields that are non-null. A tap on either slot opens TeGongMessageActivity with that slot's
 * share type and goods id. Rows come from the base adapter's items list, which this class only
 * reads.
 */
package com.fenratro.quanwang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.utils.GlideUtils;
import com.fenratro.quanwang.widget.view.MyImagiview;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class TegongListAdapter  extends YBaseAdapter {
		private int screenWidth;
	/**
	 * The context is cast to Activity to reach the window manager, so any other kind of Context
	 * throws ClassCastException. screenWidth is filled with the default display's width in pixels.
	 */
	public TegongListAdapter(Context context, ListView listView,
			String baseUrl, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listView, baseUrl, imageTagFactory, imageManager);
		DisplayMetrics dm = new DisplayMetrics();      
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	/**
	 * Works like the first constructor but takes a pull-to-refresh list, and hands null for the
	 * image tag factory and image manager to the base class.
	 */
	public TegongListAdapter(Context context, PullToRefreshListView listView,
			String baseUrl) {
		super(context, listView, baseUrl, null, null);
		DisplayMetrics dm = new DisplayMetrics();      
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	

	public View getView(int position, View convertView, ViewGroup parent) {
		// state 3: the base adapter draws the row
		if (listState==3) 
			convertView = super.getView(position, convertView, parent);
		else {
			Hodler holder = null;
			// A recycled row's holder is taken over only when its tag passes the instanceof check.
			// In every other case holder stays null and a new row is inflated below.
			if (convertView != null && convertView.getTag() != null) {
				Object obj = convertView.getTag();
				if (obj instanceof PingLunAdapter.ViewHolder) {
					holder = (Hodler) obj;
				}
			}
			if (holder == null) {  
				holder = new Hodler();
				// Inflating with a null parent means the layout's root layout params are not
				// resolved against the list.
				convertView = inflater.inflate(
						R.layout.aa_xianzhilipin_adapter_layout, null);
				holder.titleOne=(TextView) convertView.findViewById(R.id.TextView_titlle1);
				holder.priceOne=(TextView) convertView.findViewById(R.id.TextView_price1);
				holder.itemLayoutOne=(LinearLayout) convertView.findViewById(R.id.LinearLayout1);
				holder.photoOne=(ImageView) convertView.findViewById(R.id.ImageView1);
				
				holder.titleTwo=(TextView) convertView.findViewById(R.id.TextView_titlle2);
				holder.priceTwo=(TextView) convertView.findViewById(R.id.TextView_price2);
				holder.itemLayoutTwo=(LinearLayout) convertView.findViewById(R.id.LinearLayout2);
				holder.photoTwo=(MyImagiview)(MyImagiview) convertView.findViewById(R.id.ImageView2);
				convertView.setTag(holder);
			}
			 // Each position maps to one twolist entry in the base class's items; the cast fails
			 // if items holds any other type.
			 final twolist item = (twolist) items.get(position);
			 // Photo paths are relative, so they are appended to the fixed image host prefix; 153
			 // and 153 are passed as the requested size.
			 GlideUtils.load(context, "http://images.example"+item.getGoodsPhoto1(), 153, 153, holder.photoOne);
			 // The price is appended to whatever the TextView already shows, so any text the
			 // layout puts there stays in front of it.
			 holder.priceOne.setText(holder.priceOne.getText() + item.getPrice1());
			 holder.titleOne.setText(item.getGoodsName1());
			 holder.itemLayoutOne.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
			 holder.itemLayoutOne.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// item is final, so the listener captures this row's entry; the extras "type"
					// and "goodsId" are what the detail screen receives.
					Intent intent=new Intent(context,TeGongMessageActivity.class);
					intent.putExtra("type", item.getShareTypeId1());
					intent.putExtra("goodsId", item.getId1());
					Log.i("shoplog","callback from server111111"+item.getBusinessType1()+item.getId1());
					context.startActivity(intent);
				}
			});
			
			 // The right slot may be empty when a row holds only one good, so each of its fields
			 // is bound only when non-null.
			 if(item.getGoodsPhoto2()!=null){
				 GlideUtils.load(context, "http://images.example"+item.getGoodsPhoto2(), 153, 153, holder.photoTwo);
			 }
			 // With no second price, the slot's price text is cleared and its background is left
			 // as it was.
			 if(item.getPrice2()!=null){
				 holder.itemLayoutTwo.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
				 holder.priceTwo.setText(holder.priceTwo.getText() + item.getPrice2());
			 }else{
				 holder.priceTwo.setText("");
			 }
			 if(item.getGoodsName2()!=null){
			 holder.titleTwo.setText(item.getGoodsName2());
			 }
			 // A click listener is set only if at least one of the second slot's name, business
			 // type or photo exists; otherwise no listener is added here.
			 if(item.getGoodsName2()!=null||item.getBusinessType2()!=null||item.getGoodsPhoto2()!=null){
			 holder.itemLayoutTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,TeGongMessageActivity.class);
						intent.putExtra("type", item.getShareTypeId2());
						intent.putExtra("goodsId", item.getId2());
						Log.i("shoplog","callback from server222222"+item.getBusinessType2()+item.getId2());
						context.startActivity(intent);
					}
			 });
			 }
		}
		return convertView;
	}
	/**
	 * Caches the eight child views of one row, four per slot, so findViewById runs once per
	 * inflated row.
	 */
	class Hodler {
		LinearLayout itemLayoutOne;
		TextView titleOne;
		TextView priceOne;
		ImageView photoOne;
		
		LinearLayout itemLayoutTwo;
		TextView titleTwo;
		TextView priceTwo;
		MyImagiview photoTwo;
		
	}
}
