/*
 * A ListView that builds a JazzyHelper from its XML attributes and installs it as its only scroll
 * listener. Any listener set later is handed to the helper, and transition effects are passed
 * straight to it.
 */
package com.renvivex.manage.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class JazzyListView extends ListView 
{
	private final JazzyHelper helper;

	public JazzyListView(final Context context, final AttributeSet attrs) 
	{
		super(context, attrs);
		this.helper = new JazzyHelper(context, attrs);
		// As in JazzyGridView: the helper is the list's own scroll listener, later listeners go
		// through it.
		super.setOnScrollListener(helper);
	}

	@Override
	public final void setOnScrollListener(final AbsListView.OnScrollListener l) 
	{
		// Declared final so that no subclass can replace the helper as the list's listener.
		this.helper.setScrollListener(l);
	}

	public void setTransitionEffect(final TransitionEffect effect) 
	{
		this.helper.setTransitionEffect(effect);
	}
}
