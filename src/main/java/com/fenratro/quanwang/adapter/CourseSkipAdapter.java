/*
 * Lists course table names, one TextView per row; a null list gives zero rows instead of failing.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.CourseTable;

import java.util.List;

public class CourseSkipAdapter extends BaseAdapter {
	private List<CourseTable> courses;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Overwritten with every position that getView binds, so it holds the most recently bound row,
	 * not a user's choice.
	 */
	public int selectedPosition;

	public CourseSkipAdapter(Context context, List<CourseTable> courses) {
		this.context = context;
		this.courses = courses;
		// The inflater is taken once from the context's system service and used for every new row.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courses != null ? courses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The ViewHolder is reused only when the recycled view's tag is one; otherwise a new row
		// is inflated.
		if (convertView != null && convertView.getTag() != null) {
			Object tag = convertView.getTag();
			if (tag instanceof ViewHolder) {
				holder = (ViewHolder) tag;
			}
		}

		selectedPosition = position;
		if (holder == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_skip_item, null);
			holder.courseView = (TextView) convertView
					.findViewById(R.id.course_table_item);
			convertView.setTag(holder);
		}

		holder.courseView.setText(courses.get(position).getCourseName());

		return convertView;
	}

	static class ViewHolder {

		TextView courseView;
	}
}
