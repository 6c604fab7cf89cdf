/*
 * Turns a failed request for AccountFragement into a handler message so that AccountLoginHandler
 * deals with it on its own looper, passing along only the error code.
 */
package com.renvivex.manage.fragement;

import android.os.Message;

import com.renvivex.manage.httpcallback.ErrorCallback;

class AccountErrorCallback implements ErrorCallback {
    final AccountFragement accountFragment;

    AccountErrorCallback(AccountFragement accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onError(int errorCode, String s) {
        Message msg = new Message();
        // AccountLoginHandler reads 1001 as this error path and uses arg1 to choose between
        // retrying and reporting failure; the string argument is dropped.
        msg.what = 1001;
        msg.arg1 = errorCode;
        accountFragment.handler.sendMessage(msg);
    }
}
