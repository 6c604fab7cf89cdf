// Stand-in for MPAndroidChart's LineChart: keeps the LineData it is given and draws it as lines with axes;
// a touch highlights the nearest x index and draws the marker views there.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class LineChart extends View {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Transformer transformer = new Transformer();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF content = new RectF();
	private LineData data;
	private boolean touchEnabled = true, highlightPerDrag = true;
	private MarkerView markerView, markerViewBottom;
	private Highlight highlight;
	private Entry highlighted;
	private float phaseX = 1f;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// This stand-in draws no description or grid background (the app turns both off) and neither drags nor zooms.
	public void setDescription(String description) {}
	public void setDrawGridBackground(boolean enabled) {}
	public void setDragDecelerationFrictionCoef(float coef) {}
	public void setDragEnabled(boolean enabled) {}
	public void setScaleEnabled(boolean enabled) {}
	public void setPinchZoom(boolean enabled) {}

	public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
	public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }
	public Legend getLegend() { return legend; }
	public XAxis getXAxis() { return xAxis; }
	public YAxis getAxisLeft() { return axisLeft; }
	public YAxis getAxisRight() { return axisRight; }
	public void setMarkerView(MarkerView view) { markerView = view; }
	public void setMarkerViewBottom(MarkerView view) { markerViewBottom = view; }
	public LineData getData() { return data; }

	public void setData(LineData data) {
		this.data = data;
		highlight = null;
		highlighted = null;
		invalidate();
	}

	// Draws the lines from left to right over the given time.
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
		animator.addUpdateListener(a -> {
			phaseX = (Float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null || content.isEmpty()) return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE && highlightPerDrag) {
			int x = Math.round(transformer.pixelToXValue(event.getX()));
			List<ILineDataSet> sets = data.getDataSets();
			highlight = null;
			highlighted = null;
			// The first data set with an entry at that index wins, whatever the touch's height;
			// MPAndroidChart picks the set whose value lies nearest the touch.
			for (int s = 0; s < sets.size() && highlight == null; s++) {
				for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
					if (sets.get(s).getEntryForIndex(i).getXIndex() == x) {
						highlighted = sets.get(s).getEntryForIndex(i);
						highlight = new Highlight(x, s);
						break;
					}
				}
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data this stub draws nothing; MPAndroidChart writes its no-data text instead.
		if (data == null) return;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets()) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				min = Math.min(min, set.getEntryForIndex(i).getVal());
				max = Math.max(max, set.getEntryForIndex(i).getVal());
			}
		}
		if (min > max) return;
		if (min == max) {
			min -= 1;
			max += 1;
		}
		float dp = getResources().getDisplayMetrics().density, pad = 8 * dp;
		String[] left = yLabels(axisLeft, min, max), right = yLabels(axisRight, min, max);
		boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
		float xLabels = xAxis.isEnabled() ? xAxis.getTextSize() * dp + 4 * dp : 0;
		content.set(pad + labelWidth(axisLeft, left, dp), pad + (top ? xLabels : 0),
				getWidth() - pad - labelWidth(axisRight, right, dp), getHeight() - pad - (top ? 0 : xLabels));
		List<String> xVals = data.getXVals();
		// The y range is exactly the data's min to max; MPAndroidChart's y axes by default leave
		// 10% space above and below it.
		transformer.prepare(content, 0, Math.max(xVals.size() - 1, 1), min, max);
		drawYAxis(canvas, axisLeft, left, min, max, true, dp);
		drawYAxis(canvas, axisRight, right, min, max, false, dp);
		drawXAxis(canvas, xVals, top, dp);
		for (ILineDataSet set : data.getDataSets()) drawSet(canvas, set, dp);
		if (highlighted != null) {
			float[] p = {highlighted.getXIndex(), highlighted.getVal()};
			transformer.pointValuesToPixel(p);
			// Only a vertical highlight line; MPAndroidChart's line renderer also draws a
			// horizontal one by default.
			line(canvas, data.getDataSets().get(highlight.getDataSetIndex()).getHighLightColor(), p[0], content.top, p[0], content.bottom);
			if (markerView != null) {
				markerView.refreshContent(highlighted, highlight);
				markerView.draw(canvas, p[0], p[1]);
			}
			if (markerViewBottom != null) {
				markerViewBottom.refreshContent(highlighted, highlight);
				markerViewBottom.draw(canvas, p[0], content.bottom);
			}
		}
	}

	// Labels spread evenly from min to max, with as many decimals as the step between them needs.
	private String[] yLabels(YAxis axis, float min, float max) {
		if (!axis.isEnabled()) return new String[0];
		String[] labels = new String[Math.max(2, axis.getLabelCount())];
		float step = (max - min) / (labels.length - 1);
		int digits = Math.max(0, (int) Math.ceil(-Math.log10(step)));
		for (int i = 0; i < labels.length; i++) labels[i] = String.format("%." + digits + "f", min + i * step);
		return labels;
	}

	private float labelWidth(YAxis axis, String[] labels, float dp) {
		text(axis, dp, Paint.Align.LEFT);
		float width = 0;
		for (String label : labels) width = Math.max(width, paint.measureText(label) + 4 * dp);
		return width;
	}

	private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, float min, float max, boolean left, float dp) {
		float x = left ? content.left : content.right;
		for (int i = 0; i < labels.length; i++) {
			float[] p = {0, min + i * (max - min) / (labels.length - 1)};
			transformer.pointValuesToPixel(p);
			if (axis.isDrawGridLinesEnabled()) line(canvas, axis.getGridColor(), content.left, p[1], content.right, p[1]);
			text(axis, dp, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(labels[i], left ? x - 4 * dp : x + 4 * dp, p[1] + paint.getTextSize() / 3, paint);
		}
		if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) line(canvas, Color.GRAY, x, content.top, x, content.bottom);
	}

	// Shows every step-th label so that the labels do not overlap.
	private void drawXAxis(Canvas canvas, List<String> xVals, boolean top, float dp) {
		if (!xAxis.isEnabled()) return;
		text(xAxis, dp, Paint.Align.CENTER);
		float widest = 0;
		for (String s : xVals) widest = Math.max(widest, paint.measureText(s));
		int n = xVals.size(), step = Math.max(1, (int) Math.ceil((widest + 4 * dp) * n / content.width()));
		boolean inside = xAxis.isAvoidFirstLastClippingEnabled() && n > 1;
		for (int i = 0; i < n; i += step) {
			float[] p = {i, 0};
			transformer.pointValuesToPixel(p);
			if (xAxis.isDrawGridLinesEnabled()) line(canvas, xAxis.getGridColor(), p[0], content.top, p[0], content.bottom);
			text(xAxis, dp, inside && i == 0 ? Paint.Align.LEFT : inside && i == n - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
			canvas.drawText(xVals.get(i), p[0], top ? content.top - 4 * dp : content.bottom + 4 * dp + paint.getTextSize(), paint);
		}
		float y = top ? content.top : content.bottom;
		if (xAxis.isDrawAxisLineEnabled()) line(canvas, Color.GRAY, content.left, y, content.right, y);
	}

	// The first phaseX part of the entries, as a cubic or straight path, filled below with the set's drawable.
	private void drawSet(Canvas canvas, ILineDataSet set, float dp) {
		int count = (int) Math.ceil(set.getEntryCount() * phaseX);
		if (count == 0) return;
		float[] pts = new float[count * 2];
		for (int i = 0; i < count; i++) {
			pts[2 * i] = set.getEntryForIndex(i).getXIndex();
			pts[2 * i + 1] = set.getEntryForIndex(i).getVal();
		}
		transformer.pointValuesToPixel(pts);
		Path path = new Path();
		path.moveTo(pts[0], pts[1]);
		for (int i = 2; i < pts.length; i += 2) {
			float cx = (pts[i - 2] + pts[i]) / 2;
			if (set.isDrawCubicEnabled()) path.cubicTo(cx, pts[i - 1], cx, pts[i + 1], pts[i], pts[i + 1]);
			else path.lineTo(pts[i], pts[i + 1]);
		}
		Drawable fill = set.getFillDrawable();
		if (set.isDrawFilledEnabled() && fill != null && count > 1) {
			Path area = new Path(path);
			area.lineTo(pts[pts.length - 2], content.bottom);
			area.lineTo(pts[0], content.bottom);
			area.close();
			canvas.save();
			canvas.clipPath(area);
			fill.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
			fill.draw(canvas);
			canvas.restore();
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(set.getLineWidth() * dp);
		paint.setColor(set.getColor());
		canvas.drawPath(path, paint);
	}

	private void text(ComponentBase component, float dp, Paint.Align align) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(component.getTextColor());
		paint.setTextSize(component.getTextSize() * dp);
		paint.setTextAlign(align);
	}

	private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(x0, y0, x1, y1, paint);
	}
}
