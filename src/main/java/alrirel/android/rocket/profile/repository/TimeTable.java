/*
 * Names the table of stored times of day, each split into hour and minute columns.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class TimeTable extends Table {
    public static final String TABLE_NAME = "Time";
    public static final String HOUR_COLUMN = "hour";
    public static final String MINUTE_COLUMN = "minute";
}
