/*
 * Unit tests of the date helpers in SystemHelper and CommonFields: stepping a month back, day
 * offsets from today, shifting a date string by days, and ordering two date strings. Expected text
 * for relative dates is built from Calendar with the same patterns, so it follows the test's own
 * clock.
 */
package com.garbedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * 日期规则：页面按 "yyyy-MM"、"yyyy-MM-dd" 截取和传参，上报记录按开始早于结束筛选
 */
public class DateHelperTest {

	/**
	 * Formats with Locale.CHINA in the default time zone, giving the expected text for a Calendar.
	 */
	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	@Test
	public void lastMonthOfAGivenMonthCrossesTheYear() {
		// GetLastMonth takes yyyy-MM and steps one month back, crossing into the previous year
		// from January.
		assertEquals("2018-04", SystemHelper.GetLastMonth("2018-05"));
		assertEquals("2017-12", SystemHelper.GetLastMonth("2018-01"));
		// FinancialActivity 一月时传 "2018-00"（月份从 0 起）
		assertEquals("2017-11", SystemHelper.GetLastMonth("2018-00"));
	}

	@Test
	public void relativeDatesUseZeroPaddedFormats() {
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		assertEquals(format(lastMonth, "yyyy-MM"), SystemHelper.GetLastMonth());

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String day = SystemHelper.GetDateStrToDay(-1);
		assertEquals(format(yesterday, "yyyy-MM-dd"), day);
		// The first seven characters of a day string must equal yyyy-MM, so day strings are
		// zero-padded.
		assertEquals(format(yesterday, "yyyy-MM"), day.substring(0, 7));

		Calendar today = Calendar.getInstance();
		// Only the first ten characters are checked, so GetDateStr may carry more after the date.
		assertEquals(format(today, "yyyy-MM-dd"), SystemHelper.GetDateStr(0).substring(0, 10));
		assertTrue(SystemHelper.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void changeDateMovesByDaysAcrossMonthAndYear() {
		// changeDate keeps the time part and rolls over years and leap days: 2016-02-29 plus one
		// day is 2016-03-01. A date-only input also works.
		assertEquals("2017-12-31 08:30:00", SystemHelper.changeDate("2018-01-01 08:30:00", -1));
		assertEquals("2016-03-01", SystemHelper.changeDate("2016-02-29 00:00:00", 1).substring(0, 10));
		assertEquals("2018-02-28", SystemHelper.changeDate("2018-03-01", -1).substring(0, 10));
	}

	@Test
	public void compareDateIsMinusOneOnlyWhenTheFirstIsEarlier() {
		// Minute-precision and date-only strings both compare; text that is no date, such as 开始时间,
		// gives 0 rather than an error.
		assertEquals(-1, CommonFields.compareDate("2018-05-01 08:00", "2018-05-01 09:00"));
		assertEquals(-1, CommonFields.compareDate("2018-04-30", "2018-05-01"));
		assertEquals(0, CommonFields.compareDate("2018-05-01 08:00", "2018-05-01 08:00"));
		assertEquals(1, CommonFields.compareDate("2018-05-02 08:00", "2018-05-01 09:00"));
		assertEquals(0, CommonFields.compareDate("开始时间", "2018-05-01 09:00"));
	}
}
