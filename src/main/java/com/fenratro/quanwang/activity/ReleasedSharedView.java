/*
 * ReleasedSharedView is a BaseCertificationView built for a ReleasedSharedActivity that also
 * listens for checked-state changes. Every overridden method has an empty body, and nextStep
 * always returns false. Creating, refreshing, clicking and toggling therefore change nothing here.
 */
package com.fenratro.quanwang.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.fenratro.quanwang.base.BaseCertificationView;

public class ReleasedSharedView extends BaseCertificationView implements
		CompoundButton.OnCheckedChangeListener {

	public ReleasedSharedView(ReleasedSharedActivity activity) {
		super(activity);

	}

	@Override
	protected void createView() {

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public boolean nextStep() {
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

}
