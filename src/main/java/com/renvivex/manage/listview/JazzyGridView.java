/*
 * A GridView that sends its scroll events through a JazzyHelper so that items coming into view can
 * be animated by a TransitionEffect. The helper is installed as the real scroll listener when the
 * view is constructed. Any listener the app sets is stored inside the helper, which forwards each
 * event to it after running its own animation logic.
 */
package com.renvivex.manage.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class JazzyGridView extends GridView 
{
	private final JazzyHelper helper;

	public JazzyGridView(final Context context, final AttributeSet attrs) 
	{
		super(context, attrs);
		this.helper = createHelper(context, attrs);
	}

	public JazzyGridView(final Context context, final AttributeSet attrs, final int defStyle) 
	{
		super(context, attrs, defStyle);
		this.helper = createHelper(context, attrs);
	}

	private JazzyHelper createHelper(final Context context, final AttributeSet attrs)
	{
		final JazzyHelper helper = new JazzyHelper(context, attrs);
		// Calls the superclass method, because this class overrides setOnScrollListener to store
		// listeners in the helper instead.
		super.setOnScrollListener(helper);
		return helper;
	}

	@Override
	public final void setOnScrollListener(final AbsListView.OnScrollListener l) 
	{
		this.helper.setScrollListener(l);
	}

	public void setTransitionEffect(final int transitionEffect) 
	{
		this.helper.setTransitionEffect(transitionEffect);
	}

	public void setTransitionEffect(final TransitionEffect effect) 
	{
		this.helper.setTransitionEffect(effect);
	}

	public void setShouldOnlyAnimateNewItems(final boolean shouldOnlyAnimateNewItems) 
	{
		this.helper.setOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
	}
}
