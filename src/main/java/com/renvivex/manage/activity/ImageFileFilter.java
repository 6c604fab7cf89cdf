/*
 * Collects image paths as a side effect of File.list. Every name ending in .jpg, .png or .jpeg is
 * appended to the shared images list as folderPath, a slash and the name, and is also accepted.
 * The suffix check is case sensitive.
 */
package com.renvivex.manage.activity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

class ImageFileFilter implements FilenameFilter {
	private final List<String> images;
	private final String folderPath;
	final ScanImageFoldersTask scanTask;

	ImageFileFilter(ScanImageFoldersTask scanTask, List<String> images,
			String folderPath) {
		this.scanTask = scanTask;
		this.images = images;
		this.folderPath = folderPath;
	}

	@Override
	public boolean accept(File dir, String name) {
		if ((name.endsWith(".jpg")) || (name.endsWith(".png"))
				|| (name.endsWith(".jpeg"))) {
			String path = this.folderPath + "/" + name;
			images.add(path);
			return true;
		}

		return false;
	}
}
