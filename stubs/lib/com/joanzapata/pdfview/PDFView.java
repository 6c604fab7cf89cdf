// Stand-in for android-pdfview's PDFView: a plain view that loads the PDF file, counts its pages
// ("/Type /Page" objects) and reports the shown page; it renders no page content.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
	private int pageCount;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Reads the named file from the app's assets.
	public Configurator fromAsset(String name) {
		return new Configurator(name, false);
	}

	// Reads a file from the file system, such as a downloaded one.
	public Configurator fromFile(File file) {
		return new Configurator(file.getPath(), true);
	}

	public int getPageCount() {
		return pageCount;
	}

	public class Configurator {
		private final String name;
		private final boolean file;
		private int defaultPage = 1;
		private OnPageChangeListener onPageChange;

		Configurator(String name, boolean file) {
			this.name = name;
			this.file = file;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			onPageChange = listener;
			return this;
		}

		/**
		 * Reads and counts on the calling thread, and a read failure throws; android-pdfview's
		 * load decodes in the background.
		 */
		public void load() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = file ? new FileInputStream(name) : getContext().getAssets().open(name)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			Matcher m = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
			int count = 0;
			while (m.find()) count++;
			pageCount = count;
			if (onPageChange != null) onPageChange.onPageChanged(Math.min(Math.max(defaultPage, 1), count), count);
		}
	}
}
