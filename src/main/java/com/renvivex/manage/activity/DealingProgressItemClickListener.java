/*
 * Opens DealingDetailsActivity for a tapped progress row, with the matching element of
 * activity.dealingShips under the key "trade".
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DealingProgressItemClickListener implements AdapterView.OnItemClickListener {

	final DealingProgressActivity activity;

	DealingProgressItemClickListener(DealingProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent detailIntent = new Intent(activity,
				DealingDetailsActivity.class);
		// putSerializable needs the element type to be Serializable; the id argument is not used.
		Bundle bundle = new Bundle();
		// position indexes dealingShips directly, so the list must stay in adapter order.
		bundle.putSerializable("trade", activity.dealingShips.get(position));
		detailIntent.putExtras(bundle);

		activity.startActivity(detailIntent);

	}

}
