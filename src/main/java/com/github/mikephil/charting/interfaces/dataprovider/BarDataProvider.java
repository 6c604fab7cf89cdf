/*
 * Declares what a bar renderer can ask of its chart: the bar data plus flags for bar shadows,
 * value placement and highlight arrows, on top of the shared accessors.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/**
 * Adds bar-specific accessors and flags on top of the axis and data accessors inherited from
 * BarLineScatterCandleBubbleDataProvider.
 */
public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {

    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isDrawHighlightArrowEnabled();
}
