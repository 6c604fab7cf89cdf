/*
 * Opens ProductDetailActivity for the tapped finances row. The row is looked up in
 * mainActivity.productMain, which FinancesHandler fills after a successful load.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvivex.manage.activity.ProductDetailActivity;

class FinancesItemClickListener implements AdapterView.OnItemClickListener{

    private final FinancesFragement financesFragment;

    FinancesItemClickListener(FinancesFragement financesFragment) {
        this.financesFragment = financesFragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Position 0 opens nothing; position 1 maps to products index 0, position 2 to index 1,
        // and so on.
        if(position > 0){
            Intent intent = new Intent();
            intent.putExtra("product", financesFragment.mainActivity.productMain.data.products.get(position-1));
            // The first element of the product's attributes is sent separately as pay_limit.
            intent.putExtra("pay_limit",financesFragment.mainActivity.productMain.data.products.get(position-1).attributes[0]);
            intent.setClass(financesFragment.context, ProductDetailActivity.class);
            financesFragment.startActivity(intent);
        }
    }
}
