/*
 * Shows a full-screen, three-page guide in a ViewPager and records in SharedPrefs that it has been
 * shown. Page changes recolour three dots, marking the current one red. Selecting the last page
 * swaps its click listener and, while autoJump is true, posts a what=1 message to jumpHandler
 * three seconds later. Every touch passes first through a GestureDetector: on the last page any
 * fling turns autoJump off, and a leftward swipe wider than a third of the screen opens
 * MainActivity with "isJump" true and closes this screen. Analytics page timing is paired in
 * onResume and onPause.
 */
package com.renvivex.manage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;
import com.renvivex.manage.R;
import com.renvivex.manage.storage.SharedPrefs;

import java.util.ArrayList;

public class GuideViewPagerActivity extends Activity {

	private View guidePage1;
	private View guidePage2;
	private View guidePage3;
	ArrayList<View> pageViews;
	private ImageView dotView0;
	private ImageView dotView1;
	private ImageView dotView2;
	private ViewPager viewPager;
	boolean autoJump = true;
	private int lastPage = 0;
	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView; Android throws if it is called
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_view_pager);
		initGesture();
		initViews();
		initViewPager();
		initEnterClick();
	}

	public void initGesture() {
		this.gestureDetector = new GestureDetector(new FlingGestureListener());
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// This is the fling threshold: on a 1080-pixel-wide display it is 360 pixels.
		this.pageWidth = dm.widthPixels / 3;

		// Stored as the string "true", not as a boolean.
		SharedPrefs.put("com.renvivex.manage.guide", "true");

	}

	public void initViews() {
		this.viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		this.dotView0 = (ImageView) findViewById(R.id.mImageView0);
		this.dotView1 = (ImageView) findViewById(R.id.mImageView1);
		this.dotView2 = (ImageView) findViewById(R.id.mImageView2);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each page is inflated against a throwaway LinearLayout with attachToRoot false, so its
		// root gets layout params without being attached to any parent.
		this.guidePage1 = inflater.inflate(R.layout.guide_view_01,
				new LinearLayout(this), false);
		this.guidePage2 = inflater.inflate(R.layout.guide_view_02,
				new LinearLayout(this), false);
		this.guidePage3 = inflater.inflate(R.layout.guide_view_03,
				new LinearLayout(this), false);
		// The list order fixes page indices 0 to 2, which the dot switch and the size()-1
		// last-page test rely on.
		this.pageViews = new ArrayList<View>();
		this.pageViews.add(this.guidePage1);
		this.pageViews.add(this.guidePage2);
		this.pageViews.add(this.guidePage3);
	}

	public void initViewPager() {
		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);
		this.viewPager.setAdapter(pagerAdapter);
	}

	public void initEnterClick() {
		// Set at startup and replaced by a GuideSkipAfterPageListener once the last page is
		// selected.
		this.guidePage3.setOnClickListener(new GuideSkipListener(this));
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final GuideViewPagerActivity activity = GuideViewPagerActivity.this;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			currentPage = position;

			switch (position) {

			case 0:
				dotView0.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_red));
				dotView1.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				dotView2.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				break;
			case 1:
				dotView0.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				dotView1.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_red));
				dotView2.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				break;
			case 2:
				dotView0.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				dotView1.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_white));
				dotView2.setImageDrawable(getResources().getDrawable(
						R.drawable.notice_icon_ellipse_red));
				break;
			}

			// Runs every time the last page is selected, not just the first time.
			if (position == pageViews.size() - 1) {
				pageViews.get(position).setOnClickListener(
						new GuideSkipAfterPageListener(this));

				if(autoJump){
					// delayed message to the jump handler after 3 seconds
					Message msg = Message.obtain();
					msg.what=1;
					jumpHandler.sendMessageDelayed(msg, 3000);
				}
			}
			lastPage = position;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// onFling returns true only on its jump branch, since SimpleOnGestureListener's other
		// callbacks return false. The event is then changed to ACTION_CANCEL so the views below
		// drop the gesture instead of treating it as a click or a scroll.
		if (this.gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	private GestureDetector gestureDetector;

	private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (currentPage == pageViews.size() - 1) {
				// Any fling on the last page, whatever its length or direction, stops auto-jump
				// messages from being posted on later selections.
				autoJump = false;
				// Example on a 1080-pixel display: e1.x 900 and e2.x 400, with a smaller vertical
				// move, give 500 ≥ 360, so MainActivity opens. A rightward swipe of the same size
				// gives -500, which passes the outer check and falls through to false.
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
						- e2.getY())) {
					if (e1.getX() - e2.getX() <= -pageWidth
							|| e1.getX() - e2.getX() >= pageWidth) {
						if (e1.getX() - e2.getX() >= pageWidth) {
							Intent intent = new Intent(
									GuideViewPagerActivity.this,
									MainActivity.class);
							intent.putExtra("isJump", true);
							startActivity(intent);
							finish();
							return true;
						}

					}
				}
			}

			return false;
		}

	}

	private int pageWidth;

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls carry the same "Guide" page name.
		AnalyticsAgent.onPageStart("Guide");
		AnalyticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Guide");
		AnalyticsAgent.onPause(this);
	}

	int initialPage = 0;
	Handler jumpHandler = new GuideMessageHandler(this);
}
