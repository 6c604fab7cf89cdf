package com.renvivex.manage.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Acts on the choice stored in dialogChoice only once the error dialog has been dismissed.
 */
class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {
    final ProductBuyConfirmActivity activity;
    private final Intent intent;

    ConfirmDialogDismissListener(ProductBuyConfirmActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only values 1 and 2 act. Any other dialogChoice does nothing.
        if (activity.dialogChoice == 1) {
            this.intent.setClass(activity, ForgetPasswordActivity.class);
            activity.startActivity(this.intent);
            activity.finish();
        } else if (activity.dialogChoice == 2) {
            this.intent.setClass(activity, InputPasswordActivity.class);
            // Password entry receives the confirm entity and returns a result on request code 0.
            // The forgot-password path finishes this screen instead.
            this.intent.putExtra("buy_confirm", activity.confirmEntity);
            activity.startActivityForResult(this.intent, 0);
        }
    }
}
