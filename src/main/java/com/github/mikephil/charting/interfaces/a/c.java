package com.github.mikephil.charting.interfaces.a;

import com.github.mikephil.charting.data.BubbleData;

/**
 * Narrows b to implementations that also return BubbleData.
 */
public interface c extends b {

    BubbleData getBubbleData();
}
