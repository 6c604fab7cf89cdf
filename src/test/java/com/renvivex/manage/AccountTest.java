/*
 * Drives real screens under Robolectric against the stub `server`, stepping each flow by hand. A
 * test clicks a view, takes the intent the screen started and builds the next activity from it.
 * Replies arrive asynchronously, so checks wait with waitFor instead of asserting at once. Each
 * test opens its account with a new mobile number from a shared counter, so no two tests use the
 * same number. Tests that break the RSA key restore it in a finally block. Dialogs, toasts,
 * preferences and the server's records are read back to see what the user and the server would
 * see.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.pdfview.PDFView;
import com.renvivex.manage.activity.AccountOpenFailureActivity;
import com.renvivex.manage.activity.AccountSettingActivity;
import com.renvivex.manage.activity.ForgetPasswordActivity;
import com.renvivex.manage.activity.GesturePwdActivity;
import com.renvivex.manage.activity.HasGestureActivity;
import com.renvivex.manage.activity.LoadingActivity;
import com.renvivex.manage.activity.LoginGestureActivity;
import com.renvivex.manage.activity.LoginPwdAcivity;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.activity.PaymentMethodActivity;
import com.renvivex.manage.activity.PdfActivity;
import com.renvivex.manage.activity.RegisterActivity;
import com.renvivex.manage.activity.ResetPasswordActivity;
import com.renvivex.manage.activity.TransationPwdActivity;
import com.renvivex.manage.activity.UpdateGesturePwdActivity;
import com.renvivex.manage.bean.AccountInfo;
import com.renvivex.manage.bean.BankInfo;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.RsaCipher;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.AccountOpenDialog;
import com.renvivex.manage.ui.GestureLockViewGroup;
import com.renvivex.manage.ui.LoadingDialog;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The account: opening one, password log in and out, session expiry, gesture password, forgotten password. */
public class AccountTest extends AppTestBase {
	/**
	 * Shared by every test in the run, so each mobile number is new.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	private static String mobile() {
		// Zero-padded to four digits, so the first call gives 17703110001.
		return String.format("1770311%04d", SEQ.incrementAndGet());
	}

	private static String text(Object root, int id) {
		// Lets one helper read a TextView from an activity, a dialog or any view.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static Dialog shownDialog() throws Exception {
		// Skips the loading dialog, which may be the latest one while a request runs, and waits
		// for the result dialog that follows it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Types the account and password; leaving the account field picks its type from what was typed. */
	private static void fill(Activity screen, String account, String password) {
		type(screen, R.id.edt_account_number, account);
		// Focusing the account field first makes the next requestFocus a real focus change.
		screen.findViewById(R.id.edt_account_number).requestFocus();
		screen.findViewById(R.id.edt_pwd).requestFocus();
		type(screen, R.id.edt_pwd, password);
	}

	private static void submitLogin(Activity screen, String account, String password) throws Exception {
		fill(screen, account, password);
		screen.findViewById(R.id.btn_login).performClick();
		// Read right after the click, when the latest dialog is this request's loading dialog.
		// Once it closes, the reply has been handled.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	/** The screen fetches the server's key as it opens; a user types for longer than that takes. */
	private static TransationPwdActivity transationPwd(Intent intent) throws Exception {
		// Cleared first so the wait below can only pass on this screen's own fetch, not on a key
		// left by an earlier test.
		RsaKeyManager.getInstance().setModulus(null);
		TransationPwdActivity pwd = Robolectric.buildActivity(TransationPwdActivity.class, intent).setup().get();
		waitFor(() -> RsaKeyManager.getInstance().getModulus() != null);
		return pwd;
	}

	/** Touches down on the first node, moves over the others and lifts on the last. */
	private static void draw(GestureLockViewGroup g, int... nodes) {
		long t = SystemClock.uptimeMillis();
		// Sends nodes.length + 1 events, the last node twice: for 1, 4, 7 that is DOWN at 1, MOVE
		// at 4, MOVE at 7, UP at 7.
		for (int i = 0; i <= nodes.length; i++) {
			int n = nodes[Math.min(i, nodes.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Coordinates repeat the view's own node-centre formulas, so each event lands on a
			// centre. A single node gives DOWN then UP on it.
			g.dispatchTouchEvent(MotionEvent.obtain(t, t, action, g.getWidth() * ((n - 1) % 3 * 2 + 1) / 6f,
					g.getHeight() * ((n - 1) / 3 * 2 + 1) / 6f, 0));
		}
	}

	@Test
	public void openingAnAccountChecksTheIdCreatesItInTheServerAndLogsIn() throws Exception {
		String mobile = mobile(), cert = certNo();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		int[] agree = new int[2], first = new int[2], second = new int[2];
		register.findViewById(R.id.tv_agree).getLocationInWindow(agree);
		register.findViewById(R.id.tv_trading_agreement).getLocationInWindow(first);
		register.findViewById(R.id.tv_equity_investment).getLocationInWindow(second);
		// The second agreement link sits below the first and starts at the same x as the agree
		// label.
		assertTrue(second[1] > first[1] && second[0] == agree[0]);
		register.findViewById(R.id.tv_trading_agreement).performClick();
		Intent agreement = shadowOf(register).getNextStartedActivity();
		// The agreement screen is built from the intent the link started and must load a two-page
		// document.
		PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, agreement).setup().get();
		assertEquals(register.getString(R.string.trading_agreement), text(pdf, R.id.tv_title));
		PDFView pages = (PDFView) pdf.findViewById(R.id.pdfView);
		waitFor(() -> pages.getPageCount() == 2);

		type(register, R.id.edt_name, "王五");
		// The same number with its seventeenth character swapped for another digit, which the
		// screen must refuse with cert_remind.
		type(register, R.id.edt_credentials_number, cert.substring(0, 16) + (cert.charAt(16) == '9' ? "0" : "9") + cert.charAt(17));
		register.findViewById(R.id.tv_agree).performClick();
		register.findViewById(R.id.btn_next).performClick();
		assertEquals(register.getString(R.string.cert_remind), text(register, R.id.tv_remind));
		type(register, R.id.edt_credentials_number, cert);
		register.findViewById(R.id.btn_next).performClick();

		PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, next(register)).setup().get();
		pay.findViewById(R.id.rlyt_select_bank).performClick();
		// Round-trips the stub's bank through JSON to get an app BankInfo with the same fields.
		BankInfo bank = new Gson().fromJson(new Gson().toJson(server.card.banks.get(1)), BankInfo.class);
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("bank", bank));
		// Empties the started-activity queue so the later next(pay) returns the screen opened by
		// btn_next.
		shadowOf(pay).clearNextStartedActivities();
		// Runs work posted when the result arrived, before typing begins.
		shadowOf(pay.getMainLooper()).idle();
		type(pay, R.id.edt_bank_no, "6217000011112222333");
		type(pay, R.id.edt_mobile, mobile);
		pay.findViewById(R.id.btn_get_code).performClick();
		// The code is read only after the toast confirms the server sent one.
		waitFor(() -> pay.getString(R.string.message_sended).equals(ToastView.getInstance().text));
		type(pay, R.id.edt_code, server.sms.lastCode(mobile));
		pay.findViewById(R.id.chx_protocol).performClick();
		pay.findViewById(R.id.btn_next).performClick();

		// The password is typed only after the key fetch has finished, as it would be for a real
		// user.
		TransationPwdActivity pwd = transationPwd(next(pay));
		type(pwd, R.id.edt_transation_pwd, "135790");
		type(pwd, R.id.edt_confirm_pwd, "135790");
		pwd.findViewById(R.id.btn_confirm).performClick();
		Dialog opened = shownDialog();
		assertTrue(opened instanceof AccountOpenDialog);
		// Everything typed across the three screens must have reached the server's account record.
		Account a = server.accounts.byMobile(mobile);
		assertEquals(cert, a.cert_no);
		assertEquals("王五", a.real_name);
		assertEquals("135790", a.password);
		assertEquals("135790", a.trade_pwd);
		assertEquals("6217000011112222333", server.card.of(a).get(0).card_no);
		assertEquals(bank.getBank_no(), server.card.of(a).get(0).bank_no);

		opened.findViewById(R.id.tv_confirm).performClick();
		Intent gesture = next(pwd);
		// The gesture screen is told it follows registration. Skipping it must still log in, with
		// the token the server issued.
		assertEquals("formRegister", gesture.getStringExtra("business"));
		GesturePwdActivity skip = Robolectric.buildActivity(GesturePwdActivity.class, gesture).setup().get();
		skip.findViewById(R.id.tv_remind_bottom).performClick();
		waitFor(skip::isFinishing);
		assertTrue(CommonUtils.isLoggedIn());
		assertEquals(a.token, CommonParameters.getInstance().getToken());
	}

	@Test
	public void registeringAKnownIdLeadsBackToLogInByThatId() throws Exception {
		Account known = openedAccount(mobile(), "123123");
		LoginPwdAcivity login = Robolectric.buildActivity(LoginPwdAcivity.class).setup().get();
		login.findViewById(R.id.btn_opened_account).performClick();
		Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
		type(register, R.id.edt_name, "李四");
		type(register, R.id.edt_credentials_number, known.cert_no);
		register.findViewById(R.id.btn_next).performClick();
		// A click before agreeing gives agre_remind.
		assertEquals(register.getString(R.string.agre_remind), text(register, R.id.tv_remind));
		register.findViewById(R.id.tv_agree).performClick();
		register.findViewById(R.id.btn_next).performClick();
		Dialog registered = shownDialog();
		assertEquals(register.getString(R.string.remind_registered), text(registered, R.id.tv_remind));
		registered.findViewById(R.id.tv_confirm).performClick();
		assertTrue(register.isFinishing());
		// Hands register's result back to the login screen, which must then show the known id.
		shadowOf(login).receiveResult(open, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals(known.cert_no, text(login, R.id.edt_account_number));
		type(login, R.id.edt_pwd, "123123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals(known.token, CommonParameters.getInstance().getToken());
	}

	@Test
	public void openingRefusesAMismatchedPasswordAndShowsTheServersRefusal() throws Exception {
		AccountInfo info = new AccountInfo();
		info.setCertNo(certNo());
		info.setRealName("赵六");
		info.setMobile(mobile());
		info.setBankNo(server.card.banks.get(0).bank_no);
		info.setBankAccount("6222000011112222");
		info.setContractNo("HT-none");
		TransationPwdActivity pwd = transationPwd(new Intent().putExtra("accountInfo", info));
		type(pwd, R.id.edt_transation_pwd, "135790");
		type(pwd, R.id.edt_confirm_pwd, "135791");
		pwd.findViewById(R.id.btn_confirm).performClick();
		// The mismatch is caught on the screen before anything is sent.
		assertEquals("密码和交易密码不一致", text(pwd, R.id.tv_remind));
		type(pwd, R.id.edt_confirm_pwd, "135790");
		pwd.findViewById(R.id.btn_confirm).performClick();
		Intent failed = next(pwd);
		// The server's refusal leads to the failure screen with its message, and no account exists
		// afterwards.
		assertEquals(AccountOpenFailureActivity.class.getName(), failed.getComponent().getClassName());
		Activity failure = Robolectric.buildActivity(AccountOpenFailureActivity.class, failed).setup().get();
		assertEquals("银行卡签约信息无效，请重新验证", text(failure, R.id.tv_remind));
		assertNull(server.accounts.byMobile(info.getMobile()));
	}

	@Test
	public void passwordLoginRefusesEmptyAndWrongPasswordsThenLogsIn() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "246810");
		LoginPwdAcivity login = Robolectric.buildActivity(LoginPwdAcivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// With nothing typed, the screen first asks for the id type, which fill picks from the
		// account field.
		assertEquals("请选择证件类型", text(login, R.id.tv_remind));
		fill(login, mobile, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.input_pwd_login), text(login, R.id.tv_remind));
		// The account still has no token, so the empty-password attempt did not log in.
		assertNull(a.token);

		submitLogin(login, mobile, "246811");
		Dialog refused = shownDialog();
		assertEquals("用户名密码错误", text(refused, R.id.tv_remind));
		refused.findViewById(R.id.tv_confirm).performClick();
		// Dismissing the refusal leaves the user logged out.
		assertFalse(CommonUtils.isLoggedIn());

		submitLogin(login, mobile, "246810");
		assertTrue(login.isFinishing());
		assertTrue(CommonUtils.isLoggedIn());
		assertEquals(a.token, CommonParameters.getInstance().getToken());
	}

	@Test
	public void theAccountTabLogsInShowsTheAccountAndLogOutClearsTheSession() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "975310");
		// Set on the server record so the account tab must show it, with two decimals, as 1234.50.
		a.user_account.total_asset = 1234.5;
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = shown.get();
		homeLoaded(main);
		main.findViewById(R.id.tag2).performClick();
		shadowOf(main.getMainLooper()).idle();
		submitLogin(main, mobile, "975310");
		// The account tab replaces its login form once the reply is handled.
		waitFor(() -> main.findViewById(R.id.iv_user_name) != null && main.findViewById(R.id.iv_user_name).isShown());
		assertEquals("李四", text(main, R.id.iv_user_name));
		assertEquals(mobile, text(main, R.id.tv_account_number));
		assertEquals("1234.50", text(main, R.id.tv_balance));
		LinearLayout menu = (LinearLayout) main.findViewById(R.id.llyt_bottom);
		// The bottom menu has four entries, with account settings first.
		assertEquals(4, menu.getChildCount());
		assertEquals(main.getString(R.string.account_setting), text(menu.getChildAt(0), R.id.tv_txt));
		assertEquals(a.token, CommonParameters.getInstance().getToken());

		// Changed after login, so the settings screen must fetch it afresh.
		a.email = "li@example.com";
		main.findViewById(R.id.llyt_user).performClick();
		Intent toSettings = next(main);
		// Main is stopped while settings is in front. It is restarted after log-out to check that
		// it falls back to the login button.
		shown.pause().stop();
		Activity settings = Robolectric.buildActivity(AccountSettingActivity.class, toSettings).setup().get();
		// The email shows in the row whose view id is 4.
		waitFor(() -> a.email.equals(text(settings.findViewById(4), R.id.tv_right_txt)));
		settings.findViewById(R.id.btn_logout).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(CommonUtils.isLoggedIn());
		// Log-out leaves an empty token, not the old one.
		assertEquals("", CommonParameters.getInstance().getToken());
		shown.restart().start().resume();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void aSessionFoundExpiredOnReturnLeadsToPasswordOrGestureLogin() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "314159");
		LoginPwdAcivity login = Robolectric.buildActivity(LoginPwdAcivity.class).setup().get();
		submitLogin(login, mobile, "314159");
		Intent agreement = new Intent().putExtra("url", "https://app.company.example/files/business/doc/tzzqyxz.pdf");
		ActivityController<PdfActivity> reading = Robolectric.buildActivity(PdfActivity.class, agreement).setup();
		// Leaving and returning while reading finds the session expired. With no gesture stored,
		// the app asks for the password.
		backgroundAndReturn(reading);
		Intent again = next(reading.get());
		assertEquals(LoginPwdAcivity.class.getName(), again.getComponent().getClassName());
		assertFalse(CommonUtils.isLoggedIn());

		submitLogin(Robolectric.buildActivity(LoginPwdAcivity.class, again).setup().get(), mobile, "314159");
		// With a gesture stored, the same return asks for the gesture instead and flags it as an
		// expiry.
		SharedPrefs.put("com.renvivex.manage.gesturePwd", "14789");
		String before = a.token;
		backgroundAndReturn(reading);
		Intent gesture = next(reading.get());
		assertEquals(LoginGestureActivity.class.getName(), gesture.getComponent().getClassName());
		assertTrue(gesture.getBooleanExtra("IsExpired", false));
		LoginGestureActivity unlock = Robolectric.buildActivity(LoginGestureActivity.class, gesture).setup().get();
		// Drawing the stored 1-4-7-8-9 must log in again with a new token.
		draw((GestureLockViewGroup) unlock.findViewById(R.id.id_gesture_pwd), 1, 4, 7, 8, 9);
		waitFor(unlock::isFinishing);
		assertFalse(before.equals(a.token));
		assertEquals(a.token, CommonParameters.getInstance().getToken());
	}

	@Test
	public void loggingInAgainAfterTheSessionExpiredShowsTheAccountTabAtOnce() throws Exception {
		String mobile = mobile();
		openedAccount(mobile, "202020");
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = shown.get();
		homeLoaded(main);
		main.findViewById(R.id.tag2).performClick();
		shadowOf(main.getMainLooper()).idle();
		submitLogin(main, mobile, "202020");
		// Here main itself is the screen that notices the expiry on return.
		backgroundAndReturn(shown);
		Intent again = next(main);
		assertEquals(LoginPwdAcivity.class.getName(), again.getComponent().getClassName());

		// Main waits in the background while the password is entered. On return, after one idle,
		// it must show the account at once.
		shown.pause().stop();
		submitLogin(Robolectric.buildActivity(LoginPwdAcivity.class, again).setup().get(), mobile, "202020");
		shown.restart().start().resume();
		shadowOf(main.getMainLooper()).idle();
		View name = main.findViewById(R.id.iv_user_name);
		assertTrue(name != null && name.isShown());
		assertEquals("李四", text(main, R.id.iv_user_name));
		assertEquals(mobile, text(main, R.id.tv_account_number));
	}

	@Test
	public void aGestureLogsInAfterANewStartOfTheApp() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "535353");
		submitLogin(Robolectric.buildActivity(LoginPwdAcivity.class).setup().get(), mobile, "535353");
		GesturePwdActivity set = Robolectric.buildActivity(GesturePwdActivity.class).setup().get();
		draw((GestureLockViewGroup) set.findViewById(R.id.id_gesture_pwd), 3, 5, 7, 8);
		// Drawing the same pattern twice sets it, and the confirm dialog closes the screen.
		draw((GestureLockViewGroup) set.findViewById(R.id.id_gesture_pwd), 3, 5, 7, 8);
		shownDialog().findViewById(R.id.tv_confirm).performClick();

		// Building the loading screen and then main is a new start of the app. The account tab now
		// opens the gesture screen instead of a login form.
		Robolectric.buildActivity(LoadingActivity.class).setup();
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = shown.get();
		homeLoaded(main);
		main.findViewById(R.id.tag2).performClick();
		Intent gesture = shadowOf(main).getNextStartedActivity();
		assertEquals(HasGestureActivity.class.getName(), gesture.getComponent().getClassName());
		shown.pause().stop();
		HasGestureActivity has = Robolectric.buildActivity(HasGestureActivity.class, gesture).setup().get();
		GestureLockViewGroup lock = (GestureLockViewGroup) has.findViewById(R.id.id_gesture_pwd);
		// A wrong pattern is refused with three attempts left.
		draw(lock, 3, 5, 7);
		assertEquals("手势密码错误，还可以绘制3次", text(has, R.id.tv_remind));
		String before = a.token;
		draw(lock, 3, 5, 7, 8);
		waitFor(has::isFinishing);
		assertFalse(before.equals(a.token));
		assertEquals(a.token, CommonParameters.getInstance().getToken());
		shown.restart().start().resume();
		shadowOf(main.getMainLooper()).idle();
		// Back on main, the account tab shows the account.
		assertEquals(mobile, text(main, R.id.tv_account_number));
	}

	/** The app goes to the background (another app in front) and comes back. */
	private static void backgroundAndReturn(ActivityController<?> c) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		// The process is reported as background before the stop and as foreground before the
		// restart. So the stop happens while another app is in front, and the restart after this
		// app is in front again.
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(p));
		c.pause().stop();
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(p));
		c.restart().start().resume();
	}

	@Test
	public void aGestureSetAfterLoginLogsInAndCanBeChanged() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "864200");
		submitLogin(Robolectric.buildActivity(LoginPwdAcivity.class).setup().get(), mobile, "864200");

		GesturePwdActivity set = Robolectric.buildActivity(GesturePwdActivity.class).setup().get();
		GestureLockViewGroup lock = (GestureLockViewGroup) set.findViewById(R.id.id_gesture_pwd);
		draw(lock, 1, 2, 3, 6);
		// The first draw, 1-2-3-6, is held, and a second draw is asked for.
		assertEquals(set.getString(R.string.draw_again), text(set, R.id.tv_remind));
		draw(lock, 1, 2, 3, 5);
		// A second draw that differs is refused.
		assertEquals(set.getString(R.string.gensture_remind3), text(set, R.id.tv_remind));
		// A third draw equal to the first completes setup.
		draw(lock, 1, 2, 3, 6);
		Dialog done = shownDialog();
		assertEquals(set.getString(R.string.gesture_success), text(done, R.id.tv_remind));
		done.findViewById(R.id.tv_confirm).performClick();
		assertTrue(set.isFinishing());
		// The pattern is stored as its node numbers in order, and gesture login is turned on.
		assertEquals("1236", SharedPrefs.get("com.renvivex.manage.gesturePwd", ""));
		assertTrue((Boolean) SharedPrefs.get("com.manage.needGesturePwdLogin", false));

		String before = a.token;
		HasGestureActivity has = Robolectric.buildActivity(HasGestureActivity.class).setup().get();
		lock = (GestureLockViewGroup) has.findViewById(R.id.id_gesture_pwd);
		// A wrong pattern comes first, then the stored one, which gives a new token.
		draw(lock, 1, 2, 3);
		assertEquals("手势密码错误，还可以绘制3次", text(has, R.id.tv_remind));
		draw(lock, 1, 2, 3, 6);
		waitFor(has::isFinishing);
		assertFalse(before.equals(a.token));
		assertEquals(a.token, CommonParameters.getInstance().getToken());

		UpdateGesturePwdActivity update = Robolectric.buildActivity(UpdateGesturePwdActivity.class,
				new Intent().putExtra("business", "update")).setup().get();
		lock = (GestureLockViewGroup) update.findViewById(R.id.id_gesture_pwd);
		// Changing the pattern requires the old one first. A wrong old pattern is refused; after
		// the right one, the new pattern is drawn twice.
		draw(lock, 7, 8, 9, 6);
		assertEquals("原手势密码错误，请重新绘制", text(update, R.id.tv_remind));
		draw(lock, 1, 2, 3, 6);
		draw(lock, 7, 8, 9, 6);
		assertEquals(update.getString(R.string.draw_again), text(update, R.id.tv_remind));
		draw(lock, 7, 8, 9, 6);
		assertEquals(update.getString(R.string.gesture_success), text(shownDialog(), R.id.tv_remind));
		// Only the new pattern is stored afterwards.
		assertEquals("7896", SharedPrefs.get("com.renvivex.manage.gesturePwd", ""));
	}

	/** A public key the app cannot encrypt with, as a malformed fetched key leaves it; undo with serverKey. */
	private static void unusableKey() {
		RsaKeyManager.getInstance().setModulus("AQAB");
		RsaKeyManager.getInstance().setExponent("AQAB");
	}

	/** Waits for the toast and checks it is the network failure the screen shows for a key it cannot use. */
	private static void networkFailureShown(Activity screen) throws Exception {
		waitFor(() -> ToastView.getInstance().showing);
		assertEquals(screen.getString(R.string.network_failure), ToastView.getInstance().text);
		// The screen neither finished nor kept a dialog open.
		assertFalse(screen.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aGestureLoginWithAnUnusableKeySendsNothingAndSaysSo() throws Exception {
		Account a = signIn(mobile(), "246802");
		// Encrypted while the server key is still usable, so only the login step meets the
		// unusable key.
		SharedPrefs.put("com.manage.transation.password", RsaCipher.getInstance().encrypt("246802"));
		SharedPrefs.put("com.renvivex.manage.gesturePwd", "1236");
		String before = a.token;
		unusableKey();
		// serverKey runs in finally, so the key is restored even when an assertion fails.
		try {
			HasGestureActivity has = Robolectric.buildActivity(HasGestureActivity.class).setup().get();
			draw((GestureLockViewGroup) has.findViewById(R.id.id_gesture_pwd), 1, 2, 3, 6);
			networkFailureShown(has);
			// The token is unchanged, so no login happened.
			assertEquals(before, a.token);
		} finally {
			serverKey();
		}
	}

	@Test
	public void skippingTheGestureAfterOpeningWithAnUnusableKeySendsNothingAndSaysSo() throws Exception {
		Account a = openedAccount(mobile(), "975310");
		unusableKey();
		try {
			GesturePwdActivity skip = Robolectric.buildActivity(GesturePwdActivity.class, new Intent()
					.putExtra("business", "formRegister").putExtra("type", "1").putExtra("accountNumber", a.cert_no)
					.putExtra("pwd", "975310")).setup().get();
			skip.findViewById(R.id.tv_remind_bottom).performClick();
			networkFailureShown(skip);
			// No token was issued.
			assertNull(a.token);
		} finally {
			serverKey();
		}
	}

	@Test
	public void openingWithAnUnusableKeySendsNothingAndSaysSo() throws Exception {
		String mobile = mobile();
		AccountInfo info = new AccountInfo();
		info.setCertType(1);
		info.setCertNo(certNo());
		info.setRealName("王五");
		info.setMobile(mobile);
		info.setBankNo(server.card.banks.get(1).bank_no);
		info.setBankAccount("6217000011112222333");
		info.setContractNo("1");
		TransationPwdActivity pwd = transationPwd(new Intent().putExtra("accountInfo", info));
		// The key is broken after the screen has fetched it, so the confirm click is its first
		// use.
		unusableKey();
		try {
			type(pwd, R.id.edt_transation_pwd, "135790");
			type(pwd, R.id.edt_confirm_pwd, "135790");
			pwd.findViewById(R.id.btn_confirm).performClick();
			networkFailureShown(pwd);
			// There is no next screen and no account on the server.
			assertNull(shadowOf(pwd).getNextStartedActivity());
			assertNull(server.accounts.byMobile(mobile));
		} finally {
			serverKey();
		}
	}

	@Test
	public void aGestureLoginWithNoStoredTransactionPasswordClosesTheLoadingDialog() throws Exception {
		Account a = signIn(mobile(), "468024");
		// An empty stored transaction password.
		SharedPrefs.put("com.manage.transation.password", "");
		SharedPrefs.put("com.renvivex.manage.gesturePwd", "1236");
		String before = a.token;
		HasGestureActivity has = Robolectric.buildActivity(HasGestureActivity.class).setup().get();
		draw((GestureLockViewGroup) has.findViewById(R.id.id_gesture_pwd), 1, 2, 3, 6);
		shadowOf(has.getMainLooper()).idle();
		// The loading dialog was shown and then closed, and no login happened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(before, a.token);
	}

	@Test
	public void anExpiredSessionsGestureWithNoStoredUserInfoOrTransactionPasswordClosesTheLoadingDialog() throws Exception {
		signIn(mobile(), "680246");
		SharedPrefs.put("com.manage.transation.password", "");
		SharedPrefs.put("com.renvivex.manage.gesturePwd", "1236");
		Intent expired = new Intent().putExtra("IsExpired", true);
		LoginGestureActivity unlock = Robolectric.buildActivity(LoginGestureActivity.class, expired).setup().get();
		draw((GestureLockViewGroup) unlock.findViewById(R.id.id_gesture_pwd), 1, 2, 3, 6);
		shadowOf(unlock.getMainLooper()).idle();
		// The screen stays open with no dialog left showing.
		assertFalse(unlock.isFinishing() || ShadowDialog.getLatestDialog().isShowing());

		// The second case also has no stored user info.
		SharedPrefs.put("com.renvivex.manage.userInfo", "");
		unlock = Robolectric.buildActivity(LoginGestureActivity.class, expired).setup().get();
		draw((GestureLockViewGroup) unlock.findViewById(R.id.id_gesture_pwd), 1, 2, 3, 6);
		shadowOf(unlock.getMainLooper()).idle();
		assertFalse(unlock.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "112233");
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.edt_real_name, "李四");
		type(forget, R.id.edt_credentials_number, a.cert_no);
		forget.findViewById(R.id.btn_next).performClick();
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next(forget)).setup().get();
		// The reset screen shows the mobile number on file for that name and id.
		assertEquals(mobile, text(reset, R.id.tv_mobile));
		type(reset, R.id.edt_new_pwd, "445566");
		type(reset, R.id.edt_confirm_pwd, "445566");
		type(reset, R.id.edt_code, server.sms.lastCode(mobile));
		reset.findViewById(R.id.btn_reset_pwd).performClick();
		Dialog done = shownDialog();
		assertEquals(reset.getString(R.string.reset_success), text(done, R.id.tv_remind));
		done.findViewById(R.id.tv_confirm).performClick();
		assertEquals(LoginPwdAcivity.class.getName(), next(reset).getComponent().getClassName());
		// Both the login password and the trade password are changed.
		assertEquals("445566", a.password);
		assertEquals("445566", a.trade_pwd);

		LoginPwdAcivity login = Robolectric.buildActivity(LoginPwdAcivity.class).setup().get();
		// The old password is now refused, and only the new one logs in.
		submitLogin(login, mobile, "112233");
		assertEquals("用户名密码错误", text(shownDialog(), R.id.tv_remind));
		shownDialog().findViewById(R.id.tv_confirm).performClick();
		submitLogin(login, mobile, "445566");
		assertTrue(login.isFinishing());
		assertEquals(a.token, CommonParameters.getInstance().getToken());
	}

	@Test
	public void forgottenPasswordRefusesAWrongNameAnUnknownIdAndAWrongCode() throws Exception {
		String mobile = mobile();
		Account a = openedAccount(mobile, "778899");
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.edt_real_name, "王五");
		type(forget, R.id.edt_credentials_number, a.cert_no);
		forget.findViewById(R.id.btn_next).performClick();
		waitFor(() -> ToastView.getInstance().showing);
		// A known id with a different name is refused in a toast.
		assertEquals("姓名与证件号码不符", ToastView.getInstance().text);

		type(forget, R.id.edt_real_name, "李四");
		type(forget, R.id.edt_credentials_number, certNo());
		forget.findViewById(R.id.btn_next).performClick();
		Dialog open = shownDialog();
		// An unknown id offers to open an account. Cancelling stays on the screen.
		assertEquals(forget.getString(R.string.forger_pwd_no_account_remind), text(open, R.id.tv_remind));
		open.findViewById(R.id.tv_cancel).performClick();

		type(forget, R.id.edt_credentials_number, a.cert_no);
		forget.findViewById(R.id.btn_next).performClick();
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next(forget)).setup().get();
		type(reset, R.id.edt_new_pwd, "101010");
		type(reset, R.id.edt_confirm_pwd, "101010");
		String code = server.sms.lastCode(mobile);
		// Picks a code sure to differ from the one sent.
		type(reset, R.id.edt_code, code.equals("000000") ? "000001" : "000000");
		reset.findViewById(R.id.btn_reset_pwd).performClick();
		assertEquals("验证码错误", text(shownDialog(), R.id.tv_remind));
		// The wrong code leaves the password as it was.
		assertEquals("778899", a.password);
	}
}
