/*
 * Cancel button of the mobile-registered dialog shown after a signing result; a click only
 * dismisses the activity's current tipDialog.
 */
package com.renvivex.manage.activity;

import android.view.View;

class CancelPwdClickListener implements View.OnClickListener {
    final PaymentMethodHandler handler;

    CancelPwdClickListener(PaymentMethodHandler paymentMethodHandler) {
        this.handler = paymentMethodHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.tipDialog.dismiss();
    }
}
