/*
 * Lists account records (type, amount, creation time) in a pull-to-refresh list, keeping them in
 * its own public accounts list rather than the base class's items. getCount reads that list, and
 * getView binds one record per row unless the inherited listState is 3.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.accountInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

public class accountListAdapter extends  YBaseAdapter {
	/**
	 * Callers fill this list; it starts empty, so the list shows no rows until entries are added.
	 */
	public List<accountInfo> accounts;
	public int getCount() {
		return accounts.size();
	}

	public accountListAdapter(Context context, PullToRefreshListView listView, String baseUrl,
			ImageTagFactory imageTagFactory, ImageManager imageManager) {
		super(context, listView, baseUrl, imageTagFactory, imageManager);
		accounts = new ArrayList<accountInfo>();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			// state 3: the base adapter draws the row
			if (listState == 3){ 
				convertView = super.getView(position, convertView, parent);
			} else {
				Hodler holder = null;
				if (convertView != null && convertView.getTag() != null) {
					Object obj = convertView.getTag();
					if (obj instanceof PingLunAdapter.ViewHolder) {
						holder = (Hodler) obj;
					}
				}
				if (holder == null) {
					convertView = inflater.inflate(R.layout.account_list_item,
							null);
					holder = new Hodler();
					holder.moneyText = (TextView) convertView
							.findViewById(R.id.help_list_item_money);
					holder.nameText = (TextView) convertView
							.findViewById(R.id.help_list_name_item);
					holder.timeText = (TextView) convertView
							.findViewById(R.id.help_list_item_time);

					convertView.setTag(holder);
				}

				final accountInfo info = accounts.get(position);
				// The colour is reset to the price colour on every bind before the goods-payment
				// type turns it green, so a reused row never keeps another record's green.
				holder.moneyText.setTextColor(context.getResources().getColor(R.color.price));
				if ("商品货款".equals(info.getType())) {
					holder.moneyText.setTextColor(context.getResources().getColor(R.color.green));
				}
				// The amount is appended after whatever text the view already shows.
				holder.moneyText.setText(holder.moneyText.getText()
						+ info.getAmount());
				holder.nameText.setText(info.getType());
				holder.timeText.setText(info.getCreateTime());
			}
			return convertView;
		
		
	}


	class Hodler {
		TextView moneyText;
		TextView nameText;
		TextView timeText;
	}

}
