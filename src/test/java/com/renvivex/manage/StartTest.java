/*
 * Starts the app's entry screens under Robolectric and checks what a user meets first:
 * LoadingActivity turns away devices without the system flag, fetches and caches the start image,
 * and sends the user to the guide once and to main afterwards. Tests needing a particular start
 * image write the cache file LoadingActivity reads, and delete it afterwards. The last tests check
 * main's tabs and unread count against the stub server's messages, and the crash report the
 * default uncaught exception handler writes.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.manage.activity.GuideViewPagerActivity;
import com.renvivex.manage.activity.LoadingActivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** The start: LoadingActivity, the guide, MainActivity and its three tabs, as a user meets them. */
public class StartTest extends AppTestBase {

	@Test
	public void aDeviceWithoutTheAppPreinstalledIsTurnedAway() throws Exception {
		// Clearing FLAG_SYSTEM makes the app look not preinstalled; the cached image is removed so
		// the test can see it fetched again even so.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_SYSTEM;
		cachedImage().delete();
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RemindDialog && dialog.isShowing());
		assertEquals("您的手机不是预装系统,请更换手机使用!",
				((TextView) dialog.findViewById(R.id.tv_remind)).getText().toString());
		// No next screen is started.
		assertNull(shadowOf(loading).getNextStartedActivity());
		waitFor(cachedImage()::exists);
	}

	/** Where LoadingActivity keeps the start image it fetched, for the next start. */
	private static File cachedImage() {
		// The digest of the image URL inside cache subdirectory 4, with .png appended; the GIF
		// test swaps the extension.
		return new File(CacheManager.getInstance().getSubDirPath(
				CommonUtils.digest("http://iapp.wealthapp.example/res/loadingimage"), 4) + ".png");
	}

	@Test
	public void firstStartCachesTheImageAndShowsTheGuideThenLaterStartsOpenMain() throws Exception {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// With no guide flag stored, the first start goes to the guide.
		assertEquals(GuideViewPagerActivity.class.getName(), next(loading).getComponent().getClassName());
		waitFor(cachedImage()::exists);

		GuideViewPagerActivity guide = Robolectric.buildActivity(GuideViewPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Moves to page index 2, then clicks every child the pager has laid out, since which child
		// view holds that page is not fixed.
		pager.setCurrentItem(2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The guide has now been seen, so a later start goes straight to main.
		Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void aStartImageCachedAsGifIsTheOneShown() throws Exception {
		// Marks the guide as seen so the start goes to main.
		SharedPrefs.put("com.renvivex.manage.guide", "true");
		byte[] gif;
		// available() is taken as the full length of the raw resource, then read with readFully.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.loading)) {
			gif = new byte[in.available()];
			new DataInputStream(in).readFully(gif);
		}
		// the same frames, each shown for 0.77 s
		for (int i = 0; i + 5 < gif.length; i++) {
			if ((gif[i] & 0xff) == 0x21 && (gif[i + 1] & 0xff) == 0xF9 && gif[i + 2] == 4) {
				gif[i + 4] = 77;
				gif[i + 5] = 0;
			}
		}
		// The .gif name beside the .png path.
		File cached = new File(cachedImage().getPath().replaceAll("\\.png$", ".gif"));
		Files.write(cached.toPath(), gif);
		try {
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			GifImageView shown = (GifImageView) loading.findViewById(R.id.gif_loading);
			waitFor(() -> shown.getDrawable() != null);
			int duration = new GifDrawable(cached.getPath()).getDuration();
			// The changed delays make the cached image's duration differ from the bundled one, so
			// equal durations below prove the cached file is the one shown.
			assertNotEquals(new GifDrawable(loading.getResources(), R.drawable.loading).getDuration(), duration);
			assertEquals(duration, ((GifDrawable) shown.getDrawable()).getDuration());
		} finally {
			// Deleting in finally keeps the GIF from being picked up by later starts.
			cached.delete();
		}
	}

	@Test
	public void mainShowsProductsAndUnreadCountAndSwitchesTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView products = (ListView) main.findViewById(R.id.lv_home_content);
		// The product list counts as loaded once it has rows beyond its headers.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > products.getHeaderViewsCount());
		TextView count = (TextView) main.findViewById(R.id.message_count);
		// The badge must match the stub's messages with status 0.
		long unread = server.service.messages.stream().filter(m -> m.status == 0).count();
		waitFor(() -> count.getText().toString().equals(String.valueOf(unread)));

		main.findViewById(R.id.tag2).performClick();
		// Lets the tab switch lay out its page before views are looked up.
		shadowOf(main.getMainLooper()).idle();
		// With no one signed in, the second tab shows the login form.
		assertNotNull(main.findViewById(R.id.btn_login));
		assertEquals(View.VISIBLE, main.findViewById(R.id.edt_pwd).getVisibility());

		main.findViewById(R.id.tag3).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.llyt_service_help).isShown());
		View badge = main.findViewById(R.id.llyt_message_read);
		// The unread number sits in a badge layout inside the news row.
		assertEquals(R.id.llyt_service_news, ((View) badge.getParent()).getId());
		assertEquals(badge, main.findViewById(R.id.tv_service_newnumber).getParent());
		assertEquals(String.valueOf(unread), ((TextView) main.findViewById(R.id.tv_service_newnumber)).getText().toString());
	}

	@Test
	public void anUncaughtExceptionIsWrittenToACrashReport() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reports are expected in cache directory 5, which needs mounted external storage.
		File dir = new File(CacheManager.getInstance().getDirPath(5));
		// Calls the installed default handler directly on this thread, so the report is written
		// before the listing.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		File[] reports = dir.listFiles((d, name) -> name.startsWith("crash-"));
		// Exactly one file whose name starts with crash- is expected, holding the exception
		// message.
		assertEquals(1, reports.length);
		assertTrue(new String(java.nio.file.Files.readAllBytes(reports[0].toPath())).contains("boom"));
	}
}
