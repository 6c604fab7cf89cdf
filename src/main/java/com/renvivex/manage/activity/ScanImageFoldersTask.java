/*
 * Fills activity.pictures with one entry per image folder, using activity.folderNames to skip
 * folders already seen. Each folder's first matching image becomes its cover, and all its image
 * files become the path list.
 */
package com.renvivex.manage.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.renvivex.manage.bean.FilePictureVideo;

import java.io.File;
import java.util.ArrayList;

/**
 * Groups the JPEG and PNG images in MediaStore by parent folder, one FilePictureVideo per folder,
 * then posts what 3 to the activity's handler.
 */
class ScanImageFoldersTask implements Runnable {
	final FindPictureActivity activity;

	ScanImageFoldersTask(FindPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without mounted external storage no query runs, a short toast appears, and what 3 is
		// never sent.
		if (Environment.getExternalStorageState().equals("mounted")) {
			Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver resolver = activity
					.getContentResolver();
			String[] mimeTypes = new String[2];
			mimeTypes[0] = "image/jpeg";
			mimeTypes[1] = "image/png";

			Cursor cursor = resolver.query(imagesUri, null,
					"mime_type=? or mime_type=?", mimeTypes,
					"date_modified");
			Log.e("TAG", cursor.getCount() + "");
			String filePath = null;

			while (cursor.moveToNext()) {
				final String path;
				FilePictureVideo video;
				path = cursor.getString(cursor
						.getColumnIndex("_data"));
				if (filePath == null) {
					filePath = path;
				}
				File imageFile = new File(path);
				File folder = imageFile.getParentFile();
				if (folder != null) {
					String folerPath = folder.getAbsolutePath();
					String folderName = folder.getName();
					if (!activity.folderNames.contains(folerPath)) {
						activity.folderNames.add(folerPath);
						video = new FilePictureVideo();
						video.setPath(folerPath);
						video.setPathPicture(path);
						video.setFileName(folderName);
						ArrayList<String> imagePaths = new ArrayList<String>();

						// The count comes from the file listing rather than MediaStore, so it
						// covers every .jpg, .png or .jpeg file in the folder, for example 12
						// files give number "12"; a null listing counts as 0.
						String[] imageNames = folder.list(new ImageFileFilter(this, imagePaths, folerPath));
						int imageCount = imageNames != null ? imageNames.length : 0;
						video.setPathList(imagePaths);
						video.setNumber(imageCount + "");
						activity.pictures.add(video);
					}
				}
			}

			cursor.close();
			activity.folderNames = null;
			activity.handler.sendEmptyMessage(3);
		} else {
			Toast.makeText(activity.getApplicationContext(), "暂无外部存储", Toast.LENGTH_SHORT).show();
		}
	}
}
