/*
 * Checks the order string AliPayActivity builds from its seven arguments, and the MD5 signature
 * and sign type it gives for an order string.
 */
package com.normenix.reader.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AliPayActivityTest {

	@Test
	public void getOrderInfo_quotesEachValueInOrder() {
		// Each value is wrapped in double quotes and joined with &, and the service, payment type
		// and charset fields follow notify_url.
		assertEquals("partner=\"2088\"&seller_id=\"s@x\"&out_trade_no=\"T1\"&subject=\"充值\"&body=\"书币\""
				+ "&total_fee=\"0.01\"&notify_url=\"http://h/n\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"",
				AliPayActivity.getOrderInfo("2088", "s@x", "http://h/n", "T1", "充值", "书币", "0.01"));
	}

	/** 商户密钥没有真实的值（空串），签名仍是订单串接上它后的MD5 */
	@Test
	public void sign_isMd5OfOrderAndPartnerKey() {
		assertEquals("f2378e80f2c8582436f6cf50a2f6f900", AliPayActivity.sign("partner=\"2088\""));
		assertEquals("sign_type=\"MD5\"", AliPayActivity.getSignType());
	}
}
