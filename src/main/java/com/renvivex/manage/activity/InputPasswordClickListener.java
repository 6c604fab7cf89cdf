/*
 * Records choice 2 before dismissing errorDialog, so ConfirmDialogDismissListener, reading
 * dialogChoice on dismiss, opens InputPasswordActivity with confirmEntity for a result.
 */
package com.renvivex.manage.activity;

import android.view.View;

class InputPasswordClickListener implements View.OnClickListener {
    final ProductBuyConfirmActivity activity;

    InputPasswordClickListener(ProductBuyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialogChoice = 2;
        activity.errorDialog.dismiss();
    }
}
