/*
 * Gives bubble renderers typed access to BubbleData alongside the inherited axis, transformer and
 * visible-range accessors.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BubbleData;

/**
 * Narrows BarLineScatterCandleBubbleDataProvider to implementations that also return BubbleData.
 */
public interface BubbleDataProvider extends BarLineScatterCandleBubbleDataProvider {

    BubbleData getBubbleData();
}
