/*
 * Builds an Alipay order string and signs it. getOrderInfo joins key="value" pairs with &, putting
 * each argument in as given, with no escaping. sign hashes that string with PARTNER_KEY added at
 * the end, and getSignType supplies the matching sign_type pair.
 */
package com.normenix.reader.alipay;

import java.nio.charset.StandardCharsets;

/**
 * 功能：拼支付宝订单串并签名（MD5，商户密钥参与摘要）
 */
public class AliPayActivity {

	/** 支付宝商户密钥：这里没有真实的值 */
	public static final String PARTNER_KEY = "";

	/** 订单信息，每个值带双引号，项之间用&连接 */
	public static String getOrderInfo(String partner, String sellerEmail, String callbackUrl,
			String tradeNo, String subject, String body, String price) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(partner).append('"');
		sb.append("&seller_id=\"").append(sellerEmail).append('"');
		sb.append("&out_trade_no=\"").append(tradeNo).append('"');
		sb.append("&subject=\"").append(subject).append('"');
		sb.append("&body=\"").append(body).append('"');
		sb.append("&total_fee=\"").append(price).append('"');
		sb.append("&notify_url=\"").append(callbackUrl).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/** 订单串接上商户密钥后取MD5 */
	public static String sign(String content) {
		// The key goes after the content, and the text is encoded as UTF-8 before hashing, giving
		// 32 lowercase hex characters.
		return DigestUtil.digest((content + PARTNER_KEY).getBytes(StandardCharsets.UTF_8));
	}

	/** 接在订单串后的签名方式 */
	public static String getSignType() {
		return "sign_type=\"MD5\"";
	}
}
