package alrirel.android.libs.service.utility;

import java.util.Calendar;

public class Calendars {

	public static Calendar withTime(long timeInMillis)
	{
		// Uses the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return calendar;
	}

	/**
	 * A new calendar one day before the given one, which is left unchanged.
	 */
	public static Calendar getYesterday(Calendar calendar)
	{
		return addDays(calendar, -1);
	}

	public static Calendar getTomorrow(Calendar calendar)
	{
		return addDays(calendar, 1);
	}

	private static Calendar addDays(Calendar calendar, int days)
	{
		Calendar day = (Calendar) calendar.clone();
		// Adding to DAY_OF_MONTH carries into month and year: 31 January plus 1 gives 1 February.
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}
}
