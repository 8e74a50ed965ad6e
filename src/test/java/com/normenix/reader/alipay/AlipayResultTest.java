/*
 * Checks how AlipayResult reads resultStatus and memo from a string of name={value} items
 * separated by semicolons.
 */
package com.normenix.reader.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlipayResultTest {

	@Test
	public void readsStatusAndMemo() {
		AlipayResult r = new AlipayResult("resultStatus={9000};memo={处理成功};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("处理成功", r.getMemo());
	}

	@Test
	public void keepsSemicolonsAndEmptyValues() {
		// The memo comes first and holds a semicolon, yet it must come back whole; an empty {}
		// gives an empty memo, not null.
		AlipayResult r = new AlipayResult("memo={取消;请重试};resultStatus={6001};result={}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("取消;请重试", r.getMemo());
		assertEquals("", new AlipayResult("resultStatus={4000};memo={};result={}").getMemo());
	}

	@Test
	public void missingItemsStayNull() {
		// An empty string has no items, so both getters give null.
		AlipayResult r = new AlipayResult("");
		assertNull(r.getResultStatus());
		assertNull(r.getMemo());
	}
}
