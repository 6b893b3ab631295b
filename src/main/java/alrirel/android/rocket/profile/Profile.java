/*
 * An ORMLite entity for a named profile. It holds references to optional setting rows and trigger
 * schedule rows, plus a name, a default flag, an icon id and two timestamps kept as epoch
 * milliseconds. Callers such as the apply command read the setting getters, treat null as "leave
 * unchanged", stamp the applied date and save through the repository. Equality compares every
 * field except `lastUpdatedDate`, then defers to `BaseEntity`.
 */
package alrirel.android.rocket.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.libs.service.utility.Calendars;
import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import alrirel.android.rocket.profile.setting.BluetoothSetting;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.DataSetting;
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.profile.setting.WifiSetting;

/**
 * Rows live in a table named "BatteryMode", not "Profile". Changing this name would point the
 * class at a different table, so existing stored profiles would not be read.
 */
@DatabaseTable(tableName = "BatteryMode")
public class Profile extends BaseEntity
{
	private static final long serialVersionUID = 8089147440063762756L;

	/**
	 * Each foreign field stores only the referenced row's id in the named column. With
	 * `foreignAutoRefresh`, ORMLite loads the full referenced object when the profile is read, so
	 * the getters return populated settings or null when no id is stored.
	 */
	@DatabaseField(columnName = "wifiSettingId", foreign = true, foreignAutoRefresh = true)
	private WifiSetting wifiSetting;

	@DatabaseField(columnName = "bluetoothSettingId", foreign = true, foreignAutoRefresh = true)
	private BluetoothSetting bluetoothSetting;

	@DatabaseField(columnName = "screenTimeoutSettingId", foreign = true, foreignAutoRefresh = true)
	private ScreenTimeoutSetting screenTimeoutSetting;

	@DatabaseField(columnName = "brightnessSettingId", foreign = true, foreignAutoRefresh = true)
	private BrightnessSetting brightnessSetting;

	@DatabaseField(columnName = "killAppsSettingId", foreign = true, foreignAutoRefresh = true)
	private KillAppsSetting killAppsSetting;

	@DatabaseField(columnName = "dataSettingId", foreign = true, foreignAutoRefresh = true)
	private DataSetting dataSetting;

	@DatabaseField(columnName = "hapticFeedbackSettingId", foreign = true, foreignAutoRefresh = true)
	private HapticFeedbackSetting hapticFeedbackSetting;

	@DatabaseField(columnName = "autoSyncSettingId", foreign = true, foreignAutoRefresh = true)
	private AutoSyncSetting autoSyncSetting;

	/**
	 * The column name differs from the field name. Stored data is keyed by the column name, so it
	 * must stay as written.
	 */
	@DatabaseField(columnName = "batteryLossScheduleId", foreign = true, foreignAutoRefresh = true)
	private BatteryLevelSchedule batteryLevelSchedule;

	@DatabaseField(columnName = "screenlockScheduleId", foreign = true, foreignAutoRefresh = true)
	private ScreenlockSchedule screenlockSchedule;

	@DatabaseField(columnName = "timeScheduleId", foreign = true, foreignAutoRefresh = true)
	private TimeSchedule timeSchedule;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "isDefault")
	private boolean isDefault;

	/**
	 * Stored as epoch milliseconds. The default 0 is what `hasLastAppliedDate` treats as "never
	 * applied".
	 */
	@DatabaseField(columnName = "lastAppliedDate")
	private long lastAppliedDate;

	@DatabaseField(columnName = "lastUpdatedDate")
	private long lastUpdatedDate;

	@DatabaseField(columnName = "iconId")
	private long iconId;

	public AutoSyncSetting getAutoSyncSetting()
	{
		return autoSyncSetting;
	}

	public void setAutoSyncSetting(AutoSyncSetting autoSyncSetting)
	{
		this.autoSyncSetting = autoSyncSetting;
	}

	public HapticFeedbackSetting getHapticFeedbackSetting()
	{
		return hapticFeedbackSetting;
	}

	public void setHapticFeedbackSetting(HapticFeedbackSetting hapticFeedbackSetting)
	{
		this.hapticFeedbackSetting = hapticFeedbackSetting;
	}

	public long getIconId()
	{
		return iconId;
	}

	public void setIconId(long iconId)
	{
		this.iconId = iconId;
	}

	public Calendar getLastUpdatedDate()
	{
		// The stored milliseconds are turned back into a `Calendar` through `Calendars.withTime`.
		return Calendars.withTime(lastUpdatedDate);
	}

	public void setLastUpdatedDate(Calendar lastUpdatedDate)
	{
		// Only the instant in milliseconds is stored, not the calendar's time zone. A null
		// argument throws `NullPointerException`.
		this.lastUpdatedDate = lastUpdatedDate.getTimeInMillis();
	}

	public String getName()
	{
		// Callers never get null, but `equals` compares the raw field, so a null name and an empty
		// name are not equal.
		if (name == null)
			return "";

		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public WifiSetting getWifiSetting()
	{
		return wifiSetting;
	}

	public void setWifiSetting(WifiSetting wifiSetting)
	{
		this.wifiSetting = wifiSetting;
	}

	public BluetoothSetting getBluetoothSetting()
	{
		return bluetoothSetting;
	}

	public void setBluetoothSetting(BluetoothSetting bluetoothSetting)
	{
		this.bluetoothSetting = bluetoothSetting;
	}

	public ScreenTimeoutSetting getScreenTimeoutSetting()
	{
		return screenTimeoutSetting;
	}

	public void setScreenTimeoutSetting(ScreenTimeoutSetting screenTimeoutSetting)
	{
		this.screenTimeoutSetting = screenTimeoutSetting;
	}

	public BrightnessSetting getBrightnessSetting()
	{
		return brightnessSetting;
	}

	public void setBrightnessSetting(BrightnessSetting brightnessSetting)
	{
		this.brightnessSetting = brightnessSetting;
	}

	public KillAppsSetting getKillAppsSetting()
	{
		return killAppsSetting;
	}

	public void setKillAppsSetting(KillAppsSetting killAppsSetting)
	{
		this.killAppsSetting = killAppsSetting;
	}

	public BatteryLevelSchedule getBatteryLevelSchedule()
	{
		return batteryLevelSchedule;
	}

	public void setBatteryLevelSchedule(BatteryLevelSchedule batteryLevelSchedule)
	{
		this.batteryLevelSchedule = batteryLevelSchedule;
	}

	public ScreenlockSchedule getScreenlockSchedule()
	{
		return screenlockSchedule;
	}

	public void setScreenlockSchedule(ScreenlockSchedule screenlockSchedule)
	{
		this.screenlockSchedule = screenlockSchedule;
	}

	public TimeSchedule getTimeSchedule()
	{
		return timeSchedule;
	}

	public void setTimeSchedule(TimeSchedule timeSchedule)
	{
		this.timeSchedule = timeSchedule;
	}

	public Calendar getLastAppliedDate()
	{
		return Calendars.withTime(lastAppliedDate);
	}

	public void setLastAppliedDate(Calendar lastAppliedDate)
	{
		this.lastAppliedDate = lastAppliedDate.getTimeInMillis();
	}

	public DataSetting getDataSetting()
	{
		return dataSetting;
	}

	public void setDataSetting(DataSetting dataSetting)
	{
		this.dataSetting = dataSetting;
	}

	@Override
	public boolean equals(Object o)
	{
		// The argument is cast without a type check: a non-Profile throws `ClassCastException`,
		// and null throws `NullPointerException` at the first read of `other.name`.
		Profile other = (Profile) o;

		if (!Objects.equals(name, other.name))
			return false;

		// Primitive fields are boxed here, so they compare by value. For example, `iconId` 5
		// equals 5.
		if (!Objects.equals(isDefault, other.isDefault))
			return false;

		if (!Objects.equals(lastAppliedDate, other.lastAppliedDate))
			return false;

		if (!Objects.equals(wifiSetting, other.wifiSetting))
			return false;

		if (!Objects.equals(bluetoothSetting, other.bluetoothSetting))
			return false;

		if (!Objects.equals(screenTimeoutSetting, other.screenTimeoutSetting))
			return false;

		if (!Objects.equals(brightnessSetting, other.brightnessSetting))
			return false;

		if (!Objects.equals(killAppsSetting, other.killAppsSetting))
			return false;

		if (!Objects.equals(batteryLevelSchedule, other.batteryLevelSchedule))
			return false;

		if (!Objects.equals(screenlockSchedule, other.screenlockSchedule))
			return false;

		if (!Objects.equals(timeSchedule, other.timeSchedule))
			return false;

		if (!Objects.equals(dataSetting, other.dataSetting))
			return false;

		if (!Objects.equals(iconId, other.iconId))
			return false;

		if (!Objects.equals(hapticFeedbackSetting, other.hapticFeedbackSetting))
			return false;

		if (!Objects.equals(autoSyncSetting, other.autoSyncSetting))
			return false;

		// Only after every field above matches does the result depend on `BaseEntity.equals`.
		return super.equals(o);
	}

	public boolean hasLastAppliedDate()
	{
		// A new profile keeps the default 0 and returns false. After `ApplyProfileCommand` stamps
		// the current time (a positive millisecond count), it returns true.
		return lastAppliedDate > 0;
	}

}
