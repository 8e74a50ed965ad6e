/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the answer handed to
 * RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

public final class ResponseInfo<T> {

	public final T result;
	public final boolean resultFormCache;

	public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
		this.result = result;
		this.resultFormCache = resultFormCache;
	}
}
