/*
 * A lazily created shared instance decodes image files at a reduced size and writes bitmaps out as
 * JPEG files.
 */
package com.renvivex.manage.format;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvivex.manage.httpcallback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的按尺寸解码与压缩保存
 */
public class BitmapLoader {
	private static BitmapLoader instance;

	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	/** 以 2 的幂采样解码, 使宽高不超过 maxWidth x maxHeight; 不能解码时返回 null */
	public Bitmap loadBitmap(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen first.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample size doubles until both sides fit. For example, a 4000×3000 file with a
		// 1000×1000 limit gets sample 4 and decodes at 1000×750.
		while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以 JPEG(质量 90)写入 path, 写好后把 path 交给 callback */
	public void compressAndSave(Bitmap bitmap, String path, ResponseCallback callback) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// Parent folders are created first; the stream is closed in finally even if compress
		// throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		// The callback is reached only after the file is written and closed, on the calling
		// thread, with 0 first and the path as the third argument.
		callback.onResponse(0, null, path, null);
	}
}
