/*
 * Click handler that closes the activity's messageDialog and does nothing else, so the activity
 * stays open.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdateMobileDismissClickListener implements View.OnClickListener {

    final UpdateMobileActivity activity;

    UpdateMobileDismissClickListener(UpdateMobileActivity updateMobileActivity) {
        this.activity = updateMobileActivity;
    }

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }

}
