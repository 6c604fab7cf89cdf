// Stand-in for MPAndroidChart's MarkerView: a layout the chart fills for the touched entry and draws at its point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {
	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public abstract void refreshContent(Entry e, Highlight highlight);

	public abstract int getXOffset(float xpos);

	public abstract int getYOffset(float ypos);

	// Lays the marker out at its own size and draws it at the point, moved by its offsets.
	public void draw(Canvas canvas, float posx, float posy) {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		posx += getXOffset(posx);
		posy += getYOffset(posy);
		canvas.translate(posx, posy);
		draw(canvas);
		canvas.translate(-posx, -posy);
	}
}
