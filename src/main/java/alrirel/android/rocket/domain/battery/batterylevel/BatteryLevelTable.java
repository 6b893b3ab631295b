/*
 * Table and column names shared by the BatteryLevel field annotations and the repository's query
 * builders and raw delete statement.
 */
package alrirel.android.rocket.domain.battery.batterylevel;

import alrirel.android.rocket.storage.Table;

public class BatteryLevelTable extends Table
{
	public final static String TABLE_NAME  = "BatteryLevel";
	public final static String VALUE_COLUMN  = "value";
	public final static String STATE_COLUMN   = "state";
	public final static String TIME_RECORDED_COLUMN     = "timeRecorded";
}
