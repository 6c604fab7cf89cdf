/*
 * Applies ProductDetailDataListener's results to the detail screen: 0 and 1 end the refresh, hide
 * content and show a toast; 2 fills the detail view; 3 fills history and redraws the chart.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.renvivex.manage.R;

class ProductDetailHandler extends Handler {
    final ProductDetailActivity activity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.scrollView.onRefreshComplete();
                activity.hideContent();
                activity.dismissDialog();
                // No icon is set here, unlike case 1.
                activity.toast.show((String) message.obj);
                break;
            case 1:
                activity.scrollView.onRefreshComplete();
                activity.hideContent();
                activity.dismissDialog();
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
            case 2:
                activity.scrollView.onRefreshComplete();
                // When data is null only the refresh ends; content visibility stays as it was, and
                // case 2 never dismisses the loading dialog.
                if (activity.productDetail.data != null) {
                    // Checking the radio can fire the group's checked-change listener if it was
                    // not checked already.
                    activity.oneMonthRadio.setChecked(true);
                    activity.setLineBg(activity.oneLineIcon);
                    ProductDetailActivity.callUpdateDetail(activity, activity.productDetail);
                    activity.showContent();
                }
                break;
            case 3:
                activity.dismissDialog();
                activity.scrollView.onRefreshComplete();
                ProductDetailActivity.callFillHistory(activity, activity.hisData.data);
                // Both branches differ only in the first argument, which matches
                // isProfitSelected().
                if (activity.isProfitSelected())
                    activity.drawChart(true, activity.dateLabels, activity.profitEntries, activity.rateEntries);
                else
                    activity.drawChart(false, activity.dateLabels, activity.profitEntries, activity.rateEntries);
                break;
            default:
                break;
        }
    }
}
