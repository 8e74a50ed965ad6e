/*
 * Appends the body parameters of an xUtils RequestParams to a URL as a query string. Each name and
 * value is form-encoded in UTF-8.
 */
package com.normenix.reader.util;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 功能：请求地址的拼接
 */
public class UrlUtils {

	/**
	 * 有参数时把它们按 ?名=值&名=值 接到地址后（值按UTF-8编码），没有参数时原样返回地址
	 */
	public static String appendParamsIfPresent(String url, RequestParams params) {
		if (params == null) {
			return url;
		}
		// The body parameter list is the one read. When params is non-null but the list is empty,
		// the URL comes back unchanged.
		List<NameValuePair> list = params.getBodyParams();
		if (list.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// A URL that already has a '?' gets '&'. For example, "a?x=1" with name "q" and value "b
		// c" gives "a?x=1&q=b+c", because URLEncoder encodes a space as '+'.
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		try {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				NameValuePair pair = list.get(i);
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				sb.append('=');
				// A null value leaves just "name=" in the query.
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// 每个Java平台都必须支持UTF-8
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
