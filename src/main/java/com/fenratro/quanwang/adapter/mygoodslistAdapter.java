/*
 * Binds each of the user's own goods to a row showing photo, name, price, stock count and a shelf
 * toggle, and wires three row actions. Deleting asks for confirmation in a custom dialog and then
 * calls the hosting MygoodsActivity's deleteGoodsData. Toggling the shelf calls its
 * changeGoodsData, and editing starts EditReleasedgoodsActivity with the item's fields as extras.
 * Rows read from the inherited items list, and the inherited listState decides whether the base
 * adapter draws its own message row instead. The dialog and its button fields are shared by all
 * rows, so the adapter tracks only the latest confirmation dialog.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.EditReleasedgoodsActivity;
import com.fenratro.quanwang.activity.MygoodsActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.mygoodsInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class mygoodslistAdapter extends YBaseAdapter {

    /**
     * Kept so click handlers can check whether the host is MygoodsActivity, call back into it, and
     * start the edit screen.
     */
    Context context;


    public mygoodslistAdapter(Context context, PullToRefreshListView listView,
                              String itemType, ImageTagFactory imageTagFactory, ImageManager imageManager) {
        super(context, listView, itemType, imageTagFactory, imageManager);
        this.context = context;
    }

    /**
     * Builds or reuses the row and fills it from items.get(position). All three click listeners
     * are set again on every call, so a reused row never acts on the item it showed before; the
     * listeners capture position and goodsInfo.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // state 3: the base adapter shows its message item
        if (listState == 3) {
            return super.getView(position, convertView, parent);
        }

        Hodler hodler = null;
        // Whether convertView is reused depends on the type of its tag; when the check fails,
        // hodler stays null and a new row is inflated below.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PingLunAdapter.ViewHolder)) {
            hodler = null;
        } else {
            hodler = (Hodler) convertView.getTag();
        }


        if (hodler == null) {
            hodler = new Hodler();
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list here.
            convertView = inflater.inflate(R.layout.mygoods_item, null);
            hodler.nameText = (TextView) convertView.findViewById(R.id.goodsName);
            hodler.priceText = (TextView) convertView.findViewById(R.id.price);
            hodler.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete_goods);
            hodler.photo = (RoundedCornersImage) convertView.findViewById(R.id.goodsPhoto);
            hodler.editButton = (TextView) convertView.findViewById(R.id.btn_eidt);
            hodler.countText = (TextView) convertView.findViewById(R.id.number);
            hodler.layout = (LinearLayout) convertView.findViewById(R.id.LinearLayout);
            hodler.shelfButton = (TextView) convertView.findViewById(R.id.tv_under_carriage);
            // Storing the holder as the tag lets later calls skip the findViewById lookups.
            convertView.setTag(hodler);
        }
        final mygoodsInfo goodsInfo = (mygoodsInfo)items.get(position);

        // The stored image path is appended to a fixed image-host prefix and loaded at 90dp on
        // each side, with the loading drawable shown until it arrives.
        Glide.with(context).load("http://img.example" + goodsInfo.getGoodImg())
                .h().override(BitmapUtils.dpToPx(context, 90), BitmapUtils.dpToPx(context, 90)).placeholder(R.drawable.loading)
                .into(hodler.photo);
        // Price gets a 元 suffix and count a 件 suffix, e.g. price 25 and count 3 show as "25元" and
        // "3件".
        hodler.priceText.setText(goodsInfo.getPrice() + "元");
        hodler.nameText.setText(goodsInfo.getGoodName());
        hodler.countText.setText(goodsInfo.getCount() + "件");

        // Status "1" labels the button 下架 (take down); any other status, including null, labels it
        // 上架 (put up).
        if ("1".equals(goodsInfo.getStatus())) {
            hodler.shelfButton.setText("下架");
        } else {
            hodler.shelfButton.setText("上架");
        }
        hodler.deleteButton.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // Both the dialog and the delete call need
                                                       // MygoodsActivity as host; in any other context the
                                                       // tap does nothing.
                                                       if (context instanceof MygoodsActivity) {
                                                           AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Transparent);
                                                           final View customDialogView = View.inflate(context, R.layout.custom_no_title_dialog, null);
                                                           // These assignments overwrite the adapter-wide
                                                           // button and message fields each time a delete is
                                                           // tapped.
                                                           confirmButton = (Button) customDialogView.findViewById(R.id.custom_dialog_confirm);
                                                           cancelButton = (Button) customDialogView.findViewById(R.id.custom_dialog_cancel);
                                                           messageText = (TextView) customDialogView.findViewById(R.id.dialog_message);
                                                           confirmButton.setText("确定");
                                                           messageText.setText("确定要删除该商品吗？");
                                                           cancelButton.setOnClickListener(new View.OnClickListener() {

                                                               @Override
                                                               public void onClick(View v) {
                                                                   // dialog is read when the button is clicked, not
                                                                   // when the listener is made, so it sees the instance
                                                                   // that builder.create() below assigned.
                                                                   dialog.dismiss();

                                                               }
                                                           });
                                                           // Confirming deletes through the activity, passing
                                                           // both the list position and the goods id, then
                                                           // closes the dialog.
                                                           confirmButton.setOnClickListener(new View.OnClickListener() {

                                                               @Override
                                                               public void onClick(View v) {
                                                                   ((MygoodsActivity) context).deleteGoodsData(position, goodsInfo.getId());
                                                                   dialog.dismiss();
                                                               }
                                                           });
                                                           dialog = builder.create();
                                                           // Zero spacing lets the custom layout fill the
                                                           // dialog with no default padding.
                                                           dialog.setView(customDialogView, 0, 0, 0, 0);
                                                           dialog.show();
                                                       }
                                                   }
                                               }

        );

        // Each goods field travels under its own extra key, which the receiving activity must read
        // with the same name.
        hodler.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditReleasedgoodsActivity.class);

                intent.putExtra("goodsId", goodsInfo.getId());  //商品id
                intent.putExtra("type", goodsInfo.getShareTypeId());
                intent.putExtra("url", goodsInfo.getGoodImg());//大图片
                intent.putExtra("surl", goodsInfo.getThumb());//小图片
                intent.putExtra("name", goodsInfo.getGoodName());//商品名
                intent.putExtra("Remarks", goodsInfo.getGoodRemarks());
                intent.putExtra("Price", goodsInfo.getPrice());//价格
                intent.putExtra("Count", goodsInfo.getCount());//数量
                context.startActivity(intent);

            }
        });

        hodler.shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MygoodsActivity) {
                    // Status "1" is sent as "2" and "2" as "1" through the activity; any other
                    // status makes no call.
                    if ("1".equals(goodsInfo.getStatus())) {
                        ((MygoodsActivity) context).changeGoodsData(position, goodsInfo.getId(), "2");
                    } else if ("2".equals(goodsInfo.getStatus())) {
                        ((MygoodsActivity) context).changeGoodsData(position, goodsInfo.getId(), "1");
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    class Hodler {
        RoundedCornersImage photo;
        TextView nameText;
        TextView priceText;
        LinearLayout layout;
        TextView countText;
        TextView deleteButton;
        TextView editButton;
        TextView shelfButton;

    }

    /**
     * Shared by every row: the latest delete dialog and its views, replaced on each delete tap.
     */
    AlertDialog dialog;
    private Button confirmButton;
    private Button cancelButton;
    private TextView messageText;
}
