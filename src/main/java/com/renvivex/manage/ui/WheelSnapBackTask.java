/*
 * Scrolls back by the leftover offset to the item boundary at divided times itemHeight. It then
 * sets selectedIndex to that item plus the wheel's offset and calls notifySelected.
 */
package com.renvivex.manage.ui;

class WheelSnapBackTask implements Runnable {
	final WheelSnapTask parentTask;
	private final int offset;
	private final int itemIndex;

	WheelSnapBackTask(WheelSnapTask parent, int offset, int itemIndex) {
		this.parentTask = parent;
		this.offset = offset;
		this.itemIndex = itemIndex;
	}

	@Override
	public void run() {
		parentTask.wheelView.smoothScrollTo(0, parentTask.wheelView.lastScrollY - offset);
		parentTask.wheelView.selectedIndex = itemIndex + parentTask.wheelView.offset;
		parentTask.wheelView.notifySelected();
	}
}
