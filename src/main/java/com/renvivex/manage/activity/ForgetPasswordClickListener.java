/*
 * Records choice 1 before dismissing errorDialog, so a dismiss listener reading dialogChoice, such
 * as ConfirmDialogDismissListener, opens ForgetPasswordActivity.
 */
package com.renvivex.manage.activity;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final ProductBuyConfirmActivity activity;

    ForgetPasswordClickListener(ProductBuyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialogChoice = 1;
        activity.errorDialog.dismiss();
    }
}
