/*
 * Cancel button of the mobile-registered dialog that PaymentMethodHandler builds for an SMS
 * result; it only dismisses the activity's current tipDialog.
 */
package com.renvivex.manage.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PaymentMethodHandler handler;

    CancelClickListener(PaymentMethodHandler paymentMethodHandler) {
        this.handler = paymentMethodHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.tipDialog.dismiss();
    }
}
