package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ForgetPasswordLoadListener implements NetLoadListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordLoadListener(ForgetPasswordActivity paramForgetPasswordActivity) {
        this.activity = paramForgetPasswordActivity;
    }


    @Override
    public void onloaderListener(BackData paramBackData) {
        // backData must be stored before the message is posted, because the handler reads it from
        // the activity and not from the message.
        this.activity.backData = paramBackData;
        this.activity.messageHandler.sendEmptyMessage(100);
    }
}
