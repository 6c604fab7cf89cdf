/*
 * Downloads an APK on a background thread and writes it into the cache directory under the
 * activity's apkName. It then reports to the activity's handler: 1004 after the file is written,
 * and 1003 when the request or the write throws. ServiceAboutHandler installs the file on 1004, so
 * the install and all UI work run on the handler's thread, not here.
 */
package com.renvivex.manage.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.renvivex.manage.cache.CacheManager;

/**
 * 下载并写入文件
 */
class ApkDownloadThread extends Thread {
	ApkDownloadThread(ServiceAboutActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	final ServiceAboutActivity activity;
	private final String url;

	@Override
	public void run() {
		// 创建HTTP客户端及GET请求
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			// 创建HTTP响应对象
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fos = null;
			if (is != null) {
				// The directory comes from CacheManager slot 1, and the file name is joined to it
				// with no separator added.
				String directory = CacheManager.getInstance().getDirPath(1);
				File file = new File(directory + activity.apkName);
				fos = new FileOutputStream(file);
				byte[] b = new byte[1024];
				int length = -1;
				int count = 0;
				// Copies in 1 KB chunks until read returns -1 at the end of the stream.
				while ((length = is.read(b)) != -1) {
					fos.write(b, 0, length);
					count += length;
				}
			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}
			activity.handler.sendEmptyMessage(1004);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1003);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1003);
		}
	}

}
