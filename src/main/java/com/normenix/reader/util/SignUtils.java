/*
 * Builds a signature by joining name=value pairs with "&", appending key= and the app key from
 * AppContext, then digesting the bytes with DigestUtil and upper-casing the result. signValue
 * feeds it six pairs that all carry the same partner value.
 */
package com.normenix.reader.util;

import com.normenix.reader.AppContext;
import com.normenix.reader.alipay.DigestUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignUtils {

	public static String signValue(String partner) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("a", partner));
		params.add(new BasicNameValuePair("b", partner));
		params.add(new BasicNameValuePair("c", partner));
		params.add(new BasicNameValuePair("d", partner));
		params.add(new BasicNameValuePair("e", partner));
		params.add(new BasicNameValuePair("f", partner));
		return sign(params);
	}

	public static String sign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		// The pairs are not sorted, so the caller's order is part of the signed text; a single
		// pair a=x gives "a=x&key=" followed by the key.
		for (int i = 0; i < params.size(); ++i) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(AppContext.SDK_APP_KEY_E);
		
		String sign = DigestUtil.digest(sb.toString().getBytes()).toUpperCase();
		return sign;
	}
}
