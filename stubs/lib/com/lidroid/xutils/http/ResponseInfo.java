// Stand-in for xUtils' ResponseInfo: carries the result of a finished request.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
