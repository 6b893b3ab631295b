/*
 * Names the time schedule table, whose start and end columns hold ids of rows in the Time table.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class TimeScheduleTable extends Table {
    public static final String TABLE_NAME = "TimeSchedule";
	public static final String START_TIME_COLUMN = "startTimeId";
	public static final String END_TIME_COLUMN = "endTimeId";
}
