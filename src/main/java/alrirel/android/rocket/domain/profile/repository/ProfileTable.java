/*
 * Names the profile table and its columns: the profile's own fields, plus one id column for each
 * schedule and setting that SaveBatteryModeChildrenCommand writes to its own table.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class ProfileTable extends Table
{
	/**
	 * The stored table is named BatteryMode, while the entity class is Profile.
	 */
	public static final String TABLE_NAME = "BatteryMode";
	public static final String NAME_COLUMN = "name";
	public static final String ICON_COLUMN = "iconId";
	public static final String IS_DEFAULT_COLUMN = "isDefault";
	public static final String LAST_UPDATED_DATE_COLUMN = "lastUpdatedDate";
	public static final String LAST_APPLIED_DATE_COLUMN = "lastAppliedDate";

	/**
	 * Schedule id columns, one for each schedule kind a profile can hold.
	 */
	public static final String SCREEN_LOCK_SCHEDULE_COLUMN = "screenlockScheduleId";
	public static final String TIME_SCHEDULE_COLUMN = "timeScheduleId";
	public static final String BATTERY_LOSS_SCHEDULE_COLUMN = "batteryLossScheduleId";

	/**
	 * Setting id columns; each setting's own values live in that setting's table.
	 */
	public static final String KILL_APPS_COLUMN = "killAppsSettingId";
	public static final String SCREEN_TIMEOUT_COLUMN = "screenTimeoutSettingId";
	public static final String BRIGHTNESS_COLUMN = "brightnessSettingId";
	public static final String BLUETOOTH_COLUMN = "bluetoothSettingId";
	public static final String DATA_COLUMN = "dataSettingId";
	public static final String WIFI_COLUMN = "wifiSettingId";
	public static final String HAPTIC_FEEDBACK_COLUMN = "hapticFeedbackSettingId";
	public static final String AUTO_SYNC_COLUMN = "autoSyncSettingId";
}
