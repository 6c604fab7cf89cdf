/*
 * Updates the product purchase screen from load results. 0 and 1 end the refresh and hide loading:
 * 0 then sends login errors to the login screen or toasts any other server message, and 1 swaps in
 * the load-failure layout. 3 loads bank cards and shows the product when productDetailEntity is
 * set. 4 ends loading and re-enables buying and bank selection.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.NetServiceMessage;

class ProductBuyHandler extends Handler {
    final ProductBuyActivity activity;

    ProductBuyHandler(ProductBuyActivity productBuyActivity) {
        this.activity = productBuyActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                activity.refreshScrollView.onRefreshComplete();
                activity.hideLoading();
                NetServiceMessage message = (NetServiceMessage) msg.obj;
                // dataCode 1000 or 1006 sends the user to login; any other code, such as 1001, is
                // shown as an error toast with the server text.
                if (message.dataCode == 1000 || message.dataCode == 1006) {
                    activity.jumpToLogin();
                } else {
                    activity.tipToast.setIcon(R.drawable.ic_toast_error);
                    activity.tipToast.show(message.dataMessage);
                }
                break;
            case 1:
                activity.refreshScrollView.onRefreshComplete();
                activity.hideLoading();

                // 加载失败的界面
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                activity.netErrorIcon.setVisibility(View.VISIBLE);
                activity.noDataIcon.setVisibility(View.GONE);
                activity.refreshScrollView.setVisibility(View.GONE);
                activity.netErrorTextIcon.setImageResource(R.drawable.loadfail_text);
                break;
            case 3:
                // A null productDetailEntity makes message 3 a no-op, and this case never ends the
                // refresh or hides loading.
                if (activity.productDetailEntity != null) {
                    activity.loadBankCards();
                    // 显示产品数据在该页面
                    activity.showProductDetail(activity.productDetailEntity);
                }
                break;
            case 4:
                activity.refreshScrollView.onRefreshComplete();
                activity.hideLoading();
                activity.buyButton.setEnabled(true);
                activity.bankSelectLayout.setEnabled(true);
                // The scroll view is shown again if case 1 hid it, so a successful reload after a
                // failure brings the content back.
                if (activity.refreshScrollView.getVisibility() == View.GONE) {
                    activity.refreshScrollView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
