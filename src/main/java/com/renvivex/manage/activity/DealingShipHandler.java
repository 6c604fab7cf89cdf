/*
 * Updates the trade list screen after a load. Every message stops the loading animation, hides the
 * loading view and ends the pull-to-refresh before what picks the layout. 0 shows either the
 * empty-state layout or a new adapter over dealingShips. 1020 and 1021 both show the load-failure
 * layout, and 1020 also toasts the server message. 1023 only toasts a network failure.
 * DealingShipLoadCallback fills dealingShips and serviceData on the activity before it sends these
 * codes.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.DealingShipAdapter;
import com.renvivex.manage.ui.ToastView;

class DealingShipHandler extends Handler {
    final MyDealingShipActivity activity;

    DealingShipHandler(MyDealingShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        //关闭下载的加载动画
        activity.loadingDrawable.stop();
        activity.loadingView.setVisibility(View.GONE);
        // 刷新完成
        activity.listView.onRefreshComplete();
        switch (msg.what) {
            case 0:
                if (activity.dealingShips.size() == 0) {
                    activity.netNoLayout.setVisibility(View.VISIBLE);
                    activity.netNoImage.setVisibility(View.GONE);
                    activity.netNoDataImage.setVisibility(View.VISIBLE);
                    activity.netNoTextImage.setImageResource(R.drawable.nodata_text);
                    activity.listView.setVisibility(View.GONE);
                    activity.nextButton.setText("购买理财产品");
                } else {
                    activity.netNoLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.netNoImage.setVisibility(View.VISIBLE);
                    activity.netNoDataImage.setVisibility(View.GONE);
                    //设置适配器
                    activity.adapter = new DealingShipAdapter(activity.getApplicationContext(), activity.dealingShips);
                    // A new adapter is built on each successful load, so a refresh replaces the
                    // whole list instead of appending to it.
                    activity.listView.setAdapter(activity.adapter);
                }
                break;
            // 请求数据成功，但服务端报错
            case 1020:
                activity.netNoLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.netNoImage.setVisibility(View.VISIBLE);
                activity.netNoDataImage.setVisibility(View.GONE);
                activity.netNoTextImage.setImageResource(R.drawable.loadfail_text);

                //提示错误信息
                activity.toast = ToastView.getInstance();
                // The 1023 branch reuses the toast stored on the activity here instead of fetching
                // the instance again.
                activity.toast.show(activity.serviceData.getMessage());
                break;
            // 网络请求失败
            case 1021:
                activity.netNoLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.netNoImage.setVisibility(View.VISIBLE);
                activity.netNoDataImage.setVisibility(View.GONE);
                activity.netNoTextImage.setImageResource(R.drawable.loadfail_text);
                break;
            // 1023 leaves the current list and layouts exactly as they were and only shows the
            // error toast.
            case 1023:
                activity.toast.setIcon(R.drawable.ic_toast_error);
                activity.toast.show(activity.getString(R.string.network_failure));
                break;
        }
    }
}
