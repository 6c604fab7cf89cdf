/*
 * Confirm action for the reminder dialog built in the result handler's failure branch; it reaches
 * the dialog through the handler's activity and only dismisses it.
 */
package com.renvivex.manage.activity;

import android.view.View;

class AddBankCardRemindClickListener implements View.OnClickListener {

    final AddBankCardResultHandler resultHandler;

    AddBankCardRemindClickListener(
            AddBankCardResultHandler addBankCardResultHandler) {
        this.resultHandler = addBankCardResultHandler;
    }

    @Override
    public void onClick(View v) {
        resultHandler.activity.remindDialog.dismiss();
    }
}
