package com.renvivex.manage.activity;

import android.view.View;

class GesturePwdDialogClickListener implements View.OnClickListener {
    final GesturePwdMessageHandler handler;

    GesturePwdDialogClickListener(GesturePwdMessageHandler paramGesturePwdMessageHandler) {
        this.handler = paramGesturePwdMessageHandler;
    }


    @Override
    public void onClick(View paramView) {
        // Only closes the error dialog, so the gesture can be drawn again.
        handler.activity.remindDialog.dismiss();
    }
}
