/*
 * Gives scatter renderers typed access to ScatterData alongside the inherited axis, transformer
 * and visible-range accessors, without needing a cast.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ScatterData;

/**
 * Narrows BarLineScatterCandleBubbleDataProvider to implementations that also return ScatterData.
 */
public interface ScatterDataProvider extends BarLineScatterCandleBubbleDataProvider {

    ScatterData getScatterData();
}
