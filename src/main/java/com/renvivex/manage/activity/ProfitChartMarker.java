/*
 * Fills a chart marker for yield data: the date comes from contentList at the entry's x index; the
 * value is shown raw when profitSelected is set, else as a rate rounded to two decimals.
 */
package com.renvivex.manage.activity;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.renvivex.manage.callback.EntryBinder;
import com.renvivex.manage.format.CommonUtils;

import java.text.DecimalFormat;

class ProfitChartMarker implements EntryBinder {
    final ProductDetailActivity activity;

    ProfitChartMarker(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindEntry(Entry entry, TextView dateView, TextView valueView) {
        dateView.setText(CommonUtils.formatFullDate(activity.contentList.get(entry.getXIndex()).disclosure_date));
        if (activity.profitSelected) {
            String profitText = "万份收益" + entry.getVal() + "元";
            valueView.setText(profitText);
        } else {
            // "##0.00" keeps at least one integer digit and two decimals, e.g. 0.5 gives "0.50"
            // and 3.456 gives "3.46".
            String rate = new DecimalFormat("##0.00").format(entry.getVal());
            String rateText = "七日年化收益率" + rate + "%";
            valueView.setText(rateText);
        }
    }
}
