/*
 * Maps the seven weekdays to java.util.Calendar day-of-week numbers and finds the weekday for a
 * given number or for today.
 */
package alrirel.android.libs.service.timescheduler;

import java.util.Calendar;

public enum Day {
    MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY), WEDNESSDAY(Calendar.WEDNESDAY), THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY), SATURDAY(Calendar.SATURDAY), SUNDAY(Calendar.SUNDAY);



    private int dayOfWeek;
    Day(int dayOfWeek){
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * A linear search over values(); any number outside Calendar's seven constants throws a
     * RuntimeException.
     */
    public static Day fromCalendarDayOfWeek(int dayOfWeek){
        for(Day day : values()){
            if(day.getCalendarDayOfWeek() == dayOfWeek){
                return day;
            }
        }

        throw new RuntimeException("Could not find a day with a day calendarDayOfWeek of " + dayOfWeek);
    }

    public static Day today(){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        // Uses the default time zone of Calendar.getInstance, so at the same instant the day can
        // differ between devices.
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);

        for (Day day : values()) {
            if (day.dayOfWeek == dayOfWeek) {
                return day;
            }
        }

        throw new RuntimeException("DayOfWeek does not contain today's day("+dayOfWeek+")");
    }


    public int getCalendarDayOfWeek() {
        return dayOfWeek;
    }
}
