/*
 * Confirm action of the gesture success dialog. It encodes the lock view's answer with
 * CommonUtils.encodeGesture, saves it, closes the dialog, and turns on the gesture login flag once
 * a non-empty pattern is stored. From registration it then calls doLogin; from any other entry it
 * finishes the activity.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;

class GesturePwdSaveListener implements View.OnClickListener {
    final GesturePwdGestureListener gestureListener;

    GesturePwdSaveListener(GesturePwdGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }


    @Override
    public void onClick(View v) {

        SharedPrefs.put("com.renvivex.manage.gesturePwd", CommonUtils.encodeGesture(gestureListener.activity.gestureLockView.getAnswer()));

        gestureListener.activity.remindDialog.dismiss();

        String gesturePwd = (String) SharedPrefs.get("com.renvivex.manage.gesturePwd", "");

        boolean needGesturePwdLogin = ((Boolean) SharedPrefs.get("com.manage.needGesturePwdLogin", false)).booleanValue();

        // The value is read back rather than reused, so the flag is set only when the stored
        // encoding is non-empty.
        if ((!gesturePwd.equals("")) && (!needGesturePwdLogin)) {
            SharedPrefs.put("com.manage.needGesturePwdLogin", true);
        }

        if (gestureListener.activity.business.equals("formRegister")) {
            gestureListener.activity.doLogin();
            gestureListener.activity.remindBottomView.setText(gestureListener.activity.getString(R.string.again_updte_gensture_pwd));
        } else {
            gestureListener.activity.finish();
        }
    }
}
