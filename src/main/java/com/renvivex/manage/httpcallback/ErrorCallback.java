/*
 * Callback that receives a status code and an error message.
 */
package com.renvivex.manage.httpcallback;

public interface ErrorCallback {

	void onError(int statusCode, String errorMsg);
}
