/*
 * Unit tests of the number display helpers: SystemHelper.formatTosepara for report figures, and
 * StringUtil's formatTwo, formatOne, addComma and dealEmpty, also as the chain used for unit
 * capacity. They fix two decimals with thousands groups, and a minus sign only on values that stay
 * non-zero after rounding. They also fix how missing values come out: formatTosepara turns them
 * into the placeholder -  -, while the StringUtil helpers pass empty text and -- through
 * unchanged.
 */
package com.garbedor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 报表数字的显示规则：页面的箭头和颜色依据 "0.00"、"-  -" 和负号判断
 */
public class NumberFormatTest {

	@Test
	public void formatToseparaGroupsThousandsWithTwoDecimals() {
		// Rounds to two decimals and groups thousands: 1234567.891 gives 1,234,567.89, and 123
		// gives 123.00.
		assertEquals("1,234,567.89", SystemHelper.formatTosepara("1234567.891"));
		assertEquals("98.50", SystemHelper.formatTosepara("98.5"));
		assertEquals("123.00", SystemHelper.formatTosepara("123"));
	}

	@Test
	public void formatToseparaKeepsMinusAndShowsZeroAsZero() {
		assertEquals("-1,234.50", SystemHelper.formatTosepara("-1234.5"));
		assertEquals("0.00", SystemHelper.formatTosepara("0"));
		// 舍入后为零的负数不能带负号，否则页面会显示下降箭头
		assertEquals("0.00", SystemHelper.formatTosepara("-0.001"));
	}

	@Test
	public void formatToseparaShowsPlaceholderForMissingValues() {
		// The placeholder has two spaces between its dashes, and an input already equal to it maps
		// to itself.
		assertEquals("-  -", SystemHelper.formatTosepara(null));
		assertEquals("-  -", SystemHelper.formatTosepara(""));
		assertEquals("-  -", SystemHelper.formatTosepara("null"));
		assertEquals("-  -", SystemHelper.formatTosepara("--"));
		assertEquals("-  -", SystemHelper.formatTosepara("-  -"));
	}

	@Test
	public void formatTwoAndFormatOneRoundNumbersAndPassOtherTextThrough() {
		// formatTwo takes a float, a double or text: 0.0512f * 100 still prints 5.12, and -12.345
		// gives -12.35.
		assertEquals("5.12", StringUtil.formatTwo(0.0512f * 100));
		assertEquals("-12.35", StringUtil.formatTwo(-12.345));
		assertEquals("350.00", StringUtil.formatTwo("350"));
		assertEquals("-0.50", StringUtil.formatTwo("-0.5"));
		assertEquals("", StringUtil.formatTwo(""));
		assertEquals("--", StringUtil.formatTwo("--"));
		// formatOne keeps one decimal, 123.45 giving 123.5, and passes the text null through.
		assertEquals("123.5", StringUtil.formatOne("123.45"));
		assertEquals("null", StringUtil.formatOne("null"));
	}

	@Test
	public void capacityChainGroupsTheIntegerPart() {
		// 机组容量：addComma(formatTwo(dealEmpty(jzrl)))
		assertEquals("1,000.00", StringUtil.addComma(StringUtil.formatTwo(StringUtil.dealEmpty("1000"))));
		// A missing capacity, null or the text null, ends as empty text after all three steps, not
		// as 0.00.
		assertEquals("", StringUtil.addComma(StringUtil.formatTwo(StringUtil.dealEmpty("null"))));
		assertEquals("", StringUtil.addComma(StringUtil.formatTwo(StringUtil.dealEmpty(null))));
	}

	@Test
	public void addCommaGroupsFromTheRightAndKeepsSignAndFraction() {
		assertEquals("123", StringUtil.addComma("123"));
		assertEquals("123,456", StringUtil.addComma("123456"));
		// Only the integer part is grouped; the sign and the fraction .891 are kept as they are.
		assertEquals("-1,234,567.891", StringUtil.addComma("-1234567.891"));
		assertEquals("-123", StringUtil.addComma("-123"));
		assertEquals("", StringUtil.addComma(""));
		assertEquals("--", StringUtil.addComma("--"));
	}

	@Test
	public void dealEmptyTurnsJsonNullIntoEmptyText() {
		assertEquals("", StringUtil.dealEmpty(null));
		assertEquals("", StringUtil.dealEmpty("null"));
		assertEquals("运行", StringUtil.dealEmpty("运行"));
		assertEquals("--", StringUtil.dealEmpty("--"));
	}
}
