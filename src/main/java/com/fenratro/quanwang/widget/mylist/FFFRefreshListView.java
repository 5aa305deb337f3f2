/*
 * A ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. onScroll records
 * whether the first row is showing and whether the list sits at its end, and onTouchEvent turns
 * vertical drags at those edges into padding on a hidden header or footer row. Each side moves
 * through Pull_Down, Release_Reafresh and Refreshing, and updateHeaderState or updateFooterState
 * redraws its arrow and text on each change. A release past the threshold enters Refreshing and
 * calls the OnRefreshListener. The caller then calls onRefreshComplete, which uses loadingMore to
 * pick the side to collapse, while orientation, from the last handled drag, picks the side a
 * release acts on.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FFFRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/****
	 * 监控刷新接口
	 */
	private OnRefreshListener refreshListener;

	/**
	 * 顶部下拉刷新
	 */
	public enum DisplayMode {
		Pull_Down, 		// 下拉刷新
		Release_Reafresh, // "松开刷新"
		Refreshing 	 // 正在刷新中..
	}

	/**
	 * Y of the previous touch event; the difference to the current Y gives moveY, whose sign tells
	 * a pull down from a push up.
	 */
	private int lastY;
	/**
	 * Copied from onScroll; a downward drag opens the header only while this is 0, meaning the
	 * header row is the first visible row.
	 */
	private int firstVisibleItem;

	private TextView tipView;
	private TextView secondTipView;

	private final String logTag = "RefreshListView";

	/**
	 * Start Y of the drag, from which the padding offset is measured. ACTION_UP resets it to 0,
	 * and the next move then takes its own Y as the start.
	 */
	private int touchStartY = 0; 		// 触点y值--首次按下
	/**
	 * Changed only by onTouchEvent and onRefreshComplete.
	 */
	private DisplayMode headerState = DisplayMode.Pull_Down; // 设置头部状态为顶部下拉刷新

	/**********************************************************************************/

	/**
	 * 底部上拉加载
	 */
	public enum fDisplayMode {
		Pull_Down, 		// 上拉加载
		Release_Reafresh, // "松开更新"
		Refreshing 	 // 正在刷新中..

	}
	private fDisplayMode footerState = fDisplayMode.Pull_Down; // 设置底部状态为上拉加载
	private boolean atBottom = false; 	// 当listView滑到底部时,atBottom=true
	/**
	 * Set on release: true when the footer side was handled, false for the header side.
	 * onRefreshComplete and the drag-while-refreshing branch use it to choose which side to
	 * collapse.
	 */
	private boolean loadingMore = false; // 是否加载了更多数据

	private Context context;
	private View blankFooterView;

	/**
	 * Builds both indicator rows before any data arrives. Each row is inflated, measured
	 * off-screen to learn its height, then hidden by a negative padding equal to that height.
	 */
	public FFFRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 设置头部翻转样式
		flipUpAnimation = new RotateAnimation(0, -180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A 500 ms rotation to -180 degrees that stays applied after it ends (fill after), so the
		// arrow ends up facing the other way when a side reaches Release_Reafresh.
		flipUpAnimation.setDuration(500);
		flipUpAnimation.setFillAfter(true);

		// Continues from -180 to -360, a full turn that leaves the arrow at its starting
		// orientation. The header and footer arrows share these two animation objects.
		flipDownAnimation = new RotateAnimation(-180, -360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setDuration(500);
		flipDownAnimation.setFillAfter(true);
		// 初始化head,将一个指定id对应的布局xml文件实例化为一个view对象
		headerView = View.inflate(getContext(), R.layout.listview_header, null);

		// 初始化head
		headerArrow = (ImageView) headerView.findViewById(R.id.iv_listview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_listview_header);
		headerStateText = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
		headerTimeText = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
		// 设置header最小宽度,方便设置padding
		headerArrow.setMinimumWidth(50);// 50px
		// 设置最后更新时间
		headerTimeText.setText("最后刷新时间: " + getLastUpdateTime());

		// 测量header的高度
		measureView(headerView);
		// Read before any layout pass, so this relies on measureView giving the row its
		// wrap-content height.
		headerHeight = headerView.getMeasuredHeight();
		Log.i(logTag, "头布局的高度: " + headerHeight);

		// 将head添加为listview的头
		addHeaderView(headerView);
		// A negative top padding equal to the full height pushes the content out of its own
		// bounds, so the row shows nothing until a drag raises this padding toward 0.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// //////////////////////////////////////////下面是脚布局对象
		footerView = View.inflate(getContext(), R.layout.listview_footer, null);
		footerArrow = (ImageView) footerView.findViewById(R.id.iv_listview_header_arrow);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_listview_header);
		footerStateText = (TextView) footerView.findViewById(R.id.tv_listview_header_state);
		footerTimeText = (TextView) footerView.findViewById(R.id.tv_listview_header_last_update_time);
		// 设置footer最小宽度,方便设置padding
		footerArrow.setMinimumWidth(50);// 50px
		// 设置最后更新时间
		footerTimeText.setText("最后加载时间: " + getLastUpdateTime());
		// 测量footer高度
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		Log.i(logTag, "测量脚布局高度: " + footerHeight);
		// 将footer添加为listview的脚
		footerView.setPadding(0, 0, 0, -footerHeight);
		addFooterView(footerView);
		// //////////////////////////////////////////上面是脚布局对象

		blankFooterView = View.inflate(getContext(),R.layout.listview_footer1, null);
		// Width -1 is MATCH_PARENT; the height is 55 dp converted to pixels, giving fixed blank
		// space under the loading footer.
		blankFooterView.setLayoutParams(new AbsListView.LayoutParams(-1,DensityUtil.dip2px(this.context,55.0f)));
		blankFooterView.setVisibility(View.INVISIBLE);
		// Added after footerView, so it is the last row and the loading footer sits above it;
		// INVISIBLE keeps its space while drawing nothing.
		addFooterView(blankFooterView);
		// 设置滑动的监听器,将RefreshListView当做一个监听器
		setOnScrollListener(this);

	}

	/**
	 * 测量尺寸
	 *
	 * @param view
	 */
	private static void measureView(View view) {
		// Views inflated with a null parent may have no layout params yet, so a MATCH_PARENT by
		// WRAP_CONTENT default is used.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		// The width is measured against an unspecified parent of size 0, since only the measured
		// height is read afterwards.
		int wp = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int hp;
		// A fixed positive height is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative
		// constants, so both let the row take the height its content needs.
		if (lpHeight > 0) {
			hp = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		} else {
			hp = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(wp, hp);
	}

	private View headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView  headerStateText;
	private TextView headerTimeText;
	private int headerHeight;

	// ////////////////////////////////////////////////////
	private View footerView;
	private ImageView footerArrow;
	private ProgressBar footerProgress;
	private TextView  footerStateText;
	private TextView footerTimeText;
	private int footerHeight;


	/**
	 * 处理下拉刷新和上拉加载的触摸事件
	 */

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When getCount() is 0, all pull handling is skipped and the event goes straight to
		// ListView.
		if (getCount() != 0) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = (int) ev.getY();
					touchStartY = (int) ev.getY();
					break;

				// A cancelled drag, for example when a parent takes the touch, ends as an early release:
				// a side ready to refresh goes back to Pull_Down, and the release code below hides it.
				case MotionEvent.ACTION_CANCEL:
					if (headerState == DisplayMode.Release_Reafresh)
					{
						headerState = DisplayMode.Pull_Down;
						updateHeaderState();
					}
					if (footerState == fDisplayMode.Release_Reafresh)
					{
						footerState = fDisplayMode.Pull_Down;
						updateFooterState();
					}
				// On release, orientation from the last handled move picks the side. For example,
				// a push up at the end of the list leaves orientation 0, so with atBottom set the
				// footer branch runs.
				case  MotionEvent.ACTION_UP:
				touchStartY = 0;
				if (secondTipView != null)
				{
					secondTipView.setVisibility(View.VISIBLE);
				}
				if (tipView != null)
				{
					tipView.setVisibility(View.VISIBLE);
				}
				if(atBottom&&orientation == 0)
				{
					        loadingMore = true;

							if (footerState == fDisplayMode.Pull_Down) // 现在状态为上拉加载，进行隐藏footer

							{
								// If the footer was partly shown, the event is rewritten to
								// ACTION_CANCEL before ListView sees it, so the release that
								// collapses the footer is not also handled as a tap.
								if (footerView.getPaddingBottom() > -footerHeight)
									ev.setAction(MotionEvent.ACTION_CANCEL);
								footerView.setPadding(0, 0, 0, -footerHeight);

							}
					else if (footerState == fDisplayMode.Release_Reafresh)// 现在状态为“松开刷新”,进行正在刷新状态

					{
						footerState = fDisplayMode.Refreshing;
						updateFooterState();

						// Padding 0 shows the footer at exactly its measured height while loading.
						footerView.setPadding(0, 0, 0, 0);

						// Posted so the jump to the end runs after the padding change is laid out,
						// keeping the now-visible footer on screen.
						post(new Runnable() {
							@Override
							public void run() {
								setSelection(getCount());

							}

						});
						if (refreshListener != null)
							refreshListener.onLoadMore();
						// Returning here skips super, so ListView does not react to this release.
						return true;

					}
				}
				else if(1==orientation)
				{
					// Marks this as a header refresh, so onRefreshComplete collapses the header.
					loadingMore = false;
					if(headerState == DisplayMode.Pull_Down)  // 现在状态为下拉刷新，进行隐藏header

					{
						// Same cancel rewrite as on the footer side, used when the header was
						// partly open.
						if (headerView.getPaddingTop() > -headerHeight)
							ev.setAction(MotionEvent.ACTION_CANCEL);
						headerView.setPadding(0, -headerHeight, 0, 0);

					}// 根据paddingTop隐藏头部
					else if(headerState == DisplayMode.Release_Reafresh)// 现在状态为“松开刷新”,进行正在刷新状态
					{
						headerState = DisplayMode.Refreshing;
						updateHeaderState();

						headerView.setPadding(0, 0, 0, 0);
						post(new Runnable() {
							@Override
							public void run() {
								// Position 0 is the header row, so this brings the open header
								// into view after the padding change.
								setSelection(0);


							}

						});
						if(refreshListener != null)
							refreshListener.onRefresh();
						return true;
					}
				}


					break;
				case MotionEvent.ACTION_MOVE:
					if (tipView != null)
					{
						tipView.setVisibility(View.INVISIBLE);
					}
					if (secondTipView != null)
					{
						secondTipView.setVisibility(View.INVISIBLE);
					}
					// While either side is Refreshing, a move takes the reset branch below instead
					// of dragging.
					if (headerState != DisplayMode.Refreshing&&footerState != fDisplayMode.Refreshing) // 不在刷新中时处理拖动
					{
						int moveY = (int) (ev.getY() - lastY);
						lastY = (int) ev.getY();

						if (touchStartY == 0) {
							touchStartY = (int) ev.getY();
						}
						// The offset is half the finger travel since touchStartY, and the padding
						// applied is half again. With headerHeight 100, a finger 240 px down gives
						// offset 120 and paddingTop 20, so the padding is capped at 50 and the
						// state becomes Release_Reafresh. A finger 150 px down gives offset 75,
						// paddingTop -25 and padding -12.
						int offset = ((int) ev.getY() - touchStartY) / 2;
						int paddingTop = -headerHeight + offset;
						// Mirror of paddingTop for the footer: it grows as the finger moves up,
						// because the offset is then negative.
						int paddingBottom = -offset + -footerHeight;
						// The footer drag needs an upward move, the list at its end, and
						// paddingBottom above -footerHeight/2. With footerHeight 100, the finger
						// must be more than 100 px above touchStartY. At 240 px up, paddingBottom
						// is 20, so the padding is capped at 50 and the state becomes
						// Release_Reafresh.
						if(moveY < 0&&atBottom&&paddingBottom>-footerHeight/2)// 向上滚动
						{
							if(paddingBottom>0)
							{
								footerView.setPadding(0, 0, 0, footerHeight/2);
							}
							else
							{
								footerView.setPadding(0, 0, 0, paddingBottom/2);

							}

							orientation = 0;// 表明向上移动
							if (paddingBottom > 0 && footerState == fDisplayMode.Pull_Down) // 改为松开加载
							{
								footerState = fDisplayMode.Release_Reafresh;
								updateFooterState();
							} else if (paddingBottom < 0 && footerState == fDisplayMode.Release_Reafresh) // 改为上拉加载
							{
								footerState = fDisplayMode.Pull_Down;
								updateFooterState();
							}
							// Consuming the move keeps the list from scrolling while the footer is
							// stretched.
							return true;
						}
						else if (moveY > 0&&firstVisibleItem == 0&&paddingTop>-headerHeight)// 向下滚动
						{
							// This branch needs paddingTop > -headerHeight, which means the offset
							// is positive: the finger is below where the drag started.
							orientation =1;// 表明向下移动
							if(paddingTop > 0)
							{
								headerView.setPadding(0, headerHeight/2, 0, 0);
							} else
							{
								headerView.setPadding(0, paddingTop/2, 0, 0);
							}// 根据paddingTop数据高度

							if (paddingTop > 0 && headerState == DisplayMode.Pull_Down) // 改为松开刷新

							{
								headerState = DisplayMode.Release_Reafresh;
								updateHeaderState();

							}

							else if (paddingTop < 0&& headerState == DisplayMode.Release_Reafresh) // 改为下拉刷新
							{
								headerState = DisplayMode.Pull_Down;
								updateHeaderState();
							}// 根据paddingTop的数值进行状态设定
							return true;

                        }
   					}
					else
					{
						// 正在刷新时拖动,恢复到初始状态
						Log.i("liming", "currentState == DisplayMode.Refreshing || fcurrentState == fDisplayMode.Refreshing");
						// A move while a refresh or load runs resets the side named by loadingMore
						// to Pull_Down, collapses it and jumps to that end of the list, without
						// calling the listener.
						if (loadingMore) {
							footerState = fDisplayMode.Pull_Down;
							footerProgress.setVisibility(View.GONE);
							footerArrow.setVisibility(View.VISIBLE);
							footerStateText.setText("上拉加载");
							footerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
							footerView.setPadding(0, 0, 0, -footerHeight);
							post(new Runnable() {
								@Override
								public void run() {
									Log.i("liming", "FFFRefreshListView.this.setSelection");
									setSelection(getCount());
								}
							});
						} else {
							headerState = DisplayMode.Pull_Down;
							headerView.setPadding(0, -headerHeight, 0, 0);
							headerProgress.setVisibility(View.GONE);
							headerArrow.setVisibility(View.VISIBLE);
							headerStateText.setText("下拉刷新");
							headerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
							post(new Runnable() {
								@Override
								public void run() {
									Log.i("liming", "setSelection(0); ");
									setSelection(0);
								}
							});
						}
					}
					break;

			}
		}

		return super.onTouchEvent(ev);

	}

	/**
	 * 得到当前时间
	 */
	private String getLastUpdateTime() {
		// A new formatter on each call, giving the current local time as year-month-day
		// hour:minute:second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());

		return time;
	}

	/**
	 * 是header的状态
	 */
	private void updateHeaderState() {
		// Called only right after a state change, so each rotation plays once per transition.
		// Pull_Down plays the -180 to -360 turn back to the starting orientation.
		if (headerState == DisplayMode.Pull_Down) // 现在状态为下拉刷新,箭头向下
		{
			headerArrow.startAnimation(flipDownAnimation);
			headerStateText.setText("下拉刷新");
		} else if (headerState == DisplayMode.Release_Reafresh) // 松开刷新
		{
			headerArrow.startAnimation(flipUpAnimation);
			headerStateText.setText("松开刷新");
		} else if (headerState == DisplayMode.Refreshing) // 正在刷新
		{
			// The held rotation is removed before hiding the arrow, so the arrow is unrotated when
			// a reset shows it again.
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);

			headerProgress.setVisibility(View.VISIBLE);
			headerStateText.setText("正在刷新中..");
		}
	}

	/*************************************================================*/
	private int orientation;// 0为向上，1为向下
	private Animation flipUpAnimation;
	private Animation flipDownAnimation;
	/**
	 * 滚动状态改变时回调
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 滚动时回调
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// atBottom means the last row, the blank footer, is on screen and the rows overflow the
		// screen; totalItemCount includes the header and footer rows. For example, rows 0-9
		// visible of 10 gives false, and rows 5-14 of 15 gives true.
		this.firstVisibleItem = firstVisibleItem;

		// 判断正好滚到底了
		if(firstVisibleItem+visibleItemCount == totalItemCount &&totalItemCount>visibleItemCount)
			atBottom = true; // 滚到底部
		else atBottom = false;

	}

	/*
	   * 设置刷新监听器	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener)
	{
		this.refreshListener=refreshListener;
	}

	/**
	 * 用于外部的刷新完成调用: resets the side of the last release, as a drag during the refresh does.
	 */
	public void onRefreshComplete() {
		// The caller invokes this when the work started by onRefresh or onLoadMore ends. Until
		// then that side stays Refreshing, and drags only reset it. Unlike the reset on a move,
		// this does not change the selection.
		if (loadingMore) {
			footerState = fDisplayMode.Pull_Down;
			footerProgress.setVisibility(View.GONE);
			footerArrow.setVisibility(View.VISIBLE);
			footerStateText.setText("上拉加载");
			footerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
			footerView.setPadding(0, 0, 0, -footerHeight);
		} else {
			headerState = DisplayMode.Pull_Down;
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.setVisibility(View.VISIBLE);
			headerStateText.setText("下拉刷新");
			headerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
		}
	}

	/**
	 * 是footer的状态
	 */
	private void updateFooterState() {
		if (footerState == fDisplayMode.Pull_Down) // 现在状态为上拉加载
		{
			footerArrow.startAnimation(flipDownAnimation);
			footerStateText.setText("上拉加载");
		} else if(footerState == fDisplayMode.Release_Reafresh) // 松开加载
		{
			footerArrow.startAnimation(flipUpAnimation);
			footerStateText.setText("松开加载");
		} else if(footerState == fDisplayMode.Refreshing) // 正在加载
		{
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.GONE);

			footerProgress.setVisibility(View.VISIBLE);
			footerStateText.setText("正在加载中..");
		}

	}

}
