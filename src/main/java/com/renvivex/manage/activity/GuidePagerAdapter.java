package com.renvivex.manage.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each page is a prebuilt view from activity.pageViews, and that view is also the page's key
 * object.
 */
class GuidePagerAdapter extends PagerAdapter {
	final GuideViewPagerActivity activity;

	GuidePagerAdapter(GuideViewPagerActivity paramGuideViewPagerActivity) {
		this.activity = paramGuideViewPagerActivity;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// Identity comparison works because instantiateItem returns the same view it added.
		return paramView == paramObject;
	}

	@Override
	public int getCount() {
		return this.activity.pageViews.size();
	}

	/**
	 * Views are removed by position from pageViews, so the list must not change while the pager
	 * holds pages.
	 */
	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView)
				.removeView((View) this.activity.pageViews.get(paramInt));
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.activity.pageViews
				.get(paramInt));
		return this.activity.pageViews.get(paramInt);
	}
}
