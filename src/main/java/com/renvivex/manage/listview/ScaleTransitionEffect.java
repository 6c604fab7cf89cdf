/*
 * Grows each item from a tenth of its size to full size around its centre. prepare shrinks the
 * view about a centred pivot, and animate sets the animator's scale targets back to 1.
 */
package com.renvivex.manage.listview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ScaleTransitionEffect implements TransitionEffect
{
		@SuppressLint("NewApi")   
		@Override
		public void prepare(final View view, final int position,
				final int scrollDirection) 
		{
			view.setPivotX(view.getWidth() / 2);
			view.setPivotY(view.getHeight() / 2);
			view.setScaleX(0.1f);
			view.setScaleY(0.1f);
		}

		@SuppressLint("NewApi")   
		@Override
		public void animate(final View view, final int position, final int scrollDirection,
				final ViewPropertyAnimator animator) 
		{
			animator.scaleX(1.f).scaleY(1.f);
		}
}
