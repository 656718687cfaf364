/*
 * Stand-in for the B4X runtime's DateTime module: ticks are milliseconds, in the local time zone.
 */
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static String getDateFormat() {
		return dateFormat;
	}

	/**
	 * The pattern is only stored, so a bad one fails when Date is called; the runtime rejects it
	 * here.
	 */
	public static void setDateFormat(String format) {
		dateFormat = format;
	}

	public static void setTimeFormat(String format) {
		timeFormat = format;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new java.util.Date(ticks));
	}

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static int GetYear(long ticks) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(Calendar.YEAR);
	}
}
