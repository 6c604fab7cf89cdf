/*
 * Applies the credential-type choice from the wheel in the account fragment's popup. It closes the
 * popup if it is showing, stores the choice as a 1-based index and refreshes the input hint.
 */
package com.renvivex.manage.fragement;

import android.view.View;

import com.renvivex.manage.ui.WheelView;

class WheelConfirmClickListener implements View.OnClickListener {
    private final AccountFragement accountFragment;
    private final WheelView wheelView;

    WheelConfirmClickListener(AccountFragement accountFragment, WheelView wheelView) {
        this.accountFragment = accountFragment;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View view) {
        if (accountFragment.credentialPopup.isShowing()) {
            accountFragment.credentialPopup.dismiss();
        }
        // The wheel counts from 0 but credentialIndex counts from 1, so picking the first item
        // gives 1.
        accountFragment.credentialIndex = wheelView.getSeletedIndex() + 1;
        accountFragment.updateCredentialHint();
    }
}
