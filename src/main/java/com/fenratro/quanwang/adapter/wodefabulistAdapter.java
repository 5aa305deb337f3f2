/*
 * Binds MyfabuList records into shangpinpinglun_list_item rows showing photo, name, price with a 元
 * suffix and a deal-type label, and attaches a delete action to each row. The delete tap opens a
 * styled confirmation dialog only when the context is a MyReleasedActivity. Confirming passes the
 * row position and the record id to deleteGoodsData. The dialog and its buttons live in instance
 * fields shared by every row, and listState 3 hands row building to YBaseAdapter.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.MyReleasedActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.MyfabuList;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class wodefabulistAdapter extends YBaseAdapter {
    /**
     * Holds the most recently built delete dialog so both of its button listeners can dismiss it.
     */
    AlertDialog dialog;


    public wodefabulistAdapter(Context context, ListView listView, String loadState, ImageTagFactory loader, ImageManager imageLoader) {
        super(context, listView, loadState, loader, imageLoader);
    }
    class Hodler {
        TextView goodsNameView;
        TextView priceView;
        TextView deleteView;
        RoundedCornersImage photo;
        TextView typeView;
        LinearLayout container;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View row = null;
        Hodler hodler = null;
        if (listState == 3) {
            row = super.getView(position, convertView, parent);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                Object tag = convertView.getTag();
                // Rows are reused only when the tag passes this check; otherwise hodler stays null
                // and a new row is inflated.
                if (tag instanceof PingLunAdapter.ViewHolder) {
                    hodler = (Hodler) tag;
                }
            }

            if (hodler == null) {
                hodler = new Hodler();
                row = inflater.inflate(R.layout.shangpinpinglun_list_item, null);
                hodler.goodsNameView = (TextView) row.findViewById(R.id.goodsName);
                hodler.priceView = (TextView) row.findViewById(R.id.price);
                hodler.deleteView = (TextView) row.findViewById(R.id.btn_delete_goods);
                hodler.photo = (RoundedCornersImage) row.findViewById(R.id.goodsPhoto);
                hodler.typeView =(TextView)row.findViewById(R.id.type);
                hodler.container=(LinearLayout)row.findViewById(R.id.LinearLayout);
                row.setTag(hodler);
            } else {
                row = convertView;
            }



            // Final so the delete listener captures this record; it is replaced on each bind, so
            // recycled rows delete what they now show.
            final MyfabuList flowerListInfo = (MyfabuList) items.get(position);
            loadImageInto(hodler.photo,"http://images.example"+flowerListInfo.getGoodsPhoto());
            hodler.priceView.setText(flowerListInfo.getPrice()+"元");
            hodler.goodsNameView.setText(flowerListInfo.getGoodsName());
            // Business type 0 shows the transfer label and any other integer shows the lease
            // label; a non-numeric value throws NumberFormatException.
            if(Integer.parseInt(flowerListInfo.getBusinessType())==0){
                hodler.typeView.setText("转让");
            }else{
                hodler.typeView.setText("租赁");
            }

            hodler.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In any other context the tap does nothing, which also keeps the later cast
                    // to MyReleasedActivity from failing.
                    if (context instanceof MyReleasedActivity) {
                        // This builder applies the custom_dialog style to the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
                        final View dialogView = View.inflate(context, R.layout.custom_no_title_dialog, null);
                        confirmButton = (Button) dialogView.findViewById(R.id.custom_dialog_confirm);
                        cancelButton = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
                        messageView = (TextView) dialogView.findViewById(R.id.dialog_message);
                        confirmButton.setText("确定");
                        messageView.setText("确定要删除该发布商品？");
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // The position sent is the one captured when the row was last bound,
                        // paired with that record's id.
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//确定删除商品
                                ((MyReleasedActivity) context).deleteGoodsData(position,flowerListInfo.getId());
                                dialog.dismiss();
                            }
                        });
                        // create runs before setView so the inflated layout, with zero spacing on
                        // every side, replaces the default content.
                        dialog = builder.create();
                        dialog.setView(dialogView, 0, 0, 0, 0);
                        dialog.show();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Reassigned on every delete tap; rows share these fields.
     */
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
}
