/*
 * Persisted hour and minute of day, converted to and from java.util.Calendar. fromCalendar copies
 * HOUR_OF_DAY and MINUTE out of a calendar; toCalendar writes them onto a calendar for the current
 * moment, so the date, seconds and milliseconds come from now. TimeSchedule holds two of these as
 * its start and end.
 */
package alrirel.android.rocket.domain.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName="Time")
public class Time extends BaseEntity{

	private static final long serialVersionUID = -5315429252795538321L;

	@DatabaseField(columnName="hour")
	private int hour;

	@DatabaseField(columnName="minute")
	private int minute;
	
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
	/**
	 * Example: a calendar at 14:37:12 yields hour 14 and minute 37; the seconds are dropped.
	 */
	public static Time fromCalendar(Calendar calendar) {
		Time time = new Time();
		time.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		time.setMinute(calendar.get(Calendar.MINUTE));
		return time;
	}
	
	/**
	 * Only hour and minute are overwritten on Calendar.getInstance(), so a Time of 9:05 read at
	 * 16:20:45 gives today at 09:05:45 with the current milliseconds.
	 */
	public Calendar toCalendar(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		return calendar;
	}
	
	@Override
	public boolean equals(Object another) {
		// Null or a non-Time argument is never equal; hour and minute are compared before the base
		// entity check.
		if (!(another instanceof Time)) {
			return false;
		}
		Time time = (Time)another;
		
		if (!(Objects.equals(this.hour, time.hour) && Objects.equals(this.minute, time.minute))){
			return false;
		}
		
		return super.equals(another);
	}
}
