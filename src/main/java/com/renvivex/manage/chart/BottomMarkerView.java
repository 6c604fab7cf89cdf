/*
 * Chart marker for the bottom date label. On each highlight, refreshContent passes the touched
 * entry's x index to the ItemBinder, which writes the text into tv_date. The offsets centre the
 * label on the touched x and keep its top edge at the touched y.
 */
package com.renvivex.manage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.renvivex.manage.R;
import com.renvivex.manage.callback.ItemBinder;

/**
 * 走势图底部的日期标签, 由 ItemBinder 按触摸点的索引填写
 */
public class BottomMarkerView extends MarkerView {
    private final TextView labelView;
    private final ItemBinder binder;

    public BottomMarkerView(Context context, int layoutResource, ItemBinder binder) {
        super(context, layoutResource);
        this.binder = binder;
        labelView = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        binder.bindView(e.getXIndex(), labelView);
    }

    @Override
    public int getXOffset(float xpos) {
        // A negative half width centres the label on the touch point, so a label 120 px wide is
        // shifted 60 px left.
        return -getWidth() / 2;
    }

    @Override
    public int getYOffset(float ypos) {
        // A zero y offset leaves the label's top edge on the touched y rather than above it.
        return 0;
    }
}
