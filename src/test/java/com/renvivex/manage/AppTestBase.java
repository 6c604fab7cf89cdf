/*
 * Shared base for the app's Robolectric tests: it starts one stub server for every test class,
 * points the app at it through the "renvivex.server" system property, and before each test resets
 * the static UI state so that each test runs as in a new process. Helpers build accounts in the
 * stub and sign them in on the app side by writing the token, the user info and the server key
 * into the app's stores. Other helpers start activities, capture the screens they start, and poll
 * until the UI shows data. waitFor is what all of them rely on, because the app's requests answer
 * on background threads and their callbacks reach the main looper only when it is idled.
 */
package com.renvivex.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvivex.manage.activity.MainActivity;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.ToastView;
import com.renvivex.stub.Account;
import com.renvivex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the back-end stand-in once and points the app at it; the app runs as a system app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static and shared by every subclass, so accounts, cards and orders pile up across test
	 * classes; the subclasses use their own counters to keep mobiles unique.
	 */
	protected static StubServer server;
	/**
	 * Counter behind certNo; it is never reset, so every call in the run gets the next suffix.
	 */
	private static final AtomicInteger CERTS = new AtomicInteger();

	/** CrashHandler hands an exception on to the handler it finds at start, instead of ending the process. */
	private static final Thread.UncaughtExceptionHandler HOST = (t, e) -> { };

	@BeforeClass
	public static void startServer() {
		// Installed before any test code runs, so whatever the app captures as the previous
		// handler is this no-op.
		Thread.setDefaultUncaughtExceptionHandler(HOST);
		// The null check lets a later test class reuse the stub that an earlier class started,
		// instead of binding a second one.
		if (server == null) {
			server = StubServer.start();
		}
		// Set on every class start because tests such as the unreachable-network case overwrite
		// this process-wide property.
		System.setProperty("renvivex.server", server.baseUrl());
	}

	@Before
	public void markPreinstalled() {
		// Robolectric gives each test a new Application, so the flag has to be set again before
		// every test.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
	}

	/** A new process: the toast singleton (bound to an earlier test's app) and MainActivity's tab flags start afresh. */
	@Before
	public void freshProcessState() throws Exception {
		// The field is private and static, so reflection is the only way to clear it; setting it
		// to null makes the next getInstance build a toast bound to this test's application.
		Field toast = ToastView.class.getDeclaredField("instance");
		toast.setAccessible(true);
		toast.set(null, null);
		// Chained assignment sets all four static flags to false in one statement.
		MainActivity.pendingAccountTab = MainActivity.resetAccount = MainActivity.resetFinances = MainActivity.financesVisible = false;
		MainActivity.currentTab = MainActivity.lastTab = 0;
	}

	@After
	public void resetHostHandler() {
		// Restores the no-op handler after each test, because the app may have installed its own
		// default handler during the test and the next test's app would otherwise find that one.
		Thread.setDefaultUncaughtExceptionHandler(HOST);
	}

	/** A fresh, valid 18-digit ID number. */
	protected static String certNo() {
		// Fixed 14-digit prefix plus a three-digit suffix taken mod 1000, so the suffix runs
		// 001..999 and the 1000th call gives 000 again. The first call gives "11010119800101001".
		String s = String.format("11010119800101%03d", CERTS.incrementAndGet() % 1000);
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		// Weighted sum of the 17 digits. For "11010119800101001" the sum is 100.
		for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
		// The check character is picked by sum % 11; for the example, 100 % 11 = 1 picks '0',
		// giving "110101198001010010".
		return s + "10X98765432".charAt(sum % 11);
	}

	/** An opened account in the stand-in only; the app is not logged in. */
	protected static Account openedAccount(String mobile, String password) {
		Account a = new Account();
		a.real_name = "李四";
		a.cert_no = certNo();
		a.mobile = mobile;
		// The same string serves as both the login and the trade password.
		a.password = a.trade_pwd = password;
		a.account_state = "2";
		return server.accounts.add(a);
	}

	/**
	 * An account in the stand-in, logged in on the app's side as a password login leaves it: the token, the
	 * user info, the login flag and the server's public key.
	 */
	protected static Account signIn(String mobile, String password) {
		Account a = openedAccount(mobile, password);
		// Must be set before the JSON is written on the next lines, so that the stored user info
		// carries it.
		a.cert_type = "1";
		// The token comes from the stub's own login, so the app's later requests are accepted
		// without a login screen.
		CommonParameters.getInstance().setToken(server.accounts.login(a));
		SharedPrefs.put("com.renvivex.manage.userInfo", new Gson().toJson(a));
		SharedPrefs.put("com.renvivex.manage.login", "true");
		// Runs last; screens that encrypt input need the key as well as the login state.
		serverKey();
		return a;
	}

	/** The server's public key, as the app holds it once fetched. */
	protected static void serverKey() {
		RsaKeyManager.getInstance().setModulus(server.rsa.publicKey().get("modulus"));
		RsaKeyManager.getInstance().setExponent(server.rsa.publicKey().get("exponent"));
	}

	/** The account's risk type, in the stand-in and in the stored user info. */
	protected static void riskType(Account a, String type) {
		a.risk_type = type;
		// Re-serialises the whole account, so any other field changed on it since signIn is stored
		// as well.
		SharedPrefs.put("com.renvivex.manage.userInfo", new Gson().toJson(a));
	}

	/** Starts the screen an intent names, as Android does. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Implicit intents carry no component and skip the check; explicit ones must name the
		// requested class, so a wrong target fails here.
		if (intent.getComponent() != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		// setup runs the activity through create, start, resume and becoming visible before it is
		// returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent next(Activity a) throws Exception {
		// A one-slot array, because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so each
		// call to next yields a different started screen.
		waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Waits until the home tab shows the products and the unread count, as a user sees it loaded. */
	protected static void homeLoaded(MainActivity main) throws Exception {
		// The count must exceed the header rows, which means at least one product row has loaded.
		ListView products = (ListView) main.findViewById(R.id.lv_home_content);
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > products.getHeaderViewsCount()
				&& ((TextView) main.findViewById(R.id.message_count)).getText().length() > 0);
	}

	/** An address where nothing listens: the app's requests to it fail as when the network is down. */
	protected static String unreachable() throws Exception {
		// Port 0 lets the OS choose a free port; try-with-resources closes the socket before the
		// URL is used, so nothing is listening on it.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Runs the main looper until the condition holds: background requests answer on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of a 20 ms sleep, about 10 seconds plus idle time, before the test
		// fails.
		for (int i = 0; i < 500; i++) {
			// The condition is checked only after idling, so callbacks that background threads
			// posted to the main looper have run first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Gives the background request threads time to answer before the next idle.
			Thread.sleep(20);
		}
		fail("condition not reached");
	}
}
