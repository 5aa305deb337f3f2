/*
 * Builds a date and time picker dialog at the bottom of the screen, with wheels for year, month,
 * day, hour and minute set to now. The year wheel indexes from 2014, and the month and day wheels
 * are 0-based. The submit button and a cancel by back key or outside touch both convert these
 * indexes and call OnDateSelectedListener. The cancel button only dismisses the dialog, which
 * skips the cancel listener. Changes on the year, month, hour or minute wheel call updateDayWheel,
 * which rebuilds the day wheel to match the month's length.
 */
package com.fenratro.quanwang.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.xincai.app.widget.wheel.OnWheelChangedListener;
import com.xincai.app.widget.wheel.WheelView;
import com.xincai.app.widget.wheel.adapter.ArrayWheelAdapter;
import com.xincai.app.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 
 * 类描述：对话框工具类
 * 
 */
@SuppressLint("ResourceAsColor")
public class DialogUtil {

  /**
   * 描述：创建日期选择框
   * @param context    上下文环境
   * @param listener   监听事件
   * @return
   */
  public static Dialog createDateDialog(final Context context, final OnDateSelectedListener listener) {
    final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout content = (LinearLayout) inflater.inflate(R.layout.date_dialog, null);
    // The large minimum width makes the content stretch across the dialog window.
    content.setMinimumWidth(10000);

    // 当前时间
    Calendar c = Calendar.getInstance();

    content.findViewById(R.id.data_title);
    // 获取Dialog中视图
    final TextView date_submit = (TextView) content.findViewById(R.id.date_submit);
    final TextView date_cancel = (TextView) content.findViewById(R.id.date_cancel);

    final WheelView year = (WheelView) content.findViewById(R.id.year);
    final WheelView month = (WheelView) content.findViewById(R.id.month);
    final WheelView day = (WheelView) content.findViewById(R.id.day);
    final WheelView hour = (WheelView) content.findViewById(R.id.hour);
    final WheelView minute = (WheelView) content.findViewById(R.id.minute);

    // 添加大小月监听器
    OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
      @Override
      public final void onChanged() {
        updateDayWheel(year, month, day, context);
      }
    };

    // 设置年控件
    int curYear = c.get(Calendar.YEAR);
    // Field type 1 is Calendar.YEAR, so labels get the year suffix; in 2024 the starting index is
    // 10.
    year.setViewAdapter(new DateNumericAdapter(context, 2014, 3000, curYear - 2014, 1));
    year.setCurrentItem(curYear - 2014);
    year.addChangingListener(wheelChangedListener);

    // 设置月控件
    month.setViewAdapter(new DateArrayAdapter(context, context.getResources().getStringArray(R.array.month_item), c
        .get(Calendar.MONTH)));
    month.setCurrentItem(c.get(Calendar.MONTH));
    month.addChangingListener(wheelChangedListener);

    // 设置日控件
    updateDayWheel(year, month, day, context);
    day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

    // 设置小时控件
    hour.setViewAdapter(new DateNumericAdapter(context, 0, 23, c.get(Calendar.HOUR_OF_DAY), 11));
    hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
    hour.addChangingListener(wheelChangedListener);

    // 设置分钟控件
    minute.setViewAdapter(new DateNumericAdapter(context, 0, 59, c.get(Calendar.MINUTE), Calendar.MINUTE));
    minute.setCurrentItem(c.get(Calendar.MINUTE));
    minute.addChangingListener(wheelChangedListener);

    // 取消，确定事件
    date_submit.setOnClickListener(new android.view.View.OnClickListener() {
      public final void onClick(View v) {
        // Converts indexes back: year plus 2014, month and day plus 1 to make them 1-based, while
        // hour and minute are passed unchanged.
        listener.onDateSelected(year.getCurrentItem() + 2014, month.getCurrentItem() + 1, day.getCurrentItem() + 1,
            hour.getCurrentItem(), minute.getCurrentItem());
        dialog.dismiss();
      }
    });

    date_cancel.setOnClickListener(new android.view.View.OnClickListener() {
      public final void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Anchors the window to the bottom edge at x 0, applied before the content is set.
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.x = 0;
    params.gravity = Gravity.BOTTOM;
    dialog.onWindowAttributesChanged(params);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(content);

    // Back key or outside touch still reports the wheels' current values, same as submit.
    dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        listener.onDateSelected(year.getCurrentItem() + 2014, month.getCurrentItem() + 1, day.getCurrentItem() + 1,
            hour.getCurrentItem(), minute.getCurrentItem());
      }
    });

    return dialog;
  }

  /**
   * 描述：更新日期控件
   * @param year    年控件
   * @param month   月控件
   * @param day     日控件
   * @param context 上下文环境
   */
  static void updateDayWheel(WheelView year, WheelView month, WheelView day, Context context) {
    // Day is set to 1 so the year and month alone decide the month length; February 2016 gives 29.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, 2014 + year.getCurrentItem());
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, month.getCurrentItem());
    int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // Field type 5 is Calendar.DAY_OF_MONTH, giving the day suffix; the current value is always 0
    // because the calendar's day is 1.
    day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1, 5));
    // Clamps the chosen day to the new month: the 31st, then April selected, gives min(30, 31), so
    // index 29.
    int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
    day.setCurrentItem(curDay - 1, true);
  }

  /**
   * 数字适配器(当前年适配器、小时、天)
   */
  private static class DateNumericAdapter extends NumericWheelAdapter {
    /**
     * Holds the last index rendered by getItem; currentValue is only stored.
     */
    int currentPosition;
    /** 当前值 */
    int currentValue;
    /** 字段类型 */
    int fieldType;
    int minValue;

    /**
     * 描述：Default constructor
     * @param context      上下文环境
     * @param minValue     最小值
     * @param maxValue     最大值
     * @param currentValue 当前值
     * @param fieldType    字段类型
     */
    public DateNumericAdapter(Context context, int minValue, int maxValue, int currentValue, int fieldType) {
      super(context, minValue, maxValue);
      this.currentValue = currentValue;
      this.fieldType = fieldType;
      this.minValue = minValue;
      textSize = 16;
    }

    @Override
    public final CharSequence getItemText(int index) {

      String s = "";
      // Field types matching Calendar constants choose the label suffix; others show the bare
      // number. The int sum comes first, so minValue 2014 at index 3 reads "2017年".
      switch (fieldType) {
        case Calendar.YEAR:
          s = minValue + index + "年";
          break;
        case Calendar.MINUTE:
          s = minValue + index + "分";
          break;
        case Calendar.HOUR_OF_DAY:
          s = minValue + index + "时";
          break;
        case Calendar.DAY_OF_MONTH:
          s = minValue + index + "日";
          break;
        default:
          s = (minValue + index) + "";
      }
      return s;

    }

    @Override
    protected final void configureTextView(TextView view) {
      super.configureTextView(view);
      view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public final View getItem(int index, View view, ViewGroup parent) {
      currentPosition = index;
      return super.getItem(index, view, parent);
    }
  }

  /**
   * 设置数据
   */
  private static class DateArrayAdapter extends ArrayWheelAdapter<String> {
    /** 当前位置 */
    int currentPosition;
    /**
     * Stored only; the month wheel's selection is set by the dialog.
     */
    int selectedMonth;

    /**
     * 描述：Default constructor
     * @param context
     * @param items
     * @param selectedMonth
     */
    public DateArrayAdapter(Context context, String[] items, int selectedMonth) {
      super(context, items);
      this.selectedMonth = selectedMonth;
      textSize = 16;
    }

    @Override
    protected final void configureTextView(TextView view) {
      super.configureTextView(view);
      view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public final View getItem(int index, View view, ViewGroup parent) {
      currentPosition = index;
      return super.getItem(index, view, parent);
    }
  }

  /**
   * 事件监听器
   */
  public static interface OnDateSelectedListener {
    /**
     * 描述：
     * @param year    年
     * @param month   月
     * @param day     日
     * @param hour    时
     * @param minute  分
     */
    void onDateSelected(int year, int month, int day, int hour, int minute);
  }

  
}
