/*
 * Updates PropertyDetailsActivity after an asset detail load. Every message first ends the pull
 * refresh. Then 0 shows the filled detail, 1020 and 1021 show the no-network layout, 1020 adding
 * the service message, and 1023 shows a network failure toast.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.ToastView;

class PropertyDetailsHandler extends Handler {
    final PropertyDetailsActivity activity;

    PropertyDetailsHandler(PropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs for every what value, unknown ones included, so any message ends the refresh
        // spinner.
        activity.detailScrollView.onRefreshComplete();
        switch (message.what) {
            case 0:
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.detailScrollView.setVisibility(View.VISIBLE);
                activity.noNetLayout.setVisibility(View.GONE);
                // Case 0 reads assetsDetail and disclosureDate, which must be set before this
                // message is sent.
                activity.propertyNameText.setText(activity.assetsDetail.getData().getProduct().product_name);
                activity.timeText.setText(activity.disclosureDate);
                activity.unitText.setText(activity.assetsDetail.getData().getShare());
                activity.assetClass = activity.assetsDetail.getData().getProduct().asset_class;
                // assetClass chooses the income and rate fields: 0 shows wfsy and nhsyl with yield
                // labels, 1 or 2 shows navpu and zdf; any other value leaves these four views as
                // they were.
                if (activity.assetClass == 0) {
                    activity.incomeText.setText(activity.assetsDetail.getData().getProduct().wfsy);
                    activity.rateText.setText(activity.assetsDetail.getData().getProduct().nhsyl);
                    activity.rateLabelText.setText(R.string.assets_year);
                    activity.incomeLabelText.setText(R.string.million_income);
                } else if ((activity.assetClass == 1) || (activity.assetClass == 2)) {
                    activity.incomeText.setText(activity.assetsDetail.getData().getProduct().navpu);
                    activity.incomeLabelText.setText(R.string.share_unit);
                    activity.rateText.setText(activity.assetsDetail.getData().getProduct().zdf);
                    activity.rateLabelText.setText("涨跌幅(%)");
                }
                // Both flags are copied to activity fields before use, so those fields keep the
                // last loaded values.
                activity.buyStatus = activity.assetsDetail.getData().getProduct().buy_enabled;
                activity.sellStatus = activity.assetsDetail.getData().getProduct().sell_enabled;
                // buy_enabled 1 makes the buy button focusable with the bg_title color, 0 greys it
                // and makes it unfocusable; other values leave it unchanged.
                if (activity.buyStatus == 1) {
                    activity.buyText.setFocusable(true);
                    activity.buyText.setBackgroundColor(activity.getResources().getColor(R.color.bg_title));
                } else if (activity.buyStatus == 0) {
                    activity.buyText.setBackgroundColor(activity.getResources().getColor(R.color.tv_line_service));
                    activity.buyText.setFocusable(false);
                }
                // sell_enabled 0 gets the tv_line_service color and any other value gets white;
                // the early break skips the white.
                if (activity.sellStatus == 0) {
                    activity.sellOutText.setBackgroundColor(activity.getResources().getColor(R.color.tv_line_service));
                    break;
                }
                activity.sellOutText.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            // Case 1020 replaces toast and shows serviceData's message, so serviceData
            // must be set first.
            case 1020:
                activity.noNetLayout.setVisibility(View.VISIBLE);
                activity.toast = ToastView.getInstance();
                activity.toast.show(activity.serviceData.getMessage());
                break;
            // Unlike case 0, 1020 and 1021 do not touch detailScrollView or bottomLayout.
            case 1021:
                activity.noNetLayout.setVisibility(View.VISIBLE);
                break;
            // Case 1023 uses toast as already assigned and does not assign it itself.
            case 1023:
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
            default:
                break;
        }
    }
}
