// Stand-in for MPAndroidChart's Transformer: maps chart values (x index, y value) to pixels in the content area and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
	private float scaleX, scaleY, offsetX, offsetY;

	/**
	 * No zoom or pan is applied, unlike MPAndroidChart's Transformer and its touch matrix.
	 */
	public void prepare(RectF content, float xMin, float xMax, float yMin, float yMax) {
		scaleX = content.width() / (xMax - xMin);
		scaleY = content.height() / (yMax - yMin);
		offsetX = content.left - xMin * scaleX;
		offsetY = content.bottom + yMin * scaleY;
	}

	// Turns (x, y) value pairs into pixel positions in place.
	public void pointValuesToPixel(float[] pts) {
		for (int i = 0; i + 1 < pts.length; i += 2) {
			pts[i] = offsetX + pts[i] * scaleX;
			pts[i + 1] = offsetY - pts[i + 1] * scaleY;
		}
	}

	public float pixelToXValue(float px) {
		return (px - offsetX) / scaleX;
	}
}
