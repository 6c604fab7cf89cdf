/*
 * Tracks the scroll state and visible range of an AbsListView and animates each item that appears
 * at the bottom while the user scrolls. onScrollStateChanged sets the scrolling and fling flags.
 * onScroll compares the new last visible position with the stored one and passes each newly shown
 * child to animateView, which applies the filters set through the setters before startAnimation
 * runs the chosen TransitionEffect. Positions that were already animated are remembered, so items
 * can be limited to one animation each. Every event is then passed on to an optional outer
 * listener.
 */
package com.renvivex.manage.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

public class JazzyHelper implements AbsListView.OnScrollListener
{
	/**
	 * Outer listener set by the owning view; when it is null, events are not forwarded.
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Must be set before any item animates, because startAnimation calls it without a null check.
	 */
	private TransitionEffect effect = null;

	private boolean onlyAnimateNewItems;

	private boolean isFlinging;

	private boolean animateOnlyOnFling;

	private boolean isScrolling = false;

	/**
	 * A value of -1 in both range fields means no onScroll has been seen yet; the first call only
	 * records the range.
	 */
	private int firstVisibleItem = -1;

	private int lastVisibleItem = -1;

	/**
	 * Adapter positions that have already been animated; no method here removes entries, so with
	 * onlyAnimateNewItems each position animates at most once.
	 */
	private final HashSet<Integer> animatedPositions = new HashSet<Integer>();

	/**
	 * Number of first-visible-position changes per second; it is updated only while
	 * velocityThreshold is positive.
	 */
	private double scrollSpeed = 0;

	private int lastPosition = 0;

	private long lastTimeMillis = 0;

	/**
	 * Zero turns off both speed tracking and the speed filter in animateView; a positive value
	 * suppresses animation when scrolling is faster than it.
	 */
	private int velocityThreshold = 0;

	/**
	 * When true, the item view is treated as a ViewGroup and each of its direct children is
	 * animated instead of the item itself.
	 */
	private boolean animateChildViews;

	/**
	 * Neither context nor attrs is read; the constructor only sets the threshold to zero.
	 */
	public JazzyHelper(final Context context, final AttributeSet attrs) 
	{
		this.setVelocityThreshold(0);
	}

	public JazzyHelper() 
	{
		this(null, null);
	}

	public void setScrollListener(final AbsListView.OnScrollListener scrollListener) 
	{
		this.scrollListener = scrollListener;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) 
	{

		// Animation runs before the outer listener is notified, so the listener sees state already
		// updated for this event.
		animateScrolledItems(view, firstVisibleItem,
				visibleItemCount, totalItemCount);

		notifyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

	}

	public final void animateScrolledItems(final ViewGroup viewGroup,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) 
	{

		final boolean alreadySetFirsttAndLast = this.firstVisibleItem != -1 && this.lastVisibleItem != -1;
		// Adapter position of the bottom visible item; for example, first 4 with 9 visible gives 4
		// + 9 - 1 = 12.
		final int currentLastItem = firstVisibleItem + visibleItemCount - 1;

		// Animates only during a scroll that follows an earlier onScroll; scrolling up gives a
		// negative difference, so the loop runs zero times.
		if (this.isScrolling && alreadySetFirsttAndLast) 
		{
			int numberOfItemsScrolled;

			updateScrollSpeed(firstVisibleItem, totalItemCount);

			// number of items that came into view at the bottom
			final int firstItemOffset = 1;
			// Example: previous last 11 and current last 12 give one new item; for i = 0 the child
			// index is 12 - 4 = 8, the bottom child, which is animated as position 12.
			numberOfItemsScrolled = currentLastItem - this.lastVisibleItem;

			for (int i = 0; i < numberOfItemsScrolled; i++) 
			{
				int index = currentLastItem - firstVisibleItem - i;

				final View view = viewGroup.getChildAt(index);
				animateView(view, currentLastItem - i, firstItemOffset);
			}
		} 
		else if (!alreadySetFirsttAndLast) 
		{
			// On the first event, the initially visible positions are marked as animated so that
			// they are not animated later.
			for (int i = firstVisibleItem; i < visibleItemCount; i++) 
			{
				this.animatedPositions.add(i);
			}
		}

		// The stored range is the baseline for the next onScroll.
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = currentLastItem;
	}

	private void updateScrollSpeed(final int firstVisibleItem,
			final int totalItemCount) 
	{
		// Speed is recomputed only when the top position has actually changed, so each measurement
		// times one position step.
		if (this.velocityThreshold > 0 && this.lastPosition != firstVisibleItem) 
		{
			final long now = System.currentTimeMillis();
			final long diff = now - this.lastTimeMillis;
			if (diff < 1) 
			{
				// limit the change of the speed to 10% per update
				final double currentSpeed = (1.0 / diff) * 1000;
				if (currentSpeed < this.scrollSpeed * 0.9f) 
				{
					this.scrollSpeed *= 0.9f;
				} 
				else if (currentSpeed > this.scrollSpeed * 1.1f) 
				{
					this.scrollSpeed *= 1.1f;
				}
				else
				{
					this.scrollSpeed = currentSpeed;
				}
			} 
			else 
			{
				// Example: 50 ms since the last change gives 1000 / 50 = 20 changes per second.
				this.scrollSpeed = (1.0 / diff) * 1000;
			}

			this.lastPosition = firstVisibleItem;
			this.lastTimeMillis = now;
		}
	}

	private void animateView(final View view, final int position, final int scrollDirection) 
	{
		// Skips the item in four cases: when not scrolling; when it was already animated and only
		// new items should animate; when only flings should animate and this is not a fling; or
		// when the measured speed is above a positive threshold. && binds tighter than ||, so each
		// pair forms one condition.
		if (!this.isScrolling
				|| this.onlyAnimateNewItems
				&& this.animatedPositions.contains(position)
				|| this.animateOnlyOnFling && !this.isFlinging
				|| this.velocityThreshold > 0
				&& this.velocityThreshold < this.scrollSpeed) 
		{
			return;
		}

		if (this.animateChildViews) 
		{

			// With animateChildViews set, the item view must be a ViewGroup, or this cast throws
			// ClassCastException.
			final ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) 
			{
				startAnimation(viewGroup.getChildAt(i), position, scrollDirection);
			}
		} 
		else 
		{
			startAnimation(view, position, scrollDirection);
		}

		// Recorded after starting, so the onlyAnimateNewItems check skips this position next time.
		this.animatedPositions.add(position);
	}

	@SuppressLint("NewApi") 
	private void startAnimation(final View view, final int position,
			final int scrollDirection) 
	{

		// Each animation lasts 300 ms on an accelerate-decelerate curve; the effect only adds
		// target properties to this animator.
		ViewPropertyAnimator viewPropertyAnimator = view.animate()
				.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

		// prepare sets the starting state before animate sets the targets. The direction is
		// reduced to 1 or -1, and animateScrolledItems always passes 1.
		this.effect.prepare(view, position, scrollDirection > 0 ? 1 : -1);
		this.effect.animate(view, position, scrollDirection > 0 ? 1 : -1, viewPropertyAnimator);

		viewPropertyAnimator.start();
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) 
	{

		switch (scrollState) 
		{
			case SCROLL_STATE_IDLE:
				this.isScrolling = false;
				this.isFlinging = false;
				break;

			case SCROLL_STATE_TOUCH_SCROLL:
				this.isScrolling = true;
				this.isFlinging = false;
				break;

			// A fling leaves isScrolling as it was, so a fling that follows a touch scroll still
			// animates.
			case SCROLL_STATE_FLING:
				this.isFlinging = true;
				break;
		}

		notifyScrollStateChanged(view, scrollState);
	}

	public void setTransitionEffect(final int transitionEffect) 
	{
		// Only code 1 is mapped, to a ScaleTransitionEffect; any other value leaves the current
		// effect unchanged.
		switch (transitionEffect) 
		{
			case 1:
				setTransitionEffect(new ScaleTransitionEffect());
				break;
		}
	}

	public void setTransitionEffect(final TransitionEffect effect) 
	{
		this.effect = effect;
	}

	public void setOnlyAnimateNewItems(final boolean onlyAnimateNewItems) 
	{
		this.onlyAnimateNewItems = onlyAnimateNewItems;
	}

	public void setAnimateOnlyOnFling(final boolean animateOnlyOnFling) 
	{
		this.animateOnlyOnFling = animateOnlyOnFling;
	}

	public void setVelocityThreshold(final int velocityThreshold) 
	{
		this.velocityThreshold = velocityThreshold;
	}

	public void setAnimateChildViews(final boolean animateChildViews) 
	{
		this.animateChildViews = animateChildViews;
	}

	private void notifyScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) 
	{
		if (this.scrollListener != null) 
		{
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	private void notifyScrollStateChanged(final AbsListView view,
			final int scrollState) 
	{
		if (this.scrollListener != null) 
		{
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
