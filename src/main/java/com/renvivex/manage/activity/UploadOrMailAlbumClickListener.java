/*
 * Opens the system image picker from the photo popup's album option, then closes the popup.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选图: 结果以请求码 2 返回
 */
class UploadOrMailAlbumClickListener implements View.OnClickListener {

    final UploadOrMailActivity activity;

    UploadOrMailAlbumClickListener(UploadOrMailActivity uploadOrMailActivity) {
        this.activity = uploadOrMailActivity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_PICK on external images returns the chosen image's URI to onActivityResult, and
        // the activity matches it by request code 2.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        // Dismissed after the picker is launched, so the popup does not remain when the user comes
        // back.
        activity.photoPopup.dismiss();
    }
}
