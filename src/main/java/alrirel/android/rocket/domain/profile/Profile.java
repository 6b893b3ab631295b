/*
 * A profile record, mapped by ORMLite to the BatteryMode table. It holds a name, a default flag,
 * an icon id and two timestamps. It also holds foreign references to one row for each setting
 * group and for each schedule type. Because foreignAutoRefresh is on, loading a profile also loads
 * those referenced rows. Timestamps are stored as long milliseconds and converted to and from
 * Calendar in the accessors. ApplyProfileCommand skips any setting group whose reference is null.
 */
package alrirel.android.rocket.domain.profile;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.libs.service.utility.Calendars;
import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;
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
 * The table name differs from the class name, and ORMLite reads and writes rows under this name.
 * Changing it would point the class at a different table and leave the saved profiles behind.
 */
@DatabaseTable(tableName = "BatteryMode")
public class Profile extends BaseEntity {

	/**
	 * A fixed id keeps Java serialization from working out a new one whenever the class shape
	 * changes.
	 */
	private static final long serialVersionUID = 8089147440063762756L;

	/**
	 * May be null in storage; getName hides that from callers.
	 */
	@DatabaseField (columnName = "name")
	private String name;

	@DatabaseField(columnName = "isDefault")
	private boolean isDefault;

	/**
	 * Milliseconds as returned by Calendar.getTimeInMillis; ApplyProfileCommand sets it to the
	 * current time on every apply.
	 */
	@DatabaseField(columnName = "lastAppliedDate")
	private long lastAppliedDate;

	/**
	 * Same millisecond form as lastAppliedDate, and it is the only persisted field left out of
	 * equals.
	 */
	@DatabaseField(columnName = "lastUpdatedDate")
	private long lastUpdatedDate;

	@DatabaseField(columnName = "iconId")
	private long iconId;


	/**
	 * Stored as the id of the referenced WifiSetting row, and every setting and schedule field
	 * below follows the same pattern. A null reference saves no id, and the getter then returns
	 * null.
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
	 * The column name differs from the field name, so renaming the column would detach the
	 * schedules already saved.
	 */
	@DatabaseField(columnName = "batteryLossScheduleId", foreign = true, foreignAutoRefresh = true)
	private BatteryLevelSchedule batteryLevelSchedule;

    @DatabaseField(columnName = "screenlockScheduleId", foreign = true, foreignAutoRefresh = true)
    private ScreenlockSchedule screenlockSchedule;

	@DatabaseField(columnName = "timeScheduleId", foreign = true, foreignAutoRefresh = true)
	private TimeSchedule timeSchedule;


	public AutoSyncSetting getAutoSyncSetting() {
		return autoSyncSetting;
	}

	public void setAutoSyncSetting(AutoSyncSetting autoSyncSetting) {
		this.autoSyncSetting = autoSyncSetting;
	}

	public HapticFeedbackSetting getHapticFeedbackSetting() {
		return hapticFeedbackSetting;
	}

	public void setHapticFeedbackSetting(HapticFeedbackSetting hapticFeedbackSetting) {
		this.hapticFeedbackSetting = hapticFeedbackSetting;
	}

	public long getIconId() {
		return iconId;
	}

	public void setIconId(long iconId) {
		this.iconId = iconId;
	}

	/**
	 * A Calendar is built from the stored primitive on each call, so changing the returned
	 * Calendar does not change the profile.
	 */
	public Calendar getLastUpdatedDate() {
		return Calendars.withTime(lastUpdatedDate);
	}

	/**
	 * Only the millisecond value is kept, and a null Calendar throws NullPointerException here.
	 */
	public void setLastUpdatedDate(Calendar lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate.getTimeInMillis();
	}

	/**
	 * Callers never get null: an unset name comes back as an empty string.
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	public WifiSetting getWifiSetting() {
		return wifiSetting;
	}

	public void setWifiSetting(WifiSetting wifiSetting) {
		this.wifiSetting = wifiSetting;
	}

	public BluetoothSetting getBluetoothSetting() {
		return bluetoothSetting;
	}
	
	public void setBluetoothSetting(BluetoothSetting bluetoothSetting) {
		this.bluetoothSetting = bluetoothSetting;
	}
	
	public ScreenTimeoutSetting getScreenTimeoutSetting() {
		return screenTimeoutSetting;
	}
	
	public void setScreenTimeoutSetting(ScreenTimeoutSetting screenTimeoutSetting) {
		this.screenTimeoutSetting = screenTimeoutSetting;
	}
	
	public BrightnessSetting getBrightnessSetting() {
		return brightnessSetting;
	}
	
	public void setBrightnessSetting(BrightnessSetting brightnessSetting) {
		this.brightnessSetting = brightnessSetting;
	}
	
	public KillAppsSetting getKillAppsSetting() {
		return killAppsSetting;
	}
	
	public void setKillAppsSetting(KillAppsSetting killAppsSetting) {
		this.killAppsSetting = killAppsSetting;
	}
	
	public BatteryLevelSchedule getBatteryLevelSchedule() {
		return batteryLevelSchedule;
	}
	
	public void setBatteryLevelSchedule(BatteryLevelSchedule batteryLossSchedule) {
		this.batteryLevelSchedule = batteryLossSchedule;
	}

    public ScreenlockSchedule getScreenlockSchedule() {
        return screenlockSchedule;
    }

    public void setScreenlockSchedule(ScreenlockSchedule screenlockSchedule) {
        this.screenlockSchedule = screenlockSchedule;
    }

    public TimeSchedule getTimeSchedule() {
		return timeSchedule;
	}
	
	public void setTimeSchedule(TimeSchedule timeSchedule) {
		this.timeSchedule = timeSchedule;
	}

	/**
	 * A new profile that was never applied holds 0 here, and that value is passed to
	 * Calendars.withTime unchanged.
	 */
	public Calendar getLastAppliedDate() {
		return Calendars.withTime(lastAppliedDate);
	}

	/**
	 * Same conversion as setLastUpdatedDate; ApplyProfileCommand passes Calendar.getInstance(),
	 * which is the current time.
	 */
	public void setLastAppliedDate(Calendar lastThisProfileWasActivated) {
		this.lastAppliedDate = lastThisProfileWasActivated.getTimeInMillis();
	}

    public DataSetting getDataSetting() {
        return dataSetting;
    }

    public void setDataSetting(DataSetting dataSetting) {
        this.dataSetting = dataSetting;
    }

	/**
	 * The argument is cast to Profile and its fields are read with no check, so it must be a
	 * non-null Profile. The method compares every persisted field except lastUpdatedDate, and
	 * setting and schedule references are compared with their own equals. For example, two
	 * profiles that differ only in lastUpdatedDate still count as equal if BaseEntity.equals also
	 * agrees.
	 */
	@Override
	public boolean equals(Object o) {


        Profile other = (Profile) o;

		// The && chain stops at the first field that differs, so super.equals runs only when every
		// field listed above matches.
		return Objects.equals(name, other.name)
				&& Objects.equals(this.isDefault, other.isDefault)
				&& Objects.equals(this.lastAppliedDate, other.lastAppliedDate)
				&& Objects.equals(this.wifiSetting, other.wifiSetting)
				&& Objects.equals(this.bluetoothSetting, other.bluetoothSetting)
				&& Objects.equals(this.screenTimeoutSetting, other.screenTimeoutSetting)
				&& Objects.equals(this.brightnessSetting, other.brightnessSetting)
				&& Objects.equals(this.killAppsSetting, other.killAppsSetting)
				&& Objects.equals(this.batteryLevelSchedule, other.batteryLevelSchedule)
                && Objects.equals(this.screenlockSchedule, other.screenlockSchedule)
				&& Objects.equals(this.timeSchedule, other.timeSchedule)
				&& Objects.equals(this.dataSetting, other.dataSetting)
				&& Objects.equals(this.iconId, other.iconId)
				&& Objects.equals(this.hapticFeedbackSetting, other.hapticFeedbackSetting)
				&& Objects.equals(this.autoSyncSetting, other.autoSyncSetting)
				&& super.equals(o);
	}

}
