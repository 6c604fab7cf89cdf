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

	ScanImageFoldersTask(FindPictureActivity paramFindPictureActivity) {
		this.activity = paramFindPictureActivity;
	}

	@Override
	public void run() {
		// "mounted" is Environment.MEDIA_MOUNTED. Without it only a toast is shown and no message
		// is posted.
		if (Environment.getExternalStorageState().equals("mounted")) {
			Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver localContentResolver = activity
					.getContentResolver();
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "image/jpeg";
			arrayOfString[1] = "image/png";

			// The sort is by date_modified, ascending by SQL default, so the first row seen in a
			// folder, stored by setPathPicture, is its oldest image.
			Cursor localCursor = localContentResolver.query(localUri, null,
					"mime_type=? or mime_type=?", arrayOfString,
					"date_modified");
			Log.e("TAG", localCursor.getCount() + "");
			String filePath = null;

			while (localCursor.moveToNext()) {
				final String path;
				FilePictureVideo video;
				path = localCursor.getString(localCursor
						.getColumnIndex("_data"));
				if (filePath == null) {
					filePath = path;
				}
				File localFile1 = new File(path);
				File localFile2 = localFile1.getParentFile();
				if (localFile2 != null) {
					String folerPath = localFile2.getAbsolutePath();
					String folderName = localFile2.getName();
					// folderNames keeps each folder to one entry. A folder's image list comes from
					// listing the directory, not from the cursor rows.
					if (!activity.folderNames.contains(folerPath)) {
						activity.folderNames.add(folerPath);
						video = new FilePictureVideo();
						video.setPath(folerPath);
						video.setPathPicture(path);
						video.setFileName(folderName);
						ArrayList<String> localArrayList = new ArrayList<String>();

						String[] imageNames = localFile2.list(new ImageFileFilter(this, localArrayList, folerPath));
						// list() returns null for an unreadable directory, which counts as 0
						// images.
						int i = imageNames != null ? imageNames.length : 0;
						video.setPathList(localArrayList);
						video.setNumber(i + "");
						activity.pictures.add(video);
					}
				}
			}

			localCursor.close();
			// folderNames is null after the scan, so a second run would need it set again first.
			activity.folderNames = null;
			activity.handler.sendEmptyMessage(3);
		} else {
			Toast.makeText(activity.getApplicationContext(), "暂无外部存储", 0).show();
		}
	}
}
