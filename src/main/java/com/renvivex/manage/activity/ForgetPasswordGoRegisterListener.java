/*
 * Moves from password recovery to registration as the first listener given to the reminder dialog.
 * It starts RegisterActivity and finishes the recovery activity, so going back from registration
 * does not return to it.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordGoRegisterListener implements View.OnClickListener {
    final ForgetPasswordMessageHandler handler;

    ForgetPasswordGoRegisterListener(ForgetPasswordMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(handler.activity, RegisterActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
