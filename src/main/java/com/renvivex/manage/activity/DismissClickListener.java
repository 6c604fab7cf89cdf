/*
 * Click handler that only closes the activity's morePopup menu and leaves the card and defaultFlag
 * unchanged.
 */
package com.renvivex.manage.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MyBankCardDetailsActivity activity;

    DismissClickListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
    }
}
