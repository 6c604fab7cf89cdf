/*
 * The same marker as IncomeMarkerView, under its own type; the constructor only passes its
 * arguments through.
 */
package com.renvivex.manage.chart;

import android.content.Context;

import com.renvivex.manage.callback.EntryBinder;

/**
 * 净值走势图触摸点上方的提示, 与收益图的相同
 */
public class NetValueMarkerView extends IncomeMarkerView {
    public NetValueMarkerView(Context context, int layoutResource, EntryBinder binder) {
        super(context, layoutResource, binder);
    }
}
