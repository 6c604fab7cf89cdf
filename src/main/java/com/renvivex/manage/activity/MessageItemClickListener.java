/*
 * Opens MessageDetailActivity for a tapped message, passing the message as the serializable
 * "message" extra.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	MessageItemClickListener(ServiceMessageActivity activity) {
		this.activity = activity;
	}

	final ServiceMessageActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MessageDetailActivity.class);

		Bundle bundle = new Bundle();
		// Position 0 is the list's header view, so row positions are shifted down by one to index
		// messages.
		bundle.putSerializable("message", activity.messages.get(position - 1));// headView
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
