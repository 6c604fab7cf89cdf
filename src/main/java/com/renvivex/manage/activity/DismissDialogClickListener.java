/*
 * Closes the about screen's update dialog when clicked, without starting any download.
 */
package com.renvivex.manage.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	DismissDialogClickListener(ServiceAboutActivity activity) {
		this.activity = activity;
	}

	final ServiceAboutActivity activity;

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
	}
}
