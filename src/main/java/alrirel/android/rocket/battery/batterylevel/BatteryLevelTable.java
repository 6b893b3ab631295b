/*
 * Table and column names for raw SQL and the query builder. They must stay equal to the
 * annotations on BatteryLevel.
 */
package alrirel.android.rocket.battery.batterylevel;

import alrirel.android.rocket.storage.Table;

public class BatteryLevelTable extends Table {
    public static final String TABLE_NAME = "BatteryLevel";
    public static final String VALUE_COLUMN = "value";
    public static final String STATE_COLUMN = "state";
    public static final String TIME_RECORDED_COLUMN = "timeRecorded";
}
