/*
 * Pages the guide over the activity's prebuilt pageViews list. Each page object is the View
 * itself, which is why isViewFromObject compares identity, and pages are added to or removed from
 * the ViewPager by position.
 */
package com.renvivex.manage.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	final GuideViewPagerActivity activity;

	GuidePagerAdapter(GuideViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return this.activity.pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView(this.activity.pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.activity.pageViews
				.get(position));
		return this.activity.pageViews.get(position);
	}
}
