/*
 * Gives candle renderers typed access to CandleData alongside the inherited axis, transformer and
 * visible-range accessors.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.CandleData;

/**
 * Narrows BarLineScatterCandleBubbleDataProvider to implementations that also return CandleData.
 */
public interface CandleDataProvider extends BarLineScatterCandleBubbleDataProvider {

    CandleData getCandleData();
}
