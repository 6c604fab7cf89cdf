/*
 * Dismisses the account settings dialog held by the handler's activity, then opens
 * ForgetPasswordActivity from that activity. The dialog is closed before the new screen starts, so
 * it is not still showing on return.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordLaunchListener implements View.OnClickListener {

    /**
     * The handler's activity owns the dialog.
     */
    final AccountSettingHandler handler;

    ForgetPasswordLaunchListener(AccountSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.alertDialog.dismiss();
        Intent intent = new Intent(handler.activity, ForgetPasswordActivity.class);
        handler.activity.startActivity(intent);
    }
}
