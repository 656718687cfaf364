/*
 * Stand-in for the DateUtils library module: the ticks (milliseconds) of a day's start in the local
 * time zone.
 */
package b4j.example;

import java.time.LocalDate;
import java.time.ZoneId;

public class dateutils {
	public static String _process_globals() {
		return "";
	}

	public static long _setdate(int year, int month, int day) {
		return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
