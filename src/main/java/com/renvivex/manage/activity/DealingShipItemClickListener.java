/*
 * Opens DealingDetailsActivity for a tapped trade row and passes the matching dealingShips entry
 * as the serializable extra "trade".
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class DealingShipItemClickListener implements AdapterView.OnItemClickListener {
    final MyDealingShipActivity activity;

    DealingShipItemClickListener(MyDealingShipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DealingDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Positions are offset by one: row 1 maps to dealingShips.get(0), and row 0 would index -1.
        bundle.putSerializable("trade", activity.dealingShips.get(position - 1));
        intent.putExtras(bundle);
        // The detail screen is started without asking for a result, so nothing is sent back to
        // this list when it closes.
        activity.startActivity(intent);
    }
}
