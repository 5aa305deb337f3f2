/*
 * Binds CollectionInfo records into collection_list_item rows showing goods name, photo and price
 * with a 元 suffix, and wires two actions per row. Tapping the delete text builds a confirmation
 * dialog whose confirm button passes the record id to DelCollection on the hosting
 * MyCollectionActivity. Tapping the row container opens TeGongMessageActivity for that goods id.
 * The dialog and its buttons sit in instance fields shared by all rows, so only the most recently
 * built dialog is reachable through them.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.MyCollectionActivity;
import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.CollectionInfo;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class wodecollectionlistAdapter extends YBaseAdapter {
    /**
     * Holds the dialog last created by a delete tap; the cancel and confirm listeners dismiss it
     * through this field, not through a local.
     */
    AlertDialog dialog;


    public wodecollectionlistAdapter(Context context, ListView listView, String loadState, ImageTagFactory loader, ImageManager imageLoader) {
        super(context, listView, loadState, loader, imageLoader);
    }
    class Hodler {
        TextView goodsNameView;
        TextView priceView;
        TextView deleteView;
        RoundedCornersImage photo;
        LinearLayout container;    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View row = null;
        Hodler hodler = null;
        // For listState 3 the superclass builds the row and no collection data or listeners are
        // bound.
        if (listState == 3) {
            row = super.getView(position, convertView, parent);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                Object tag = convertView.getTag();
                // A recycled row is kept only when its tag passes this check; otherwise a fresh
                // row is inflated.
                if (tag instanceof PingLunAdapter.ViewHolder) {
                    hodler = (Hodler) tag;
                }
            }

            if (hodler == null) {
                hodler = new Hodler();
                row = inflater.inflate(R.layout.collection_list_item, null);
                hodler.goodsNameView = (TextView) row.findViewById(R.id.goodsName);
                hodler.priceView = (TextView) row.findViewById(R.id.price);
                hodler.photo = (RoundedCornersImage) row.findViewById(R.id.goodsPhoto);
                hodler.deleteView=(TextView) row.findViewById(R.id.shanchu);
                hodler.container=(LinearLayout)row.findViewById(R.id.LinearLayout);
                row.setTag(hodler);
            } else {
                row = convertView;
            }



                // Final so the listeners below capture this position's record; they are replaced
                // on every bind, so a recycled row acts on the item it now displays.
                final CollectionInfo flowerListInfo = (CollectionInfo) items.get(position);
            loadImageInto(hodler.photo,"http://images.example"+flowerListInfo.getGoodImg());
                hodler.priceView.setText(flowerListInfo.getPrice()+"元");
                hodler.goodsNameView.setText(flowerListInfo.getGoodName());
            hodler.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogView = View.inflate(context, R.layout.custom_no_title_dialog, null);
                    // These shared fields are overwritten on every delete tap with the buttons of
                    // the newly inflated dialog view.
                    confirmButton = (Button) dialogView.findViewById(R.id.custom_dialog_confirm);
                    cancelButton = (Button) dialogView.findViewById(R.id.custom_dialog_cancel);
                    messageView = (TextView) dialogView.findViewById(R.id.dialog_message);
                    confirmButton.setText("确定");
                    messageView.setText("确定要删除收藏？");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The context is cast to MyCollectionActivity without a check, so this adapter
                    // must be hosted there; DelCollection does the removal, then the dialog
                    // closes.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//确定删除收藏
                            ((MyCollectionActivity)context).DelCollection(flowerListInfo.getId());
                            dialog.dismiss();
                        }
                    });
                    // The custom view is attached after create with zero spacing on every side, so
                    // the layout fills the dialog.
                    dialog = builder.create();
                    dialog.setView(dialogView, 0, 0, 0, 0);
                    dialog.show();
                }
            });
            hodler.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TeGongMessageActivity.class);
                    intent.putExtra("type", "");
                    // The goods id string must parse as an integer, or parseInt throws
                    // NumberFormatException before the activity starts.
                    intent.putExtra("goodsId", Integer.parseInt(flowerListInfo.getGoodId()));
                    intent.putExtra("shopping", true);
                    context.startActivity(intent);
                }
            });
            }
        return row;
    }
    /**
     * Shared by every row and reassigned each time a delete dialog is built.
     */
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
}
