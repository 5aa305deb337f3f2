// Stand-in for the android-wheel OnWheelChangedListener as copied into com.xincai.app.widget.wheel;
// the app's ProGuard run removed the (wheel, oldValue, newValue) parameters of onChanged.
package com.xincai.app.widget.wheel;

public interface OnWheelChangedListener {

    /** Called each time the wheel's current item changes. */
    void onChanged();
}
