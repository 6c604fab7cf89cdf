package com.renvivex.manage.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final MyBankCardDetailsActivity activity;

    PopupCloseClickListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * remindDialog is a static field, reached through the class rather than the held activity.
     */
    @Override
    public void onClick(View v) {
        MyBankCardDetailsActivity.remindDialog.dismiss();
    }
}
