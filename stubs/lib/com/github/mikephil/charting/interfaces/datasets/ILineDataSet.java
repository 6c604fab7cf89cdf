// Stand-in for MPAndroidChart's ILineDataSet: what LineChart reads from a line data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
	int getEntryCount();
	Entry getEntryForIndex(int index);
	int getColor();
	int getHighLightColor();
	float getLineWidth();
	boolean isDrawCubicEnabled();
	boolean isDrawFilledEnabled();
	Drawable getFillDrawable();
}
