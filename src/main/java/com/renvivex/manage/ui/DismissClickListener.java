/*
 * A click listener that closes the AddCardPopup it was built with; AddCardPopup attaches it to its
 * confirm button.
 */
package com.renvivex.manage.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AddCardPopup popup;

    DismissClickListener(AddCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
