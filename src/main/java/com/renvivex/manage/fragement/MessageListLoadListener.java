/*
 * Parses the message-list reply for FinancesFragement and posts the result to its handler. The
 * list is stored on the fragment before the message is sent, so FinancesHandler case 3 can read it
 * from there.
 */
package com.renvivex.manage.fragement;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.MessageListEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class MessageListLoadListener implements NetLoadListener {
    private final FinancesFragement financesFragment;

    MessageListLoadListener(FinancesFragement financesFragment) {
        this.financesFragment = financesFragment;
    }

    @Override
    public void onloaderListener(BackData backData) {
        // A missing reply or body sends nothing, so FinancesHandler gets no message for this
        // request.
        if (backData == null || backData.getObject() == null)
            return;
        Message message = Message.obtain();
        // Message.obtain starts with what 0. If parsing the list throws, what stays 0 and obj
        // stays null, and FinancesHandler case 0 drops such a message at its null check.
        if (backData.getNetResultCode() == 200) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            ServiceData baseParser = gson.fromJson(backData.getObject().toString(), ServiceData.class);
            try {
                if (baseParser.getCode() == 0) {
                    String result = String.valueOf(backData.getObject());
                    financesFragment.messageList = gson.fromJson(result, MessageListEntity.class);
                    message.what = 3;
                } else {
                    message.what = 0;
                    message.obj = baseParser.getMessage();
                }
            } catch (Exception e) {
            }
        } else {
            // A non-200 status posts 1, the same failure code that FinancesHandler uses for
            // product loads.
            message.what = 1;
        }

        financesFragment.handler.sendMessage(message);
    }
}
