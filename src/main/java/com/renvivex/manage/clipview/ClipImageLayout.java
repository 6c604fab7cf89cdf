/*
 * One Matrix maps the bitmap into view coordinates. Drags and pinches post changes to it, onDraw
 * renders through it, and clip replays it onto an offscreen bitmap shifted by the frame origin.
 * fitted records whether that matrix has been reset to cover the frame. A new bitmap or a size
 * change clears it, so the next frame() call fits the image again.
 */
package com.renvivex.manage.clipview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 头像裁剪区: 图片可拖动、双指缩放; 正中的方框(短边的 9/10)内的部分即 clip() 的结果
 */
public class ClipImageLayout extends View implements ScaleGestureDetector.OnScaleGestureListener {
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private boolean fitted;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, this);
		paint.setStrokeWidth(2);
	}

	public void setBtimap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitted = false;
		invalidate();
	}

	/** 裁剪框; 首次使用时把图片缩放到正好铺满方框并居中 */
	private Rect frame() {
		// Math.max keeps the side at least 1 before layout, when width and height are still 0, so
		// createBitmap in clip never gets a zero size.
		int side = Math.max(1, Math.min(getWidth(), getHeight()) * 9 / 10);
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		Rect frame = new Rect(left, top, left + side, top + side);
		if (!fitted && bitmap != null) {
			// The larger ratio makes the image cover the whole frame. For example, a 1800×1200
			// bitmap in a 900 px frame gets max(0.5, 0.75) = 0.75, becomes 1350×900 and is then
			// centred on the frame.
			float scale = Math.max((float) side / bitmap.getWidth(), (float) side / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
			fitted = true;
		}
		return frame;
	}

	public Bitmap clip() {
		Rect frame = frame();
		// The output is frame-sized, so its pixel size follows the view size, not the source
		// bitmap's resolution.
		Bitmap clipped = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clipped);
		// Shifting by the frame origin makes the on-screen matrix put the frame's contents at
		// (0,0) of the output.
		canvas.translate(-frame.left, -frame.top);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
		return clipped;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fitted = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = frame();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// Four rectangles dim everything outside the frame without covering it; the white outline
		// is drawn afterwards on the frame edge.
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so pinches are tracked even though this
		// method also handles moves.
		scaleDetector.onTouchEvent(event);
		// Only one-finger moves pan the image; with two fingers, onScale changes the matrix
		// instead.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			invalidate();
		}
		// These are stored on every event, including the down event, so the first move's delta is
		// measured from the touch-down point.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Scaling about the focus point keeps the spot between the fingers fixed on screen.
		matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on to call onScale for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
