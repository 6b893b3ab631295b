/*
 * Persisted time window with repeat days: a start Time and an end Time stored as foreign keys,
 * plus a collection of DayOfWeek rows loaded eagerly with the schedule. Repeat days are handled as
 * plain integers; addRepeatDay wraps each value in a DayOfWeek that points back to this schedule,
 * and getRepeatDayValues unwraps them again. BatteryModeScheduler reads the start, the end and the
 * days to build the library schedule it hands to the time scheduler.
 */
package alrirel.android.rocket.domain.profile.schedule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "TimeSchedule")
public class TimeSchedule extends BaseEntity {

	private static final long serialVersionUID = -4770618469665035782L;

	@DatabaseField(columnName = "startTimeId", foreign = true)
	private Time startTime;

	@DatabaseField(columnName = "endTimeId", foreign = true)
	private Time endTime;

	@ForeignCollectionField(eager = true)
	private Collection<DayOfWeek> repeatDays;

	/**
	 * Defaults to a one-hour window starting now. Created at 22:30 it runs from 22:30 to 23:30;
	 * created at 23:30 the end becomes 00:30, because only hour and minute are kept.
	 */
	public TimeSchedule() {
		this.startTime = Time.fromCalendar(Calendar.getInstance());
		
		Calendar endCalendar= Calendar.getInstance();
		endCalendar.add(Calendar.HOUR_OF_DAY, 1);

		this.endTime = Time.fromCalendar(endCalendar);
		// Starts as an in-memory HashSet; when the row is loaded from the database, this field
		// holds the collection ORMLite assigns.
		repeatDays = new HashSet<DayOfWeek>();
	}

	public Iterable<DayOfWeek> getRepeatDays() {
		return repeatDays;
	}
	
	
	/**
	 * Duplicate values collapse: two DayOfWeek entries with value 3 give the set {3}.
	 */
	public Set<Integer> getRepeatDayValues() {
		Set<Integer> result = new HashSet<Integer>();
		
		for (DayOfWeek dayOfWeek : getRepeatDays()) {
			result.add(dayOfWeek.getValue());
		}
		
		return result;
	}
	
	
	/**
	 * Clearing first means the result holds exactly the given values; an empty set leaves no
	 * repeat days.
	 */
	public void setRepeatDays(Set<Integer> days) {
		clearRepeatDays();
		
		for (int day : days) {
			addRepeatDay(day);
		}
	}
	
	public void clearRepeatDays() {
		repeatDays.clear();
	}

	public void addRepeatDay(int day) {
		DayOfWeek dayOfWeek = new DayOfWeek(day);
		// The back-reference fills timeScheduleId when the DayOfWeek is persisted, which ties the
		// row to this schedule.
		dayOfWeek.setTimeSchedule(this);
		repeatDays.add(dayOfWeek);
	}
	
	/**
	 * Removes only the first entry with the given value; a value that is not present leaves the
	 * collection unchanged.
	 */
	public void removeRepeatDay(int day) {
		DayOfWeek remove = null;
		
		for (DayOfWeek dayOfWeek : getRepeatDays()) {
			if (dayOfWeek.getValue() == day) {
				remove = dayOfWeek;
				break;
			}
		}
		
		// Removal happens after the loop, so the collection is not modified while it is being
		// iterated.
		if (remove != null) {
			repeatDays.remove(remove);
		}
	}

	public Time getEndTime() {
		return endTime;
	}

	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}

	public Time getStartTime() {
		return startTime;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	/**
	 * Linear scan that compares the stored int value of each repeat day.
	 */
	public boolean containsRepeatDay(int dayOfWeek) {
		for (DayOfWeek day : repeatDays) {
			if (day.getValue() == dayOfWeek)
				return true;
		}
		
		return false;
	}

	@Override
	public boolean equals(Object another) {
		TimeSchedule timeSchedule = (TimeSchedule) another;
		// Equal only when both times match, the day collections have the same size and this one
		// contains every day of the other; BaseEntity.equals must then agree as well.
		if (!(Objects.equals(this.startTime, timeSchedule.startTime) && Objects.equals(this.endTime, timeSchedule.endTime)
				&& this.repeatDays.size() == timeSchedule.repeatDays.size() && this.repeatDays.containsAll(timeSchedule.repeatDays))) {
			return false;
		}

		return super.equals(another);
	}



}
