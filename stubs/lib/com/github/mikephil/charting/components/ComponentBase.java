// Stand-in for MPAndroidChart's ComponentBase: whether a chart part is shown, and its text size (dp) and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
	private boolean enabled = true;
	private float textSize = 10f;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isEnabled() { return enabled; }
	/**
	 * Unclamped and in dp; MPAndroidChart clamps to 6–24 and stores pixels.
	 */
	public void setTextSize(float size) { textSize = size; }
	public float getTextSize() { return textSize; }
	public void setTextColor(int color) { textColor = color; }
	public int getTextColor() { return textColor; }
}
