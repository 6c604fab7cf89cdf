package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordGoRegisterListener implements View.OnClickListener {
    final ForgetPasswordMessageHandler handler;

    ForgetPasswordGoRegisterListener(ForgetPasswordMessageHandler paramForgetPasswordMessageHandler) {
        this.handler = paramForgetPasswordMessageHandler;
    }


    @Override
    public void onClick(View paramView) {
        // Finishes the forgot-password screen after opening registration, so back does not return
        // to it.
        Intent localIntent = new Intent();
        localIntent.setClass(handler.activity, RegisterActivity.class);
        handler.activity.startActivity(localIntent);
        handler.activity.finish();
    }
}
