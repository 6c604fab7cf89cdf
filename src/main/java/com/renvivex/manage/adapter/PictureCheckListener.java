/*
 * Toggles a picture's selection when its grid row is tapped. It stops adding to
 * FindPictureActivity.selectedItems once four paths are chosen, and enables the activity's confirm
 * action only while at least one path is selected.
 */
package com.renvivex.manage.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvivex.manage.R;
import com.renvivex.manage.activity.FindPictureActivity;

class PictureCheckListener implements View.OnClickListener {
	final PictureAdapter adapter;

	private final int position;

	PictureCheckListener(PictureAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is set on the row layout, so v is that layout and the checkbox is found
		// inside it.
		RelativeLayout itemLayout = (RelativeLayout) v;
		CheckBox cBox = (CheckBox) itemLayout.findViewById(R.id.cbox_grid_checkbox);
		if (!cBox.isChecked()) {// 选中
			// With four already chosen, tapping a fifth only shows the toast and leaves it
			// unchecked.
			if (FindPictureActivity.selectedItems.size() == 4) {
				Toast.makeText(adapter.context, "只能选择4张", Toast.LENGTH_SHORT).show();
			} else {
				cBox.setChecked(true);
				FindPictureActivity.selectedItems.add(adapter.paths.get(position));
			}
		} else {
			cBox.setChecked(false);
			FindPictureActivity.selectedItems.remove(adapter.paths.get(position));
		}
		if (FindPictureActivity.selectedItems != null) {
			FindPictureActivity pictureActivity = (FindPictureActivity) adapter.context;
			if (pictureActivity != null) {
				if (FindPictureActivity.selectedItems.size() > 0) {
					pictureActivity.setConfirmEnabled(true);
				} else {

					pictureActivity.setConfirmEnabled(false);
				}
			}

		}
	}

}
