/*
 * Maps the three period radio buttons to periods 1, 2 and 3, reloading data for the chosen one and
 * recording it in dateType.
 */
package com.renvivex.manage.activity;

import android.widget.RadioGroup;

import com.renvivex.manage.R;

class PeriodCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ProductDetailActivity activity;

    PeriodCheckedListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_detail_onemonth:
                activity.loadData(true, 1);
                // dateType is what ProductDetailRefreshListener reloads with on later pulls.
                activity.dateType = 1;
                break;
            case R.id.rb_detail_threemonth:
                activity.loadData(true, 2);
                activity.dateType = 2;
                break;
            case R.id.rb_detail_year:
                activity.loadData(true, 3);
                activity.dateType = 3;
                break;
            // Any other id neither loads nor changes dateType.
            default:
                break;
        }
    }
}
