/*
 * Exposes the chart's x maximum and y minimum and maximum to callers.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Root of this interface group: the x maximum and the y range bounds.
 */
public interface ChartInterface {
	float getXChartMax();

	float getYChartMax();

	float getYChartMin();
}
