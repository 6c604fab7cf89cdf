/*
 * Cancel button of the photo popup: it only dismisses photoPopup, so no capture or selection
 * starts.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UploadOrMailCancelClickListener implements View.OnClickListener {

    final UploadOrMailActivity activity;

    UploadOrMailCancelClickListener(UploadOrMailActivity uploadOrMailActivity) {
        this.activity = uploadOrMailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
    }
}
