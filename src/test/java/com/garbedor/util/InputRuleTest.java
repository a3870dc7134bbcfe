/*
 * Unit tests of two input checks: SystemHelper.isMobileNO for eleven-digit mobile numbers, and
 * CommonFields.isNull for text that counts as empty, including any text with whitespace in it.
 */
package com.garbedor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 输入校验：意见反馈的手机号，修改密码不允许空格，JSON 空值的判断
 */
public class InputRuleTest {

	@Test
	public void isMobileNOAcceptsElevenDigitMainlandNumbers() {
		// Eleven digits starting with 1 pass when the second digit is 3 or 9, as here; a second
		// digit of 2, ten or twelve digits, a letter or empty text fail.
		assertTrue(SystemHelper.isMobileNO("13812345678"));
		assertTrue(SystemHelper.isMobileNO("19912345678"));
		assertFalse(SystemHelper.isMobileNO("12812345678"));
		assertFalse(SystemHelper.isMobileNO("1381234567"));
		assertFalse(SystemHelper.isMobileNO("138123456789"));
		assertFalse(SystemHelper.isMobileNO("1381234567a"));
		assertFalse(SystemHelper.isMobileNO(""));
	}

	@Test
	public void isNullRejectsBlankNullAndTextWithSpaces() {
		// getInstance is given null here, and isNull still works.
		CommonFields commonFields = CommonFields.getInstance(null);
		assertTrue(commonFields.isNull(null));
		assertTrue(commonFields.isNull(""));
		assertTrue(commonFields.isNull("  "));
		// The text null and any whitespace anywhere, even one trailing tab, count as null; digits
		// alone, like 2017, do not.
		assertTrue(commonFields.isNull("null"));
		assertTrue(commonFields.isNull("abc 123"));
		assertTrue(commonFields.isNull("abc\t"));
		assertFalse(commonFields.isNull("abc123"));
		assertFalse(commonFields.isNull("2017"));
	}
}
