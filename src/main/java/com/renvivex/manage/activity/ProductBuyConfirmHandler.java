/*
 * Applies load results for ProductBuyConfirmActivity: each handled case hides loading first, then
 * shows a service error or sends the user to login, shows a network failure, or shows the fee
 * confirmation.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.renvivex.manage.R;
import com.renvivex.manage.bean.NetServiceMessage;

class ProductBuyConfirmHandler extends Handler {
    final ProductBuyConfirmActivity activity;

    ProductBuyConfirmHandler(ProductBuyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                activity.hideLoading();
                // For 0, obj must be a NetServiceMessage, as TransactionFeeListener builds it.
                NetServiceMessage serviceMessage = (NetServiceMessage) message.obj;
                // Service codes 1000 and 1006 go to login instead of a toast; any other code shows
                // its message with the error icon.
                if ((serviceMessage.dataCode == 1000) || (serviceMessage.dataCode == 1006)) {
                    activity.jumpToLogin();
                } else {
                    activity.tipToast.setIcon(R.drawable.ic_toast_error);
                    activity.tipToast.show(serviceMessage.dataMessage);
                }
                break;
            }
            case 1:
                activity.hideLoading();
                activity.tipToast.setIcon(R.drawable.ic_toast_error);
                activity.tipToast.show(activity.getString(R.string.network_failure));
                break;
            case 2:
                activity.hideLoading();
                // If feeEntity was never set, case 2 only hides loading.
                if (activity.feeEntity != null)
                    activity.showConfirmInfo(activity.feeEntity);
                break;
            default:
                break;
        }
    }
}
