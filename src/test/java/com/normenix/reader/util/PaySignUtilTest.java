/*
 * Pins PaySignUtil.sign to one fixed uppercase hex signature for a fully filled SearchResult.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import com.normenix.reader.ui.bean.SearchResult;

import org.junit.Test;

public class PaySignUtilTest {

	/** 参数按名称的字典序接成 名=值&...&key=密钥，取MD5后转大写；这里的密钥没有真实的值，为空串 */
	@Test
	public void sign_isUpperMd5OfSortedParamsAndKey() {
		// Each setter fills a field that the signing reads as one named order parameter, as the
		// joined string below shows.
		SearchResult pa = new SearchResult();
		pa.setBookId("wxA");
		pa.setCoverUrl("n1");
		pa.setCategory("Sign=WXPay");
		pa.setBookName("m1");
		pa.setAuthor("p1");
		pa.setIntro("1400000000");
		pa.setLatestChapter("server-key");
		// appid=wxA&noncestr=n1&package=Sign=WXPay&partnerid=m1&prepayid=p1&timestamp=1400000000&key=
		assertEquals("4E4E23920DFA9A43B87AB65CADD025C2", PaySignUtil.sign(pa));
	}
}
