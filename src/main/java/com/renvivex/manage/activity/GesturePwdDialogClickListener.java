/*
 * Confirm action of the error RemindDialog built by GesturePwdMessageHandler; it only closes the
 * dialog and leaves the gesture screen as it is.
 */
package com.renvivex.manage.activity;

import android.view.View;

class GesturePwdDialogClickListener implements View.OnClickListener {
    final GesturePwdMessageHandler handler;

    GesturePwdDialogClickListener(GesturePwdMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View v) {
        handler.activity.remindDialog.dismiss();
    }
}
