// Stand-in for the analytics SDK's agent (com.analytics.agent): accepts the calls, records and sends nothing.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {
	public static void onPageStart(String page) {}
	public static void onPageEnd(String page) {}
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
	public static void clearAccount() {}
	public static void reportError(Context context, Throwable error) {}
}
