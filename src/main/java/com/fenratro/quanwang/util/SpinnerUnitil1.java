/*
 * A drop-down helper whose state is all held in public fields that the caller fills in directly.
 * The caller supplies context, inflater, items, popupWindow and usually listView and a
 * NumberAdapter before showing the popup. NumberAdapter draws each item from items with the
 * spinner_item layout, and onItemClick records the chosen index and dismisses the popup; no text
 * is written anywhere by this class.
 */
package com.fenratro.quanwang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratro.quanwang.R;

import java.util.List;

public class SpinnerUnitil1 extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener {
	/**
	 * setDrawableLeft and setDrawableLeft1 read this field, so it must be set before calling them.
	 */
	public Context context;
	public LayoutInflater inflater;
	public View anchorView;
	public List<String> items;
	public PopupWindow popupWindow;
	public ListView listView;
	public NumberAdapter adapter;
	/**
	 * The index of the last clicked row; callers read it once the popup closes to find the choice.
	 */
	public int selectedPosition;
	private View arrowView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/** 在文字右侧显示下拉箭头 */
	public void setDrawableLeft(View targetView) {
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
		// The stored index refers to items as it stands at click time.
		selectedPosition = pos;
		items.get(pos);
		if (arrowView != null) {
			setDrawableLeft1(arrowView);
		}
		// Requires popupWindow to have been assigned by the caller.
		popupWindow.dismiss();
		
	}

	/**
	 * Reads the outer items and inflater fields on each call, so both must be set before the
	 * ListView first draws.
	 */
	public class NumberAdapter extends BaseAdapter {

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

			// A recycled row reuses the holder kept in its tag, so findViewById runs only when a
			// row is inflated.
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
