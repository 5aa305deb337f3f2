/*
 * A ListView with a pull-down header that calls onRefresh and a pull-up footer that calls
 * onLoadMore. The constructor stacks a blank spacer and the header on top and the footer and
 * another spacer below, and hides header and footer with negative padding equal to their measured
 * heights. onScroll records the first visible index, the bottom flag and the scroll direction.
 * onTouchEvent reads these on each move to reveal a side by half the drag and switch its mode. On
 * release it either hides that side or enters Refreshing and calls the listener. finishRefresh
 * resets the side named by footerActive, and a drag during Refreshing also calls it.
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

public class huodongRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private final String tag = "RefreshListView";
	/**
	 * Optional hint views the owner assigns; each is hidden during a move and shown again on
	 * release or cancel.
	 */
	public TextView hintViewBottom,hintViewTop;
    /**
     * Y the current drag's offset is measured from; 0 means unset, so the next move takes its own
     * Y as the start.
     */
    private int downY = 0;
	/**
	 * First visible row index from the latest onScroll, including the header rows; the header can
	 * be pulled only while this is 0.
	 */
	private int firstVisibleItem;

    // 定义header的三种显示状态: 下拉刷新, 松开刷新, 正在刷新
    public enum DisplayMode { Pull_Down, Release_Reafresh, Refreshing }
    //定义footer的显示状态： 上拉刷新， 松开刷新， 正在刷新
    public enum fDisplayMode { Pull_Down, Release_Reafresh, Refreshing }
    /**
     * The header and footer modes are kept separately, so one side can be refreshing while the
     * other is idle.
     */
    private DisplayMode headerMode = DisplayMode.Pull_Down;
    private fDisplayMode footerMode = fDisplayMode.Pull_Down;

    // 头布局 headerView
	private View headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerState;
	private TextView headerTime;

    private  View footerView;
    private ImageView footerArrow;
    private ProgressBar footerProgress;
    private TextView footerState;
    private TextView footerTime;
    /**
     * Measured footer height; bottom padding of -footerHeight hides the footer completely.
     */
    private int footerHeight;
    //列表上下两端的空白占位布局
    private View blankHeader,blankFooter;

    private OnRefreshListener refreshListener;

	private int headerHeight;
    /**
     * True when onScroll last found the last row visible; only then can the footer be pulled.
     */
    private boolean atBottom = false;
    /**
     * Chooses which side finishRefresh resets: a release with a bottom pull sets it true, and a
     * release with a top pull while scrolling up sets it false.
     */
    private boolean footerActive = false;
    /**
     * Y of the previous touch event, so each move gets the sign of its own step (rawy).
     */
    private int lastRawY;
	private int lastFirstVisibleItem = 0;
	/**
	 * Set by onScroll from the change in first visible index; a header release acts only while
	 * this is true.
	 */
	private boolean scrollingUp;//记录当前scroll是否是向上滑动
    //0:滑到底部，1，滑到顶部
	private int pullType;

	private Context context;

	// 设置动画
	private Animation rotateUpAnimation, rotateDownAnimation;

	public huodongRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;


        // An invisible spacer, sized as 48 dp through DensityUtil, added first so it sits above
        // the pull header; INVISIBLE keeps its space in the layout.
        blankHeader = View.inflate(getContext(), R.layout.listview_header1,null);
        blankHeader.setVisibility(View.INVISIBLE);
        blankHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this.context,48)));
        addHeaderView(blankHeader);

        headerView = View.inflate(getContext(), R.layout.listview_header, null);
		headerArrow = (ImageView) headerView.findViewById(R.id.iv_listview_header_arrow);//下拉头部区域
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_listview_header);
		headerState = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
		headerTime = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
		//调整箭头的长度
		headerArrow.setMinimumWidth(50);
        //设置刷新时间
        headerTime.setText("最后刷新时间: " + getLastUpdateTime());

        // 测量头部填充布局
        measureView(headerView);
        // The view is not attached yet, so measureView supplies the measure specs. This height is
        // how far the header is shifted up to hide it, and half of it is the most a pull shows.
        headerHeight = headerView.getMeasuredHeight();
        Log.i(tag, "头布局的高度: " + headerHeight);
        // 1. 在刷新控件最顶端添加 下拉刷新等布局
		addHeaderView(headerView);
		// 隐藏浮层, 把view从控件上 内部前边 高度剪掉
		headerView.setPadding(0, -headerHeight, 0, 0);

        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // The footer is read with the same view ids the header lookups use.
        footerArrow = (ImageView) footerView.findViewById(R.id.iv_listview_header_arrow);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_listview_header);
        footerState = (TextView) footerView.findViewById(R.id.tv_listview_header_state);
        footerTime = (TextView) footerView.findViewById(R.id.tv_listview_header_last_update_time);

        footerArrow.setMinimumWidth(50);
        footerTime.setText("最后加载时间: " + getLastUpdateTime());

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        Log.i(tag, "测量脚布局高度: " + footerHeight);
        // Negative bottom padding equal to the measured height hides the footer; a pull raises it
        // toward footerHeight/2.
        footerView.setPadding(0, 0, 0, -footerHeight);
        addFooterView(footerView);

        // Invisible 55 dp spacer added after the footer, below the last data row.
        blankFooter = View.inflate(getContext(), R.layout.listview_footer1,null);
        blankFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this.context,55)));
        blankFooter.setVisibility(View.INVISIBLE);
        addFooterView(blankFooter);

        // Unlike the other header class's pair, the down rotation runs from -180 to -360, so the
        // arrow keeps turning the same way back to upright. Both last 500 ms and header and footer
        // arrows share them.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(500);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180f, -360.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(500);
        rotateDownAnimation.setFillAfter(true);

        // The list registers itself, so onScroll keeps firstVisibleItem, atBottom and scrollingUp
        // current for the touch handling.
        setOnScrollListener(this);
	}
    
    /**
	 * 测量view的宽度和高度
     * @param view
     */
	private static void measureView(View view) {
        // Measures a view before it has a parent. The width spec comes from getChildMeasureSpec
        // with a parent spec of 0. The height spec is EXACTLY for a positive layout height,
        // otherwise UNSPECIFIED, so a WRAP_CONTENT view reports its natural height.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
        	//宽度和高度, width 和 height
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childWidthSpec;
        if (height > 0) {
            // The spec built in this branch is passed as the height argument of measure below.
            childWidthSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childWidthSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With only header and footer rows and no data rows, no pull is tracked and ListView
        // handles the event as usual.
        if (getCount() - getHeaderViewsCount() - getFooterViewsCount() == 0) {
            // 没有item的时候不用记录滑动值
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the step origin and the drag origin start at the touch point; getY is
                // relative to this view.
                lastRawY = (int)ev.getY();
                downY = (int)ev.getY();
                break;
            // A cancelled drag, for example when a parent takes the touch, ends as an early release:
            // a side ready to refresh goes back to Pull_Down, and the release code below hides it.
            case MotionEvent.ACTION_CANCEL:
                if (headerMode == DisplayMode.Release_Reafresh) {
                    headerMode = DisplayMode.Pull_Down;
                    updateHeaderState();
                }
                if (footerMode == fDisplayMode.Release_Reafresh) {
                    footerMode = fDisplayMode.Pull_Down;
                    updateFooterState();
                }
            case MotionEvent.ACTION_UP:
                // Clearing downY makes the next drag start its offsets from its own first move.
                downY = 0;
                if(hintViewBottom != null){
                    hintViewBottom.setVisibility(View.VISIBLE);
                }
                if(hintViewTop != null){
                  hintViewTop.setVisibility(View.VISIBLE);
                }
                // pullType is set only when a move reveals a side, so a release after an ordinary
                // scroll uses the side from the last pull. Its default of 0 points at the footer.
                if (atBottom && (pullType == 0)) {

                    footerActive = true;
                    // 如果松开刷新, 那么进入正在刷新的状态
                    if (footerMode == fDisplayMode.Pull_Down) {
                        //把footer的部分通通隐藏于listview后边
                        if (footerView.getPaddingBottom() > -footerHeight) {
                            // The footer was at least partly shown, so the release is handed to
                            // ListView as a cancel and is not taken as a click on a row.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        footerView.setPadding(0, 0, 0, -footerHeight);
                    } else if (footerMode == fDisplayMode.Release_Reafresh) {
                        footerMode = fDisplayMode.Refreshing;
                        updateFooterState();
                        // 正在加载时, 把尾部放出来
                        footerView.setPadding(0, 0, 0, 0);

                        // Posted so the jump to the end runs after this event and the padding
                        // change; getCount() is one past the last row index.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // 瞬间, 直接转到最后一项
                                setSelection(getCount());
                            }
                        });
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                        // Returning true keeps this release from ListView, so the loading footer
                        // stays in place.
                        return true;
                    }

                } else if (pullType == 1 && scrollingUp) {
                    // A top release marks the header as the side finishRefresh will reset.
                    footerActive = false;

                    // 如果松开刷新, 那么进入正在刷新的状态
                    if (headerMode == DisplayMode.Pull_Down) {
                        //把header的部分通通隐藏于listview后边
                        if (headerView.getPaddingTop() > -headerHeight) {
                            // Same as the footer case: a partly shown header turns the release
                            // into a cancel for ListView.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        headerView.setPadding(0, -headerHeight, 0, 0);
                    } else if (headerMode == DisplayMode.Release_Reafresh) {//下拉展示正在刷新的view
                        headerMode = DisplayMode.Refreshing;
                        updateHeaderState();
                        // 正在刷新时, 把头部放出来
                        headerView.setPadding(0, 0, 0, 0);

                        // Posted so the jump to the top runs after the header padding is reset to
                        // 0.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // 瞬间, 直接转到第一个条目
                                setSelection(0);
                            }
                        });

                        // 通知监听器刷新数据
                        if (refreshListener != null) {
                            // The header stays in Refreshing until finishRefresh is called, either
                            // by the owner or by the next drag.
                            refreshListener.onRefresh();
                        }
                        // The release is consumed so ListView does not scroll the header away.
                        return true;
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(hintViewTop != null){
                    hintViewTop.setVisibility(View.INVISIBLE);
                }
                if(hintViewBottom !=null){
                    hintViewBottom.setVisibility(View.INVISIBLE);
                }

                if (headerMode == DisplayMode.Refreshing || footerMode == fDisplayMode.Refreshing) {
                    // 正在刷新时滑动, 先结束刷新状态
                    finishRefresh();
                    // The move that ended the refresh goes to ListView as an ordinary scroll.
                    return super.onTouchEvent(ev);
                }

                // 本次move相对上一次的移动距离
				int rawy = (int)(ev.getY() - lastRawY);
                // 新一次的滑动事件，一定要更新lastRawY的值
                lastRawY = (int)ev.getY();

                if(downY == 0)
                	//downY为0 就代表是刚刚开始move
                	downY = (int)ev.getY();
                //首先让头部现身一半
                int realy = ((int)ev.getY() - downY)/2;
                // realy is half the drag since downY. With headerHeight 100 and a 260 px downward
                // drag, realy is 130 and y1 is 30. The header padding is then capped at 50 and the
                // mode turns to Release_Reafresh. y2 mirrors this for the footer with the sign
                // flipped, since pulling up makes realy negative.
                int y1 = realy + (-headerHeight);
                int y2 = -realy + (-footerHeight);

                // 在底部向上拖动, 上拉加载
                if (rawy < 0 && atBottom && (y2 >  -footerHeight/2)) {
                    // Example: footerHeight 80 and a 120 px upward drag give y2 -20, padding -10.
                    // A 200 px drag gives y2 20, so the padding caps at 40. At y2 of -40 or below
                    // this branch is skipped and ListView scrolls.
                    if(y2>0){
                        footerView.setPadding(0, 0, 0, footerHeight/2);
                    }else{
                        //由于向上移动，故rawy为负值，绝对值变大，由于-footerheight，故图中露出来的内容向上拉
                        footerView.setPadding(0, 0, 0, y2/2);
                    }
                    // Marks the footer as the side the coming release acts on.
                    pullType = 0;

                    // 如果是上拉状态
                    if (y2 > 0 && footerMode == fDisplayMode.Pull_Down) {
                        // The mode changes only when y2 crosses zero; y2 exactly 0 keeps the
                        // current mode.
                        footerMode = fDisplayMode.Release_Reafresh;
                        updateFooterState();
                    } else if (y2 < 0 && footerMode == fDisplayMode.Release_Reafresh) {
                        // 如果当前是松开加载状态
                        footerMode = fDisplayMode.Pull_Down;
                        updateFooterState();
                    }
                    // Consuming the move stops the list from scrolling while the footer is being
                    // pulled.
                    return true;

                } else if (rawy > 0 && firstVisibleItem == 0 && (y1 > -headerHeight)) {
                    // Same scheme as the footer: padding y1/2, capped at headerHeight/2 once y1 is
                    // positive.
                    if(y1>0){
                        headerView.setPadding(0, headerHeight/2 , 0, 0);//headerView是listview的一部分
                    }else{
                        headerView.setPadding(0, y1/2, 0, 0);
                    }
                	// Marks the header as the side the coming release acts on.
                	pullType = 1;

                    // 如果是下拉状态
                	if (y1 > 0 && headerMode == DisplayMode.Pull_Down) {
                        Log.i(tag, "完全显示, 执行动画进入到松开刷新的状态");
                		headerMode = DisplayMode.Release_Reafresh;
                		updateHeaderState();
                	} else if (y1 < 0 && headerMode == DisplayMode.Release_Reafresh) {//对应于下拉改成上拉的一个过程
                        Log.i(tag, "没有完全显示, 执行动画进入到下拉刷新的状态");
                		headerMode = DisplayMode.Pull_Down;
                		updateHeaderState();
                	}
                	// Consuming the move stops the list from scrolling while the header is being
                	// pulled.
                	return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 结束刷新, 恢复header或footer的初始状态
     */
    public final void finishRefresh() {
        // Only the side footerActive names is reset; the other side's mode and padding are left as
        // they are.
        if(footerActive){
            footerMode = fDisplayMode.Pull_Down;
    		// Undoes what Refreshing set in updateFooterState: the arrow, which was GONE, returns
    		// and the progress bar is removed.
    		footerArrow.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerState.setText("上拉加载");
			footerTime.setText("最后刷新时间: " + getLastUpdateTime());
   	        //隐藏浮层, 把view从控件上 内部前边 高度剪掉
    	    footerView.setPadding(0, 0, 0, -footerHeight);

        }else{
	        headerMode = DisplayMode.Pull_Down;
	        headerView.setPadding(0, -headerHeight, 0, 0);
	        headerProgress.setVisibility(View.GONE);
	        headerArrow.setVisibility(View.VISIBLE);
	        headerState.setText("下拉刷新");
			headerTime.setText("最后刷新时间: " + getLastUpdateTime());
	        // Posted so the jump to the first row runs after the header has collapsed.
	        post(new Runnable() {
	            @Override
	            public void run() {
	                setSelection(0);
	            }
	        });
        }

    }

    /**
     * 更新最后刷新时间
     * @return
     */
    private String getLastUpdateTime() {
        // A new formatter is made on each call, so no formatter instance is shared; it uses the
        // device's default time zone and 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new java.util.Date());
    }

    /**
     * 更新header的显示状态
     */
    private void updateHeaderState() {
        // Plays the transition for the mode just set. Each caller changes headerMode and then
        // calls this only when the mode actually changed, so each rotation starts from the angle
        // the previous one held.
        if (headerMode == DisplayMode.Pull_Down) {
            headerArrow.startAnimation(rotateDownAnimation);
            headerState.setText("下拉刷新");
        }else if(headerMode == DisplayMode.Release_Reafresh) {
            headerArrow.startAnimation(rotateUpAnimation);
            headerState.setText("松开刷新");
        } else if (headerMode == DisplayMode.Refreshing) {
            headerArrow.clearAnimation();
            // GONE frees the arrow's space for the progress bar; finishRefresh makes the arrow
            // visible again.
            headerArrow.setVisibility(View.GONE);
            headerProgress.setVisibility(View.VISIBLE);
            headerState.setText("正在刷新中..");
        }
    }

    /**
     * 更新footer的显示状态
     */
    private void updateFooterState() {
        // Same transitions as updateHeaderState, with the footer views and the loading texts.
        if (footerMode == fDisplayMode.Pull_Down) {
            footerArrow.startAnimation(rotateDownAnimation);
            footerState.setText("上拉加载");
        }else if(footerMode == fDisplayMode.Release_Reafresh) {
            footerArrow.startAnimation(rotateUpAnimation);
            footerState.setText("松开加载");
        } else if (footerMode == fDisplayMode.Refreshing) {
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerProgress.setVisibility(View.VISIBLE);
            footerState.setText("正在加载中..");
        }
    }

	/**
	 * The scroll state is not used; only onScroll feeds the touch handling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Kept for the header check in ACTION_MOVE, which allows a pull only at index 0.
        this.firstVisibleItem = firstVisibleItem;
		// 最后一个条目可见且条目超过一屏时视为到达底部
		atBottom = (firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount > visibleItemCount;
		// The change in the first visible index overrides the computed atBottom. Both at 0 counts
		// as scrolling up, not at the bottom. An increasing index counts as scrolling down and
		// keeps the computed atBottom, and a decreasing one counts as scrolling up.
		if(firstVisibleItem == 0 && lastFirstVisibleItem == 0){
			scrollingUp = true;
			atBottom = false;
		}
		else if (firstVisibleItem > lastFirstVisibleItem) {
			scrollingUp = false;
			// When moving down, atBottom is recomputed without the more-than-one-screen condition
			// used above.
			atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
		} else if (firstVisibleItem < lastFirstVisibleItem) {
			scrollingUp = true;
			atBottom = false;
		}
		// Saved for the next callback. An unchanged non-zero index matches no branch, so
		// scrollingUp keeps its last value and atBottom keeps the value computed above.
		this.lastFirstVisibleItem = firstVisibleItem;
	}

    /**
     * 设置监听, 当onRefresh方法被调用后, 可以理解为下拉刷新事件被触发了
     * @param listener
     */
	public void setOnRefreshListener(OnRefreshListener listener){
		// With no listener, releases still change modes and padding, but nothing is notified.
		this.refreshListener = listener;
	}

}
