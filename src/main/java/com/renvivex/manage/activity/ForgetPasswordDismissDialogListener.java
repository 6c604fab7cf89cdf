/*
 * Closes the reminder dialog that ForgetPasswordMessageHandler stores on the activity; it is the
 * second listener handed to that dialog.
 */
package com.renvivex.manage.activity;

import android.view.View;

class ForgetPasswordDismissDialogListener implements View.OnClickListener {
    final ForgetPasswordMessageHandler handler;

    ForgetPasswordDismissDialogListener(ForgetPasswordMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View v) {
        handler.activity.customDialog.dismiss();
    }
}
