/*
 * Battery threshold attached to a profile, stored in the BatteryLevelSchedule table with a default
 * level of 30.
 */
package alrirel.android.rocket.domain.profile.schedule.batterylevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "BatteryLevelSchedule")
public class BatteryLevelSchedule extends BaseEntity {

	private static final long serialVersionUID = -1079346863809446509L;

	@DatabaseField(columnName = "level")
	private int level = 30;

	/**
	 * Active at or below the threshold: with level 30, a battery at 30 or 25 is active and a
	 * battery at 31 is not.
	 */
	public boolean isActive(int currentBatteryLevel) {
		return getLevel() >= currentBatteryLevel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public boolean equals(Object other) {
		// Compares the threshold first, then defers to BaseEntity.equals.
		BatteryLevelSchedule batteryLevelSchedule = (BatteryLevelSchedule) other;

		if (!Objects.equals(level, batteryLevelSchedule.level)) {
			return false;
		}

		return super.equals(other);
	}
}
