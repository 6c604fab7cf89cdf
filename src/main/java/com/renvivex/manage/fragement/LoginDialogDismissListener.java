/*
 * Dismisses the reminder dialog opened by AccountLoginHandler, reaching the fragment through the
 * handler that created this listener.
 */
package com.renvivex.manage.fragement;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
    private final AccountLoginHandler loginHandler;

    LoginDialogDismissListener(AccountLoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(View view) {
        loginHandler.accountFragment.reminderDialog.dismiss();
    }
}
