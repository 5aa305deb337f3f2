// Stand-in for android-wheel's NumericWheelAdapter (com.xincai.app.widget.wheel.adapter): the
// numbers minValue..maxValue.
package com.xincai.app.widget.wheel.adapter;

import android.content.Context;

/**
 * Items are plain Integer.toString text, whereas android-wheel's version also accepts a format
 * string.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
