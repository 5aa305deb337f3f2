/*
 * Shows group members as an avatar grid, keyed by phone number. While collapsed, it shows up to
 * nine members followed by a trailing "more" cell. When expanded, editable and given a remove
 * slot, it adds an add cell and a remove cell after the members. Each member cell looks up the
 * member's phone in the local contractsdata table, takes the icon path from column 4, and loads it
 * with Picasso at 50dp square. setPhones replaces the list and refreshes the grid.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailGrigAdapter extends BaseAdapter {

	private Context context;

	public List<String> memberPhones;

	/**
	 * This is refreshed from memberPhones on each collapsed getCount.
	 */
	private int cachedCount;

	private boolean editable;

	/**
	 * When true, and the grid is expanded and editable, two control cells are added after the
	 * members.
	 */
	private boolean hasRemoveSlot;

	private boolean expanded;

	private int iconSizePx;

	public GroupDetailGrigAdapter(Context context, boolean editable) {
		super();
		this.context = context;
		this.memberPhones = new ArrayList<String>();
		this.cachedCount = memberPhones.size();
		this.expanded = false;
		this.editable = editable;
		this.hasRemoveSlot = false;
		this.iconSizePx = BitmapUtils.dpToPx(context, 50.0F);
	}

	@Override
	public int getCount() {
		if (expanded) {
			if (editable) {
				if (hasRemoveSlot) {
					return memberPhones.size() + 2;
				} else {
					return memberPhones.size();
				}
			} else {
				return memberPhones.size();
			}
		} else {
			cachedCount = memberPhones.size();
			// While collapsed, one "more" cell is added and the total is capped at 10. Three
			// members give 4 cells, 3 members plus "more". Twelve members give 10 cells, the first
			// 9 members plus "more".
			return cachedCount < 10 ? cachedCount + 1 : 10;
		}
	}

	@Override
	public Object getItem(int position) {
		return memberPhones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_grid_groupdetail,
					null);
			holder.iconImage = (CircleImageView) convertView
					.findViewById(R.id.iv_icon_groupdetail);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name_groupdetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position is checked first, so the "more" and remove cells return before any
		// database lookup.
		if (position == getCount() - 1) {
			if (!expanded) {
				Picasso.with(context).load(R.drawable.more_ic)
						.resize(iconSizePx, iconSizePx)
						.centerCrop()
						.into(holder.iconImage);
				return convertView;
			} else {
				if (hasRemoveSlot && editable) {
					Picasso.with(context).load(R.drawable.tg_jianb)
							.resize(iconSizePx, iconSizePx).centerCrop()
							.into(holder.iconImage);
					return convertView;
				}
			}
		}
		// The add icon takes the second-to-last position.
		if (hasRemoveSlot && position == getCount() - 2) {
			Picasso.with(context).load(R.drawable.tg_jiab)
					.resize(iconSizePx, iconSizePx).centerCrop()
					.into(holder.iconImage);
		} else {
			// look up the member's icon path in the local contacts table
			ContractsSQLiteOpenHelper helper = new ContractsSQLiteOpenHelper(
					context, "contractsdata", '\0');
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db
					.query("contractsdata", null,
							"phone=?",
							new String[] { memberPhones.get(position) }, null,
							null, null);
			// If no contact row matches, the path stays empty and the host prefix alone is
			// requested. Column 4 is read by its index, so it depends on the table's column order.
			String iconPath = "";
			if (cursor.moveToNext()) {
				iconPath = cursor.getString(4);
			}
			// The cursor and the helper are closed right after the read, before Picasso starts the
			// image load.
			cursor.close();
			helper.close();
			Picasso.with(context)
					.load("http://images.example" + iconPath)
					.placeholder(R.drawable.loading)
					.resize(iconSizePx, iconSizePx).centerCrop()
					.into(holder.iconImage);
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView iconImage;
		TextView nameText;
	}

	/**
	 * The contents are copied into the existing memberPhones list, so the public reference keeps
	 * pointing at the live data. The argument must not be memberPhones itself, because clear runs
	 * before addAll.
	 */
	public final void setPhones(List<String> filterMemberPhones) {
		memberPhones.clear();
		memberPhones.addAll(filterMemberPhones);
		notifyDataSetChanged();
	}

}
