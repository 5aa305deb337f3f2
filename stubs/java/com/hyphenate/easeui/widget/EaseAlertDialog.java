// Stand-in for Hyphenate EaseUI's EaseAlertDialog: a message with OK and, if asked, Cancel, whose
// answer goes to an AlertDialogUser. Built on AlertDialog, without EaseUI's resources.
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class EaseAlertDialog extends AlertDialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user,
            boolean showCancel) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        setMessage(msg);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                user.onResult(true, bundle);
            }
        });
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    user.onResult(false, bundle);
                }
            });
        }
    }
}
