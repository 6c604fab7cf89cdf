/*
 * Opens the HTML page of one list entry. On click it builds an intent for ActivityHtmlActivity,
 * with the app name as the title and the entry's detail as the path.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

import com.renvivex.manage.R;

class ActivityItemClickListener implements View.OnClickListener {
	ActivityItemClickListener(ServiceActivityActivity.ActivityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final ServiceActivityActivity.ActivityAdapter adapter;
	/**
	 * Index into the activity's activities list, fixed when the listener is created for a row.
	 */
	private final int position;

	@Override
	public void onClick(View v) {
					
		Intent intent = new Intent(adapter.activity,
				ActivityHtmlActivity.class);
		intent
				.putExtra("title", adapter.activity.getString(R.string.app_name));
		intent
				.putExtra(
						"path",
						adapter.activity.activities.get(position)
								.getDetail());
		adapter.activity.startActivity(intent);
	}
}
