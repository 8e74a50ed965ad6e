/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the parameters of one
 * request. Body parameters go form-encoded into a POST (multipart/form-data once a file is
 * added); a GET carries them in its query.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestParams {

	final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
