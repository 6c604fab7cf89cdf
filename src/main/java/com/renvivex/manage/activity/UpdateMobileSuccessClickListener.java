/*
 * After a successful mobile change, closes the dialog and signs the user out. It finishes the
 * account screens and clears the saved login, the token, the gesture flag and the transaction
 * password. It then sets MainActivity to tab 0 with pendingAccountTab, opens the login screen and
 * finishes this activity.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;

class UpdateMobileSuccessClickListener implements View.OnClickListener {

    final UpdateMobileResultHandler resultHandler;

    UpdateMobileSuccessClickListener(
            UpdateMobileResultHandler updateMobileResultHandler) {
        this.resultHandler = updateMobileResultHandler;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so that its window is not left attached when the activity
        // finishes.
        resultHandler.activity.messageDialog.dismiss();
        AppApplication.instance.finishActivitiesContaining("AccountSettingActivity");
        AppApplication.instance.finishActivitiesContaining("UpdateMibileFActivity");
        SharedPrefs.put(
                "com.renvivex.manage.login", "");
        MainActivity.currentTab = 0;
        MainActivity.pendingAccountTab = true;
        CommonParameters.getInstance().setToken("");
        SharedPrefs.put("com.manage.needGesturePwdLogin", false);
        SharedPrefs.put("com.manage.transation.password", "");
        Intent intent = new Intent(resultHandler.activity, LoginPwdAcivity.class);
        resultHandler.activity.startActivity(intent);
        resultHandler.activity.finish();
    }
}
