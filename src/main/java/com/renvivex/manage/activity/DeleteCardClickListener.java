/*
 * Handles the delete option of the card menu. It closes the menu and shows the loading dialog. A
 * default card is then routed to the remind dialog via message 4; any other card gets the unbind
 * request, whose result DealingCardCallback's sibling DeleteCardCallback handles.
 */
package com.renvivex.manage.activity;

import android.view.View;

class DeleteCardClickListener implements View.OnClickListener {
    final MyBankCardDetailsActivity activity;

    DeleteCardClickListener(MyBankCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        activity.loadingDialog.show();
        // 默认银行卡弹出提示框，否则直接解绑
        if (activity.defaultFlag.equals("1")) {
            // BankCardDetailsHandler dismisses the loading dialog shown above before it opens the
            // remind dialog for message 4.
            activity.handler.sendEmptyMessage(4);
        } else {
            // 解绑银行卡
            activity.netService.clearParams();
            activity.netService.setHttpMethod("GET");
            activity.netService.setParams("trade_account_no", activity.bankCard.getTrade_account_no());
            activity.netService.setUrl("https://app.wealth.example/payment/delcard");
            // netService is shared by this screen's actions, which is why its parameters were
            // cleared before this request was built.
            activity.netService.loader(new DeleteCardCallback(this));
        }
    }
}
