/*
 * Static helpers that turn raw strings and numbers into display text and that locate app-specific
 * resources. The number helpers work in two steps. format parses with BigDecimal and rounds
 * HALF_UP at a given scale, returning the input when it is not a number. addComma only groups the
 * integer digits of text that already matches PLAIN_NUMBER. converterToPinYin maps each character
 * to exactly one output character, and the two Context helpers read the status bar height and
 * build a download path. Only parse needs an instance; every other method is static and keeps no
 * state.
 */
package com.garbedor.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/** 普通十进制数（可带负号、小数） */
	private static final Pattern PLAIN_NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");

	public StringUtil() {
	}

	/** 字符串转 double（坐标等），空或非数字为 0 */
	public double parse(String str) {
		// Any failure falls to the catch and yields 0, including a null str (NullPointerException
		// on trim) or "12a", so callers cannot tell a bad value from a real 0.
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 保留两位小数；非数字原样返回 */
	public static String formatTwo(String str) {
		return format(str, 2);
	}

	/** 保留两位小数 */
	public static String formatTwo(double value) {
		// The BigDecimal(double) constructor rejects NaN and infinities, so they come back as
		// their "NaN" or "Infinity" text instead.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		// The double's exact binary value is rounded, so 2.675, which is stored slightly below it,
		// gives "2.67"; toPlainString keeps large values out of exponent form.
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 保留一位小数；非数字原样返回 */
	public static String formatOne(String str) {
		return format(str, 1);
	}

	/**
	 * Shared by formatTwo(String) and formatOne: it trims, parses with BigDecimal and rounds half
	 * away from zero, so " 2.345 " at scale 2 gives "2.35" and "-2.345" gives "-2.35".
	 */
	private static String format(String str, int scale) {
		if (str == null) {
			return "";
		}
		try {
			return new BigDecimal(str.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/** null 和 "null" 变为 ""，其他原样 */
	public static String dealEmpty(String str) {
		// Only lower-case "null" is matched; "NULL" or " null" pass through unchanged.
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/** 非 null 且去掉空白后非空 */
	public static boolean isNotBlank(String str) {
		// trim only drops characters up to U+0020, so "  " counts as blank but a string of
		// full-width spaces does not.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 整数部分每三位加逗号，小数部分不变（"-1234567.89" -> "-1,234,567.89"）；非数字原样返回
	 */
	public static String addComma(String str) {
		// The pattern rejects a plus sign, exponents, a bare ".5" and surrounding spaces, so such
		// text is returned unchanged.
		if (str == null || !PLAIN_NUMBER.matcher(str).matches()) {
			return str == null ? "" : str;
		}
		String sign = "";
		// The sign is split off first so it is never counted as a digit when placing commas.
		if (str.startsWith("-")) {
			sign = "-";
			str = str.substring(1);
		}
		String integer = str;
		String fraction = "";
		int dot = str.indexOf('.');
		if (dot >= 0) {
			integer = str.substring(0, dot);
			fraction = str.substring(dot);
		}
		StringBuilder sb = new StringBuilder();
		int len = integer.length();
		for (int i = 0; i < len; i++) {
			// A comma goes before digit i whenever the digits left, len - i, are a multiple of
			// three. For "1234567" that is before i = 1 (6 left) and i = 4 (3 left), giving
			// "1,234,567"; leading zeros count as digits.
			if (i > 0 && (len - i) % 3 == 0) {
				sb.append(',');
			}
			sb.append(integer.charAt(i));
		}
		return sign + sb.toString() + fraction;
	}

	/**
	 * 每个字符转一个字符：ASCII 原样，汉字取拼音首字母，其他为 "?"
	 */
	public static String converterToPinYin(String src) {
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		char[] chars = src.toCharArray();
		try {
			for (int i = 0; i < chars.length; i++) {
				// Characters up to 128 are copied; above that, only the range 0x4E00..0x9FA5 is
				// looked up, and anything else becomes '?'.
				if (chars[i] > 128) {
					String[] pinyin = null;
					if (chars[i] >= 0x4E00 && chars[i] <= 0x9FA5) {
						pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat);
					}
					if (pinyin != null && pinyin.length > 0) {
						// The first letter of the first reading is used, so a character with
						// several readings always takes its first listed one; with the default
						// lower-case format "北京A" becomes "bjA".
						sb.append(pinyin[0].charAt(0));
					} else {
						sb.append('?');
					}
				} else {
					sb.append(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** 状态栏高度（px） */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimension, and that case gives 0
		// here.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return 0;
	}

	/**
	 * 下载文件的保存位置：应用的外部文件目录（没有时用内部文件目录）下的 fileName
	 */
	public static File getMobilePath(Context context, String fileName) {
		// getExternalFilesDir gives null when shared storage is unavailable, hence the fallback to
		// internal storage.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Only the directory is created; the returned File itself is not.
		return new File(dir, fileName);
	}
}
