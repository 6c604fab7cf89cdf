/*
 * Confirm button of the server-error dialog shown after a signing result; a click only dismisses
 * the activity's current tipDialog.
 */
package com.renvivex.manage.activity;

import android.view.View;

class KnowPwdClickListener implements View.OnClickListener {
    final PaymentMethodHandler handler;

    KnowPwdClickListener(PaymentMethodHandler paymentMethodHandler) {
        this.handler = paymentMethodHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.tipDialog.dismiss();
    }
}
