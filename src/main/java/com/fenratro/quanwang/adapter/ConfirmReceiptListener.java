package com.fenratro.quanwang.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenratro.quanwang.activity.newMyOrderActivity;
import com.fenratro.quanwang.bean.orderInfo;

/**
 * Confirms receipt of one order and closes the shared dialog. context must be a
 * newMyOrderActivity, or the cast throws.
 */
class ConfirmReceiptListener implements OnClickListener {
	final orderInfo info;
	final wodeorderlistAdapter adapter;

	ConfirmReceiptListener(wodeorderlistAdapter wodeorderlistAdapter, orderInfo orderInfo) {
		adapter = wodeorderlistAdapter;
		info = orderInfo;
	}

	@Override
	public void onClick(View v) {
		((newMyOrderActivity)adapter.context).confirmReceipt(info.getId());
		adapter.dialog.dismiss();
	}
}
