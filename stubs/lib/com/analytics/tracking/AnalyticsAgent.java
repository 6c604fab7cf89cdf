// Stand-in for the analytics SDK's agent (com.analytics.tracking): accepts the calls, records and sends nothing.
package com.analytics.tracking;

import android.content.Context;

public final class AnalyticsAgent {
	public static void pageStart(String page) {}
	public static void pageEnd(String page) {}
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
}
