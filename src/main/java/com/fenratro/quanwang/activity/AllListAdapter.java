package com.fenratro.quanwang.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Member list of a group for AllGroupPeopleActivity, keyed by phone number. Names and icons come
 * from the local contacts table. When isIn, an "add member" row follows the members, and for the
 * group master a "remove member" row after it.
 */
public class AllListAdapter extends BaseAdapter {

	private Context context;

	public ArrayList<String> userList;

	private boolean isIn;

	private boolean groupmaster;

	/**
	 * groupId and account are not needed to draw the rows; AllGroupPeopleActivity acts on taps.
	 */
	public AllListAdapter(Context context, boolean isIn, boolean groupmaster, String groupId, String account) {
		super();
		this.context = context;
		this.userList = new ArrayList<String>();
		this.isIn = isIn;
		this.groupmaster = groupmaster;
	}

	@Override
	public int getCount() {
		if (isIn) {
			return userList.size() + (groupmaster ? 2 : 1);
		}
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < userList.size() ? userList.get(position) : null;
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
			convertView = View.inflate(context, R.layout.item_all_group_people, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon_allpeople);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_allpeople);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == userList.size()) {
			Picasso.with(context).load(R.drawable.tg_jiab).into(holder.iconImage);
			holder.nameText.setText("添加成员");
		} else if (position == userList.size() + 1) {
			Picasso.with(context).load(R.drawable.tg_jianb).into(holder.iconImage);
			holder.nameText.setText("删除成员");
		} else {
			// look up the member's name and icon path in the local contacts table
			ContractsSQLiteOpenHelper helper = new ContractsSQLiteOpenHelper(context, "contractsdata", '\0');
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("contractsdata", null, "phone=?",
					new String[] { userList.get(position) }, null, null, null);
			String name = userList.get(position);
			String iconPath = "";
			if (cursor.moveToNext()) {
				name = cursor.getString(1);
				iconPath = cursor.getString(4);
			}
			cursor.close();
			helper.close();
			holder.nameText.setText(name);
			Picasso.with(context).load("http://images.example" + iconPath)
					.placeholder(R.drawable.loading).into(holder.iconImage);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iconImage;
		TextView nameText;
	}
}
