/*
 * Backs a photo picker grid whose first cell is a camera tile and whose other cells show local
 * image files with checkboxes. Cell position p maps to paths index p - 1. Checked photos are
 * tracked by those indices in the public selectedPositions list, which callers read to learn the
 * selection. Picasso loads every cell centre-cropped to a third of the width passed to the
 * constructor.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fenratro.quanwang.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private List<String> paths;
	private int columnWidth;
	private Context context;
	public ArrayList<Integer> selectedPositions;
	private int startIndex = 0;

	public PhotoAdapter(Context context, List<String> paths,
						int columnWidth) {
		this.context = context;
		// Stores a third of the given width as the cell size; for example, 720 becomes 240.
		this.columnWidth = columnWidth / 3;
		// A null list is replaced by a one-entry list holding an empty string, so getCount returns
		// 2.
		if (paths == null) {
			this.paths = new ArrayList<String>();
			this.paths.add("");
		} else {
			this.paths = paths;
		}
		this.selectedPositions = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		// The extra cell is the camera tile at position 0; for example, 5 paths give 6 cells.
		return paths.size() + 1; // 多一条加号的图片
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Index into paths and selectedPositions; it is -1 for the camera tile.
		final int index = position - 1;
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = View.inflate(context, R.layout.item_photo, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_photo_item);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_item_photo);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// The listener is replaced before setChecked runs. Restoring the recycled box's state
		// therefore fires the listener for this cell's index, which only confirms what the list
		// already holds, not the old listener of the cell the view showed before.
		holder.checkBox
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							if (!selectedPositions.contains(index)) {
								selectedPositions.add(index);
							}
						} else {
							if (selectedPositions.contains(index)) {
								// Boxing to Integer makes List.remove delete the value index;
								// remove(int) would instead delete whatever sits at that position
								// in the list.
								selectedPositions.remove(new Integer(index));
							}
						}
					}
				});
		if (selectedPositions.contains(index)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		// On the camera tile the checkbox is hidden, so that tile can never be selected.
		if (position == 0) {
			holder.photo.setImageResource(R.drawable.dt_camera_ic);
			Picasso.with(context).load(R.drawable.takephoto)
					.resize(columnWidth, columnWidth).centerCrop()
					.into(holder.photo);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			Picasso.with(context).load(new File(paths.get(index)))
					.resize(columnWidth, columnWidth).centerCrop()
					.placeholder(R.drawable.loading).into(holder.photo);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class PhotoViewHolder {
		public ImageView photo;
		public CheckBox checkBox;
	}
}
