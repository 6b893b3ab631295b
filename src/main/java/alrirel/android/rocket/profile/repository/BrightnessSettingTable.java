/*
 * Names the brightness setting table and its columns for the automatic flag and the level.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BrightnessSettingTable extends Table {
    public static final String TABLE_NAME = "BrightnessSetting";
    public static final String IS_AUTOMATIC_COLUMN = "isAutomatic";
    public static final String LEVEL_COLUMN = "level";
}
