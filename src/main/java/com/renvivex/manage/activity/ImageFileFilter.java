package com.renvivex.manage.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Accepts names ending in .jpg, .png or .jpeg, and appends the full path of each accepted name to
 * the shared list.
 */
class ImageFileFilter implements FilenameFilter {
	private final List<String> images;
	private final String folderPath;
	final ScanImageFoldersTask scanTask;

	ImageFileFilter(ScanImageFoldersTask paramScanTask, List<String> paramImages,
			String paramFolderPath) {
		this.scanTask = paramScanTask;
		this.images = paramImages;
		this.folderPath = paramFolderPath;
	}

	@Override
	public boolean accept(File paramFile, String paramString) {
		// The match is case-sensitive, so "IMG.JPG" is rejected.
		if ((paramString.endsWith(".jpg")) || (paramString.endsWith(".png"))
				|| (paramString.endsWith(".jpeg"))) {
			String p = this.folderPath + "/" + paramString;
			images.add(p);
			return true;
		}

		return false;
	}
}
