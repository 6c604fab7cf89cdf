/*
 * Smoothly scrolls the wheel to the offset itemIndex times itemHeight; for example, item 3 with
 * height 40 goes to 120.
 */
package com.renvivex.manage.ui;

class WheelScrollToItemTask implements Runnable {

	final WheelView wheelView;
	private final int itemIndex;

	WheelScrollToItemTask(WheelView wheelView, int itemIndex) {
		this.wheelView = wheelView;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		wheelView.smoothScrollTo(0, itemIndex * wheelView.itemHeight);
	}

}
