/*
 * Handles the password change reply on the handler's thread. It closes the loading dialog and
 * parses a 200 reply as ServiceData; code 0 shows a success dialog, and any other code or failed
 * request shows an error toast.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.ui.RemindDialog;

class UpdatePasswordResultHandler extends Handler {

    final UpdatePasswordActivity activity;

    UpdatePasswordResultHandler(UpdatePasswordActivity updatePasswordActivity) {
        this.activity = updatePasswordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:// 修改密码
                activity.loadingDialog.dismiss();
                // A null obj still has the loading dialog closed above but shows nothing.
                if (null != msg.obj) {
                    BackData backData = (BackData) msg.obj;
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        ServiceData serviceData = gson.fromJson(backData.getObject().toString(),
                                ServiceData.class);
                        if (serviceData.getCode() == 0) {
                            // The dialog's button runs UpdatePasswordSuccessClickListener, which
                            // clears the saved login and closes this screen.
                            activity.messageDialog = new RemindDialog(new UpdatePasswordSuccessClickListener(this));
                            // The title is hidden, so only the success text and the confirm button
                            // show.
                            activity.messageDialog.setHideTitle(true);
                            activity.messageDialog.setRemindText(activity
                                    .getString(R.string.pwd_update_success));
                            activity.messageDialog.setConfirmText(activity.getString(R.string.confirm));
                            activity.messageDialog.show();
                        } else {
                            activity.toast.setIcon(R.drawable.ic_toast_error);
                            // A rejected change shows the server's message as it is.
                            activity.toast.show(serviceData.getMessage());
                        }
                    } else {
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        // Non-200 replies fall back to the generic network failure text.
                        activity.toast.show(activity.getString(R.string.network_failure));
                    }
                }
                break;
        }
    }

}
