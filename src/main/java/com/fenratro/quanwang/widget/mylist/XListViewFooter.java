/*
 * Builds the pull-up footer by inflating a layout into this LinearLayout and keeping handles to
 * its content, progress and hint views. setState picks which of the hint text and progress view is
 * shown, using the state constants of XListViewHeader. The bottom-margin getter and setter work on
 * the inner content view, so a caller can push the footer up as the user drags.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;

/**
 * 上拉加载的尾布局
 */
public class XListViewFooter extends LinearLayout {
	private Context context;

	View contentView;
	private View progressBar;
	private TextView hintTextView;
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 设置状态
	 * @param state
	 */
	public void setState(int state){
		// Both views start hidden, so after the branch exactly one is shown; any value other than
		// READY or LOADING, NORMAL included, takes the last branch and shows the normal hint.
		hintTextView.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		if(state == XListViewHeader.STATE_READY){
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
		}else if(state == XListViewHeader.STATE_LOADING){
			progressBar.setVisibility(View.VISIBLE);
		}else{
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	public void setBottomMargin(int height){
		// A negative height is ignored and the old margin stays, so 0 is the smallest margin this
		// can set.
		if(height < 0)return;
		// The cast succeeds only when the content view's layout params are
		// LinearLayout.LayoutParams.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	
	public int getBottomMargin(){
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	private void initView(Context context){
		this.context = context;
		LinearLayout moreLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xllistview_footer, null);
		addView(moreLayout);
		moreLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	
		contentView = moreLayout.findViewById(R.id.xlistview_footer_content);
		progressBar = moreLayout.findViewById(R.id.xlistview_footer_progressbar);
		hintTextView = (TextView)moreLayout.findViewById(R.id.xlistview_footer_hint_textview);
	}
}
