// Stand-in for the analytics SDK's obfuscated entry class com.a.a.b (page start/end, resume/pause, account): records and sends nothing.
package com.a.a;

import android.content.Context;

public final class b {
	public static void a(String page) {}
	public static void b(String page) {}
	public static void a(Context context) {}
	public static void b(Context context) {}
	public static void c(String account) {}
}
