/*
 * ORMLite entity holding a battery threshold in the level column, 30 unless set otherwise. equals
 * compares level and then defers to the inherited equality.
 */
package alrirel.android.rocket.profile.schedule.batterylevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "BatteryLevelSchedule")
public class BatteryLevelSchedule extends BaseEntity {

	private static final long serialVersionUID = -1079346863809446509L;

	public boolean isActive(int actualBatteryLevel)
    {
        // Active while the battery is at or below the threshold: with level 30, a reading of 30 is
        // active and 31 is not.
        return getLevel() >= actualBatteryLevel;
    }

    public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

    @DatabaseField(columnName = "level")
	private int level = 30;

	@Override
	public boolean equals(Object obj)
    {
		BatteryLevelSchedule schedule = (BatteryLevelSchedule)obj;
		
		//level
		if(!Objects.equals(level, schedule.level))
			return false;

		return super.equals(obj);
	}
	
}
