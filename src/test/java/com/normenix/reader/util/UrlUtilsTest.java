/*
 * Checks that UrlUtils.appendParamsIfPresent adds URL-encoded body parameters to a URL and leaves
 * it as it is when there are none.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.RequestParams;

import org.junit.Test;

public class UrlUtilsTest {

	@Test
	public void appendParamsIfPresent_appendsEncodedBodyParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", "1");
		params.addBodyParameter("key", "书 &");
		// Values are UTF-8 percent-encoded, with a space as + and & as %26.
		assertEquals("http://h/a?uid=1&key=%E4%B9%A6+%26", UrlUtils.appendParamsIfPresent("http://h/a", params));
		// A URL that already has a query gets & instead of ?.
		assertEquals("http://h/a?x=0&uid=1&key=%E4%B9%A6+%26", UrlUtils.appendParamsIfPresent("http://h/a?x=0", params));
	}

	@Test
	public void appendParamsIfPresent_leavesUrlWithoutParams() {
		// Both null and empty parameters return the URL unchanged.
		assertEquals("http://h/a", UrlUtils.appendParamsIfPresent("http://h/a", null));
		assertEquals("http://h/a", UrlUtils.appendParamsIfPresent("http://h/a", new RequestParams()));
	}
}
