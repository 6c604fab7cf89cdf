/*
 * A pull-to-refresh container whose refreshable view is a plain ListView. The header becomes the
 * list's first row instead of a sibling above it, so it scrolls with the items. The adapter and
 * click setters pass straight through to the inner list.
 */
package com.renvivex.manage.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	/** The header is the list's first row, so adapter items start at position 1. */
	@Override
	void addHeader(View header) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(header, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// isSelectable false keeps the header row from being selected or clicked like an item.
		refreshableView.addHeaderView(frame, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}
}
