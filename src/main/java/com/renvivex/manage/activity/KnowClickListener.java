/*
 * Confirm button of the server-error dialog shown for an SMS result; it only dismisses the
 * activity's tipDialog.
 */
package com.renvivex.manage.activity;

import android.view.View;

class KnowClickListener implements View.OnClickListener {
    final PaymentMethodHandler handler;

    KnowClickListener(PaymentMethodHandler paymentMethodHandler) {
        this.handler = paymentMethodHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.tipDialog.dismiss();
    }
}
