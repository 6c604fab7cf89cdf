/*
 * Scrolls forward to the next item boundary, which is lastScrollY minus the leftover offset plus
 * one itemHeight. It then selects the item one past the one snapping back would pick and calls
 * notifySelected.
 */
package com.renvivex.manage.ui;

class WheelSnapForwardTask implements Runnable {
	final WheelSnapTask parentTask;
	private final int offset;
	private final int itemIndex;

	WheelSnapForwardTask(WheelSnapTask parent, int offset, int itemIndex) {
		this.parentTask = parent;
		this.offset = offset;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		parentTask.wheelView.smoothScrollTo(0, parentTask.wheelView.lastScrollY - offset + parentTask.wheelView.itemHeight);
		parentTask.wheelView.selectedIndex = itemIndex + parentTask.wheelView.offset + 1;
		parentTask.wheelView.notifySelected();
	}
}
