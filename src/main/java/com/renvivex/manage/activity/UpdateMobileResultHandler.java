/*
 * Turns network replies for the mobile change screen into UI on the handler's thread. Both cases
 * first close the loading dialog. A 200 reply is read as ServiceData to check its code and
 * message, and on success it is read again in a more specific shape. Case 101 stores the returned
 * serial number, and case 102 marks the account for reset and shows a success dialog whose button
 * signs the user out.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.SMSData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.ui.RemindDialog;

class UpdateMobileResultHandler extends Handler {

    final UpdateMobileActivity activity;

    UpdateMobileResultHandler(UpdateMobileActivity updateMobileActivity) {
        this.activity = updateMobileActivity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 101:// 获取验证码
                // The dialog is closed before the null check, so even a message with no result
                // clears it.
                activity.loadingDialog.dismiss();

                if (null != msg.obj) {
                    BackData backData = (BackData) msg.obj;
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        ServiceData serviceData = gson.fromJson(backData.getObject().toString(),
                                ServiceData.class);
                        if (serviceData.getCode() == 0) {
                            // The same JSON is read again as SMSData to reach the nested
                            // serial_no.
                            SMSData smsData = gson.fromJson(backData.getObject().toString(),
                                    SMSData.class);
                            // The serial number is kept on the activity and is replaced by each
                            // successful get-code request.
                            activity.serialNo = smsData.getData().getSerial_no();
                        } else {
                            // A nonzero code shows the server's own message as an error toast.
                            activity.toast.setIcon(R.drawable.ic_toast_error);
                            activity.toast.show(serviceData.getMessage());
                        }
                    } else {
                        // A non-200 reply shows the generic network failure text instead.
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        activity.toast.show(activity.getString(R.string.network_failure));
                    }

                }
                break;
            case 102:// 修改手机号
                activity.loadingDialog.dismiss();
                if (null != msg.obj) {
                    BackData backData = (BackData) msg.obj;
                    if (backData.getNetResultCode() == 200) {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        ServiceData serviceData = gson.fromJson(backData.getObject().toString(),
                                ServiceData.class);
                        if (serviceData.getCode() == 0) {
                            // This static field on MainActivity is set as soon as the change
                            // succeeds, before the user confirms the dialog.
                            MainActivity.resetAccount = true;
                            // The confirm button runs UpdateMobileSuccessClickListener, which ends
                            // the session and opens the login screen.
                            activity.messageDialog = new RemindDialog(new UpdateMobileSuccessClickListener(this));
                            activity.messageDialog.setTitleText(activity.getString(R.string.remind));
                            activity.messageDialog.setRemindText(activity
                                    .getString(R.string.update_mobile_success));
                            activity.messageDialog.setConfirmText(activity.getString(R.string.confirm));
                            activity.messageDialog.show();
                        } else {
                            activity.toast.setIcon(R.drawable.ic_toast_error);
                            activity.toast.show(serviceData.getMessage());
                        }
                    } else {
                        activity.toast.setIcon(R.drawable.ic_toast_error);
                        activity.toast.show(activity.getString(R.string.network_failure));
                    }

                }
                break;
        }
    }

}
