/*
 * Fills a chart marker for net value data: the date comes from contentList at the entry's x index,
 * and profitSelected picks the value line's prefix.
 */
package com.renvivex.manage.activity;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.renvivex.manage.callback.EntryBinder;
import com.renvivex.manage.format.CommonUtils;

class NetValueChartMarker implements EntryBinder {
    final ProductDetailActivity activity;

    NetValueChartMarker(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindEntry(Entry entry, TextView dateView, TextView valueView) {
        // contentList must hold one item per x index in chart order, or the lookup shows the wrong
        // date or goes out of bounds.
        dateView.setText(CommonUtils.formatFullDate(activity.contentList.get(entry.getXIndex()).disclosure_date));
        if (activity.profitSelected) {
            String unitValueText = "份额净值" + entry.getVal() + "元";
            valueView.setText(unitValueText);
        } else {
            String totalValueText = "累计净值" + entry.getVal() + "元";
            valueView.setText(totalValueText);
        }
    }
}
