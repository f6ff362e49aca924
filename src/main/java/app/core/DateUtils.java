package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * Eight digits, year then month then day, in the device's default time zone.
	 */
	public static String todayDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String date = format.format(new Date());
		return date;
	}

	/**
	 * The pattern must be valid for SimpleDateFormat, or this throws IllegalArgumentException.
	 */
	public static String formatDate(long time, String format) {
		SimpleDateFormat sFormat = new SimpleDateFormat(format);
		String d = sFormat.format(time);
		return d;
	}
}
