/*
 * Lists saved bank-account records, showing card number, bank name and account holder in
 * activity_account_item rows. When listState is 3 the inherited view is shown instead. Each row's
 * delete label opens a custom confirmation dialog, and confirming calls deladdress with the record
 * id on the host, which is cast to HistoryAccountActivity. The dialog and its views are adapter
 * fields shared by all rows, and each click replaces them.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.HistoryAccountActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.historyaccountInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class HistoryaccountlistAdapter extends YBaseAdapter
{
	Context hostContext;

	/**
	 * Holds the most recently built dialog; both dialog buttons dismiss through this field, so
	 * they act on the last dialog created.
	 */
	AlertDialog dialog;
	private TextView messageView;
	private Button confirmButton, cancelButton;

	public HistoryaccountlistAdapter(Context context, ListView lv, String requestState, ImageTagFactory imageTagFactory,
			ImageManager imageManager2)
	{
		super(context, lv, requestState, imageTagFactory, imageManager2);
		this.hostContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (listState == 3)
		{
			// 无数据
			return super.getView(position, convertView, parent);
		} else
		{
			Object tag = null;
			Hodler hodler;
			// A cached holder is used only when the tag passes this check; otherwise a new row is
			// inflated and tagged.
			if (convertView != null && convertView.getTag() != null)
			{
				tag = convertView.getTag();
				if (tag instanceof PingLunAdapter.ViewHolder)
				{
					// 1.1 重用缓存，直接使用，进行更新内容
					hodler = (Hodler) tag;
				} else
				{
					hodler = null;
				}
			} else
			{
				hodler = null;
			}
			if (hodler == null)
			{
				hodler = new Hodler();
				convertView = inflater.inflate(R.layout.activity_account_item, null);
				hodler.accountNumberView = (TextView) convertView.findViewById(R.id.zhanghao);
				hodler.bankNameView = (TextView) convertView.findViewById(R.id.kaihuhang);
				hodler.bankUserView = (TextView) convertView.findViewById(R.id.bankname);
				hodler.deleteView = (TextView) convertView.findViewById(R.id.del__text);

				convertView.setTag(hodler);
			}
			// The account is captured as final so the delete click later removes exactly the
			// record bound at this position.
			final historyaccountInfo account = (historyaccountInfo) items.get(position);

			hodler.accountNumberView.setText(account.getBankCardNumber());
			hodler.bankNameView.setText(account.getBankName());
			hodler.bankUserView.setText(account.getBankUserName());
			hodler.deleteView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);

					View view = View.inflate(hostContext, R.layout.custom_no_title_dialog, null);
					confirmButton = (Button) view.findViewById(R.id.custom_dialog_confirm);
					cancelButton = (Button) view.findViewById(R.id.custom_dialog_cancel);
					messageView = (TextView) view.findViewById(R.id.dialog_message);

					// Only the confirm text and the message are set here; the cancel button keeps
					// the text from custom_no_title_dialog.
					confirmButton.setText("确定");
					messageView.setText("确定要删除此账户记录？");
					cancelButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
						}
					});

					// Confirming casts hostContext to HistoryAccountActivity, so any other host
					// context throws ClassCastException. The deletion itself is left to the
					// activity by record id.
					confirmButton.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							((HistoryAccountActivity) hostContext).deladdress(account.getId());

							dialog.dismiss();
						}
					});

					dialog = builder.create();
					// Setting the custom view with zero spacing on all four sides lets the layout
					// fill the dialog without the default padding.
					dialog.setView(view, 0, 0, 0, 0);
					dialog.show();
				}
			});

		}
		return convertView;
	}

	class Hodler
	{
		TextView accountNumberView, bankNameView, bankUserView, deleteView;
	}
}
