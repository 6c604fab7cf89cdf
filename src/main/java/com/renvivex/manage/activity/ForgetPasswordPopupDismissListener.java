/*
 * Restores full window opacity when the activity's popup closes, undoing any lowered window alpha
 * left from while it was open.
 */
package com.renvivex.manage.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ForgetPasswordPopupDismissListener implements PopupWindow.OnDismissListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordPopupDismissListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = 1.0F;
        this.activity.getWindow().setAttributes(params);
    }
}
