package com.github.mikephil.charting.interfaces.a;

import com.github.mikephil.charting.data.CandleData;

/**
 * Narrows b to implementations that also return CandleData.
 */
public interface d extends b {

    CandleData getCandleData();
}
