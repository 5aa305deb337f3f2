/*
 * Shows a month grid for marking sign-in days, built on a ViewFlipper holding two identical pages.
 * init works out whether the current month needs five or six week rows, builds both pages with
 * that many rows, sets displayDate to the 1st of the current month and calls refreshDays.
 * refreshDays fills the cells of currentPage with day numbers, stores each cell's "yyyy-MM-dd" key
 * in cellDates and colours it from dayBgColorMap, and decorateCell adds a circle icon behind past
 * and marked days. Dates use java.util.Date's years since 1900, zero-based months and weekday 0
 * for Sunday.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenratro.quanwang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
	public static final int COLOR_BACKGROUND = Color.parseColor("#FFFFFF");// 背景颜色
	public static final int COLOR_BLUE = Color.parseColor("#00b7ee"); // 淡蓝色
	public static final int COLOR_BLUE_SOLID = Color.parseColor("#FF00b7ee");
	public static final int COLOR_TODAY = Color.parseColor("#FF00b7ee"); // 高亮颜色
	private static final int COLOR_BLACK = Color.parseColor("#000000");
	public static final int COLOR_CURRENT_MONTH_DAY = Color
			.parseColor("#FF00b7ee");
	public static final int COLOR_OTHER_MONTH_DAY = Color.parseColor("#4400b7ee");
	public static final int COLOR_MARKED_TEXT = Color.parseColor("#ffffff");
	public static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
	public final static int COLOR_WHITE_ALT = Color.parseColor("#ffffff");
	/**
	 * First day of the month being shown; refreshDays reads every year, month and weekday from it.
	 */
	private Date displayDate;
	private LinearLayout pageA;
	private LinearLayout pageB;
	/**
	 * The page that refreshDays and getCellLayout write to; init sets it to pageA.
	 */
	private LinearLayout currentPage;

	private GestureDetector gestureDetector;
	/**
	 * Read from the dp_50 dimension; decorateCell sizes each icon as a square of twice this value.
	 */
	private float cellSize;

	/**显示几周，一般5-6周*/
	private int weekRows = 6;

	/**显示几列,一般五到七列*/
	private int dayColumns = 7;

	/**每天的时间*/
	private String[][] cellDates = new String[weekRows][dayColumns];

	/** 日历标题 */
	private String[] weekdayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Reference "today", including its time of day; it decides the highlighted day, the
	 * current-month colour and which cells count as past or future.
	 */
	private Date thisday = new Date();
	/** 签到表标记日期 */
	public Map<String,Integer> markedDayIcons = new HashMap<String,Integer>();

	/**修改和自定义日期颜色 */
	public Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();

	// 用于日期滚动效果
	private Animation dropInAnimation1, dropInAnimation2, dropInAnimation3,
			dropInAnimation4;

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	/**
	 * Full year and zero-based month, set once in init and used to build displayDate.
	 */
	private int calendarYear;
	private int calendarMonth;


	public SignCalendar(Context context) {
		super(context);
		init();
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setBackgroundColor(COLOR_BACKGROUND);
		int days = getDaysInMonth(thisday.getYear(), thisday.getMonth());
		GregorianCalendar cal = new GregorianCalendar();
		Date thisMonthFirstDay = new Date(thisday.getYear(), thisday.getMonth(), 1);
		cal.setTime(thisMonthFirstDay);
		float weekOfMonth = (float) (days - (8 - cal.get(Calendar.DAY_OF_WEEK)))
				/ 7.0f;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so 8 minus it is the number of days in the first
		// row, and if the remaining days divided by 7 exceed 4, six rows are needed. A 31-day
		// month starting on Saturday gives (31 - 1) / 7 ≈ 4.3, six rows; a 30-day month starting
		// on Sunday gives 23 / 7 ≈ 3.3, five rows. cellDates was sized with the field default of 6
		// before this runs, so either count fits.
		weekRows = weekOfMonth > 4 ? 6 : 5;

		gestureDetector = new GestureDetector(getContext(), this);// 建立手势监听器

		dropInAnimation1 = AnimationUtils.loadAnimation(getContext(),
				R.anim.view_down_in);
		dropInAnimation2 = AnimationUtils.loadAnimation(getContext(),
				R.anim.view_down_in);
		dropInAnimation3 = AnimationUtils.loadAnimation(getContext(),
				R.anim.view_down_in);
		dropInAnimation4 = AnimationUtils.loadAnimation(getContext(),
				R.anim.view_down_in);

		pageA = new LinearLayout(getContext());
		pageA.setOrientation(LinearLayout.VERTICAL);
		pageA.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		pageB = new LinearLayout(getContext());
		pageB.setOrientation(LinearLayout.VERTICAL);
		pageB.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		currentPage = pageA;

		addView(pageA);
		addView(pageB);

		// weekRows must already be set here: buildMonthPage creates that many rows, and
		// refreshDays later walks the same count.
		buildMonthPage(pageA);
		buildMonthPage(pageB);

		calendarYear = thisday.getYear() + 1900;
		calendarMonth = thisday.getMonth();
		// Day 1 of the month, so that refreshDays can read its weekday as the number of leading
		// cells.
		displayDate = new Date(calendarYear - 1900, calendarMonth, 1);
		refreshDays();
	}

	/**
	 * Child 0 of the page is the weekday title row (weight 0.5) and child 1 is the grid (weight 7)
	 * holding weekRows rows of seven RelativeLayout cells; getCellLayout depends on this nesting.
	 */
	private void buildMonthPage(LinearLayout pagee) {
		LinearLayout daysLayoutTitle = new LinearLayout(getContext());
		daysLayoutTitle.setBackgroundColor(COLOR_WHITE);
		daysLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		daysLayoutTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));
		cellSize = getResources().getDimension(R.dimen.dp_50);//一天的高度
		pagee.addView(daysLayoutTitle);

		//周1-周7
		for (int x = 0; x < dayColumns; x++) {
			TextView txtDay = new TextView(getContext());
			txtDay.setGravity(Gravity.CENTER);
			txtDay.setPadding(0, 10, 0, 10);
			txtDay.setText(weekdayNames[x]);
			txtDay.setTextSize(10);
			txtDay.setTextColor(COLOR_BLUE);
			txtDay.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT, 1f));
			daysLayoutTitle.addView(txtDay);
		}

		//日期主页面
		LinearLayout calendarPage = new LinearLayout(getContext());
		calendarPage.setOrientation(LinearLayout.VERTICAL);
		calendarPage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 7f));
		pagee.addView(calendarPage);

		for (int i = 0; i < weekRows; i++) {//周row
			LinearLayout daysSection = new LinearLayout(getContext());
			daysSection.setOrientation(LinearLayout.HORIZONTAL);
			daysSection.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1f));
			calendarPage.addView(daysSection);

			for (int j = 0; j < dayColumns; j++) {//周列
				//每天
				RelativeLayout relativeLayout = new RelativeLayout(getContext());
				relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.FILL_PARENT, 1f));
				relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
				//禁用可以点击
				relativeLayout.setClickable(false);

				daysSection.addView(relativeLayout);

				// View.setOnClickListener marks the view clickable, so each cell receives clicks
				// after this call.
				relativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finds the column from the cell's index in its week row, and the row from
						// that week row's index in the grid.
						ViewGroup parent = (ViewGroup) v.getParent();
						int row = 0;
						int col = 0;
						for (int x = 0; x < parent.getChildCount(); x++) {//x列
							if (v.equals(parent.getChildAt(x))) {
								col = x;
								break;
							}
						}
						ViewGroup parentAtRow = (ViewGroup) parent.getParent();//所处的周
						for (int x = 0; x < parentAtRow.getChildCount(); x++) {
							if (parent.equals(parentAtRow.getChildAt(x))) {
								row = x;
								break;
							}
						}
						if (onCalendarClickListener != null) {
							// 点击回调接口未定义方法
						}
					}
				});
			}
		}
	}

	/**
	 * 刷新每天内容
	 */
	private void refreshDays() {
		//显示天数列表中一周的第一天对应的星期，表示该月的这一天是星期几
		int firstDay = displayDate.getDay();

		//天数
		int x = 1;

		//每月的天数
		int daysInPreviousMonth = 0;
		int daysInMonth =getDaysInMonth(displayDate.getYear(), displayDate.getMonth());

		int newDay = 1;

		for (int y = 0; y < weekRows; y++) {
			for (int j = 0; j < dayColumns; j++) {

				//第一行
				if (y == 0 && j == 0 && firstDay != 0) {
					// Runs only at row 0, column 0 when the month does not start on Sunday: the
					// first firstDay cells take the previous month's last days, and January wraps
					// to December of the year before. Example: firstDay 3 and a 30-day previous
					// month give 30 - 3 + 1 = 28, so columns 0 to 2 show 28, 29 and 30.
					daysInPreviousMonth = getDaysInMonth(
							displayDate.getMonth() == 0 ? displayDate.getYear() - 1: displayDate.getYear(),
							displayDate.getMonth() == 0 ? 11 : displayDate.getMonth() - 1);

					//该界面上一个月的daysInPreviousMonth天，需要显示最后firstDay天
					//开门第一行是空的那月的上月的最后几天
					daysInPreviousMonth = daysInPreviousMonth - firstDay + 1;

					for (int z = 0; z < firstDay; ++z) {
						int currentDay = daysInPreviousMonth + z;
						RelativeLayout ralativeLayout = getCellLayout(y, z);

						ralativeLayout.setGravity(Gravity.TOP);
						TextView txt = null;
						if (ralativeLayout.getChildCount() > 0) {
							// The TextView stays the last child because decorateCell inserts icons
							// at index 0, so it is reused on every refresh.
							txt = (TextView) ralativeLayout.getChildAt(ralativeLayout.getChildCount()- 1);
						} else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							txt = new TextView(getContext());
							txt.setLayoutParams(params);
							txt.setGravity(Gravity.CENTER);
							ralativeLayout.addView(txt);
						}
						txt.setTextSize(10);
						txt.setText(Integer.toString(currentDay));
						txt.setTextColor(COLOR_OTHER_MONTH_DAY);
						cellDates[y][z] = formatDate(new Date(
								displayDate.getMonth() == 0 ? displayDate.getYear() - 1
										: displayDate.getYear(),
								displayDate.getMonth() == 0 ? 11 : displayDate
										.getMonth() - 1, currentDay));

						// dayBgColorMap values are used as background resource ids; a cell without
						// an entry is set transparent so a colour from a previous refresh does not
						// remain.
						if (dayBgColorMap.get(cellDates[y][z]) != null) {
							//蓝色日期
							txt.setBackgroundResource(dayBgColorMap.get(cellDates[y][z]));
						}
						else
						{
							//透明日期
							txt.setBackgroundColor(Color.TRANSPARENT);
						}

					}

					// The leading cells were filled by the inner loop above, so j jumps to
					// firstDay - 1 and the loop's j++ resumes at day 1's column. These leading
					// cells are not passed to decorateCell.
					j = firstDay - 1;
				}
				else {//其他行

					//每月x日天
					RelativeLayout rLayout = getCellLayout(y,j);//每天
					rLayout.setGravity(Gravity.TOP);

					TextView txt = null;
					if (rLayout.getChildCount() > 0) {
						txt = (TextView) rLayout.getChildAt(rLayout.getChildCount() - 1);
					}
					else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						txt = new TextView(getContext());
						txt.setLayoutParams(params);
						txt.setGravity(Gravity.CENTER);
						txt.setTextSize(10);
						rLayout.addView(txt);
					}

					// x counts the shown month's days from 1; once it passes daysInMonth, newDay
					// counts the next month's days from 1 for the cells that remain.
					if (x <= daysInMonth)//x <= 每月的天数
					{
						cellDates[y][j] = formatDate(new Date(displayDate.getYear(),displayDate.getMonth(),  x));
						txt.setText(Integer.toString(x));

						//当前日期
						if (thisday.getDate() == x && thisday.getMonth() == displayDate.getMonth()
								&& thisday.getYear() == displayDate.getYear())
						{
							txt.setTextColor(COLOR_TODAY);
						}
						//当前月的日期
						else if (thisday.getMonth() == displayDate.getMonth() && thisday.getYear() == displayDate.getYear())
						{
							txt.setTextColor(COLOR_CURRENT_MONTH_DAY);
						}
						//上月和下月
						else
						{
							txt.setTextColor(COLOR_OTHER_MONTH_DAY);
						}
						if (dayBgColorMap.get(cellDates[y][j]) != null) {
							txt.setBackgroundResource(dayBgColorMap.get(cellDates[y][j]));
						} else {
							txt.setBackgroundColor(Color.TRANSPARENT);
						}
						// decorateCell may override the text colour set above for past and marked
						// days.
						decorateCell(rLayout, y, j);
						x++;
					}
					else {
						// December rolls over to month 0 of the following year.
						if (displayDate.getMonth() == 11) {
							cellDates[y][j] = formatDate(new Date(displayDate.getYear() + 1,
															   0,
															   newDay));
						} else {
							cellDates[y][j] = formatDate(new Date(displayDate.getYear(),
							                                      displayDate.getMonth() + 1,
							                                      newDay));
						}
						txt.setText(Integer.toString(newDay));
						txt.setTextColor(COLOR_OTHER_MONTH_DAY);

						if (dayBgColorMap.get(cellDates[y][j]) != null) {
							txt.setBackgroundResource(dayBgColorMap.get(cellDates[y][j]));
						} else {
							txt.setBackgroundColor(Color.TRANSPARENT);
						}
						decorateCell(rLayout, y, j);
						newDay++;
					}
				}
			}
		}
	}

	/**
	 * displayDate holds years since 1900 and a zero-based month; these getters return the full
	 * year and a month from 1 to 12.
	 */
	public int getCalendarYear() {
		return displayDate.getYear() + 1900;
	}
	public int getCalendarMonth() {
		return displayDate.getMonth() + 1;
	}

	/**
	 * 为日期添加签到标记
	 */
	public final void markDates(List<String> list) {
		// Keys must be "yyyy-MM-dd" strings to match cellDates; a repeated date overwrites its
		// entry, and an empty list only triggers the refresh.
		for (int i = 0; i < list.size(); i++) {
			markedDayIcons.put(list.get(i),R.drawable.shape_circle_background);
		}
		refreshDays();
	}

	/**
	 * 为每一天添加标记
	 */
	private void decorateCell(RelativeLayout rLayout, int y, int x) {
		//今天之前的日期
		int markedCellCount = rLayout.getChildCount();
		// parseDate returns midnight while thisday carries the time of day, so today's own cell
		// also counts as before thisday unless thisday is exactly midnight. An existing icon at
		// index 0 is removed before a new one is inserted there, so a cell holds at most one icon,
		// with the TextView last.
		if (parseDate(cellDates[y][x]).before(thisday)) {
			if (rLayout.getChildCount() > 1) {
				rLayout.removeView(rLayout.getChildAt(0));
			}

			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams((int)(cellSize * 2), (int)(cellSize * 2));
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView markedIcon = new ImageView(getContext());
			markedIcon.setImageResource(R.drawable.shape_circle_stroke_background);
			markedIcon.setPadding(5, 5, 5, 5);
			markedIcon.setLayoutParams(params);
			rLayout.addView(markedIcon, 0);

			// The TextView is the last child after the icon is inserted at index 0.
			TextView txt = (TextView) rLayout.getChildAt(rLayout.getChildCount() - 1);
			txt.setTextColor(COLOR_BLACK);
		}

		//已签到的日期
		if (markedDayIcons.get(cellDates[y][x]) != null) {
			// A marked past day first gets the stroke circle above, which is swapped for the
			// marked icon here, so the cell still holds a single icon.
			if (rLayout.getChildCount() > 1) {
				rLayout.removeView(rLayout.getChildAt(0));
			}

			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams((int)(cellSize * 2), (int)(cellSize * 2));
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView markedIcon = new ImageView(getContext());
			markedIcon.setImageResource(markedDayIcons.get(cellDates[y][x]));
			markedIcon.setPadding(5, 5, 5, 5);
			markedIcon.setLayoutParams(params);
			rLayout.addView(markedIcon, 0);

			TextView txt = (TextView) rLayout.getChildAt(rLayout.getChildCount() - 1);
			txt.setTextColor(COLOR_MARKED_TEXT);
		}
		//今天之后的日期去掉标记
		else
		{
			// markedCellCount was taken before this call's changes, so an icon left by an earlier
			// refresh is removed from unmarked future cells.
			if (markedCellCount>1&&parseDate(cellDates[y][x]).after(thisday)) {
				rLayout.removeView(rLayout.getChildAt(0));
			}
		}
	}

	/**
	 * 将"yyyy-MM-dd"的日期字串解析成java.util.Date对象
	 *
	 * @param pattern
	 *            日期字串
	 * @return 对应的java.util.Date对象
	 */
	private static Date parseDate(String pattern) {
		Date date = null;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A string that fails to parse yields the current time rather than null.
			date = sd.parse(pattern);
		}
		catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	private static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// year is in Date's years-since-1900 form and month is zero-based; clear() drops the
		// current time fields so only year and month decide the result, e.g. month 1 in a leap
		// year gives 29.
		calendar.clear();
		calendar.set(Calendar.YEAR, year + 1900);
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private RelativeLayout getCellLayout(int row, int col) {
		// Child 1 of the page is the grid built by buildMonthPage; row picks the week row and col
		// the cell within it.
		LinearLayout ll = (LinearLayout) ((LinearLayout) currentPage.getChildAt(1))
				.getChildAt(row);
		RelativeLayout cellLayout = (RelativeLayout) ll.getChildAt(col);
		return cellLayout;
	}

	/**
	 * 格式化给定的Date对象
	 *
	 * @param cal
	 *            Date对象
	 * @return 格式化后的日期序列，形式为"yyyy-MM-dd"
	 */
	private static String formatDate(Date cal) {
		// Builds "yyyy-MM-dd" from Date's fields: month index 0 and day 5 give "-01-05" after the
		// year.
		String s = "";
		s += padNumber(cal.getYear() + 1900, 4) + "-";
		s += padNumber(cal.getMonth() + 1, 2) + "-";
		s += padNumber(cal.getDate(), 2);
		return s;
	}

	private static String padNumber(int number, int digits) {
		// Two-digit mode adds one zero below 10, so 7 becomes "07"; four-digit values of 1000 or
		// more, and any other digits value, are returned without padding.
		if (digits == 2) {
			if (number < 10)
				return "0" + String.valueOf(number);
			else
				return String.valueOf(number);
		} else if (digits == 4) {
			if (number < 10)
				return "000" + number;
			if (number < 100 && number > 10)
				return "00" + number;
			if (number < 1000 && number > 100)
				return "0" + number;
		}
		return String.valueOf(number);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch before the cells do; the children are skipped only
		// when it reports the event as handled.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child consumed reach the detector again here.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The listener callbacks here return false, so the detector does not report these gestures as
	 * handled.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent last, float arg2,
			float arg3) {
		if (start.getX() - last.getX() > 20) {
			return false;
		} else if (start.getX() - last.getX() < -20) {
		}
		return false;
	}

	public OnCalendarClickListener getOnCalendarClickListener() {
		return onCalendarClickListener;
	}

	public void setOnCalendarClickListener(
			OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public interface OnCalendarClickListener {
	}

	public OnCalendarDateChangedListener getOnCalendarDateChangedListener() {
		return onCalendarDateChangedListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public interface OnCalendarDateChangedListener {
	}

	public Date getThisday() {
		return thisday;
	}

	/**
	 * Does not refresh; the new value takes effect at the next refreshDays, for example through
	 * markDates, and weekRows keeps the value init computed.
	 */
	public void setThisday(Date thisday) {
		this.thisday = thisday;
	}

	public Map<String, Integer> getDayBgColorMap() {
		return dayBgColorMap;
	}

	public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
		// Replaces the map used for day backgrounds; its values are drawable resource ids, applied
		// at the next refresh.
		this.dayBgColorMap = dayBgColorMap;
	}

}
