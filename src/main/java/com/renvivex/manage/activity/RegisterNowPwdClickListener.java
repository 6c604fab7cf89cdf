/*
 * Confirm action of the mobile-registered dialog from the signing result. It dismisses the dialog,
 * asks AppApplication to finish activities matching RegisterActivity, then finishes the payment
 * screen.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.app.AppApplication;

class RegisterNowPwdClickListener implements View.OnClickListener {
    final PaymentMethodHandler handler;

    RegisterNowPwdClickListener(PaymentMethodHandler paymentMethodHandler) {
        this.handler = paymentMethodHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.tipDialog.dismiss();
        // 关闭注册页面
        AppApplication.instance.finishActivitiesContaining("RegisterActivity");
        // 关闭交易页面
        handler.activity.finish();
    }
}
