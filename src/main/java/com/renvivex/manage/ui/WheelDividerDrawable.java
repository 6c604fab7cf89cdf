/*
 * Draws the wheel's two divider lines across its full width, at the two positions that
 * getItemBounds returns, with the wheel's dividerPaint. Calls to set alpha or a colour filter are
 * ignored.
 */
package com.renvivex.manage.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
	final WheelView wheelView;

	WheelDividerDrawable(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawLine(0, wheelView.getItemBounds()[0], wheelView.viewWidth, wheelView.getItemBounds()[0], wheelView.dividerPaint);
		canvas.drawLine(0, wheelView.getItemBounds()[1], wheelView.viewWidth, wheelView.getItemBounds()[1], wheelView.dividerPaint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
		// nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// nothing
	}
}
