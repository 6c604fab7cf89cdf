package com.renvivex.manage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvivex.manage.format.RsaKeyManager;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.stub.Account;
import com.renvivex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the back-end stand-in once and points the app at it; the app runs as a system app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	/** CrashHandler hands an exception on to the handler it finds at start, instead of ending the process. */
	private static final Thread.UncaughtExceptionHandler HOST = (t, e) -> { };

	@BeforeClass
	public static void startServer() {
		Thread.setDefaultUncaughtExceptionHandler(HOST);
		if (server == null) {
			server = StubServer.start();
		}
		System.setProperty("renvivex.server", server.baseUrl());
	}

	@Before
	public void markPreinstalled() {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
	}

	@After
	public void resetHostHandler() {
		Thread.setDefaultUncaughtExceptionHandler(HOST);
	}

	/**
	 * An account in the stand-in, logged in on the app's side as a password login leaves it: the token, the
	 * user info, the login flag and the server's public key.
	 */
	protected static Account signIn(String mobile, String password) {
		Account a = new Account();
		a.real_name = "张三";
		a.cert_type = "1";
		a.cert_no = "11010519491231002X";
		a.mobile = mobile;
		a.password = a.trade_pwd = password;
		a.account_state = "2";
		server.accounts.add(a);
		CommonParameters.getInstance().setToken(server.accounts.login(a));
		SharedPrefs.put("com.renvivex.manage.userInfo", new Gson().toJson(a));
		SharedPrefs.put("com.renvivex.manage.login", "true");
		RsaKeyManager.getInstance().setModulus(server.rsa.publicKey().get("modulus"));
		RsaKeyManager.getInstance().setExponent(server.rsa.publicKey().get("exponent"));
		return a;
	}

	/** Runs the main looper until the condition holds: background requests answer on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}
}
