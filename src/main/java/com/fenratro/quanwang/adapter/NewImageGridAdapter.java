/*
 * Backs a grid of up to nine local photos, plus one trailing empty cell while fewer than nine are
 * chosen. paths holds the file paths, and the grid count follows its size. Each cell's delete
 * button removes its path from both paths and the MPhoto selection, then refreshes the grid. trim
 * cuts paths back to its first nine entries.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.dorvarel.mphoto.MPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewImageGridAdapter extends BaseAdapter {

	public List<String> paths = null;
	private List<Boolean> flags = null;
	private Context context;

	public NewImageGridAdapter(Context c) {
		this.context = c;
		paths = new ArrayList<String>();
		// flags starts as nine false entries, one per grid slot.
		flags = new ArrayList<Boolean>(9);
		for (int i = 0; i < 9; i++)
			flags.add(i, false);
	}

	@Override
	public int getCount() {
		// For example, 3 paths give 4 cells with the last one empty, and 9 or more paths give
		// exactly 9 cells.
		return paths.size() < 9 ? paths.size() + 1 : 9;
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final void trim() {
		if (paths.size() >= 9) {
			// Removes entries from the end down to index 9. For example, 12 paths lose indices 11,
			// 10 and 9 and keep the first nine.
			for (int i = paths.size() - 1; i >= 9; i--) {
				paths.remove(i);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is never reused.
		convertView = View.inflate(context, R.layout.item_photo_grid, null);
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_icon_fb);
		final ImageView deleteView = (ImageView) convertView
				.findViewById(R.id.iv_delete_fb);

		// The cell one past the last path is the empty slot, so both the image and the delete
		// button are hidden.
		if (position == this.paths.size()) {
			deleteView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
		} else if (this.paths.size() == 1) {
			String path = paths.get(0);
			imageView.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(new File(path))
					.h().override(BitmapUtils.dpToPx(context, 30.0F), BitmapUtils.dpToPx(context, 30.0F))
					.a().b().into(imageView);
		} else {
			String path = paths.get(position);
			Glide.with(context).load(new File(path)).h()
					.override(BitmapUtils.dpToPx(context, 30.0F), BitmapUtils.dpToPx(context, 30.0F))
					.a().b().into(imageView);
		}

		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewImageGridAdapter adapter = NewImageGridAdapter.this;
				int index = position;
				MPhoto photo = MPhoto.getInstance();
				// The path is read before removal so that the matching MPhoto entry can be found
				// by comparing photo paths. Only the first match is removed.
				String path = adapter.paths.get(index);
				// drop the matching entry from the photo picker's selection
				for (int i = 0; i < photo.selectedPhotos.size(); i++) {
					if (photo.selectedPhotos.get(i).getPhotoPath().equals(path)) {
						photo.selectedPhotos.remove(i);
						break;
					}
				}
				// Removing a path shifts later paths down one index. notifyDataSetChanged rebuilds
				// the cells so that each listener captures its new position.
				adapter.paths.remove(index);
				adapter.notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
