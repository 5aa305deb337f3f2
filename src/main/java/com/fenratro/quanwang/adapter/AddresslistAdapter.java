/*
 * Adapts a list of address entries into rows showing name, phone, address and zip code, each with
 * delete, edit and set-default controls. getView either hands the row to the base adapter when
 * listState is 3 or builds and fills a row from the AddressInfo at that position. The entry whose
 * type is 1 is treated as the default, and its name, phone and address are copied into the
 * "address_preference" store each time its row is bound. Delete and set-default clicks call back
 * into the hosting AddressManagementActivity, edit clicks open AddAddressActivity with the entry's
 * fields, and one shared dialog field backs the delete confirmation.
 */
package com.fenratro.quanwang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.AddAddressActivity;
import com.fenratro.quanwang.activity.AddressManagementActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.AddressInfo;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class AddresslistAdapter extends YBaseAdapter {

    /**
     * The context is kept in context2 because the click handlers cast it to
     * AddressManagementActivity, so delete and set-default clicks work only when the adapter is
     * created from that activity.
     */
    public  AddresslistAdapter(Context context, ListView list, String url, ImageTagFactory imageTagFactory, ImageManager imageManager) {
        super(context, list, url, imageTagFactory, imageManager);
        context2=context;
    }
    Context context2;

    /**
     * Holds the dialog built by the latest delete click; its cancel and confirm listeners read
     * this field rather than a local, so each new delete click replaces the one they dismiss.
     */
    AlertDialog dialog;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When listState is 3 the base adapter supplies the row and none of the address binding
        // below runs.
        if (listState == 3) {
            convertView = super.getView(position, convertView, parent);
        } else {
            // A recycled view is reused only when its tag passes the check below; otherwise a
            // fresh row is inflated and tagged with a new holder.
            Hodler addressHolder = null;
            if (convertView != null) {
                Object convertHolder = convertView.getTag();
                if (convertHolder != null && convertHolder instanceof PingLunAdapter.ViewHolder) {
                    addressHolder = (Hodler) convertView.getTag();
                }
            }
            if (addressHolder == null) {
                addressHolder = new Hodler();
                convertView = inflater.inflate(R.layout.activity_address, null);
                addressHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                addressHolder.phoneView = (TextView) convertView.findViewById(R.id.phone);
                addressHolder.addressView = (TextView) convertView.findViewById(R.id.addrress);
                addressHolder.defaultCheckBox = (CheckBox) convertView.findViewById(R.id.remember_checkbox);
                addressHolder.zipcodeView = (TextView) convertView.findViewById(R.id.zipcode);

                addressHolder.editText = (TextView) convertView.findViewById(R.id.edit__text);
                addressHolder.deleteText = (TextView) convertView.findViewById(R.id.del__text);

                convertView.setTag(addressHolder);
            }
            // Captured as final so the click listeners created below act on this row's entry even
            // after the view is recycled for another position.
            final AddressInfo info = (AddressInfo) items.get(position);
            addressHolder.nameView.setText(info.getUserName());
            addressHolder.phoneView.setText(info.getPhone());
            addressHolder.addressView.setText(info.getAddress());
            addressHolder.zipcodeView.setText(info.getZipCode());

            // Type 1 marks the default entry: binding its row writes its name, phone and address
            // to the preference store and checks the box.
            if (info.getType() == 1) {
                SharePreferencesUtil.putString(context2, "address_preference", "name", info.getUserName());
                SharePreferencesUtil.putString(context2, "address_preference", "phone", info.getPhone());
                SharePreferencesUtil.putString(context2, "address_preference", "address", info.getAddress());
                addressHolder.defaultCheckBox.setChecked(true);
            }


            // A fresh dialog layout is inflated on every click, and its buttons are stored in the
            // shared fields before their listeners are attached.
            addressHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context2);
                    final View layout = View.inflate(context2, R.layout.custom_no_title_dialog, null);
                    confirmButton = (Button) layout.findViewById(R.id.custom_dialog_confirm);
                    cancelButton = (Button) layout.findViewById(R.id.custom_dialog_cancel);
                    dialogMessage = (TextView) layout.findViewById(R.id.dialog_message);
                    confirmButton.setText("确定");
                    dialogMessage.setText("确定要删除收货地址？");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Confirming passes the entry's id to the activity's deladdress and then
                    // closes the dialog.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((AddressManagementActivity) context2).deladdress(info.getId());
                            dialog.dismiss();
                        }
                    });

                    // The dialog is created only after both listeners are set; setView with zero
                    // spacing puts the custom layout against the dialog edges.
                    dialog = builder.create();
                    dialog.setView(layout, 0, 0, 0, 0);
                    dialog.show();

                }
            });

            // Sends the entry's fields to the edit screen; the id is turned into a string by
            // concatenating it with an empty string.
            addressHolder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context2,AddAddressActivity.class);
                    intent.putExtra("name",info.getUserName());
                    intent.putExtra("phone",info.getPhone());
                    intent.putExtra("addrress",info.getAddress());
                    intent.putExtra("zipcode",info.getZipCode());
                    intent.putExtra("addressId", info.getId()+"");
                    context2.startActivity(intent);
                }
            });

            // If this entry is the current default, its stored preference values are cleared
            // first, and only then is the activity asked to make this id the default.
            addressHolder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getType()==1){
                        SharePreferencesUtil.clearString(context2, "address_preference", "name");
                        SharePreferencesUtil.clearString(context2, "address_preference", "phone");
                        SharePreferencesUtil.clearString(context2, "address_preference", "address");

                    }

                    ((AddressManagementActivity) context2).setdefaultaddress(info.getId());
                }
            });
        }
        return convertView;
    }

    /**
     * Shared across rows and overwritten by each delete click, so they refer to the most recently
     * built dialog.
     */
    private Button confirmButton;
    private Button cancelButton;
    private TextView dialogMessage;

    class Hodler {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        CheckBox defaultCheckBox;
        TextView zipcodeView;
        TextView editText;
        TextView deleteText;
    }
}
