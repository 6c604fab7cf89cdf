package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordLaunchListener implements View.OnClickListener {

    /**
     * This field holds the AccountSettingHandler, not an activity. Its own activity field owns the
     * dialog.
     */
    final AccountSettingHandler activity;

    ForgetPasswordLaunchListener(AccountSettingHandler handler) {
        this.activity = handler;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first. The current screen is not finished.
        activity.activity.alertDialog.dismiss();
        Intent intent = new Intent(activity.activity, ForgetPasswordActivity.class);
        activity.activity.startActivity(intent);
    }
}
