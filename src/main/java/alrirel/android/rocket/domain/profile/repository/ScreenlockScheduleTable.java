/*
 * Names the table that stores screen lock schedules.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class ScreenlockScheduleTable extends Table
{
	public static final String TABLE_NAME = "ScreenlockSchedule";

}
