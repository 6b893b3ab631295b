/*
 * ORMLite entity for a time of day, stored as hour and minute columns. fromCalendar and toCalendar
 * convert it to and from java.util.Calendar. equals compares hour and minute before deferring to
 * the inherited equality.
 */
package alrirel.android.rocket.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "Time")
public class Time extends BaseEntity {

	private static final long serialVersionUID = -5315429252795538321L;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	@DatabaseField(columnName = "hour")
	private int hour;

	@DatabaseField(columnName = "minute")
	private int minute;
	
	public static Time fromCalendar(Calendar calendar)
	{
		Time time = new Time();
		// HOUR_OF_DAY is the 24-hour field, so 14:05 stores hour 14 and minute 5.
		time.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		time.setMinute(calendar.get(Calendar.MINUTE));
		return time;
	}
	
	public Calendar toCalendar()
	{
		// Starts from the current moment, so the date, seconds and milliseconds come from now and
		// only hour and minute are overwritten.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		// Null or another type is never equal.
		if(!(obj instanceof Time))
			return false;
		
		Time time = (Time)obj;
		
		if(!Objects.equals(this.hour, time.hour))
			return false;
		
		if(!Objects.equals(this.minute, time.minute))
			return false;
		
		return super.equals(obj);
	}
	
}
