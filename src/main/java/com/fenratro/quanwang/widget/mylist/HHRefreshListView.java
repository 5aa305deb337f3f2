/*
 * A ListView with pull-to-refresh at the top and pull-to-load-more at the bottom, with an
 * invisible 48 dp row above the refresh header. onScroll records whether the top row is showing
 * and whether the list is at its end. onTouchEvent turns drags at those edges into padding on
 * hidden header or footer rows, moving each side through Pull_Down, Release_Reafresh and
 * Refreshing, and calls the OnRefreshListener when a stretched side is released. Padding changes
 * during a drag are posted to the view's message queue and read the newest offsets when they run.
 * Callers finish a refresh with resetRefreshState, which collapses the side chosen by loadingMore.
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

public class HHRefreshListView extends ListView implements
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

	private int lastY;
	private int firstVisibleItem;

	private TextView tipView;
	private TextView secondTipView;

	private final String logTag = "RefreshListView";

	private int touchStartY = 0; 		// 触点y值--首次按下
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
	private boolean loadingMore = false; // 是否加载了更多数据

	private Context context;
	private View blankHeaderView;

	/**
	 * The order of adding sets the row order: the blank header first, then the refresh header
	 * under it, then the loading footer as the last row.
	 */
	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context =context;

		blankHeaderView = View.inflate(getContext(),R.layout.listview_header1, null);
		blankHeaderView.setVisibility(View.INVISIBLE);
		// Width -1 is MATCH_PARENT; 48 dp converted to pixels gives a fixed invisible gap above
		// the refresh header.
		blankHeaderView.setLayoutParams(new AbsListView.LayoutParams(-1,DensityUtil.dip2px(this.context,48.0f)));
		addHeaderView(blankHeaderView);

		// 设置头部翻转样式
		flipUpAnimation = new RotateAnimation(0, -180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A 500 ms rotation to -180 degrees that stays applied after it ends, turning the arrow
		// around when a side reaches Release_Reafresh.
		flipUpAnimation.setDuration(500);
		flipUpAnimation.setFillAfter(true);

		// Continues from -180 to -360, a full turn back to the starting orientation. Both arrows
		// share these animation objects.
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
		// A negative top padding equal to the height hides the row's content until a drag raises
		// it toward 0.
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
		// 设置滑动的监听器,将RefreshListView当做一个监听器
		setOnScrollListener(this);

	}

	/**
	 * 设置提示的view，用于在滚动的的过程中，隐藏提示的view
	 */
	public final void setTipView(TextView tipView) {
		// Drags hide this view and releases show it again. The second slot is cleared, so only
		// this view is toggled.
		this.tipView = tipView;
		secondTipView = null;
	}

	/**
	 * 测量尺寸
	 *
	 * @param view
	 */
	private static void measureView(View view) {
		// Rows inflated with a null parent may lack layout params, so a MATCH_PARENT by
		// WRAP_CONTENT default is used.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		// The width is measured against an unspecified parent of size 0, since only the height is
		// read afterwards.
		int wp = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int hp;
		// A positive fixed height is used exactly; the negative WRAP_CONTENT and MATCH_PARENT
		// values let content decide.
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
		// When getCount() is 0, all pull handling is skipped.
		if (getCount() != 0) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = (int) ev.getY();
					// Start of the drag; the padding offset is measured from here. ACTION_UP
					// resets it to 0, and the next move then takes its own Y as the start.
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
				// On release, orientation from the last handled move picks the side: 0 together
				// with atBottom means the footer, 1 means the header.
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
								// A partly shown footer turns the event into ACTION_CANCEL before
								// ListView sees it, so collapsing it is not also handled as a tap.
								if (footerView.getPaddingBottom() > -footerHeight)
									ev.setAction(MotionEvent.ACTION_CANCEL);
								footerView.setPadding(0, 0, 0, -footerHeight);

							}
					else if (footerState == fDisplayMode.Release_Reafresh)// 现在状态为“松开刷新”,进行正在刷新状态

					{
						footerState = fDisplayMode.Refreshing;
						updateFooterState();

						// Padding 0 shows the footer at its measured height while loading.
						footerView.setPadding(0, 0, 0, 0);

						// Posted so the jump to the end runs after the padding change is laid out.
						post(new Runnable() {
							@Override
							public void run() {
								setSelection(getCount());

							}

						});
						if (refreshListener != null)
							refreshListener.onLoadMore();
						// Returning skips super, so ListView ignores this release.
						return true;

					}
				}
				else if(1==orientation)
				{
					// Marks a header refresh, so resetRefreshState collapses the header.
					loadingMore = false;
					if(headerState == DisplayMode.Pull_Down)  // 现在状态为下拉刷新，进行隐藏header

					{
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
								// Position 0 here is the blank row above the refresh header.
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
					// While either side is Refreshing, moves go to resetRefreshState instead.
					if (headerState != DisplayMode.Refreshing&&footerState != fDisplayMode.Refreshing) // 不在刷新中时处理拖动
					{
						int moveY = (int) (ev.getY() - lastY);
						lastY = (int) ev.getY();

						if (touchStartY == 0) {
							touchStartY = (int) ev.getY();
						}
						// The offset is half the finger travel. With headerHeight 100, a finger
						// 240 px down gives headerOffset 20, so the padding is capped at 50 and
						// the state becomes Release_Reafresh. A finger 150 px down gives
						// headerOffset -25 and padding -12.
						int offset = ((int) ev.getY() - touchStartY) / 2;
						headerOffset = offset + -headerHeight;
						// Mirror for the footer; it grows as the finger moves up.
						footerOffset = -offset + -footerHeight;
						// With footerHeight 100, the finger must be more than 100 px above
						// touchStartY before the footer shows, and 240 px up gives footerOffset
						// 20.
						if(moveY < 0&&atBottom&&footerOffset>-footerHeight/2)// 向上滚动
						{
							if(footerOffset>0)
							{
								// The padding is applied later, by a posted runnable, while the
								// state change below happens now, based on footerOffset.
								post(new Runnable() {
									@Override
									public void run() {
										footerView.setPadding(0, 0, 0, footerHeight/2);
									}
								});

							}
							else
							{
								post(new Runnable() {
									@Override
									public void run() {
										// Reads the field when the runnable runs, so several
										// queued runnables all apply the most recent offset.
										footerView.setPadding(0, 0, 0, footerOffset/2);
									}
								});

							}

							orientation = 0;// 表明向上移动
							if (footerOffset > 0 && footerState == fDisplayMode.Pull_Down) // 改为松开加载
							{
								footerState = fDisplayMode.Release_Reafresh;
								updateFooterState();
							} else if (footerOffset < 0 && footerState == fDisplayMode.Release_Reafresh) // 改为上拉加载
							{
								footerState = fDisplayMode.Pull_Down;
								updateFooterState();
							}
							// Consuming the move keeps the list from scrolling while the footer
							// stretches.
							return true;
						}
						else if (moveY > 0&&firstVisibleItem == 0&&headerOffset>-headerHeight)// 向下滚动
						{
							// firstVisibleItem 0 means the blank top row is on screen, so the list
							// is at its top.
							orientation =1;// 表明向下移动
							if(headerOffset > 0)
							{
								post(new Runnable() {
									@Override
									public void run() {
										headerView.setPadding(0, headerHeight/2, 0, 0);
									}
								});

							} else
							{
								post(new Runnable() {
									@Override
									public void run() {
										// Uses headerOffset as it stands when the runnable runs,
										// not when it was posted.
										headerView.setPadding(0,headerOffset/2, 0, 0);
									}
								});

							}// 根据paddingTop数据高度

							if (headerOffset > 0 && headerState == DisplayMode.Pull_Down) // 改为松开刷新

							{
								headerState = DisplayMode.Release_Reafresh;
								updateHeaderState();

							}

							else if (headerOffset < 0&& headerState == DisplayMode.Release_Reafresh) // 改为下拉刷新
							{
								headerState = DisplayMode.Pull_Down;
								updateHeaderState();
							}// 根据paddingTop的数值进行状态设定
							return true;

                        }
   					}
					else
					{
						// A move during a refresh or load collapses the busy side and resets it to
						// Pull_Down, without calling the listener.
						resetRefreshState();
					}
					break;

			}
		}

		return super.onTouchEvent(ev);

	}

	/**
	 * 恢复header或footer到初始状态
	 */
	public final void resetRefreshState() {
		// Public, so callers end a refresh or load with it. loadingMore, set on the last release,
		// picks the side, and the posted jump moves the list to that end after the row collapses.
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
					setSelection(0);
				}
			});

		}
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
			// The held rotation is removed before hiding the arrow, so the arrow reappears
			// unrotated after a reset.
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);

			headerProgress.setVisibility(View.VISIBLE);
			headerStateText.setText("正在刷新中..");
		}
	}

	/*************************************================================*/
	private int orientation;// 0为向上，1为向下
	/**
	 * The latest drag offsets, written on each move. The posted padding runnables read whatever
	 * value is current when they run.
	 */
	private int footerOffset;//潜在距离；
	private int headerOffset;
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
		// totalItemCount includes the blank header, the refresh header and the footer. For
		// example, rows 5-14 visible of 15 sets atBottom, while rows 0-9 of 10 does not, because
		// the rows do not overflow the screen.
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
