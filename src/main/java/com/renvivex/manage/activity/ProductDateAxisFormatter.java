/*
 * Labels a chart axis item with the short form of the disclosure date at the same position in
 * contentList, so positions must follow that list's order.
 */
package com.renvivex.manage.activity;

import android.widget.TextView;

import com.renvivex.manage.callback.ItemBinder;
import com.renvivex.manage.format.CommonUtils;

class ProductDateAxisFormatter extends ItemBinder {
    final ProductDetailActivity activity;

    ProductDateAxisFormatter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(int position, TextView view) {
        view.setText(CommonUtils.formatShortDate(activity.contentList.get(position).disclosure_date));
    }
}
