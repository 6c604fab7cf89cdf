/*
 * Contract for an item animation: prepare sets a view's starting state, then animate adds target
 * values to the supplied animator.
 */
package com.renvivex.manage.listview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface TransitionEffect 
{

	public void prepare(View view, int position, int scrollDirection);

	public void animate(View view, int position, int scrollDirection,
			ViewPropertyAnimator animator);
}
