/*
 * Holds an hour and minute of the day, checked on construction, and turns them into a Calendar or
 * a millisecond instant on a given or the current date.
 */
package alrirel.android.libs.service.timescheduler;

import java.io.Serializable;
import java.util.Calendar;

public class Time implements Serializable {


	private static final long serialVersionUID = 44123405420806954L;

	private final int hourOfDay;
	private final int minute;
	
	
	public Time(int hourOfDay, int minute){
		if (hourOfDay > 23 || hourOfDay < 0) {
			throw new IllegalArgumentException("Invalid hour of day: " + hourOfDay);
		}
		
		if (minute > 59 || minute < 0) {
			throw new IllegalArgumentException("Invalid minute: " + minute);
		}
		
		this.hourOfDay = hourOfDay;
		this.minute = minute;
	}
	
	public int getHourOfDay() {
		return hourOfDay;
	}

	public int getMinute() {
		return minute;
	}

    /**
     * Uses today's date in the default time zone; seconds and milliseconds stay as they are at the
     * moment of the call, unlike in getCalendar.
     */
    public long getMillis(){
        Calendar when = Calendar.getInstance();
        when.set(Calendar.HOUR_OF_DAY, getHourOfDay());
        when.set(Calendar.MINUTE, getMinute());
        return when.getTimeInMillis();

    }
	
    @Override
    public boolean equals(Object o) {
    	if(o instanceof Time == false){
    		return false;
    	}
    	
    	Time t = (Time)o;
    	
    	if(getHourOfDay() != t.getHourOfDay()){
    		return false;
    	}
    	
    	if(getMinute() != t.getMinute()){
    		return false;
    	}

    	return true;
    }
    
    /**
     * returns a representation of the time right now 
     */
    public static Time now(){
    	Calendar now = Calendar.getInstance();
    	return new Time(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public Calendar getCalendar(Calendar calendar){
        // Works on a clone, so the caller's calendar keeps its own fields; only the time of day
        // changes and the date stays.
        Calendar when = (Calendar)calendar.clone();
        when.set(Calendar.HOUR_OF_DAY, getHourOfDay());
        when.set(Calendar.MINUTE, getMinute());
        // Zeroing seconds and milliseconds makes two calls for the same Time and date give equal
        // millis.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);

        return when;
    }
}
