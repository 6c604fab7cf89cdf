// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
	private final List<Entry> yVals;
	private int color = Color.rgb(140, 234, 255), highLightColor = Color.rgb(255, 187, 115);
	/**
	 * Starts at 1, where MPAndroidChart's LineDataSet starts at 2.5 dp.
	 */
	private float lineWidth = 1f;
	private boolean drawCubic, drawFilled;
	private Drawable fillDrawable;

	// The label names the set in a legend, which this stand-in does not draw.
	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public void setColor(int color) { this.color = color; }
	public void setHighLightColor(int color) { highLightColor = color; }
	/**
	 * Kept as given; MPAndroidChart clamps it to 0.2–10 and converts to pixels.
	 */
	public void setLineWidth(float width) { lineWidth = width; }
	public void setDrawCubic(boolean enabled) { drawCubic = enabled; }
	public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
	public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
	// This stand-in draws neither point circles nor value texts (the app turns both off).
	public void setDrawCircles(boolean enabled) {}
	public void setDrawValues(boolean enabled) {}

	@Override public int getEntryCount() { return yVals.size(); }
	@Override public Entry getEntryForIndex(int index) { return yVals.get(index); }
	@Override public int getColor() { return color; }
	@Override public int getHighLightColor() { return highLightColor; }
	@Override public float getLineWidth() { return lineWidth; }
	@Override public boolean isDrawCubicEnabled() { return drawCubic; }
	@Override public boolean isDrawFilledEnabled() { return drawFilled; }
	@Override public Drawable getFillDrawable() { return fillDrawable; }
}
