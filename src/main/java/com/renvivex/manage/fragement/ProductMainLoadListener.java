/*
 * Parses the finances home-page reply into FinancesFragement.productData and posts a code to its
 * handler. Code 2 means data was stored, 0 means a server error with its text in obj, and 1 means
 * failure. FinancesHandler case 2 then renders the data and requests the message list.
 */
package com.renvivex.manage.fragement;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ProductMainEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ProductMainLoadListener implements NetLoadListener {
    private final FinancesFragement financesFragment;

    ProductMainLoadListener(FinancesFragement financesFragment) {
        this.financesFragment = financesFragment;
    }

    @Override
    public void onloaderListener(BackData backData) {
        // A missing reply or body posts nothing, so FinancesHandler does not hear about this
        // request.
        if (backData == null || backData.getObject() == null)
            return;
        Message message = Message.obtain();
        if (backData.getNetResultCode() == 200) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // If parsing throws, the load counts as failed and the message goes out with what 1,
            // like a request that did not get through.
            try {
                ServiceData baseParser = gson.fromJson(backData.getObject().toString(), ServiceData.class);
                if (baseParser.getCode() == 0) {
                    String result = String.valueOf(backData.getObject());
                    // productData is set before the message goes out; FinancesHandler returns
                    // early in case 2 if it is still null.
                    financesFragment.productData = gson.fromJson(result, ProductMainEntity.class);
                    message.what = 2;
                } else {
                    message.what = 0;
                    message.obj = baseParser.getMessage();
                }
            } catch (Exception e) {
                message.what = 1;
            }
        } else {
            message.what = 1;
        }
        financesFragment.handler.sendMessage(message);
    }
}
