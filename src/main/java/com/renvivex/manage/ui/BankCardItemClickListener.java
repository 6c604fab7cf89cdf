/*
 * Passes the bank card at the tapped row to the popup's listener through onResult, taking it by
 * position from the popup's stored list, and then closes the popup.
 */
package com.renvivex.manage.ui;

import android.view.View;
import android.widget.AdapterView;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {

    final BankCardPopup popup;

    BankCardItemClickListener(BankCardPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.listener.onResult(popup.bankCards.data.get(position));
        popup.dismiss();
    }
}
