/*
 * Set-as-default menu action: it closes the menu, shows the loading dialog and sends a GET request
 * with the card's trade account number, whose result SetDefaultCardCallback handles.
 */
package com.renvivex.manage.activity;

import android.view.View;

class SetDefaultCardClickListener implements View.OnClickListener {
    final MyBankCardDetailsActivity activity;

    SetDefaultCardClickListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        activity.loadingDialog.show();

        // 设置为默认银行卡
        activity.netService.clearParams();
        activity.netService.setHttpMethod("GET");
        activity.netService.setParams("trade_account_no", activity.bankCard.getTrade_account_no());
        activity.netService.setUrl("https://app.wealth.example/payment/setdefault");
        // netService is shared by this screen's actions, which is why its parameters were cleared
        // before this request was built.
        activity.netService.loader(new SetDefaultCardCallback(this));
    }
}
