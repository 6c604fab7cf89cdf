/*
 * Opens PropertyDetailsActivity for a tapped asset, passing its disclosure date and product code
 * from activity.assetsList as extras.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AssetsListItemClickListener implements AdapterView.OnItemClickListener {

    final AssetsListActivity activity;

    AssetsListItemClickListener(AssetsListActivity assetsListActivity) {
        this.activity = assetsListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, PropertyDetailsActivity.class);
        // List positions are offset by one, so tapping position 1 reads element 0 of assetsList.
        intent.putExtra("disclosure_date", activity.assetsList.get(position - 1)
                .getDisclosure_date());
        intent.putExtra("product_code", activity.assetsList.get(position - 1)
                .getProduct_code());
        activity.startActivity(intent);
    }
}
