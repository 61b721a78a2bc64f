/*
 * Converts between server time stamps and date text using the device's default time zone and
 * locale.
 */
package com.lanvifen.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server times are Unix seconds as text (13-digit milliseconds are accepted too).
 */
public class DateUtil {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	public static String dateToString(String time) {
		return dateToString(time, DEFAULT_PATTERN);
	}

	/**
	 * Formats a server time with pattern; blank or non-numeric text is returned as it is.
	 */
	public static String dateToString(String time, String pattern) {
		if (StringUtil.isBlank(time) || !StringUtil.isNum(time.trim())) {
			return time;
		}
		long t = Long.parseLong(time.trim());
		// Fewer than 13 digits is read as seconds, e.g. "1500000000" becomes 1500000000000 ms.
		if (time.trim().length() < 13) {
			t *= 1000;
		}
		// A new formatter on each call, because SimpleDateFormat keeps parse state and is not
		// thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	/**
	 * The inverse of dateToString(String): "yyyy-MM-dd" -> Unix seconds as text. Text that does not
	 * parse is returned as it is.
	 */
	public static String stringTolong(String date) {
		try {
			// Gives midnight of the date in the default time zone, divided down to whole seconds.
			return new SimpleDateFormat(DEFAULT_PATTERN).parse(date).getTime() / 1000 + "";
		} catch (ParseException e) {
			return date;
		}
	}
}
