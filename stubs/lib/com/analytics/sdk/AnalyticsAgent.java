// Stand-in for the analytics SDK's agent (com.analytics.sdk): accepts the calls, records and sends nothing.
package com.analytics.sdk;

import android.content.Context;

public final class AnalyticsAgent {
	public static void setAutoTrack(boolean autoTrack) {}
	public static void onPageStart(String page) {}
	public static void onPageEnd(String page) {}
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
}
