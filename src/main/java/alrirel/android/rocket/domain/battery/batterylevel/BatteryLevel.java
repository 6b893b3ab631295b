/*
 * ORMLite-mapped record of one battery sample: its level, a state string and the time it was
 * taken. The setter keeps only the Calendar's epoch milliseconds, and the getter builds a new
 * Calendar from them in the default time zone, so every call returns a fresh instance. Storing the
 * time as a long lets the repository compare it directly with millisecond bounds in its queries.
 */
package alrirel.android.rocket.domain.battery.batterylevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = BatteryLevelTable.TABLE_NAME)
public class BatteryLevel extends BaseEntity{

	@DatabaseField(columnName = BatteryLevelTable.STATE_COLUMN)
	private String  state;

	@DatabaseField(columnName = BatteryLevelTable.TIME_RECORDED_COLUMN)
	private long   timeRecorded;
	
	@DatabaseField(columnName = BatteryLevelTable.VALUE_COLUMN)
	private int  value;

	public BatteryLevel()
	{
	}
	
	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setTimeRecorded(Calendar timeRecorded)
	{
		this.timeRecorded = timeRecorded.getTimeInMillis();
	}

	public void setValue(int value)
	{
		this.value = value;
	}
	
	public Calendar getTimeRecorded()
	{
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeRecorded);
		return time;
	}
	
	public int getValue()
	{
		return value;
	}
	
	
	

}
