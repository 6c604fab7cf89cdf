/*
 * Forwards the network reply for AccountFragement's login request to the fragment's handler, so
 * that parsing and UI updates happen in AccountLoginHandler instead of in the network callback.
 */
package com.renvivex.manage.fragement;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AccountLoadListener implements NetLoadListener {
    private final AccountFragement accountFragment;

    AccountLoadListener(AccountFragement accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onloaderListener(BackData backData) {
        Message msg = new Message();
        // AccountLoginHandler treats 1000 as a finished request and casts obj back to BackData.
        msg.what = 1000;
        msg.obj = backData;
        accountFragment.handler.sendMessage(msg);
    }
}
