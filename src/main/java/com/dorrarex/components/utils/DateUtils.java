package com.dorrarex.components.utils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class DateUtils {

	public final static TimeZone GMT_ZONE = new SimpleTimeZone(0, "GMT");

	/**
	 * Возвращает разницу в сутках между двумя объектами {@code Calendar}.
	 * 
	 * @param cal1 Первый объект {@code Calendar}.
	 * @param cal2 Второй объект {@code Calendar}.
	 * @return Разница в сутках между двумя объектами {@code Calendar}. 
	 */
	public static int getDaysDifference(Calendar cal1, Calendar cal2) {
		// Steps the earlier calendar forward one day at a time until it is no longer before the
		// later one, so a partial day counts as a whole one: 1 day 2 hours apart gives 2. Cost
		// grows with the gap.
		int count = 0;

		// Clones keep the caller's calendars unchanged.
		cal1 = (Calendar) cal1.clone();
		cal2 = (Calendar) cal2.clone();

		if (cal1.compareTo(cal2) > 0) {
			while (cal2.before(cal1)) {
				cal2.add(Calendar.DATE, 1);
				count++;
			}
		} else {
			while (cal1.before(cal2)) {
				cal1.add(Calendar.DATE, 1);
				count++;
			}
		}

		return count;
	}

	/**
	 * Возвращает разницу, в часах, между двумя объектами {@code Calendar}.
	 * 
	 * @param cal1 Первый объект {@code Calendar}.
	 * @param cal2 Второй объект {@code Calendar}.
	 * @return Разница в часах между двумя объектами {@code Calendar}. 
	 */
	public static int getHoursDifference(Calendar cal1, Calendar cal2) {
		// Same stepping as getDaysDifference, by hours: 90 minutes apart gives 2.
		int count = 0;

		cal1 = (Calendar) cal1.clone();
		cal2 = (Calendar) cal2.clone();

		if (cal1.compareTo(cal2) > 0) {
			while (cal2.before(cal1)) {
				cal2.add(Calendar.HOUR_OF_DAY, 1);
				count++;
			}
		} else {
			while (cal1.before(cal2)) {
				cal1.add(Calendar.HOUR_OF_DAY, 1);
				count++;
			}
		}

		return count;
	}

}
