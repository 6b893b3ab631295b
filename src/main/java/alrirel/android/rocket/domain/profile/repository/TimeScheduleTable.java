/*
 * Names the time schedule table and the columns for its start and end time ids.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class TimeScheduleTable extends Table
{

	public static final String TABLE_NAME = "TimeSchedule";
	public static final String START_TIME_COLUMN = "startTimeId";
	public static final String END_TIME_COLUMN = "endTimeId";
}
