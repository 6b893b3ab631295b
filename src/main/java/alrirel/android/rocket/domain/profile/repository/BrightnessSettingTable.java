/*
 * Names the brightness setting table, its level column and the column holding the isAutomatic
 * flag.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BrightnessSettingTable extends Table
{
	public static final String TABLE_NAME = "BrightnessSetting";
	public static final String LEVEL_COLUMN = "level";
	public static final String IS_AUTOMATIC_COLUMN = "isAutomatic";
}
