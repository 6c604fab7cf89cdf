/*
 * Shows image files in a grid from item_gv_picture. Each file path loads through Universal Image
 * Loader, with one placeholder drawable for loading, empty and failed images. The static
 * FindPictureActivity.selectedItems decides the mode. When it is non-null, rows show a checkbox
 * and toggle selection through PictureCheckListener; when it is null, the checkbox is hidden and a
 * tap opens ClipImageActivity through PictureClickListener.
 */
package com.renvivex.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvivex.manage.R;
import com.renvivex.manage.activity.FindPictureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
	Context context;
	List<String> paths;
	private DisplayImageOptions options;

	public PictureAdapter(Context context, List<String> paths) {
		super();
		this.context = context;
		this.paths = paths;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaults).showImageForEmptyUri(R.drawable.defaults)
				.showImageOnFail(R.drawable.defaults).build();
	}

	@Override
	public int getCount() {
		
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gv_picture, null);
			holder = new PictureViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_grid_findpicture);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_grid_checkbox);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rlyt_gv_picture);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file:///" + paths.get(position), holder.image, options);
		// Cleared first because the row may be recycled from a checked picture.
		holder.checkBox.setChecked(false);
		if(FindPictureActivity.selectedItems!=null){
			if (FindPictureActivity.selectedItems.contains(paths.get(position))) {
				holder.checkBox.setChecked(true);

			}
			// A new listener on each bind captures this row's current position, so recycled rows
			// act on the right path.
			holder.layout.setOnClickListener(new PictureCheckListener(this, position));
		}else{
			holder.checkBox.setVisibility(View.GONE);
			holder.layout.setOnClickListener(new PictureClickListener(this, position));
		}

		return convertView;
	}

	class PictureViewHolder {
		ImageView image;
		CheckBox checkBox;
		RelativeLayout layout;
	}

}
