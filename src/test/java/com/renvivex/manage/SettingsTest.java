/*
 * Drives the account settings flows under Robolectric against the stub server: each test signs in
 * a fresh account, opens the settings screen or a screen it leads to, works the views by clicks
 * and typed text, and checks what the screens show and what the server's account now holds.
 * Screens started for a result are replayed by hand: asked() takes the recorded request, the
 * callee is started with its intent, and back() resumes the caller and delivers the callee's
 * result code and data. Shared preferences are written directly where a test needs a stored
 * gesture password, a remembered credential or missing user info.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.renvivex.manage.activity.AccountSettingActivity;
import com.renvivex.manage.activity.BindingEmailActivity;
import com.renvivex.manage.activity.ClipImageActivity;
import com.renvivex.manage.activity.FindPictureActivity;
import com.renvivex.manage.activity.GesturePwdActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.ModifyPwdActivity;
import com.renvivex.manage.activity.UpdateGesturePwdActivity;
import com.renvivex.manage.activity.UpdateMibileFActivity;
import com.renvivex.manage.activity.UpdateMobileActivity;
import com.renvivex.manage.activity.UpdatePasswordActivity;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Account settings: the settings screen, avatar, login password, password check, mobile number and e-mail. */
public class SettingsTest extends AppTestBase {
	/**
	 * Shared by all tests so every generated mobile number differs within a run; incrementAndGet
	 * starts at 1.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();
	/**
	 * Digit keys of the password keyboard, indexed by digit, so KEYS[c - '0'] is the key for
	 * character c.
	 */
	private static final int[] KEYS = { R.id.ll_zero, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four,
			R.id.ll_five, R.id.ll_six, R.id.ll_seven, R.id.ll_eight, R.id.ll_nine };


	/**
	 * Builds an 11-digit number from a fixed four-digit prefix and the counter padded to seven
	 * digits: the third call gives 13540000003. Past 9999999 the padding no longer holds and the
	 * number grows longer.
	 */
	private static String newMobile() {
		return "1354" + String.format("%07d", SEQ.incrementAndGet());
	}

	/** A signed-in account with password 135790; the server has since rated it 稳健. */
	private static Account account() {
		Account a = signIn(newMobile(), "135790");
		// settings() waits until row 2 shows the rating for this value, so it must be set before
		// the screen opens.
		a.risk_type = "2";
		return a;
	}

	/** Opens the settings screen and waits for the server's account data on it. */
	private static ActivityController<AccountSettingActivity> settings() throws Exception {
		ActivityController<AccountSettingActivity> c = Robolectric.buildActivity(AccountSettingActivity.class).setup();
		// Row 2 showing the rating proves the server's answer has been bound; rows are found by
		// the small integer ids 1 to 7.
		waitFor(() -> right(c.get(), 2).equals("稳健"));
		return c;
	}

	private static String right(Activity s, int row) {
		// Reads the right-hand text of a settings row; fails with NullPointerException if the row
		// or its text view is absent.
		return ((TextView) s.findViewById(row).findViewById(R.id.tv_right_txt)).getText().toString();
	}




	/** The screen a started for a result (the started list holds it twice: plain and for a result). */
	private static IntentForResult asked(Activity a) {
		// Discards the plain copy of the start so later checks of started activities don't see it
		// again.
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult();
	}


	/** The password check as its caller starts it, the password typed on its keyboard; waits until it hands back. */
	private static ModifyPwdActivity checkPassword(IntentForResult asked, String pwd) throws Exception {
		// Fails at once if the caller started the check with another request code.
		assertEquals(1005, asked.requestCode);
		ModifyPwdActivity m = start(ModifyPwdActivity.class, asked.intent);
		for (char c : pwd.toCharArray()) {
			// A character other than '0' to '9' indexes outside KEYS and throws.
			m.findViewById(KEYS[c - '0']).performClick();
		}
		// The check finishes itself after the last digit; its result code and data are only read
		// after that.
		waitFor(m::isFinishing);
		return m;
	}

	/** The user is back on the caller, which gets the callee's result. */
	private static void back(ActivityController<?> caller, IntentForResult asked, Activity callee) {
		// Resumes the caller, which each test paused before starting the callee, and only then
		// delivers the result.
		caller.resume();
		// Hands the callee's result code and data to the caller's onActivityResult, matched to the
		// request by its intent.
		shadowOf(caller.get()).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/**
	 * Polls the newest dialog until it is showing and its remind text equals text exactly; the
	 * one-element array lets the lambda hand the dialog out, and a dialog without that view or
	 * with other text keeps the wait going.
	 */
	private static Dialog dialog(String text) throws Exception {
		Dialog[] d = new Dialog[1];
		waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.tv_remind) != null
				&& text.equals(((TextView) d[0].findViewById(R.id.tv_remind)).getText().toString()));
		return d[0];
	}

	@Test
	public void settingsShowTheServersAccountDataAndTheGestureSwitch() throws Exception {
		Account a = account();
		// The avatar file is served by the stub, and its URL and the e-mail are put on the account
		// before the screen opens, so the first account load carries them.
		server.file("/files/avatar-" + a.mobile + ".png", "image/png", StubServer.png(60, 60, 0x3366cc));
		a.avatar = server.baseUrl() + "/files/avatar-" + a.mobile + ".png";
		a.email = "zhang@example.com";
		// A non-empty stored gesture password; the test expects the switch to show checked because
		// of it.
		SharedPrefs.put("com.renvivex.manage.gesturePwd", "123456");
		AccountSettingActivity s = settings().get();
		assertEquals("zhang@example.com", right(s, 4));
		// The middle four digits are masked: 13540000001 becomes "135" + "****" + "0001".
		assertEquals(a.mobile.substring(0, 3) + "****" + a.mobile.substring(7), right(s, 3));
		// The avatar counts as shown once the image loader holds a bitmap for its URL in memory.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(a.avatar, ImageLoader.getInstance().getMemoryCache()).isEmpty());

		// Row 6 holds the gesture switch; row 7 is visible only while it is on.
		ToggleButton gesture = (ToggleButton) s.findViewById(6).findViewById(R.id.tbtn_switch);
		assertTrue(gesture.isChecked());
		assertTrue(s.findViewById(7).isShown());
		gesture.performClick();
		// Switching off clears the stored gesture password to empty.
		assertEquals("", SharedPrefs.get("com.renvivex.manage.gesturePwd", ""));
		assertFalse(s.findViewById(7).isShown());
		gesture.performClick();
		// Switching back on stores nothing itself; it opens the gesture drawing screen, and row 7
		// shows again.
		assertEquals(GesturePwdActivity.class.getName(), next(s).getComponent().getClassName());
		assertTrue(s.findViewById(7).isShown());
	}

	/** The device's pictures as MediaStore lists them: path and type of each file in DCIM/Camera. */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data", "mime_type" });
			for (File f : new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) {
				c.addRow(new Object[] { f.getPath(), "image/png" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture in the device's camera folder, found through the media provider. */
	private static void devicePicture() throws Exception {
		// External storage must be mounted for the folder and picture to be usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		Files.write(new File(dir, "beach.png").toPath(), StubServer.png(400, 300, 0x20a060));
		// Registers the provider under the authority media, the one MediaStore URIs use, so the
		// app's picture queries reach it.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@Test
	public void anAvatarPickedFromTheDeviceAndClippedIsUploadedAndShown() throws Exception {
		devicePicture();
		Account a = account();
		AccountSettingActivity s = settings().get();

		// Row 1 is the avatar; it opens a popup whose album button starts the picture finder.
		s.findViewById(1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_photo_album).performClick();
		FindPictureActivity find = start(FindPictureActivity.class, next(s));
		AbsListView folders = (AbsListView) find.findViewById(R.id.lv_findpicture);
		// One folder is expected, named after the camera directory the picture sits in.
		waitFor(() -> folders.getChildCount() == 1);
		assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_filename)).getText().toString());
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		AbsListView grid = (AbsListView) find.findViewById(R.id.gv_findpicture);
		waitFor(() -> grid.getChildCount() == 1);
		// Thumbnails are 80dp high: at density 1.5 the expected height is round(120.0) = 120
		// pixels.
		assertEquals(Math.round(80 * find.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
		grid.getChildAt(0).performClick();

		ClipImageActivity clip = start(ClipImageActivity.class, next(find));
		clip.findViewById(R.id.tv_confirm).performClick();
		// Confirming the clip finishes both the clip and the finder screens.
		assertTrue(clip.isFinishing() && find.isFinishing());
		// The account's avatar becomes non-empty once the server holds the upload, and the loading
		// dialog has closed by then.
		waitFor(() -> !a.avatar.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		ImageView header = (ImageView) s.findViewById(1).findViewById(R.id.iv_header);
		// The header no longer shows the default user drawable.
		waitFor(() -> header.getDrawable() != null && shadowOf(header.getDrawable()).getCreatedFromResId() != R.drawable.ic_user);
		// The stored user info is refreshed with the new URL.
		waitFor(() -> ((String) SharedPrefs.get("com.renvivex.manage.userInfo", "")).contains(a.avatar));

		// Main is opened on its second tab, which must show the new avatar through the image
		// loader's cache too.
		MainActivity.currentTab = 1;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		homeLoaded(main);
		main.findViewById(R.id.tag2).performClick();
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(a.avatar, ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anAvatarClippedTooBigOnA720PixelWideScreenIsNotUploadedAndTheLoadingEnds() throws Exception {
		devicePicture();
		Account a = account();
		AccountSettingActivity s = settings().get();

		s.findViewById(1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo_album).performClick();
		FindPictureActivity find = start(FindPictureActivity.class, next(s));
		AbsListView folders = (AbsListView) find.findViewById(R.id.lv_findpicture);
		waitFor(() -> folders.getChildCount() == 1);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		AbsListView grid = (AbsListView) find.findViewById(R.id.gv_findpicture);
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).performClick();
		start(ClipImageActivity.class, next(find)).findViewById(R.id.tv_confirm).performClick();

		// The upload is refused: the loading dialog closes, the network failure toast shows and
		// the account keeps an empty avatar.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(s.getString(R.string.network_failure), ToastView.getInstance().text);
		assertEquals("", a.avatar);
	}

	@Test
	public void theLoginPasswordChangesAfterTheOldOneIsCheckedAndOnlyTheNewOneLogsIn() throws Exception {
		Account a = account();
		ActivityController<AccountSettingActivity> c = settings();
		// Row 5 is the login password; it first asks for the current password through the check,
		// for a result.
		c.get().findViewById(5).performClick();
		IntentForResult asked = asked(c.get());
		// Paused while the check runs, as it would be behind it.
		c.pause();
		ModifyPwdActivity check = checkPassword(asked, "135790");
		back(c, asked, check);
		// After a correct check the settings screen starts the screen for the new password.
		UpdatePasswordActivity u = start(UpdatePasswordActivity.class, next(c.get()));

		type(u, R.id.edt_new_pwd, "246801");
		// A mismatched confirmation is refused on the screen itself.
		type(u, R.id.edt_confirm_pwd, "246810");
		u.findViewById(R.id.btn_update_pwd).performClick();
		assertEquals("两次输入的密码不一致", text(u, R.id.tv_remind));
		type(u, R.id.edt_confirm_pwd, "246801");
		u.findViewById(R.id.btn_update_pwd).performClick();
		dialog("密码修改成功");
		// The server's account now holds the new password.
		assertEquals("246801", a.password);

		// Stores this number as the remembered credential before the login screen opens.
		SharedPrefs.put("com.manamge.credType", "-1");
		SharedPrefs.put("com.manamge.cred", a.mobile);
		LoginPwdAcivity login = Robolectric.buildActivity(LoginPwdAcivity.class).setup().get();
		type(login, R.id.edt_pwd, "135790");
		login.findViewById(R.id.btn_login).performClick();
		// The old password is now refused; the error dialog must be confirmed before trying again.
		dialog("用户名密码错误").findViewById(R.id.tv_confirm).performClick();
		type(login, R.id.edt_pwd, "246801");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		// A successful login finishes the screen and stores the login flag as the string true.
		assertEquals("true", SharedPrefs.get("com.renvivex.manage.login", ""));
	}

	@Test
	public void thePasswordCheckHandsThePasswordBackToTheScreenThatAsked() throws Exception {
		account();
		// Opened with business update, the gesture screen offers the password check from its
		// bottom text.
		ActivityController<UpdateGesturePwdActivity> g = Robolectric.buildActivity(UpdateGesturePwdActivity.class,
				new Intent().putExtra("business", "update")).setup();
		g.get().findViewById(R.id.tv_remind_bottom).performClick();
		IntentForResult asked = asked(g.get());
		g.pause();
		back(g, asked, checkPassword(asked, "135790"));
		// Runs work posted while the result was handled before the texts are read.
		shadowOf(g.get().getMainLooper()).idle();
		assertEquals("请绘制手势密码", text(g.get(), R.id.tv_remind));
		assertEquals("重新设置手势密码", text(g.get(), R.id.tv_remind_bottom));

		// a wrong password: the settings screen offers retry and forget; retry asks again
		ActivityController<AccountSettingActivity> c = settings();
		c.get().findViewById(5).performClick();
		asked = asked(c.get());
		c.pause();
		// A wrong password still comes back as a result; the settings screen, not the check,
		// decides it is wrong.
		back(c, asked, checkPassword(asked, "000000"));
		Dialog wrong = dialog("交易密码错误");
		// No next screen is started after a wrong password.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// Cancel on this dialog is the retry: it starts the check again for a result.
		wrong.findViewById(R.id.tv_cancel).performClick();
		assertEquals(ModifyPwdActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void theMobileChangesAfterTheCurrentAndTheNewNumbersAreVerified() throws Exception {
		Account a = account();
		// Two different numbers from the counter: the current one and the one to change to.
		String old = a.mobile, mobile = newMobile();
		AccountSettingActivity s = settings().get();
		s.findViewById(3).performClick();
		UpdateMibileFActivity first = start(UpdateMibileFActivity.class, next(s));
		assertEquals(old, text(first, R.id.tv_mobile));
		// The code last sent to the current number comes from the stub; the wrong code typed first
		// is 000000, or 000001 if the real one is 000000.
		String code = server.lastCode(old);
		type(first, R.id.edt_code, code.equals("000000") ? "000001" : "000000");
		first.findViewById(R.id.btn_next).performClick();
		// A wrong code gives a toast and keeps the user on the first step.
		waitFor(() -> "验证码错误".equals(ToastView.getInstance().text));
		assertNull(shadowOf(first).getNextStartedActivity());
		type(first, R.id.edt_code, code);
		first.findViewById(R.id.btn_next).performClick();

		UpdateMobileActivity second = start(UpdateMobileActivity.class, next(first));
		type(second, R.id.edt_mobile, mobile);
		second.findViewById(R.id.btn_get_code).performClick();
		// The new code has been sent once the stub holds one for the new number and the loading
		// dialog has closed.
		waitFor(() -> server.lastCode(mobile) != null && !ShadowDialog.getLatestDialog().isShowing());
		type(second, R.id.edt_code, server.lastCode(mobile));
		second.findViewById(R.id.btn_update_mobile).performClick();
		dialog("手机号修改成功");
		assertEquals(mobile, a.mobile);
	}

	@Test
	public void withoutStoredUserInfoTheMobileRowAsksToTryAgain() throws Exception {
		account();
		// With the stored user info emptied, the screen is opened without waiting for server data.
		SharedPrefs.put("com.renvivex.manage.userInfo", "");
		AccountSettingActivity s = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		s.findViewById(3).performClick();
		// Refused at once with a toast: no loading dialog is shown and no screen is started.
		assertEquals("缺少参数，请重新操作", ToastView.getInstance().text);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void withoutStoredUserInfoTheMobileCodeIsNotSent() throws Exception {
		account();
		SharedPrefs.put("com.renvivex.manage.userInfo", "");
		// Started directly, with only a serialNo extra.
		UpdateMibileFActivity first = start(UpdateMibileFActivity.class, new Intent().putExtra("serialNo", "1"));
		type(first, R.id.edt_code, "123456");
		first.findViewById(R.id.btn_next).performClick();
		assertEquals("缺少参数，请重新操作", ToastView.getInstance().text);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void aMalformedEmailIsRefusedAndAGoodOneIsStoredAndShown() throws Exception {
		Account a = account();
		ActivityController<AccountSettingActivity> c = settings();
		// Row 4 is the e-mail; binding is started for a result.
		c.get().findViewById(4).performClick();
		IntentForResult asked = asked(c.get());
		c.pause();
		BindingEmailActivity b = start(BindingEmailActivity.class, asked.intent);
		type(b, R.id.edt_email, "zhang.example.com");
		b.findViewById(R.id.btn_binding_email).performClick();
		// An address without @ is refused on the screen, which stays open.
		assertEquals("请输入正确的邮箱地址", text(b, R.id.tv_remind));
		assertFalse(b.isFinishing());
		type(b, R.id.edt_email, "zhang@example.com");
		b.findViewById(R.id.btn_binding_email).performClick();
		waitFor(b::isFinishing);
		assertEquals("zhang@example.com", a.email);
		back(c, asked, b);
		// Once the result is back and the looper idle, row 4 shows the stored address.
		shadowOf(c.get().getMainLooper()).idle();
		assertEquals("zhang@example.com", right(c.get(), 4));
	}
}
