/*
 * Names the table and level column for stored battery level schedules.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BatteryLevelScheduleTable extends Table {
    public static final String TABLE_NAME = "BatteryLevelSchedule";
    public static final String LEVEL_COLUMN = "level";

}
