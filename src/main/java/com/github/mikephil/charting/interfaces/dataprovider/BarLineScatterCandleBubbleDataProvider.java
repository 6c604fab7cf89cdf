/*
 * Exposes what renderers of the grid-based chart types share: a transformer and an inversion flag
 * per y axis, the visible x-index window, a maximum visible count and the common data object.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Extends ChartInterface with per-axis transformers, inversion, the visible x-index range and the
 * shared data object.
 */
public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {

    /**
     * The axis dependency selects the transformer, so left-axis and right-axis data sets can map
     * values to pixels on different scales.
     */
    Transformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);

    int getLowestVisibleXIndex();

    int getHighestVisibleXIndex();

    int getMaxVisibleCount();

    BarLineScatterCandleBubbleData getData();
}
