/*
 * A horizontal tab bar kept in step with a ViewPager. setupTabs must be called first: it inflates
 * the tab template, sizes each tab as the screen width divided by the tab count, adds one
 * RadioButton per title with ids starting at 0, and links the bar and the pager in both
 * directions. Checking a tab moves the pager to that page. Selecting a page checks the matching
 * tab, slides the indicator under it and scrolls the bar. A separate arrow view is shown while
 * more tabs lie to the right of the visible area.
 */
package com.renvivex.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renvivex.manage.R;
import com.renvivex.manage.format.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncHorizontalScrollView extends HorizontalScrollView {
	ViewPager viewPager;
	RadioGroup tabGroup;
	private ImageView indicator;
	private ImageView arrowView;
	private int tabWidth;// 子tab的宽度
	private int screenWidth = 0;
	private List<RadioButton> tabButtons = new ArrayList<RadioButton>();// 存储所有tab的引用

	private int tabCount;// 当前顶部导航栏总数
	private Activity activity;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * tabCount sets the tab width and the starting arrow state, while titles decides how many tabs
	 * are created. tabCount must be nonzero because it divides the screen width. Calling this
	 * again rebuilds the whole bar.
	 */
	public void setupTabs(ViewPager viewPager, ImageView arrow,String[] titles, int tabCount,
			Activity activity) {
		this.activity = activity;
		this.viewPager = viewPager;
		
		removeAllViews();
		mInflater = LayoutInflater.from(activity);
		tabView = mInflater.inflate(R.layout.product_tab, null);
		addView(tabView);

		arrowView = arrow;
		// Fewer than five tabs hide the arrow and five or more show it. onScrollChanged then
		// updates the arrow as the bar scrolls.
		if (tabCount < 5) {
			if(arrowView.getVisibility() == View.VISIBLE){
				arrowView.setVisibility(View.GONE);
			}
		}else {
			if(arrowView.getVisibility() == View.GONE){
				arrowView.setVisibility(View.VISIBLE);
			}
		}
		this.screenWidth = DensityUtil.getDisplayMetrics(activity).widthPixels;
		this.tabCount = tabCount;
		// Integer division, for example 1080 / 4 = 270 pixels per tab; any remainder is left
		// unused.
		this.tabWidth = this.screenWidth / tabCount;
		initViews(titles);
	}
	/**
	 * The x translation where the indicator's last animation ended; the next animation starts from
	 * here.
	 */
	private int indicatorOffset;// 下面动画View的起始偏移量
	/**
	 * Computed by moveIndicator and read by scrollRunnable when it runs.
	 */
	int targetScroll;

	private LayoutInflater mInflater;
	private View tabView;// 模板View

	private void initViews(String []titles) {
		tabGroup = (RadioGroup) tabView.findViewById(R.id.rg_content);
		indicator = (ImageView) tabView
				.findViewById(R.id.iv_indicator);
		// The order matters: the indicator margin and the tab widths both use tabWidth, and
		// bindListeners needs tabGroup and viewPager to be set.
		initIndicator();
		addTabs(titles);
		bindListeners();
	}

	private void initIndicator() {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		mParams.width = activity.getResources().getDimensionPixelSize(R.dimen.txt_size_78);
		// The left margin centers the indicator under the first tab. For example, a 270 px tab and
		// a 100 px indicator give 135 - 50 = 85 pixels. Later moves use animation translation
		// only, so this margin stays fixed.
		mParams.setMargins(tabWidth / 2 - mParams.width / 2, 0, 0, 0);
		indicator.setLayoutParams(mParams);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Skips arrow updates while the activity is finishing or when the tab view or arrow is
		// missing.
		if(activity.isFinishing() || tabView == null || arrowView == null){
			return;
		}
		// Content no wider than the screen cannot scroll, so the arrow stays hidden. Otherwise the
		// arrow hides only when exactly one screen width of content remains to the right of the
		// scroll position. For example, with 1350 px of content and a 1080 px screen it hides at x
		// = 270.
		if(tabView.getWidth() <= screenWidth){
			arrowView.setVisibility(View.GONE);
		}else {
			if(l == 0){
				arrowView.setVisibility(View.VISIBLE);
			}else if(tabView.getWidth() - l == screenWidth) {
				arrowView.setVisibility(View.GONE);
			}else {
				arrowView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addTabs(String []titles) {
		tabGroup.removeAllViews();
		tabButtons.clear();
		for (int i = 0; i < titles.length; i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.product_tab_item, null);
			// The view id equals the tab index, which is how the checked-change listener maps a
			// checked tab to a pager page.
			radioButton.setId(i);
			radioButton.setText(titles[i]);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					this.tabWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			radioButton.setLayoutParams(params);
			tabButtons.add(radioButton);
			tabGroup.addView(radioButton);
		}
		if (tabButtons.size() > 0 && tabButtons.get(0) != null) {
			// The first tab is checked before bindListeners attaches the group listener, so this
			// does not move the pager.
			tabButtons.get(0).setChecked(true);
		}
	}

	private void bindListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Skips the pager call when the tab was checked because the pager already shows
				// that page, as happens when setHorizontalTitle runs from onPageSelected.
				if (viewPager.getCurrentItem() != checkedId) {
					viewPager.setCurrentItem(checkedId);
				}
			}
		});

		// setOnPageChangeListener holds a single listener, so this replaces one set earlier on the
		// same pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				setHorizontalTitle(index);
				moveIndicator(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
                
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * 选中指定位置的Tab
	 * @param position
	 */
	final void setHorizontalTitle(int position) {
		// Checks only the tab at position and unchecks every other tab. A position outside the
		// list leaves no tab checked.
		if (tabButtons.size() > 0) {
			for (int i = 0; i < tabButtons.size(); i++) {
				if (i == position) {
					tabButtons.get(position).setChecked(true);
				} else {
					tabButtons.get(i).setChecked(false);
				}
			}
		}
	}

	/**
	 * 移动动画View的位置
	 * @param index
	 */
	private void moveIndicator(int index) {
		// Animates from the previous end point to the new tab's x. fillAfter keeps the indicator
		// drawn at the end position, because its layout position never changes.
		TranslateAnimation animation = new TranslateAnimation(indicatorOffset, tabWidth * index, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(500);
		animation.setFillAfter(true);
		indicator.startAnimation(animation);
		indicatorOffset = tabWidth * index;
		// Example with 270 px tabs: index 3 gives an offset of 810 and a target of 810 - 540 =
		// 270, which leaves the chosen tab third from the left. Index 0 or 1 gives -540, which
		// smoothScrollTo clamps to 0.
		targetScroll = index > 1 ? indicatorOffset : 0;
		targetScroll = targetScroll - 2*tabWidth;
		// Posted so the scroll runs on a later pass of the UI thread's message queue instead of
		// inside the page-change callback.
		post(scrollRunnable);
	}
	
	private Runnable scrollRunnable = new Runnable() {
		
		@Override
		public void run() {
			smoothScrollTo(targetScroll, 0);
		}
	};
}
