// Stand-in for MPAndroidChart's AxisBase: grid lines and the axis line of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
	private int gridColor = Color.GRAY;
	private boolean drawGridLines = true, drawAxisLine = true;

	public void setGridColor(int color) { gridColor = color; }
	public int getGridColor() { return gridColor; }
	public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
	public boolean isDrawGridLinesEnabled() { return drawGridLines; }
	public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
	public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
}
