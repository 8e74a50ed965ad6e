/*
 * Picks resultStatus and memo out of an Alipay result string with one regex; any other keys are
 * ignored.
 */
package com.normenix.reader.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：解析支付宝返回的支付结果串，形如
 * resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

	/** 每一项是 名称={值}，项与项之间用分号隔开；值里可以有分号 */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL);

	private String resultStatus;
	private String memo;

	public AlipayResult(String rawResult) {
		// For "resultStatus={9000};memo={ok}", the matches give 9000 and ok. Keys that never
		// appear leave their field null.
		Matcher m = ITEM.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			}
		}
	}

	/** 结果码：9000成功，8000处理中，其余为失败或取消 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** 结果说明 */
	public String getMemo() {
		return memo;
	}
}
