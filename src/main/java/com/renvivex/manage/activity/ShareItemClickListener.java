/*
 * Selects the share at the tapped position, shows its details through bindShares and closes the
 * bank popup. The position indexes selloutData's shares list directly.
 */
package com.renvivex.manage.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	ShareItemClickListener(SellOutActivity activity) {
		this.activity = activity;
	}

	final SellOutActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.shares = activity.selloutData.getData().getShares().get(position);
		
		activity.bindShares(activity.shares);
		
		activity.bankPopup.dismiss();
	}
}
