/*
 * Turns the bank-card list response into what codes for CardHandler, storing parsed results on the
 * activity before posting so the handler can read them. The failure code is chosen by the caller,
 * so one class serves first load, retry and refresh.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.MyBankCardData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 银行卡列表：成功发 0，服务端报错发 1020，网络失败发 failureWhat（首次加载/重试 1021，下拉刷新 1023）。
 */
class CardsLoadCallback implements NetLoadListener {
    final MyBankCardActivity activity;
    private final int failureWhat;

    CardsLoadCallback(MyBankCardActivity activity, int failureWhat) {
        this.activity = activity;
        this.failureWhat = failureWhat;
    }

    @Override
    public void onloaderListener(BackData backData) {
        if (backData.getNetResultCode() == 200) {
            // The body is parsed twice: first as ServiceData for the status code and message, then
            // as MyBankCardData only when that code is 0.
            String json = String.valueOf(backData.getObject());
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            activity.serviceData = gson.fromJson(json, ServiceData.class);
            if (activity.serviceData.getCode() == 0) {
                activity.cardData = gson.fromJson(json, MyBankCardData.class);
                activity.handler.sendEmptyMessage(0);
            } else {
                // serviceData stays assigned so CardHandler can toast its message for 1020.
                activity.handler.sendEmptyMessage(1020);
            }
        } else {
            // Any result code other than 200 uses the caller's code: 1021 swaps in the no-network
            // layout, 1023 only toasts.
            activity.handler.sendEmptyMessage(failureWhat);
        }
    }
}
