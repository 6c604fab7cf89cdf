// Stand-in for MPAndroidChart's YAxis: how many value labels an axis shows.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	public enum AxisDependency { LEFT, RIGHT }

	/**
	 * Unclamped here; MPAndroidChart keeps it within 2–25.
	 */
	private int labelCount = 6;

	// Labels are spread evenly from the lowest to the highest value, whether forced or not.
	public void setLabelCount(int count, boolean force) { labelCount = count; }
	public int getLabelCount() { return labelCount; }
}
