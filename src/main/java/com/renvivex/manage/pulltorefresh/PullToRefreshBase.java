/*
 * Touch handling is split in two. onInterceptTouchEvent takes a downward drag from the child once
 * it passes the touch slop while the child is at its top; onTouchEvent then updates the header
 * label and decides on release. The refreshing flag is the shared state: setRefreshing sets it,
 * onRefreshComplete clears it, and while it is set no new pull starts.
 */
package com.renvivex.manage.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.manage.R;

/**
 * 下拉刷新容器：竖排的头部（提示文字）加可刷新的视图。在顶部下拉超过头部提示的距离后松手即刷新，
 * 刷新时调用 OnRefreshListener，数据回来后由调用方 onRefreshComplete。
 * 布局里写在本容器内的子视图放进可刷新的视图中。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	T refreshableView;
	private final View header;
	private final TextView headerText;
	private final TextView lastUpdatedText;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private final int touchSlop;
	private final int pullDistance;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is eight slops. With an 8 px slop, a 40 px pull shows the pull
		// label, and a 70 px pull shows the release label and refreshes on lift.
		pullDistance = touchSlop * 8;
		header = View.inflate(context, R.layout.pull_to_refresh_header_vertical, null);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
		header.setVisibility(GONE);
		// Created before addHeader, because a subclass's addHeader may place the header inside
		// this view.
		refreshableView = createRefreshableView(context);
		addHeader(header);
		// super.addView bypasses the addView override below, which would otherwise add the child
		// into itself.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Puts the header above the refreshable view. */
	void addHeader(View header) {
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Children declared in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public PullToRefreshBase<T> getLoadingLayoutProxy() {
		return this;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedText.setText(label);
		lastUpdatedText.setVisibility(label == null ? GONE : VISIBLE);
	}

	/** True when not refreshing and the refreshable view is scrolled to its top. */
	public boolean isReadyForRefresh() {
		// canScrollVertically(-1) is false when the child cannot move further up, meaning it is at
		// its top.
		return !refreshing && !refreshableView.canScrollVertically(-1);
	}

	/** Shows the refreshing header and calls the listener; doScroll is kept for the callers' form. */
	public void setRefreshing(boolean doScroll) {
		refreshing = true;
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		header.setVisibility(VISIBLE);
		// The listener runs on the calling thread; the header stays visible until the caller calls
		// onRefreshComplete.
		if (listener != null) listener.onRefresh(this);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		// Only a downward drag beyond the slop is taken; taps and upward drags stay with the
		// child.
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && isReadyForRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false ignores new gestures until onRefreshComplete.
		if (refreshing) return false;
		// Measured against the downY of the current gesture before the switch; on ACTION_DOWN the
		// value is not used.
		boolean far = ev.getY() - downY > pullDistance;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves still inside the slop leave the header unchanged.
			if (ev.getY() - downY <= touchSlop) break;
			headerText.setText(far ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			header.setVisibility(VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			if (far) setRefreshing(true);
			else header.setVisibility(GONE);
			break;
		// A cancelled gesture hides the header without refreshing.
		case MotionEvent.ACTION_CANCEL:
			header.setVisibility(GONE);
			break;
		}
		return true;
	}
}
