/*
 * Supplies ViewPager pages as android.app fragments. All adds, attaches and detaches made during
 * one update pass go into a single transaction, and finishUpdate commits it. Each fragment is
 * tagged by container id and position, so a detached page is found again and reattached instead of
 * being rebuilt by getItem. setPrimaryItem moves the user-visible hint to the current page.
 */
package com.renvivex.manage.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的 Fragment 适配器（android.app.Fragment 版）：页面离开时只 detach，回来时按 tag 重新 attach。
 */
public abstract class MyFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	/**
	 * The transaction for the current update pass. It is created lazily by instantiateItem or
	 * destroyItem and is null between passes.
	 */
	private FragmentTransaction transaction;
	/**
	 * The fragment last marked user-visible, or null before the first primary page.
	 */
	private Fragment primary;

	public MyFragmentPagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// For example, container id 5 and position 2 give android:switcher:5:2. The same pager and
		// position always look up the same fragment.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			// getItem runs only when no fragment with this tag is in the manager.
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Detach keeps the fragment and its state in the manager but tears down its view, so
		// instantiateItem can attach it again.
		transaction.detach((Fragment) object);
	}

	/** 当前页的 Fragment 设为用户可见, 上一页设为不可见 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Repeated calls for the same page do nothing, so hints change only when the page actually
		// changes.
		if (object != primary) {
			if (primary != null) primary.setUserVisibleHint(false);
			primary = (Fragment) object;
			primary.setUserVisibleHint(true);
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// This commit still goes through after state is saved, but such a change may not
			// survive a restore.
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the commit at once, so fragment views exist before isViewFromObject compares
			// them.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages match by the fragment's own view, which is null until the fragment has created its
		// view.
		return ((Fragment) object).getView() == view;
	}
}
