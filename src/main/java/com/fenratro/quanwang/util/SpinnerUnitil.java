/*
 * A drop-down list shown in a PopupWindow below a view. showDropDown or showDropDownForEdit stores
 * the context and target view, builds a ListView through setupList and opens the popup.
 * onItemClick then writes the chosen string into the target TextView, records its index and
 * dismisses the popup. The class extends Activity, but the shown code uses it through these
 * methods, and onCreate does nothing more than the base call.
 */
package com.fenratro.quanwang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratro.quanwang.R;

import java.util.Arrays;
import java.util.List;

public class SpinnerUnitil extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener {
	private Context context;
	private LayoutInflater inflater;
	private View targetView;
	private View arrowView;// 箭头图片的view
	private List<String> items;
	private PopupWindow popupWindow;
	private ListView listView;
	private NumberAdapter adapter;
	/**
	 * The index of the last clicked row, left public for callers to read once the popup closes.
	 */
	public int selectedPosition;

	public SpinnerUnitil() {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/** 在文字右侧显示下拉箭头 */
	public void setDrawableLeft(View targetView) {
		// Uses the context field, so showDropDown or showDropDownForEdit must have run first.
		Drawable drawable = context.getResources().getDrawable(R.drawable.down_arror_1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) targetView).setCompoundDrawables(null, null, drawable, null);
	}

	/** 在文字右侧显示另一种下拉箭头 */
	public void setDrawableLeft1(View targetView) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.down_arror_2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) targetView).setCompoundDrawables(null, null, drawable, null);
	}

	@SuppressLint("NewApi")
	public final void showDropDown(Context context, View view, String[] items) {
		// The clicked text is later written into view itself, which must therefore be a TextView.
		this.context = context;
		this.targetView = view;
		setupList(context, items);
		int sizeTemp;
		// Caps the popup at 7 rows; longer lists scroll inside it.
		if (items.length <= 7) {
			sizeTemp = items.length;
		} else {
			sizeTemp = 7;
		}
		// Height is rows times view height times 8/9, in integer order: 10 items at height 90 give
		// 7*90=630, *8=5040, /9=560.
		popupWindow = new PopupWindow(listView, view.getWidth(), sizeTemp * view.getHeight() * 8 / 9);
		popupWindow.setOutsideTouchable(true);// 设置这个属性可以使的popupWindow外的触屏事件不点击无效
		// A background drawable, together with setOutsideTouchable and setFocusable, lets touches
		// outside the popup and the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 在view下方显示下拉列表，选中项写入time
	 * 
	 * @param context
	 * @param view
	 * @param items
	 * @param time
	 */
	@SuppressLint("NewApi")
	public final void showDropDownForEdit(Context context, View view, String[] items, EditText time) {
		this.context = context;
		// Text goes into time, while the popup is anchored under view and sized from it.
		this.targetView = time;
		setupList(context, items);
		int sizeTemp;
		if (items.length <= 7) {
			sizeTemp = items.length;
		} else {
			sizeTemp = 7;
		}
		// Here the factor is 3/4: 3 items at height 40 give 3*40*3/4=90.
		popupWindow = new PopupWindow(listView, view.getWidth(), sizeTemp * view.getHeight() * 3 / 4);
		popupWindow.setOutsideTouchable(true);// 设置这个属性可以使的popupWindow外的触屏事件不点击无效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view);
	}

	/** 初始化下拉列表 */
	private void setupList(Context context, String[] items) {
		listView = new ListView(context);
		listView.setBackgroundResource(R.drawable.listview_background);
		listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.diver_line)));
		listView.setDividerHeight(1);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalScrollBarEnabled(true);// 显示垂直滚动条

		listView.setOnItemClickListener(this);
		// Arrays.asList wraps the passed array, so the adapter shows its contents as they are at
		// draw time.
		this.items = Arrays.asList(items);
		inflater = LayoutInflater.from(context);
		adapter = new NumberAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touch events are not consumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// pos indexes items directly, because the ListView has no header rows.
		selectedPosition = pos;
		final String number = items.get(pos);
		((TextView) targetView).setText(number);
		if (arrowView != null) {
			setDrawableLeft1(arrowView);
		}
		// Uses the popup from the latest show call; each call replaces popupWindow, listView and
		// adapter.
		popupWindow.dismiss();
	}

	/**
	 * Adapter over items; each row's id is its position.
	 */
	class NumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewgroup) {
			NumberViewHolder viewHolder;

			// A recycled row reuses the holder in its tag, so findViewById runs once per inflated
			// row.
			if (view == null) {
				view = inflater.inflate(R.layout.spinner_item, null);
				viewHolder = new NumberViewHolder();
				viewHolder.textView = (TextView) view.findViewById(R.id.tv_number);
				view.setTag(viewHolder);
			} else {
				viewHolder = (NumberViewHolder) view.getTag();
			}
			viewHolder.textView.setText(items.get(pos));
			return view;
		}

	}

	class NumberViewHolder {
		public TextView textView;
	}

}
