/*
 * Runs when the confirm popup closes: it makes the window fully opaque again and, when the
 * activity's type is 1, finishes the activity, first handing back the card data if finishRefresh
 * is set.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.PopupWindow;

class AddBankCardDismissListener implements PopupWindow.OnDismissListener {

    final AddBankCardActivity activity;

    private final WindowManager.LayoutParams layoutParams;

    AddBankCardDismissListener(AddBankCardActivity addBankCardActivity,
                               WindowManager.LayoutParams layoutParams) {
        this.activity = addBankCardActivity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onDismiss() {
        // Alpha 1 makes the window fully opaque, and the change only takes effect once the params
        // are passed back through setAttributes.
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        // Only type 1 finishes the activity. The bank data is returned with result code 1 only
        // when finishRefresh is set.
        if (activity.type == 1) {
            if (activity.finishRefresh) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bankData", activity.bankData);
                intent.putExtras(bundle);
                activity.setResult(1, intent);
            }
            activity.finish();
        }
    }
}
