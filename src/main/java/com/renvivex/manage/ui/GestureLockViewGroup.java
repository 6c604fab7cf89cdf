/*
 * Runs a 3×3 pattern lock. A touch near a node centre adds that node's number once to the chosen
 * list, in the order the nodes are reached. The listener hears when a gesture starts and when each
 * new node is chosen. On lift it learns whether the list equals the stored answer in both content
 * and order. onDraw paints from that same list, so resetView clears both the gesture and the
 * screen, and cx and cy give the node centres to the touch test and the drawing alike.
 */
package com.renvivex.manage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格: 点按行 1-9 编号, 手指经过的点依次选中, 抬起时与答案比较
 */
public class GestureLockViewGroup extends RelativeLayout {
	/**
	 * onGestureEnd is called only when at least one node was chosen.
	 */
	public interface GestureLockListener {
		void onGestureStart();

		void onNodeSelected(int id);

		void onGestureEnd(boolean matched);
	}

	/**
	 * Holds node numbers in the order they were reached, with no duplicates.
	 */
	private final List<Integer> choose = new ArrayList<Integer>();
	/**
	 * Holds its own copy, so later changes to the caller's list leave the answer unchanged. While
	 * it is null, no gesture can match.
	 */
	private List<Integer> answer;
	private GestureLockListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureLockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw unless this is cleared.
		setWillNotDraw(false);
		paint.setStrokeWidth(6);
	}

	public void setOnGestureLockViewListener(GestureLockListener listener) {
		this.listener = listener;
	}

	public void setAnswer(List<Integer> answer) {
		this.answer = new ArrayList<Integer>(answer);
	}

	public List<Integer> getAnswer() {
		return answer;
	}

	public int getChooseLength() {
		return choose.size();
	}

	public void resetView() {
		choose.clear();
		invalidate();
	}

	private float cx(int id) {
		// Columns 0 to 2 map to 1/6, 3/6 or 5/6 of the width. For id 9, (8 % 3 * 2 + 1) = 5, which
		// gives 5/6 of the width.
		return getWidth() * ((id - 1) % 3 * 2 + 1) / 6f;
	}

	private float cy(int id) {
		// Rows work the same way with integer division: id 7 gives (6 / 3 * 2 + 1) = 5, so 5/6 of
		// the height.
		return getHeight() * ((id - 1) / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Each new touch starts a fresh gesture, dropping the previous one.
		if (action == MotionEvent.ACTION_DOWN) {
			resetView();
			if (listener != null) listener.onGestureStart();
		}
		// The hit radius is an eighth of the shorter side, wider than the drawn twelfth. On a
		// 300×300 view a touch within 37.5 px of a centre selects a node drawn with radius 25.
		// Centres are 100 px apart, so one event can hit at most one node.
		float r = Math.min(getWidth(), getHeight()) / 8f;
		for (int id = 1; id <= 9; id++) {
			if (!choose.contains(id) && Math.hypot(event.getX() - cx(id), event.getY() - cy(id)) < r) {
				choose.add(id);
				if (listener != null) listener.onNodeSelected(id);
			}
		}
		// An empty gesture sends no end event, and a null answer never equals the list.
		if (action == MotionEvent.ACTION_UP && listener != null && !choose.isEmpty()) {
			listener.onGestureEnd(choose.equals(answer));
		}
		invalidate();
		// Returning true keeps the move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 12f;
		for (int id = 1; id <= 9; id++) {
			boolean on = choose.contains(id);
			// Chosen nodes are filled and unchosen ones are outlined, each in its own colour.
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? 0xff0087d5 : 0xffcccccc);
			canvas.drawCircle(cx(id), cy(id), r, paint);
		}
		paint.setColor(0xff0087d5);
		// Lines join consecutive choices in the order reached, so 1, 5, 9 draws two segments.
		for (int i = 1; i < choose.size(); i++) {
			canvas.drawLine(cx(choose.get(i - 1)), cy(choose.get(i - 1)), cx(choose.get(i)), cy(choose.get(i)), paint);
		}
	}
}
