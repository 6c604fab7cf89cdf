/*
 * Shows a short toast with the given text, using the application context from AppApplication.
 */
package com.renvivex.manage.format;

import android.widget.Toast;

import com.renvivex.manage.app.AppApplication;

/**
 * 
 * <pre>
 * 类说明:土司方法
 * </pre>
 */
public class ToastUtil {

	public static void showToast(String message) {
		Toast.makeText(AppApplication.getContext(), message, Toast.LENGTH_SHORT)
				.show();
	}
}
