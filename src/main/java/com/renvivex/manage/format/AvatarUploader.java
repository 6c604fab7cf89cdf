/*
 * Turns the first image path in a list into a base64 PNG string and posts it as the "image"
 * parameter through a static NetService. When encoding yields an empty string, no request is made
 * and the listener instead receives a BackData with result code -1000 and an empty object.
 * getInstance creates one instance lazily, and every constructor call replaces the static
 * netService.
 */
package com.renvivex.manage.format;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;
import com.renvivex.manage.net.NetService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 
 * <pre>
 * 类说明:用户头像上传
 * </pre>
 */
public class AvatarUploader {
	public static AvatarUploader instance;
	public static NetService netService;

	public static AvatarUploader getInstance() {
		if (instance == null) {
			instance = new AvatarUploader();
		}
		return instance;
	}

	public AvatarUploader() {
		netService = new NetService();
	}

	/*
	 * 上传用户头像
	 */
	public void uploadAvatar(List<String> infoList, NetLoadListener listener) {
		// Only the first path is used, so infoList must hold at least one entry or get(0) throws.
		String imgsbase64 = compressAndEncode(infoList.get(0));
		if (imgsbase64 != null && imgsbase64.length() > 0) {
			// Params are cleared before the image is set so that each upload starts from an empty
			// parameter set.
			netService.clearParams();
			netService.setParams("image", imgsbase64);
			netService.setHttpMethod("POST");
			netService.setUrl("http://api.example/res/upavatar");
			netService.loader(listener);
		} else if (listener != null) {
			// 图片过大或无法读取, 不上传, 仍告知监听者
			BackData backData = new BackData();
			backData.setNetResultCode(-1000);
			backData.setObject("");
			listener.onloaderListener(backData);
		}
	}
@SuppressLint("NewApi")
public String compressAndEncode(String imgPath){
	String imgbase64 = "";
	Bitmap smbit = BitmapLoader.getInstance().loadBitmap(imgPath, 720.0f, 1280.0f);
	// Bitmaps of 1 MiB or more of pixel memory are skipped and "" is returned. For example,
	// 720x1280 in ARGB_8888 is 3,686,400 bytes and is refused.
	if(smbit != null && smbit.getByteCount() < (1024*1024)){
		 int size = smbit.getByteCount()/1024;
		 Log.e(getClass().getName(), size+"");
		InputStream stream = null;
		ByteArrayOutputStream out = null;
		try {

			// PNG is lossless, so Bitmap.compress ignores the quality value 98 here.
			stream = toPngStream(smbit, 98);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			try {
				// Copies the stream in 1 KB chunks until read returns -1.
				while (true) {
					int count = stream.read(buffer);
					if (count == -1) {
						break;
					}
					out.write(buffer, 0, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] data = out.toByteArray();
			imgbase64 = Base64Codec.encode(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// Stays "" when the bitmap is null, too large, or encoding throws, which sends uploadAvatar to
	// its -1000 branch.
	return imgbase64;
}
	/**
	 * Compresses the whole bitmap in memory and wraps the bytes as a stream.
	 */
	public InputStream toPngStream(Bitmap target, int q) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		target.compress(Bitmap.CompressFormat.PNG, q, baos);
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		return isBm;
	}
}
