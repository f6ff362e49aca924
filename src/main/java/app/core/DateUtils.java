/*
 * Formats times with a new SimpleDateFormat on every call. todayDate gives the current day as an
 * eight-digit yyyyMMdd string.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String todayDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String formatDate(long time, String format) {
		return new SimpleDateFormat(format).format(time);
	}
}
