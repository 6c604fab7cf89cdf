/*
 * Resets the host activity window to full opacity when the account fragment's popup closes, so the
 * screen does not stay faded after the popup is gone.
 */
package com.renvivex.manage.fragement;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
    private final AccountFragement accountFragment;

    WindowAlphaResetListener(AccountFragement accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = accountFragment.getActivity().getWindow().getAttributes();
        // Alpha 1 is full opacity, and setAttributes must be called again for the changed params
        // to take effect.
        params.alpha = 1;
        accountFragment.getActivity().getWindow().setAttributes(params);
    }
}
