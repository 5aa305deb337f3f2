/*
 * Lists circle search results for SearchVerifyActivity and lets the user pick one. Tapping a row's
 * join view returns that circle's invite code and campus name with result code 3 and closes the
 * activity. Callers fill the public circles list; clearCircles empties it and refreshes the list.
 */
package com.fenratro.quanwang.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.SearchVerifyActivity;
import com.fenratro.quanwang.bean.SearchCircleBean;
import com.fenratro.quanwang.lcl.LoadImage;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleAdapter extends BaseAdapter {
	/**
	 * Typed as SearchVerifyActivity rather than Context because the click handler calls its
	 * showToast as well as setResult and finish.
	 */
	private SearchVerifyActivity activity;
	public List<SearchCircleBean> circles = new ArrayList<SearchCircleBean>();

	public SearchCircleAdapter(SearchVerifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 清除圈子列表
	 */
	public final void clearCircles() {
		circles.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view and holder are made only when no row is passed in. Otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_search_circle,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_circle_icon);
			holder.school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.campus = (TextView) convertView.findViewById(R.id.tv_campus);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.join = (TextView) convertView.findViewById(R.id.tv_join);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoadImage.load2(activity, "http://img.example" + circles.get(position).getLogoUrl(), 100, 100,
				holder.icon);
		holder.school.setText(circles.get(position).getSchoolName());
		holder.campus.setText(circles.get(position).getCampusName());
		holder.address.setText(circles.get(position).getAddress());

		// A new listener is attached on every bind, so a recycled row's join view always refers to
		// the position it now shows.
		holder.join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("invite_code", circles.get(position).getInviteCode());
				intent.putExtra("circle_name", circles.get(position).getCampusName());
				// The caller gets extras invite_code and circle_name. circle_name carries the
				// campus name, not the school name.
				activity.setResult(3,intent);
				activity.showToast("已选择 " + circles.get(position).getCampusName());
				activity.finish();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;// 圈子图标
		TextView school;// 学校
		TextView campus;// 圈子名
		TextView address;// 地址
		TextView join;// 申请

	}
}
