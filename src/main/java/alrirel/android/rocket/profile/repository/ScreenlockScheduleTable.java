/*
 * Names the screen lock schedule table; it adds no columns beyond those from Table.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class ScreenlockScheduleTable extends Table {
    public static final String TABLE_NAME = "ScreenlockSchedule";
}
