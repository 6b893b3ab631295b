/*
 * Names the table and level column used for a profile's battery level schedule.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BatteryLevelScheduleTable extends Table
{
	public static final String TABLE_NAME = "BatteryLevelSchedule";
	public static final String LEVEL_COLUMN = "level";
}
