/*
 * Gives line renderers typed access to LineData alongside the inherited axis, transformer and
 * visible-range accessors.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/**
 * Narrows BarLineScatterCandleBubbleDataProvider to implementations that also return LineData.
 */
public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {

    LineData getLineData();
}
