package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.renvivex.manage.R;

/**
 * Runs on the thread of the Looper it was built on. what 0 shows a server error toast, 1 switches
 * to the network-failure layout, and 2 renders the product list.
 */
class FinancesMessageHandler extends Handler {
	final FinancesActivity activity;

	FinancesMessageHandler(FinancesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show((String) msg.obj);
			break;
		case 1:
			// 0 is View.VISIBLE and 8 is View.GONE. The pager and title strip are hidden so no
			// earlier content shows behind the error.
			activity.netErrorLayout.setVisibility(0);
			activity.netNoView.setVisibility(0);
			activity.noDataView.setVisibility(8);
			activity.contentPager.setVisibility(8);
			activity.titleScrollView.setVisibility(8);
			activity.netNoTextView.setImageResource(R.drawable.loadfail_text);
			break;
		case 2:
			// With no data the views are left exactly as they were.
			if (activity.productList.data != null) {
				if (activity.contentPager.getVisibility() == 8)
					activity.contentPager.setVisibility(0);
				if (activity.titleScrollView.getVisibility() == 8)
					activity.titleScrollView.setVisibility(0);

				activity.renderProducts(activity.productList);
			}
			break;
		default:
			break;
		}
	}
}
