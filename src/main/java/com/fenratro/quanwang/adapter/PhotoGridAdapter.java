/*
 * Shows up to four bitmaps picked in ReleasedgoodsActivity, plus a trailing camera tile while
 * there are fewer than four, and gives each photo a delete button. Deleting removes the bitmap
 * from the public bitmaps list and shifts the activity's url, url1, url2 and url3 fields down, so
 * they stay aligned with the remaining bitmaps.
 */
package com.fenratro.quanwang.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.ReleasedgoodsActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	ReleasedgoodsActivity activity;
	public List<Bitmap> bitmaps = null;

	public PhotoGridAdapter(ReleasedgoodsActivity activity) {
		this.activity = activity;
		bitmaps = new ArrayList<Bitmap>();
	}

	@Override
	public int getCount() {
		// For example, 2 bitmaps give 3 cells with the camera tile last, while 4 bitmaps give
		// exactly 4 cells and no camera tile.
		return bitmaps.size() < 4 ? bitmaps.size() + 1 : 4;
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is never reused.
		View view = View.inflate(activity, R.layout.item_photo_grid, null);
		ImageView iconImgeView = (ImageView) view.findViewById(R.id.iv_icon_fb);
		ImageView deleteImgeView = (ImageView) view
				.findViewById(R.id.iv_delete_fb);
		// The camera tile hides its delete button, so the listener below cannot be triggered from
		// that cell.
		if (position == bitmaps.size()) {
			deleteImgeView.setVisibility(View.GONE);
			iconImgeView.setImageResource(R.drawable.ptfu_camera);
		} else {
			iconImgeView.setImageBitmap(bitmaps.get(position));
		}
		deleteImgeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmaps.remove(position);
				notifyDataSetChanged();
				new StringBuilder().append(position);
				// 有意贯穿: 将后面的图片地址依次前移
				switch (position) {
				// Deleting index 1 runs cases 1 to 3 in turn: url1 takes url2, url2 takes url3,
				// and url3 becomes empty.
				case 0:
					activity.url = activity.url1;
				case 1:
					activity.url1 = activity.url2;
				case 2:
					activity.url2 = activity.url3;
				case 3:
					activity.url3 = "";
				}
			}
		});
		return view;
	}
}
