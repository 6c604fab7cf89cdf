/*
 * Robolectric tests for the service centre screens against the test server: the message list and
 * the home screen's unread count, the activity and help pages, version checks and the package
 * download, a failing PDF download, and feedback with login and pictures. Results are read from
 * the started intents, from the latest ToastView text and dialog, and from what the server has
 * stored. Tests that change server data such as latestVersion, the installed version name, or the
 * download folder restore them in finally blocks. picture and pick create image files and hand
 * them back to the feedback screen as the picture chooser's result.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.manage.activity.ActivityHtmlActivity;
import com.renvivex.manage.activity.FindPictureActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.MessageDetailActivity;
import com.renvivex.manage.activity.PdfActivity;
import com.renvivex.manage.activity.ServiceAboutActivity;
import com.renvivex.manage.activity.ServiceActivityActivity;
import com.renvivex.manage.activity.ServiceHelpActivity;
import com.renvivex.manage.activity.ServiceMessageActivity;
import com.renvivex.manage.activity.ServiceOpinionActivity;
import com.renvivex.manage.cache.CacheManager;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.pulltorefresh.PullToRefreshListView;
import com.renvivex.manage.ui.RemindDialog;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.ServiceRoutes;
import com.renvivex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

/** The service centre: messages, activities, help, about and update, feedback. */
public class ServiceTest extends AppTestBase {
	/**
	 * Pre-incremented, so mobile() gives 13909900001, 13909900002 and so on. %04d pads to four
	 * digits, and a count past 9999 gives a longer string.
	 */
	private static int mobiles;

	private static String mobile() {
		return String.format("1390990%04d", ++mobiles);
	}


	private static String toast() {
		// The text ToastView's single instance holds, i.e. the most recent message shown.
		return ToastView.getInstance().text;
	}


	@Test
	public void messagesShowUnreadAndOpeningOneMarksItReadAndLowersTheHomeCount() throws Exception {
		ServiceRoutes.Message first = server.service.messages.get(0);
		// The first message is forced unread before counting, so the expected count always
		// includes it.
		first.status = 0;
		long unread = server.service.messages.stream().filter(m -> m.status == 0).count();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TextView count = (TextView) home.get().findViewById(R.id.message_count);
		waitFor(() -> count.getText().toString().equals(String.valueOf(unread)));
		home.get().findViewById(R.id.iv_home_message).performClick();
		Intent toCenter = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(ServiceMessageActivity.class.getName(), toCenter.getComponent().getClassName());
		ServiceMessageActivity center = start(ServiceMessageActivity.class, toCenter);

		ListView list = ((PullToRefreshListView) center.findViewById(R.id.lv_message)).getRefreshableView();
		int header = list.getHeaderViewsCount();
		// Every server message has a row after the header rows.
		assertEquals(server.service.messages.size(), list.getAdapter().getCount() - header);
		for (int i = 0; i < server.service.messages.size(); i++) {
			View row = list.getAdapter().getView(header + i, null, list);
			ServiceRoutes.Message m = server.service.messages.get(i);
			assertEquals(m.title, ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
			// The unread marker is shown only for status 0.
			assertEquals(m.status == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_message_incidate).getVisibility());
		}
		// The first row after the header rows is the first server message, the one marked unread
		// above.
		list.performItemClick(null, header, 0);
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		MessageDetailActivity detail = start(MessageDetailActivity.class, open);
		assertEquals(first.title, ((TextView) detail.findViewById(R.id.tv_message_detail_title)).getText().toString());
		assertEquals(first.content, ((TextView) detail.findViewById(R.id.tv_message_detail_content)).getText().toString());
		// Opening the detail makes the app report the message as read, which the server records as
		// status 1.
		waitFor(() -> first.status == 1);

		// Cycling the home screen through restart reloads its badge, which must drop by exactly
		// the one message read.
		home.pause().stop().restart().start().resume();
		waitFor(() -> count.getText().toString().equals(String.valueOf(unread - 1)));
	}

	@Test
	public void withNoMessagesHandedTheLoadFailedViewReloadsThemFromTheServer() throws Exception {
		NetService.getInstance(); // made at the app's start (LoadingActivity); MessageLoader's own client reads its parameters
		// Started with an empty intent, the screen has no messages and shows its load-failed view.
		ServiceMessageActivity center = start(ServiceMessageActivity.class, new Intent());
		View failed = center.findViewById(R.id.llyt_net_no);
		assertEquals(View.VISIBLE, failed.getVisibility());
		center.findViewById(R.id.btn_next_loading).performClick();
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.lv_message)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == server.service.messages.size());
		assertEquals(View.GONE, failed.getVisibility());
		assertTrue(list.isShown());
	}

	@Test
	public void activitiesListOpensTheActivityPage() throws Exception {
		ServiceActivityActivity center = start(ServiceActivityActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) center.findViewById(R.id.lv_service_activity)).getRefreshableView();
		int header = list.getHeaderViewsCount();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - header == server.service.activities.size());
		// header + 1 is the second activity row. Its banner image must finish loading before a
		// click opens that activity's detail page.
		ImageView banner = (ImageView) list.getAdapter().getView(header + 1, null, list).findViewById(R.id.iv_service_activity);
		waitFor(() -> banner.getDrawable() != null);
		banner.performClick();
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(ActivityHtmlActivity.class.getName(), open.getComponent().getClassName());
		ActivityHtmlActivity page = start(ActivityHtmlActivity.class, open);
		assertEquals(server.service.activities.get(1).detail, shadowOf((WebView) page.findViewById(R.id.web_html)).getLastLoadedUrl());
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		ServiceHelpActivity help = start(ServiceHelpActivity.class, new Intent());
		String url = shadowOf((WebView) help.findViewById(R.id.web_help)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/files/business/help_android.html", url);
		// The help page's address must be served by the server, not just set on the WebView.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsPackageDownloadedThenChecked() throws Exception {
		// 1.1 against the installed 1.0 marks a newer version, shown by iv_new.
		server.service.latestVersion = "1.1";
		ServiceAboutActivity about = start(ServiceAboutActivity.class, new Intent());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_edition_number)).getText().toString());
		waitFor(() -> about.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);

		about.findViewById(R.id.rlyt_version).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(about.getString(R.string.version_update), ((TextView) offer.findViewById(R.id.tv_remind)).getText().toString());
		offer.findViewById(R.id.tv_confirm).performClick();

		// the package is read before the main looper runs the check that follows the download
		File dir = new File(CacheManager.getInstance().getDirPath(1));
		String version = null;
		File apk = null;
		// Polls up to 500 × 20 ms, 10 seconds, for exactly one downloaded package, reading the
		// first line of its assets/version.txt.
		for (int i = 0; i < 500 && version == null; i++) {
			Thread.sleep(20);
			File[] found = dir.listFiles((d, n) -> n.startsWith("com.renvivex.manage.") && n.endsWith(".apk"));
			if (found != null && found.length == 1) {
				try (ZipFile zip = new ZipFile(apk = found[0])) {
					version = new BufferedReader(new InputStreamReader(zip.getInputStream(zip.getEntry("assets/version.txt")), "UTF-8")).readLine();
				} catch (IOException written) {
				}
			}
		}
		assertEquals("1.1", version);
		File downloaded = apk;
		// The package fails the check after download, so it is deleted and "安装包校验失败" is shown.
		waitFor(() -> !downloaded.exists());
		assertEquals("安装包校验失败", toast());
	}

	@Test
	public void theSameVersionIsReportedUpToDate() throws Exception {
		server.service.latestVersion = "1.0";
		try {
			ServiceAboutActivity about = start(ServiceAboutActivity.class, new Intent());
			// Opening the about screen checks the version once by itself; that dialog must be gone
			// before the manual check.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			about.findViewById(R.id.rlyt_version).performClick();
			// With equal versions the screen shows "已是最新版本" inline, with no new-version mark and
			// no RemindDialog.
			waitFor(() -> about.findViewById(R.id.tv_remind).getVisibility() == View.VISIBLE);
			assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tv_remind)).getText().toString());
			assertEquals(View.GONE, about.findViewById(R.id.iv_new).getVisibility());
			assertFalse(ShadowDialog.getLatestDialog() instanceof RemindDialog);
		} finally {
			server.service.latestVersion = "1.1";
		}
	}

	@Test
	public void aVersionWithATwoDigitPartIsSeenAsNewer() throws Exception {
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		installed.versionName = "1.9";
		// As strings "1.10" sorts before "1.9", so the new-version mark shows that the parts are
		// compared as numbers, 10 > 9.
		server.service.latestVersion = "1.10";
		try {
			ServiceAboutActivity about = start(ServiceAboutActivity.class, new Intent());
			assertEquals("1.9", ((TextView) about.findViewById(R.id.tv_edition_number)).getText().toString());
			waitFor(() -> about.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
		} finally {
			installed.versionName = "1.0";
			server.service.latestVersion = "1.1";
		}
	}

	@Test
	public void aPackageThatCannotBeSavedEndsTheDownloadWithAMessage() throws Exception {
		ServiceAboutActivity about = start(ServiceAboutActivity.class, new Intent());
		waitFor(() -> about.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
		// a file where the download folder should be: the package cannot be written
		File dir = new File(CacheManager.getInstance().getDirPath(1));
		// The download folder is emptied and removed, and an empty file is written at its path, so
		// the package cannot be saved there; the finally block makes it a folder again.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		Files.write(dir.toPath(), new byte[0]);
		try {
			about.findViewById(R.id.rlyt_version).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
			waitFor(() -> about.getString(R.string.network_failure).equals(toast()));
			// The failure ends with the network failure toast and the download dialog closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			dir.delete();
			dir.mkdirs();
		}
	}

	@Test
	public void aHelpDocumentThatCannotBeDownloadedStopsTheProgressWithAMessage() throws Exception {
		// The document cannot be downloaded, so the progress bar must be hidden and the network
		// failure toast shown.
		Intent open = new Intent().putExtra("title", "帮助").putExtra("url", "http://api.service.example/files/business/doc/none.pdf");
		PdfActivity pdf = start(PdfActivity.class, open);
		waitFor(() -> pdf.findViewById(R.id.pg_load_progress).getVisibility() == View.GONE);
		assertEquals(pdf.getString(R.string.network_failure), toast());
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		Account a = signIn(mobile(), "abc123");
		ServiceOpinionActivity opinion = start(ServiceOpinionActivity.class, new Intent());
		((TextView) opinion.findViewById(R.id.edt_opinion)).setText("希望增加更多产品");
		// The counter shows the character count out of 200: the opinion above has 8 characters.
		assertEquals("8/200", ((TextView) opinion.findViewById(R.id.tv_opinion_number)).getText().toString());
		opinion.findViewById(R.id.tv_submit).performClick();
		waitFor(opinion::isFinishing);
		assertEquals(opinion.getString(R.string.opinion_success), toast());
		assertTrue(server.service.feedbacks.stream().anyMatch(f -> f.mobile.equals(a.mobile) && f.comment.equals("希望增加更多产品")));
	}

	@Test
	public void anEmptyOpinionIsRefusedAndOneWrittenBeforeLoginIsSentAfterIt() throws Exception {
		ActivityController<ServiceOpinionActivity> screen = Robolectric.buildActivity(ServiceOpinionActivity.class).setup();
		ServiceOpinionActivity opinion = screen.get();
		((TextView) opinion.findViewById(R.id.edt_opinion)).setText("   ");
		opinion.findViewById(R.id.tv_submit).performClick();
		assertEquals(opinion.getString(R.string.remind_opinion), toast());
		assertNull(shadowOf(opinion).getNextStartedActivity());

		((TextView) opinion.findViewById(R.id.edt_opinion)).setText("登录后提交");
		opinion.findViewById(R.id.tv_submit).performClick();
		assertEquals(LoginPwdAcivity.class.getName(), shadowOf(opinion).getNextStartedActivity().getComponent().getClassName());
		// Signing in and then pausing and resuming the screen, as after returning from login,
		// submits the opinion written earlier. idleFor runs main looper work due within one
		// second.
		Account a = signIn(mobile(), "abc123");
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(opinion::isFinishing);
		assertTrue(server.service.feedbacks.stream().anyMatch(f -> f.mobile.equals(a.mobile) && f.comment.equals("登录后提交")));
	}

	@Test
	public void aShortMessageIsShownInAToastAsWideAsItsWindow() throws Exception {
		ServiceOpinionActivity opinion = start(ServiceOpinionActivity.class, new Intent());
		// Submitting with no text shows the reminder toast, whose laid-out width is then compared
		// with its layout parameters.
		opinion.findViewById(R.id.tv_submit).performClick();
		ToastView shown = ToastView.getInstance();
		assertEquals(opinion.getString(R.string.remind_opinion), shown.text);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown.getLayoutParams().width, shown.getWidth());
	}

	@Test
	public void aLoginTheServerNoLongerKnowsIsRefusedWithItsMessage() throws Exception {
		// The account is signed out on the server while the app still holds its login, so the
		// server refuses the submission with its own message and stores nothing.
		server.accounts.logout(signIn(mobile(), "abc123"));
		int stored = server.service.feedbacks.size();
		ServiceOpinionActivity opinion = start(ServiceOpinionActivity.class, new Intent());
		((TextView) opinion.findViewById(R.id.edt_opinion)).setText("意见");
		opinion.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		assertFalse(opinion.isFinishing());
		assertEquals(stored, server.service.feedbacks.size());
	}

	@Test
	public void aPictureIsSentWithTheOpinionAndATooBigOneIsRefused() throws Exception {
		Account a = signIn(mobile(), "abc123");
		ServiceOpinionActivity opinion = start(ServiceOpinionActivity.class, new Intent());
		((TextView) opinion.findViewById(R.id.edt_opinion)).setText("截图");
		GridView grid = (GridView) opinion.findViewById(R.id.gv_opionion);
		// The second picture, 720 × 1280, is too big. The refusal names its position counting from
		// 1, and no feedback from this account is stored.
		pick(opinion, grid, picture(opinion, "small.png", 200, 150), picture(opinion, "big.png", 720, 1280));
		opinion.findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第2张图片过大", toast());
		assertFalse(server.service.feedbacks.stream().anyMatch(f -> f.mobile.equals(a.mobile)));

		// After choosing only the small picture, the stored feedback must hold exactly one image.
		pick(opinion, grid, picture(opinion, "small.png", 200, 150));
		opinion.findViewById(R.id.tv_submit).performClick();
		waitFor(opinion::isFinishing);
		assertTrue(server.service.feedbacks.stream().anyMatch(f -> f.mobile.equals(a.mobile) && f.images.size() == 1));
	}

	private static String picture(Activity a, String name, int w, int h) throws IOException {
		File f = new File(a.getCacheDir(), name);
		// Writes a solid-colour PNG of the given size into the activity's cache folder. Reusing a
		// name overwrites the earlier file.
		Files.write(f.toPath(), StubServer.png(w, h, 0x3366cc));
		return f.getPath();
	}

	/** The add button opens the picture chooser, which hands back the chosen paths. */
	private static void pick(Activity opinion, GridView grid, String... paths) {
		// The last grid cell is the add button; clicking it starts the picture chooser for a
		// result.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_opionion_grid).performClick();
		Intent chooser = shadowOf(opinion).getNextStartedActivityForResult().intent;
		assertEquals(FindPictureActivity.class.getName(), chooser.getComponent().getClassName());
		// The chosen paths come back under "select" with RESULT_OK, as the chooser would return
		// them.
		shadowOf(opinion).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select", new ArrayList<>(Arrays.asList(paths))));
	}
}
