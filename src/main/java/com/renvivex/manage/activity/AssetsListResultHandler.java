/*
 * Updates the asset list screen from load results on the handler's thread. Before the switch,
 * every message stops the loading animation, hides the loading view and ends the pull-to-refresh
 * state, so even an unmatched what value clears the spinner. Each case then shows the list, a
 * no-data layout, a load-failure layout or a toast alone.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.AssetsAdapter;

class AssetsListResultHandler extends Handler {

    final AssetsListActivity activity;

    AssetsListResultHandler(AssetsListActivity assetsListActivity) {
        this.activity = assetsListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDrawable.stop();
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        switch (msg.what) {
            case 0:
                activity.loadingDrawable.stop();
                activity.loadingView.setVisibility(View.GONE);
                activity.assetsList = activity.assetsData.getData();
                // An empty list reuses the error layout but swaps in the no-data image and text
                // and relabels the next button.
                if (activity.assetsList.size() == 0) {
                    activity.netErrorLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.netErrorImage.setVisibility(View.GONE);
                    activity.noDataImage.setVisibility(View.VISIBLE);
                    activity.netErrorText.setImageResource(R.drawable.nodata_text);
                    activity.nextButton.setText("购买理财产品");
                } else {
                    activity.netErrorLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.netErrorImage.setVisibility(View.VISIBLE);
                    activity.noDataImage.setVisibility(View.GONE);
                    // A new adapter is built on every successful load instead of the old one being
                    // updated.
                    activity.adapter = new AssetsAdapter(activity, activity.assetsList);
                    activity.listView.setAdapter(activity.adapter);
                }
                break;
            case 1020:
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.netErrorImage.setVisibility(View.VISIBLE);
                activity.noDataImage.setVisibility(View.GONE);
                activity.netErrorText.setImageResource(R.drawable.loadfail_text);
                // Reads the serviceData that the load listener stored before posting 1020.
                activity.toast.show(activity.serviceData.getMessage());
                break;
            case 1021:
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.netErrorImage.setVisibility(View.VISIBLE);
                // Same failure layout as 1020, but no toast is shown.
                activity.netErrorText.setImageResource(R.drawable.loadfail_text);
                activity.noDataImage.setVisibility(View.GONE);
                break;
            case 1023:
                // Shows a toast only; the list and layouts keep whatever visibility they had.
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
        }

    }
}
