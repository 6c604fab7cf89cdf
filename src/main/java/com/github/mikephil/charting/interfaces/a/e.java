package com.github.mikephil.charting.interfaces.a;

/**
 * Root of this interface group: the x maximum and the y range bounds.
 */
public interface e {
	float getXChartMax();

	float getYChartMax();

	float getYChartMin();
}
