package com.github.mikephil.charting.interfaces.a;

import com.github.mikephil.charting.data.LineData;

/**
 * Narrows b to implementations that also return LineData.
 */
public interface f extends b {

    LineData getLineData();
}
