/*
 * Builds the pull-to-refresh header: an inflated container holding an arrow, a hint text and a
 * progress bar. The container starts at height 0 and a caller grows it through setVisiableHeight.
 * setState moves between NORMAL, READY and LOADING. It picks the arrow animation from the old
 * state and the hint text from the new one, then stores the new state, and a call with the current
 * state does nothing. Two 180 ms rotations turn the arrow up on READY and back down when READY
 * goes to NORMAL.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratro.quanwang.R;

/**
 * 下拉刷新头布局
 */
public class XListViewHeader extends LinearLayout {
	/**
	 * 头布局控件显示的状态
	 * @see #STATE_LOADING
	 * @see #STATE_NORMAL
	 * @see #STATE_READY
	 */
	private int state = 0;
	
	/**代表当前状态是布局初始状态*/
	public static final int STATE_NORMAL = 0;
	/**代表当前状态是布局准备好准备刷新*/
	public static final int STATE_READY = 1;
	/**代表当前状态是正在进行刷新*/
	public static final int STATE_LOADING = 2;


	private ImageView arrowImage;

	private ProgressBar progressBar;
	private TextView hintText;
	private LinearLayout container;//总的布局
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	

	/**
	 * Duration in milliseconds of both arrow rotations.
	 */
	private final int rotateDuration = 180; 

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化 头布局相关控件
	 * @param context
	 */
	private void initView(Context context) {
		// 未显示出来 方便后期设置高度
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);

		// The container is inflated with no parent, so the params passed to addView below are the
		// ones this LinearLayout uses; their height of 0 keeps the header hidden until
		// setVisiableHeight runs.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		// Places the container at the bottom edge of this layout whenever this layout is taller
		// than the container.
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);

		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// The rotation pivots at the arrow's centre (0.5 of its own width and height). Fill-after
		// keeps the arrow at the end angle, so the up rotation leaves it at -180 and the down
		// rotation returns it to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180f, 0.0f,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * setState 设置点状态
	 * @param newState
	 */
	public void setState(int newState) {
		// 已经是现有状态时返回
		if (newState == state)
			return;
		
		// 正在刷新的显示状态
		if (newState == STATE_LOADING) {
			// Clearing drops any held rotation before the arrow is hidden, so it is not left
			// turned under the progress bar.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);//设置 箭头不可见
			progressBar.setVisibility(View.VISIBLE);//进度条可见
		} else {
			// 进度条不可见同时 箭头可见
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
		case STATE_NORMAL:
			// Only a READY to NORMAL change rotates the arrow back down; coming from LOADING, the
			// arrow was already cleared and simply reappears upright.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				// Clearing first restarts the up rotation from 0 rather than from whatever angle a
				// previous animation left.
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}

		state = newState;
	}

	/**
	 * 设置头布局可见的高度
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// A negative height is clamped rather than rejected, so -15 collapses the header to 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 得到刷新布局 容器的高度
	 * @return
	 */
	public int getVisiableHeight() {
		// This is the laid-out height, which can lag a height just set through setVisiableHeight
		// until the next layout pass.
		return container.getHeight();
	}

}
