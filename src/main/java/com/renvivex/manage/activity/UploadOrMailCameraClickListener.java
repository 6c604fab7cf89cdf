/*
 * Starts the camera with its output set to a file in photoDir named by a millisecond timestamp. It
 * records that path on the activity, launches with request code 1 and closes the photo popup.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class UploadOrMailCameraClickListener implements View.OnClickListener {

    final UploadOrMailActivity activity;

    UploadOrMailCameraClickListener(UploadOrMailActivity uploadOrMailActivity) {
        this.activity = uploadOrMailActivity;
    }

    @Override
    public void onClick(View v) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in ms becomes the file name, so 12345 gives photoDir + "12345.jpg".
        activity.mediaPath = System.currentTimeMillis() + "";
        Uri mediaFileUri = Uri.fromFile(new File(activity.photoDir
                + activity.mediaPath + ".jpg"));
        activity.photoPath = mediaFileUri.getPath();
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                mediaFileUri);
        activity.startActivityForResult(imageCaptureIntent, 1);
        activity.photoPopup.dismiss();
    }
}
