/*
 * Opens ProductDetailActivity for a tapped row of ProductBaseFragment's list, reading the product
 * from the entity the last successful load stored.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvivex.manage.activity.ProductDetailActivity;

class ProductItemClickListener implements AdapterView.OnItemClickListener{

    private final ProductBaseFragment productBaseFragment;

    ProductItemClickListener(ProductBaseFragment productBaseFragment) {
        this.productBaseFragment = productBaseFragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Position 0 opens nothing; position 1 is products index 0, so a tap at position 3 opens
        // products index 2.
        if(position > 0){
            Intent intent = new Intent();
            intent.putExtra("product", productBaseFragment.productListEntity.data.products.get(position-1));
            // The product's first attribute is passed separately as pay_limit.
            intent.putExtra("pay_limit", productBaseFragment.productListEntity.data.products.get(position-1).attributes[0]);
            intent.setClass(productBaseFragment.context, ProductDetailActivity.class);
            productBaseFragment.startActivity(intent);
        }
    }
}
