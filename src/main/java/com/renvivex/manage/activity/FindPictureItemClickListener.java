/*
 * Opens a picture folder from the folder list. Tapping a row puts the folder's name in the title,
 * shows back in place of cancel, and hides the list. A grid then shows a new PictureAdapter over
 * that folder's image paths.
 */
package com.renvivex.manage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvivex.manage.adapter.PictureAdapter;
import com.renvivex.manage.bean.FilePictureVideo;

class FindPictureItemClickListener implements AdapterView.OnItemClickListener {
	final FindPictureActivity activity;

	FindPictureItemClickListener(FindPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes both the adapter and activity.pictures, so the two lists must keep the same
		// order.
		FilePictureVideo video = (FilePictureVideo) ((FindPictureActivity.PictureAdapter) parent
				.getAdapter()).getItem(position);
		// A null item leaves the previous title in place.
		if (video != null)
			activity.titleView.setText(video.getFileName());

		activity.backView.setVisibility(View.VISIBLE);
		activity.cancelView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.GONE);
		activity.folderAdapter = new PictureAdapter(activity,
				activity.pictures.get(position).getPathList());

		// The confirm label changes only when a selection list already exists.
		if (FindPictureActivity.selectedItems != null)
			activity.confirmView.setText("完成");

		activity.gridView.setVisibility(View.VISIBLE);
		activity.gridView.setAdapter(activity.folderAdapter);
	}
}
