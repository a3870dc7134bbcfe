/*
 * Shared app helpers built around one private SharedPreferences file, plus date, number and
 * image-loading utilities. saveString/getString and saveObject/getObject all go through prefs, so
 * they share one key space. Objects are stored as Base64 text of their Java serialization and must
 * be read back with getObject. The date helpers build a new SimpleDateFormat on every call and use
 * the device's current time. formatTosepara combines BigDecimal rounding with StringUtil.addComma
 * for report figures.
 */
package com.garbedor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 系统工具：SharedPreferences 存取、日期、数字格式、图片加载
 */
public class SystemHelper {
	/** SharedPreferences 文件名 */
	private static final String PREFS_NAME = "garbedor_prefs";
	/** 无数据时的显示 */
	public static final String NO_DATA = "-  -";
	/**
	 * Anchored at both ends, so the whole string must be exactly 11 digits; null is handled by the
	 * caller.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 图片加载（使用前需 init） */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Every read and write goes through this one private file, so a key saved with saveString and
	 * the same key saved with saveObject overwrite each other.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 保存字符串 */
	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously; its success result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	/** 取字符串，没有时返回 "" */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * 保存对象（须可序列化）：Java 序列化后 Base64 存入
	 */
	public static void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// A non-Serializable object throws ClassCastException here, which the catch swallows,
			// leaving any earlier value under key in place. A null object is written as a
			// serialized null, which getObject later returns instead of defaultObject.
			oos.writeObject((Serializable) object);
			// Closing before toByteArray flushes the stream's buffered bytes; without it the
			// stored data would be cut short.
			oos.close();
			// NO_WRAP must match the flag used by the decode in getObject.
			String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
			prefs(context).edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取对象，没有或读不出时返回 defaultObject
	 */
	public static Object getObject(Context context, String key, Object defaultObject) {
		String value = prefs(context).getString(key, null);
		// An empty stored string is treated like a missing key.
		if (value == null || value.length() == 0) {
			return defaultObject;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultObject;
		}
	}

	/** 上个月 "yyyy-MM" */
	public static String GetLastMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries into the year, so in January this gives December of the previous
		// year.
		c.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(c.getTime());
	}

	/**
	 * 给定月份（"yyyy-MM"）的上个月 "yyyy-MM"；"2018-00" 这类月份按日历顺延（即上一年 12 月）
	 */
	public static String GetLastMonth(String month) {
		try {
			String[] ym = month.trim().split("-");
			Calendar c = Calendar.getInstance();
			// clear drops the current time fields, and setting day 1 keeps a month shorter than
			// today's day from rolling over.
			c.clear();
			// Calendar months are zero-based, hence the -1. "2018-03" sets index 2 and the add
			// gives "2018-02"; "2018-00" sets index -1, which the lenient calendar reads as the
			// previous December.
			c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
			c.add(Calendar.MONTH, -1);
			return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(c.getTime());
		} catch (Exception e) {
			// A value without "-", with non-numeric parts, or null comes back unchanged.
			e.printStackTrace();
			return month;
		}
	}

	/** 今天加 dayAddNum 天 "yyyy-MM-dd"（-1 为昨天） */
	public static String GetDateStrToDay(int dayAddNum) {
		Calendar c = Calendar.getInstance();
		// Adding days carries over month and year ends; -1 on the first of a month gives the last
		// day of the previous month.
		c.add(Calendar.DAY_OF_MONTH, dayAddNum);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 今天加 dayAddNum 天 "yyyy-MM-dd HH:mm:ss" */
	public static String GetDateStr(int dayAddNum) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dayAddNum);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 时间加减天数：接受 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"，返回 "yyyy-MM-dd HH:mm:ss"；无法解析时原样返回
	 */
	public static String changeDate(String date, int days) {
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date d;
		try {
			// A date-only string fails the full pattern because it has no time, so it falls back
			// below and is taken at 00:00:00. The result always uses the full pattern, so
			// date-only input gains " 00:00:00".
			d = full.parse(date);
		} catch (ParseException e) {
			try {
				d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
				return date;
			}
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return full.format(c.getTime());
	}

	/**
	 * 报表数字显示：千分位、两位小数（"-1234.5" -> "-1,234.50"，零为 "0.00"）；空值或非数字显示 "-  -"
	 */
	public static String formatTosepara(String data) {
		if (data == null) {
			return NO_DATA;
		}
		BigDecimal value;
		try {
			// "" and "abc" throw here and show NO_DATA; "1e3" parses and becomes "1,000.00".
			value = new BigDecimal(data.trim());
		} catch (NumberFormatException e) {
			return NO_DATA;
		}
		// toPlainString keeps the rounded value in plain digits, which addComma needs because its
		// pattern rejects exponent form; "-0.001" rounds to "0.00".
		return StringUtil.addComma(value.setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	/**
	 * 图片显示选项：内存/磁盘缓存，圆角半径 cornerRadiusPixels
	 */
	public static DisplayImageOptions getOptions(int cornerRadiusPixels) {
		// A new options object is built per call; memory and disk caching let the shared
		// imageLoader reuse an image once it is loaded.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
				.build();
	}

	/** 大陆手机号：1 开头、第二位 3-9、共 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		// null gives false rather than an exception.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
