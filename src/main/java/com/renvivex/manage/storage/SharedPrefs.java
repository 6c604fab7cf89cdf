/*
 * Keeps all values in one private preferences file. put picks the typed setter from the value's
 * runtime type, and get picks the typed getter from the default's type. A key must therefore be
 * read with a default of the same type it was written with.
 */
package com.renvivex.manage.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvivex.manage.app.AppApplication;

/**
 * 配置存储: 按默认值(或写入值)的类型读写 String、Boolean、Integer、Long、Float
 */
public class SharedPrefs {
	private static final String NAME = "com.renvivex.manage";

	private static SharedPreferences prefs() {
		return AppApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double, is stored as its toString text.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static Object get(String key, Object defValue) {
		SharedPreferences sp = prefs();
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// A null or String default reads a string, and any other default type fails this cast.
		// Reading a key stored with another type throws ClassCastException; for example, put(k, 5)
		// followed by get(k, "") throws.
		return sp.getString(key, (String) defValue);
	}
}
