/*
 * Closes the activity's photoPopup when clicked, with no other effect; it behaves the same as the
 * cancel listener.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UploadOrMailDismissClickListener implements View.OnClickListener {

    final UploadOrMailActivity activity;

    UploadOrMailDismissClickListener(UploadOrMailActivity uploadOrMailActivity) {
        this.activity = uploadOrMailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
    }
}
