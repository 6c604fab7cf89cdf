/*
 * Confirms a password change. It closes the dialog, clears the stored login and asks the
 * application to finish activities matching AccountSettingActivity. It then points MainActivity at
 * tab 0 with pendingAccountTab set and finishes this screen.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.storage.SharedPrefs;

class UpdatePasswordSuccessClickListener implements View.OnClickListener {


    final UpdatePasswordResultHandler resultHandler;

    UpdatePasswordSuccessClickListener(
            UpdatePasswordResultHandler updatePasswordResultHandler) {
        this.resultHandler = updatePasswordResultHandler;
    }

    @Override
    public void onClick(View v) {
        resultHandler.activity.messageDialog.dismiss();
        SharedPrefs.put(
                "com.renvivex.manage.login", "");
        AppApplication.instance.finishActivitiesContaining("AccountSettingActivity");
        MainActivity.currentTab = 0;
        MainActivity.pendingAccountTab = true;
        // Unlike the mobile change path, no login screen is started here and the token is left as
        // it is.
        resultHandler.activity.finish();
    }
}
