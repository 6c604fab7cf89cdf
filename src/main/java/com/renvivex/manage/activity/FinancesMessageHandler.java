/*
 * Applies FinancesLoadListener's outcomes to FinancesActivity on the handler's thread. What 0
 * shows an error toast with the server message, and what 1 swaps the content for the network error
 * layout. What 2 brings back the pager and title strip and renders activity.productList.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;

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
			// The pager and title strip are hidden so no earlier content shows behind the error.
			activity.netErrorLayout.setVisibility(View.VISIBLE);
			activity.netNoView.setVisibility(View.VISIBLE);
			activity.noDataView.setVisibility(View.GONE);
			activity.contentPager.setVisibility(View.GONE);
			activity.titleScrollView.setVisibility(View.GONE);
			activity.netNoTextView.setImageResource(R.drawable.loadfail_text);
			break;
		case 2:
			// When the parsed list has no data, nothing on screen changes.
			if (activity.productList.data != null) {
				// The pager and title strip are only shown again here after a what 1 has hidden
				// them.
				if (activity.contentPager.getVisibility() == View.GONE)
					activity.contentPager.setVisibility(View.VISIBLE);
				if (activity.titleScrollView.getVisibility() == View.GONE)
					activity.titleScrollView.setVisibility(View.VISIBLE);

				activity.renderProducts(activity.productList);
			}
			break;
		default:
			break;
		}
	}
}
