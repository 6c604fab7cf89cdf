/*
 * Checks whether the wheel has stopped scrolling and, once it has, snaps to the nearest item.
 * While the wheel is still moving, the task stores the new position and reposts the wheel's
 * scrollTask after scrollDelay.
 */
package com.renvivex.manage.ui;

class WheelSnapTask implements Runnable {
	final WheelView wheelView;

	WheelSnapTask(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void run() {
		int targetScrollY = wheelView.getScrollY();
		if (wheelView.lastScrollY - targetScrollY == 0) {

			// The remainder is how far the wheel sits past the item boundary below, and divided is
			// that item's index.
			int remainder = wheelView.lastScrollY % wheelView.itemHeight;
			int divided = wheelView.lastScrollY / wheelView.itemHeight;

			if (remainder == 0) {
				wheelView.selectedIndex = divided + wheelView.offset;
				wheelView.notifySelected();

			} else {

				// Snaps forward when the wheel is more than half an item past the boundary: height
				// 40 and lastScrollY 110 give remainder 30 > 20, so it goes to 120.
				if (remainder > wheelView.itemHeight / 2) {
					wheelView.post(new WheelSnapForwardTask(this, remainder, divided));

				} else {
					wheelView.post(new WheelSnapBackTask(this, remainder, divided));
				}
			}

		} 
		else {
			wheelView.lastScrollY = wheelView.getScrollY();
			wheelView.postDelayed(wheelView.scrollTask, wheelView.scrollDelay);
		}
	}
}
