/*
 * Shows course schedule entries with the course name, teacher, a start date with a time range, an
 * end date when it falls on another day, and the address. When the inherited listState is 3, the
 * row comes from YBaseAdapter.getView instead and none of this binding runs.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.ScheduleInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class CoursePredictionAdapter extends YBaseAdapter {
	private Resources resources;
	Context context4;

	public CoursePredictionAdapter(Context context, ListView listView,
			String topicId, ImageTagFactory tagFactory, ImageManager manager) {
		super(context, listView, topicId, tagFactory, manager);
		resources = context.getResources();
		this.context4 = context;

	}

	static class ViewHolder {

		TextView courseName, teacherName, timeView, endTimeView, addressView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In this state the base adapter supplies the row view.
		if (listState == 3) {
			convertView = super.getView(position, convertView, parent);
		} else {
			ViewHolder holder = null;
			// A recycled view is reused only when it carries this ViewHolder, so a view from the
			// base adapter's branch gets a fresh course layout.
			if (convertView != null && convertView.getTag() != null) {
				Object tag = convertView.getTag();
				if (tag instanceof ViewHolder) {
					holder = (ViewHolder) tag;
				}
			}
			if (holder == null) {

				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.course_item, null);
				holder.courseName = (TextView) convertView
						.findViewById(R.id.course_name_item);
				holder.teacherName = (TextView) convertView
						.findViewById(R.id.teacher_name_item);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.course_item_time);
				holder.endTimeView = (TextView) convertView
						.findViewById(R.id.course_item_end_time);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.course_item_address);
				convertView.setTag(holder);
			}

			ScheduleInfo item = (ScheduleInfo) this.getItem(position);
			holder.courseName.setText(item.getCourseName());
			holder.teacherName.setText(item.getTeacherName());
			// Times must be at least 16 characters, with the date in characters 0 to 9 and hh:mm
			// in characters 11 to 15, or substring throws; dashes in the date become dots, and
			// start 09:00 with end 17:30 gives "09:00-17:30".
			String startDate = item.getStartTime().substring(0, 10)
					.replaceAll("-", ".");
			String time = item.getStartTime().substring(11, 16) + "-"
					+ item.getEndTime().substring(11, 16);
			String endDate = item.getEndTime().substring(0, 10)
					.replaceAll("-", ".");
			// The end date shows only when it differs from the start date; it is set to GONE on
			// same-day entries because a recycled row may have shown one.
			if (startDate.equals(endDate)) {
				holder.endTimeView.setVisibility(View.GONE);
			} else {
				holder.endTimeView.setVisibility(View.VISIBLE);
				holder.endTimeView.setText(endDate);
			}
			holder.timeView.setText(startDate + "  " + time);
			holder.addressView.setText(item.getAddress());
		}

		return convertView;
	}
}
