/*
 * Callback that receives a status code, then headers, body path and cache flag as strings.
 */
package com.renvivex.manage.httpcallback;

public interface ResponseCallback {

	void onResponse(int statusCode, String headers, String bodyPath, String isFromCache);
}
