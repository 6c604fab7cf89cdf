/*
 * Chart marker that hands the whole touched Entry to an EntryBinder, which fills the tv_date and
 * tv_txt views. The offsets centre the marker horizontally over the point and put its bottom edge
 * on it.
 */
package com.renvivex.manage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.renvivex.manage.R;
import com.renvivex.manage.callback.EntryBinder;

/**
 * 收益走势图触摸点上方的提示: 日期与数值由 EntryBinder 填写, 居中显示在触摸点之上
 */
public class IncomeMarkerView extends MarkerView {
    private final TextView dateView, valueView;
    private final EntryBinder binder;

    public IncomeMarkerView(Context context, int layoutResource, EntryBinder binder) {
        super(context, layoutResource);
        this.binder = binder;
        dateView = (TextView) findViewById(R.id.tv_date);
        valueView = (TextView) findViewById(R.id.tv_txt);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        binder.bindEntry(e, dateView, valueView);
    }

    @Override
    public int getXOffset(float xpos) {
        return -getWidth() / 2;
    }

    @Override
    public int getYOffset(float ypos) {
        // Shifting up by the full height places the marker just above the touched point instead of
        // covering it.
        return -getHeight();
    }
}
