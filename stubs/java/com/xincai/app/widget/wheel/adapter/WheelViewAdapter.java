// Stand-in for android-wheel's WheelViewAdapter (com.xincai.app.widget.wheel.adapter): the items a
// WheelView shows.
package com.xincai.app.widget.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
