/*
 * Reacts to bank card actions on the card details screen. Every message first dismisses the
 * loading dialog, and then what picks the reaction: 0 shows the server message in a popup, 1
 * returns a result and closes, 3 clears the default flag and icon and closes, 4 opens the remind
 * dialog, and 1021 toasts a network failure.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.ToastView;

class BankCardDetailsHandler extends Handler {
    final MyBankCardDetailsActivity activity;

    BankCardDetailsHandler(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 0:
                activity.showMessagePopup(msg.obj.toString());
                break;
            case 1:
                Intent intent = new Intent();
                // SetDefaultCardCallback sends 1 after the default card is set, so the launching
                // screen receives result code 1008 when this screen finishes.
                activity.setResult(1008, intent);
                activity.finish();
                break;
            case 3:
                activity.defaultFlag = "0";
                activity.defaultIcon.setVisibility(View.GONE);
                activity.finish();
                break;
            case 4:
                activity.showRemindDialog();
                break;
            case 1021:
                ToastView toast = ToastView.getInstance();
                toast.setIcon(R.drawable.ic_toast_error);
                toast.show(activity.getResources().getString(R.string.network_failure));
                break;
        }
    }
}
