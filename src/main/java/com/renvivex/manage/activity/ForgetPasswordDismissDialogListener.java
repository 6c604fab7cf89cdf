package com.renvivex.manage.activity;

import android.view.View;

class ForgetPasswordDismissDialogListener implements View.OnClickListener {
    final ForgetPasswordMessageHandler handler;

    ForgetPasswordDismissDialogListener(ForgetPasswordMessageHandler paramForgetPasswordMessageHandler) {
        this.handler = paramForgetPasswordMessageHandler;
    }


    @Override
    public void onClick(View paramView) {
        // Only closes the dialog. The user stays on the forgot-password screen.
        handler.activity.customDialog.dismiss();
    }
}
