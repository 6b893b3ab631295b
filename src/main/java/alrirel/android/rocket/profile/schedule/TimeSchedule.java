/*
 * ORMLite entity for a profile's time window. Start and end Time rows are referenced by foreign
 * key and refreshed on load, and an eager collection of DayOfWeek rows lists the days it repeats.
 * A new instance starts at the current time, ends one hour later and has no repeat days. Repeat
 * days are managed by int value, and each added DayOfWeek points back to this schedule so its
 * foreign key is filled.
 */
package alrirel.android.rocket.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "TimeSchedule")
public class TimeSchedule extends BaseEntity {

	private static final long serialVersionUID = -4770618469665035782L;

	public Iterable<DayOfWeek> getRepeatDays() {
		return repeatDays; 
	}
	
	public Set<Integer> getRepeatDayValues()
	{
		// Collects the values into a set, so two rows with the same day value yield one entry.
		Set<Integer> values = new HashSet<Integer>();
		for (DayOfWeek day : getRepeatDays())
		{
			values.add(day.getValue());
		}
		
		return values;
	}
	
	public void setRepeatDays(Set<Integer> values) {
		
		// Clearing first makes this a replacement rather than a merge.
		clearRepeatDays();
		
		for (Integer value : values)
		{
			addRepeatDay(value);
		}
		
	}
	
	public void clearRepeatDays()
	{
		repeatDays.clear();
	}
	
	public void addRepeatDay(int value)
	{
		DayOfWeek day = new DayOfWeek(value);
		// The back reference fills the timeScheduleId column when the child row is stored.
		day.setTimeSchedule(this);
		repeatDays.add(day);
	}
	
	public void removeRepeatDay(int value)
	{
		// Only the first matching day in iteration order is removed; a value not present leaves
		// the collection unchanged.
		DayOfWeek weekDay = null;
		for(DayOfWeek day : getRepeatDays())
		{
			if(day.getValue() == value)
			{
				weekDay = day;
				break;
			}
		}
		if(weekDay != null)
			repeatDays.remove(weekDay);
	}

	@DatabaseField(columnName = "endTimeId", foreign = true, foreignAutoRefresh = true)
	private Time endTime;

	
	public Time getEndTime() {
		return endTime;
	}
	
	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}
	
	@DatabaseField(columnName = "startTimeId", foreign = true, foreignAutoRefresh = true)
	private Time startTime;
	
	@ForeignCollectionField(eager = true)
	private Collection<DayOfWeek> repeatDays;
	
	public Time getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}
	
	
	public TimeSchedule()
	{
		startTime = Time.fromCalendar(Calendar.getInstance());
		Calendar endTimeCalendar = Calendar.getInstance();
		// Adding an hour rolls across midnight, so a start of 23:30 gives an end of 00:30, with
		// the end hour smaller than the start hour.
		endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
		endTime = Time.fromCalendar(endTimeCalendar);
		repeatDays = new HashSet<DayOfWeek>();
	}

	public boolean containsRepeatDay(int value) {

		for (DayOfWeek day : repeatDays)
		{
			if(day.getValue() == value)
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		TimeSchedule schedule = (TimeSchedule)obj;
		// start time
		if(!Objects.equals(this.startTime, schedule.startTime))
			return false;
		
		// end time
		if(!Objects.equals(this.endTime, schedule.endTime))
			return false;
		
		// repeat days
		if(this.repeatDays.size() != schedule.repeatDays.size())
			return false;
		
		// With equal sizes, containsAll uses whatever equality DayOfWeek inherits, since DayOfWeek
		// declares no equals of its own.
		if(!this.repeatDays.containsAll(schedule.repeatDays))
			return false;
		
		return super.equals(obj);
	}
	
}
