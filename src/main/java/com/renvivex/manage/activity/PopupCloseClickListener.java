/*
 * Used on the card details screen; the click sends no request and changes neither the card nor
 * defaultFlag.
 */
package com.renvivex.manage.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final MyBankCardDetailsActivity activity;

    PopupCloseClickListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the remind dialog of the held activity.
     */
    @Override
    public void onClick(View v) {
        activity.remindDialog.dismiss();
    }
}
