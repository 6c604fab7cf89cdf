/*
 * Applies the results of the two finances requests on the handler's looper.
 * ProductMainLoadListener posts 0, 1 or 2 for the product home data, and MessageListLoadListener
 * posts 0, 1 or 3 for the message list. A successful product load starts the message request, so
 * financesVisible becomes true only when case 3 arrives after both have succeeded. Each of cases
 * 0, 1 and 2 clears mainActivity.initialized.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renvivex.manage.R;
import com.renvivex.manage.activity.MainActivity;

class FinancesHandler extends Handler{
    final FinancesFragement financesFragment;

    FinancesHandler(FinancesFragement financesFragment) {
        this.financesFragment = financesFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 获取产品首页数据成功 但数据报错
                // A server error with no text in obj returns early, leaving both flags unchanged.
                if (msg == null || msg.obj == null) return;
                MainActivity.financesVisible = false;
                financesFragment.mainActivity.initialized = false;
                break;
            case 1: // 获取产品首页数据失败
                // getString and the toast need an attached fragment, so a failure that arrives
                // after detach is dropped.
                if (!financesFragment.isAdded()) return;
                financesFragment.toast.setIcon(R.drawable.ic_toast_error);
                financesFragment.toast.show(financesFragment.getString(R.string.network_failure));
                MainActivity.financesVisible = false;
                financesFragment.mainActivity.initialized = false;
                break;
            case 2: // 获取产品首页数据成功
                if (financesFragment.productData == null)
                    return;
                // The parsed data is copied into MainActivity, where FinancesItemClickListener
                // later reads it, before it is rendered.
                financesFragment.mainActivity.productMain = financesFragment.productData;
                financesFragment.renderProducts(financesFragment.mainActivity.productMain);
                // The message-count request is chained here, so it only starts after the product
                // data has rendered.
                financesFragment.requestMessages();
                financesFragment.mainActivity.initialized = false;
                break;
            case 3: //获取消息数量
                if(financesFragment.messageList == null)return;
                financesFragment.mainActivity.messageList = financesFragment.messageList;
                financesFragment.showMessageCount(financesFragment.mainActivity.messageList);
                MainActivity.financesVisible = true;
                break;
        }
    }
}
