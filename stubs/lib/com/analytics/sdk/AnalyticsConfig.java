// Stand-in for the analytics SDK's configuration (com.analytics.sdk): accepts the setting, changes nothing.
package com.analytics.sdk;

public final class AnalyticsConfig {
	public static void setDebugMode(boolean debug) {}
}
