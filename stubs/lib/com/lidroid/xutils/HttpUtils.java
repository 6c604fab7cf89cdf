// Stand-in for xUtils' HttpUtils: downloads a URL into a file over HttpURLConnection on a background thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	// Every caller passes false for autoResume and autoRename: the file is written anew under the given name.
	public void download(final String url, final String target, boolean autoResume, boolean autoRename, final RequestCallBack<File> callBack) {
		// Runs on a new thread and returns nothing, while xUtils returns an HttpHandler that can
		// cancel the download.
		new Thread(() -> {
			main.post(callBack::onStart);
			File file = new File(target);
			HttpURLConnection c = null;
			try {
				c = (HttpURLConnection) new URL(url).openConnection();
				if (c.getResponseCode() >= 300) throw new IOException("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
				long total = c.getContentLengthLong();
				if (file.getParentFile() != null) file.getParentFile().mkdirs();
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						final long current = done += n;
						// Posts after every chunk read; xUtils spaces onLoading calls by the
						// callback's rate.
						main.post(() -> callBack.onLoading(total, current, false));
					}
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
			} catch (IOException e) {
				file.delete();
				main.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
			} finally {
				if (c != null) c.disconnect();
			}
		}).start();
	}
}
