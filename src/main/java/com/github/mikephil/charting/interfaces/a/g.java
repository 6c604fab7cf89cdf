package com.github.mikephil.charting.interfaces.a;

import com.github.mikephil.charting.data.ScatterData;

/**
 * Narrows b to implementations that also return ScatterData.
 */
public interface g extends b {

    ScatterData getScatterData();
}
