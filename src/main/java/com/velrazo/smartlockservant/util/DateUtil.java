/*
 * Converts between the server's time text, epoch milliseconds and display text. Each call builds a
 * new SimpleDateFormat with the China locale and the device's time zone.
 */
package com.velrazo.smartlockservant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类；服务器的时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	public final static String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public final static String SHOW_FORMAT = "yyyy-MM-dd HH:mm";

	public static String getCurrentDateStr(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * Parses a server time into milliseconds; 0 when the text is not in the server's format.
	 */
	public static long getLongTime(String time) {
		try {
			return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (ParseException | NullPointerException e) {
			// Returning zero means bad or null input formats as the epoch instead of throwing.
			return 0;
		}
	}

	public static String getFormatTime(long time) {
		return new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA).format(new Date(time));
	}

	public static String getFormatTime(String time, String format) {
		// Parses with the server format, then reformats. For example, a seconds-precision server
		// time shown with SHOW_FORMAT loses its seconds.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(getLongTime(time)));
	}
}
