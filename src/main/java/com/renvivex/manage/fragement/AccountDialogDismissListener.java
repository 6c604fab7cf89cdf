/*
 * Closes the account fragment's reminder dialog when the view it is attached to is clicked, by
 * reaching the dialog through the fragment passed in at construction.
 */
package com.renvivex.manage.fragement;

import android.view.View;

class AccountDialogDismissListener implements View.OnClickListener {
    private final AccountFragement accountFragment;

    AccountDialogDismissListener(AccountFragement accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onClick(View view) {
        accountFragment.reminderDialog.dismiss();
    }
}
