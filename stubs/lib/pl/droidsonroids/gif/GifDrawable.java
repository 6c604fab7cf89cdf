// Stand-in for android-gif-drawable's GifDrawable: its native decoder cannot load here, so it shows the
// GIF's first frame and reports one loop's duration summed from the frames' delays.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements neither Animatable nor MediaPlayerControl, unlike android-gif-drawable's GifDrawable.
 */
public class GifDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Bitmap frame;
	private final int duration;

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		this(res.openRawResource(id));
	}

	public GifDrawable(String filePath) throws IOException {
		this(new FileInputStream(filePath));
	}

	private GifDrawable(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = stream) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
		}
		byte[] gif = bytes.toByteArray();
		if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') throw new IOException("not a GIF");
		frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
		if (frame == null) throw new IOException("GIF cannot be decoded");
		duration = sumDelays(gif);
	}

	// Walks the GIF blocks and adds up the Graphic Control Extension delays (1/100 s each), in ms.
	private static int sumDelays(byte[] g) {
		int p = 13, sum = 0;
		if ((g[10] & 0x80) != 0) p += 3 << ((g[10] & 7) + 1);
		while (p < g.length) {
			int block = g[p++] & 0xff;
			if (block == 0x21 && p < g.length) {
				if ((g[p++] & 0xff) == 0xF9 && p + 3 < g.length) sum += (g[p + 2] & 0xff) | (g[p + 3] & 0xff) << 8;
			} else if (block == 0x2C && p + 8 < g.length) {
				int flags = g[p + 8];
				p += 10 + ((flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0);
			} else {
				break;
			}
			while (p < g.length && g[p] != 0) p += (g[p] & 0xff) + 1;
			p++;
		}
		return sum * 10;
	}

	public int getDuration() {
		return duration;
	}

	// Only the first frame is shown, so there is no loop to count, run or stop.
	public void setLoopCount(int loopCount) {}

	public void start() {}

	public void stop() {}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return frame.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return frame.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
