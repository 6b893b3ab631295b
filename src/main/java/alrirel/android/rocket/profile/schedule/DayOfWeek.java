/*
 * ORMLite entity for one repeat day of a time schedule: an int day value in the value column,
 * linked to its owning TimeSchedule through the timeScheduleId foreign key. ORMLite builds rows
 * through the empty constructor.
 */
package alrirel.android.rocket.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "DayOfWeek")
public class DayOfWeek extends BaseEntity {
	
	public TimeSchedule getTimeSchedule() {
		return timeSchedule;
	}
	
	public void setTimeSchedule(TimeSchedule timeSchedule) {
		this.timeSchedule = timeSchedule;
	}
	
	@DatabaseField(columnName = "timeScheduleId", foreign = true)
	private TimeSchedule timeSchedule;
	
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	@DatabaseField(columnName = "value")
	private int value;
	
	public DayOfWeek(int value) {
		this.value = value;
	}
	public DayOfWeek() {
		
	}
}
