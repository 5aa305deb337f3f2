/*
 * Checks the express company name and tracking number typed into a CustomeditDialog2 and, when
 * both are filled, sends them with the order id to the hosting newMyOrderActivity, then closes the
 * dialog.
 */
package com.fenratro.quanwang.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fenratro.quanwang.activity.newMyOrderActivity;
import com.fenratro.quanwang.bean.orderInfo;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog2;

class EditExpressListener implements OnClickListener {
	final CustomeditDialog2 dialog;
	final orderInfo info;
	final wodeorderlistAdapter adapter;

	EditExpressListener(wodeorderlistAdapter wodeorderlistAdapter, CustomeditDialog2 customeditDialog2,
			orderInfo orderInfo) {
		adapter = wodeorderlistAdapter;
		dialog = customeditDialog2;
		info = orderInfo;
	}

	@Override
	public void onClick(View v) {
		String name = dialog.expressNameEdit.getText().toString();
		String number = dialog.expressNumberEdit.getText().toString();
		// If either field is empty, the dialog stays open and a long toast says the name or number
		// cannot be empty.
		if (name != null && name.length() > 0 && number != null && number.length() > 0) {
			((newMyOrderActivity) adapter.context).editrequest(info.getId(), name, number);
			dialog.dismiss();
		} else {
			Toast.makeText(adapter.context, "快递名称或快递单号不能为空！", Toast.LENGTH_LONG).show();
		}

	}
}
