/*
 * Names the screen timeout setting table and its column holding the timeout in milliseconds.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class ScreenTimeoutSettingTable extends Table {
    public static final String TABLE_NAME = "ScreenTimeoutSetting";
    public static final String MILLISECONDS_COLUMN = "milliseconds";
}
