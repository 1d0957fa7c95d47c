/*
 * Static helpers that format dates as compact digit strings, parse yyyyMMdd back to a Date, and
 * turn a Calendar's time of day into minutes.
 */
package com.lorbetro.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化：方法名即格式
 */
public class DateUtils {

	/**
	 * A new SimpleDateFormat on each call, because instances are not thread-safe and these helpers
	 * are static.
	 */
	public static String toyyyyMMdd(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public static String toyyyyMMddHHmm(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmm").format(date);
	}

	public static String toyyyyMMddHHmmss(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}

	/**
	 * 解析 yyyyMMdd 格式的日期
	 */
	public static Date toDate(String date) {
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(date);
		} catch (ParseException e) {
			// An unparseable string becomes an unchecked exception whose message is the input.
			throw new IllegalArgumentException(date, e);
		}
	}

	/**
	 * 一天中的第几分钟
	 */
	public static int getMinuteOfDay(Calendar calendar) {
		// 14:35 gives 14*60+35 = 875; values run from 0 to 1439.
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}

}
