/*
 * Names the day-of-week table. When stale repeat days are deleted, timeScheduleId is matched
 * against a schedule's id.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class DayOfWeekTable extends Table
{

	public static final String TABLE_NAME = "DayOfWeek";
	public static final String TIME_SCHEDULE_COLUMN = "timeScheduleId";
	public static final String VALUE_COLUMN = "value";

}
