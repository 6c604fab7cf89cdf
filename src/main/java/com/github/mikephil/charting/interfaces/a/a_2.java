package com.github.mikephil.charting.interfaces.a;

import com.github.mikephil.charting.data.BarData;

/**
 * Adds bar-specific accessors and flags on top of the axis and data accessors inherited from b.
 */
public interface a_2 extends b {

    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isDrawHighlightArrowEnabled();
}
