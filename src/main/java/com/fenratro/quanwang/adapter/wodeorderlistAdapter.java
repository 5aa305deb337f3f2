/*
 * Renders order rows, choosing for each row a status label and up to three action buttons from the
 * order's numeric status and the adapter-wide sellerMode flag. getView fills in the text and
 * image, then wires buttons to the payment, shipping, receipt-confirmation or review screens.
 * Receipt confirmation builds an AlertDialog and stores it in the shared dialog field so that
 * ConfirmReceiptListener and DismissDialogListener can close it. The context must be a
 * newMyOrderActivity for those listeners and EditExpressListener, since they cast it.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PaymentTypeActivity;
import com.fenratro.quanwang.activity.TeGongfabiaopinglunActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.orderInfo;
import com.fenratro.quanwang.lcl.LoadImage;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog2;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class wodeorderlistAdapter extends YBaseAdapter {

	/**
	 * Holds the most recently built receipt dialog; it is replaced on every "确认收货" click and read
	 * by ConfirmReceiptListener and DismissDialogListener, so only the newest dialog is closed
	 * through it.
	 */
	AlertDialog dialog;

	/**
	 * Read on every getView call, so changing it affects rows bound afterwards. When true, rows
	 * show totalAmt and the 1001/1004/1005 action sets; when false, they show amt and the 1002
	 * shipping actions.
	 */
	public boolean sellerMode=true;
	/**
	 * Buttons and message of the latest receipt dialog, reassigned each time one is built.
	 */
	private Button confirmButton;
	private Button cancelButton;
	private TextView messageView;

	public wodeorderlistAdapter(Context context, ListView listView,
			String str, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listView, str, imageTagFactory, imageManager);
	}

	private int index = 0;

	/**
	 * Caches the child views found in item_order_list so they are looked up once per inflated row.
	 */
	class Hodler {
		ImageView photoView; // 商品图
		TextView goodsNameView; // 商品名字
		TextView priceView; // 价格
		TextView statusView; // 状态
		TextView firstButtonView; // 按钮1
		TextView secondButtonView; // 按钮2
		TextView thirdButtonView; // 按钮3
		TextView numberView; // 数量
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// When the base class's listState is 3, the base class builds the row and none of the
		// order binding below runs.
		if (super.listState == 3) {
			convertView = super.getView(position, convertView, viewGroup);
		} else {

			Hodler hodler = null;
			if (convertView != null && convertView.getTag() != null) {
				Object object = convertView.getTag();
				// 抓住上一次的ViewHolder
				if (object instanceof PingLunAdapter.ViewHolder) {
					hodler = (Hodler) convertView.getTag();
				}
			}
			// 初始化ViewHolder
			if (hodler == null) {

				// A new row is inflated whenever no holder was recovered from convertView, and its
				// holder is stored as the tag.
				hodler = new Hodler();
				convertView = this.inflater.inflate(R.layout.item_order_list, null);

				hodler.priceView = (TextView) convertView.findViewById(R.id.price);
				hodler.statusView = (TextView) convertView
						.findViewById(R.id.tv_status_ol);
				hodler.firstButtonView = (TextView) convertView
						.findViewById(R.id.tv_btn1_ol);
				hodler.secondButtonView = (TextView) convertView
						.findViewById(R.id.tv_btn2_ol);
				hodler.thirdButtonView = (TextView) convertView
						.findViewById(R.id.tv_btn3_ol);
				hodler.goodsNameView = (TextView) convertView
						.findViewById(R.id.goodsName);
				hodler.numberView = (TextView) convertView.findViewById(R.id.number);
				hodler.photoView = (ImageView) convertView
						.findViewById(R.id.goodsPhoto);

				convertView.setTag(hodler);
			}
			// items holds orderInfo objects; the final local lets the click listeners below act on
			// this row's order.
			final orderInfo order = (orderInfo) items.get(position);

			hodler.goodsNameView.setText(order.getGoodName());
			hodler.numberView.setText(order.getCount());
			// The image URL is a fixed host prefix joined with getGoodImg, loaded at 96 by 96 into
			// the photo view.
			LoadImage.load2(context, "http://images.example"
					+ order.getGoodImg(), 96, 96, hodler.photoView);

			int i = 0;
			if (order.getExpressName() != null) {
				i = order.getExpressName().length();
			}
			// For example, a totalAmt of "12.50" shows as "￥12.50" in sellerMode; in the other
			// mode amt is shown instead.
			if (sellerMode) {

				hodler.priceView.setText("￥" + order.getTotalAmt());
			}
			else {
				hodler.priceView.setText("￥" + order.getAmt());
			}

			// parseInt throws NumberFormatException if the status is null or not numeric; statuses
			// other than 1001, 1002, 1004 and 1005 change no label or button.
			int status = Integer.parseInt(order.getStatus());
			if (status == 1001) {// 未支付
				
				// With sellerMode on, an unpaid order shows one "支付" (pay) button; otherwise all
				// three buttons are hidden.
				if (sellerMode) {
					
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);

					hodler.statusView.setText("未支付");
					hodler.firstButtonView.setText("支付");
					// Opens PaymentTypeActivity with the record code, totalAmt and an order flag
					// of true.
					hodler.firstButtonView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 支付
							Intent intent = new Intent(context,
									PaymentTypeActivity.class);
							intent.putExtra("recordCode", order.getRecordCode());
							intent.putExtra("totalAmt", order.getTotalAmt());
							intent.putExtra("order", true);
							context.startActivity(intent);
						}
					});
					
					
				}else {
					hodler.statusView.setText("未支付");
					
					hodler.firstButtonView.setVisibility(View.GONE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
				}
				
			}

			else if (status == 1002) {// 已支付
				hodler.statusView.setText("已支付");
				
				// Only with sellerMode off does a paid order get the "发货" (ship) button; with it
				// on, the single button reads "提醒发货" and is given no listener here.
				if (!sellerMode) {
					
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					// 按钮1显示发货
					hodler.firstButtonView.setText("发货");
					hodler.firstButtonView
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							/** 填写快递信息 **/
							CustomeditDialog2 dialog = new CustomeditDialog2(
									context);
							dialog.show();
							// The confirm listener is assigned after show() and carries this
							// dialog and order, so EditExpressListener reads this dialog
							// instance's fields.
							dialog.confirmListener = new EditExpressListener(wodeorderlistAdapter.this, dialog, order);
						}
					});

					// 按钮2显示申请退款
					hodler.secondButtonView.setText("申请退款");
					hodler.secondButtonView
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					
				}else {
					
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					hodler.firstButtonView.setText("提醒发货");
				}
				
				
			} else if (status == 1004) {// 已发货
				hodler.statusView.setText("已发货");
				
				// With sellerMode on, a shipped order shows "确认收货" (confirm receipt) and "查看物流"
				// (view logistics); with it off, only "查看物流".
				if (sellerMode) {
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.VISIBLE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					// 按钮1显示确认收货
					hodler.firstButtonView.setText("确认收货");
					hodler.firstButtonView
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
									// Each click builds a new dialog from custom_no_title_dialog,
									// and the button and message fields are overwritten to point
									// at its views.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);

									View localView = View.inflate(context,
											R.layout.custom_no_title_dialog, null);
									
									confirmButton = (Button) localView
											.findViewById(R.id.custom_dialog_confirm);
									cancelButton = (Button) localView
											.findViewById(R.id.custom_dialog_cancel);
									messageView = (TextView) localView
											.findViewById(R.id.dialog_message);
									
									confirmButton.setText("确定");
									messageView.setText("确定要将该订单的状态改为已收货吗？");
									
									cancelButton.setOnClickListener(new DismissDialogListener(wodeorderlistAdapter.this));
									
									confirmButton
											.setOnClickListener(new ConfirmReceiptListener(wodeorderlistAdapter.this,order));
									// Both button listeners dismiss adapter.dialog, so the field
									// must hold this dialog before any click; assigning it here,
									// before show(), ensures that.
									dialog = builder.create();
									dialog.setView(localView, 0, 0, 0, 0);
									dialog.show();
								}
							});

					// 按钮2显示查看物流
					hodler.secondButtonView.setText("查看物流");
					hodler.secondButtonView
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					
				}else {
					
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					// 按钮1显示查看物流
					hodler.firstButtonView.setText("查看物流");
				}
				

			} else if (status == 1005) {
				hodler.statusView.setText("已收货");
				
				// A received order in sellerMode gets three buttons: "评价" (review), "申请售后"
				// (after-sale) and "查看物流"; otherwise only "查看物流" shows.
				if (sellerMode) {
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					//按钮1评价
					hodler.firstButtonView.setText("评价");
					hodler.firstButtonView
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											TeGongfabiaopinglunActivity.class);
									// The review screen receives only the goods id, not the order
									// id.
									intent.putExtra("goodsId", order.getGoodId());
									context.startActivity(intent);
								}
							});
					
					// 按钮2显示申请售后
					hodler.secondButtonView.setText("申请售后");
					hodler.secondButtonView
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});

					// 按钮3显示查看物流
					hodler.thirdButtonView.setText("查看物流");
					hodler.thirdButtonView
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
					
				}else {
					
					hodler.firstButtonView.setVisibility(View.VISIBLE);
					hodler.secondButtonView.setVisibility(View.GONE);
					hodler.thirdButtonView.setVisibility(View.GONE);
					
					// 按钮1显示查看物流
					hodler.firstButtonView.setText("查看物流");
				}
				

			}
		}

		return convertView;
	}

}
