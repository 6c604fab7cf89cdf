/*
 * Closes the account fragment's credential popup on click, only if it is currently showing.
 */
package com.renvivex.manage.fragement;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    private final AccountFragement accountFragment;

    PopupDismissClickListener(AccountFragement accountFragement) {
        this.accountFragment = accountFragement;
    }

    @Override
    public void onClick(View view) {
        if (accountFragment.credentialPopup.isShowing()) {
            accountFragment.credentialPopup.dismiss();
        }
    }
}
