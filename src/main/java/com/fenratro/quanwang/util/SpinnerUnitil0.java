/*
 * A drop-down click handler for a PopupWindow and list that the caller builds itself. setDropDown
 * hands in the context, the TextView that shows the choice, the item list and the popup;
 * onItemClick writes the chosen item into that view and dismisses the popup. Like its siblings it
 * extends Activity without any setup of its own.
 */
package com.fenratro.quanwang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratro.quanwang.R;

import java.util.List;

public class SpinnerUnitil0 extends Activity implements View.OnTouchListener, AdapterView.OnItemClickListener {
	private Context context;
	private View targetView;
	private View arrowView;// 箭头图片的view
	private List<String> items;
	private PopupWindow popupWindow;

	public SpinnerUnitil0() {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/** 设置选中项写入的view、下拉列表的数据和弹出窗口 */
	public void setDropDown(Context context, View targetView, List<String> items, PopupWindow popupWindow) {
		// Must be called before any click or setDrawableLeft call, since those read these fields.
		this.context = context;
		this.targetView = targetView;
		this.items = items;
		this.popupWindow = popupWindow;
	}

	/** 在文字右侧显示下拉箭头 */
	public void setDrawableLeft(View targetView) {
		// Needs the context passed to setDropDown.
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
		// Returns false, so touch events go on to other handlers.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos must index items; a stale list that is shorter than the adapter's would throw here.
		final String number = items.get(pos);
		((TextView) targetView).setText(number);
		if (arrowView != null) {
			setDrawableLeft1(arrowView);
			arrowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchbackgroud));
		}
		// Dismisses the popup passed to setDropDown.
		popupWindow.dismiss();
	}
}
