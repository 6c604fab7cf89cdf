package com.renvivex.manage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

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
