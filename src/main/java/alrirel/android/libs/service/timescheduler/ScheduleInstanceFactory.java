/*
 * Builds the dated occurrences of a schedule around a given moment. A schedule with no repeat days
 * gets its current and next daily occurrence; one with repeat days gets, for each of those days,
 * the occurrences of last week, this week and next week. Occurrences that have already ended at
 * that moment are dropped, except the future one, which is always added. An end time earlier in
 * the day than the start time is read as ending on the following day.
 */
package alrirel.android.libs.service.timescheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import alrirel.android.libs.service.utility.Calendars;

/**
 * Produces each schedule instance as if there was one active instance always
 * Repeating time schedule will have 3 instances. One for last week same day, this week same day, and next week same day
 * Non repeating time schedules will have one active instance and one in the future
 */
public class ScheduleInstanceFactory {

    /**
     * when is only read; Time.getCalendar clones it before changing any field.
     */
    public static List<ScheduleInstance> createCurrentAndNextInstances(Calendar when, Schedule schedule) {

        List<ScheduleInstance> instances = new ArrayList<ScheduleInstance>();

        if (schedule.getTimeSchedule().getRepeatDays().isEmpty()) {
            instances.addAll(createCurrentAndFutureNonRepeatingInstances(when, schedule));
        } else {
            instances.addAll(createCurrentAndFutureRepeatingInstances(when, schedule));
        }


        return instances;

    }

    private static Collection<ScheduleInstance> createCurrentAndFutureNonRepeatingInstances(Calendar when, Schedule schedule) {
        Collection<ScheduleInstance> instances = new ConcurrentLinkedQueue<ScheduleInstance>();

        Time startTime = schedule.getTimeSchedule().getStartTime();
        Time endTime = schedule.getTimeSchedule().getEndTime();
        // True for overnight schedules such as 22:00 to 06:00; an equal start and end is not
        // multi-day.
        boolean isMultiDay = isMultiDay(startTime, endTime);

        if (isMultiDay) {

            // The overnight occurrence that began yesterday: with when at 03:00 and a 22:00–06:00
            // schedule it runs from yesterday 22:00 to today 06:00 and is kept because it has not
            // ended.
            ScheduleInstance currentInstance = new ScheduleInstance(startTime.getCalendar(Calendars.getYesterday(when)).getTimeInMillis(),
                    endTime.getCalendar(when).getTimeInMillis(),
                    false, false, schedule);


            if (currentInstance.hasEnded(when) == false) {
                instances.add(currentInstance);
            }


            // Tonight's occurrence, from today's start to tomorrow's end, is always added.
            instances.add(new ScheduleInstance(startTime.getCalendar(when).getTimeInMillis(),
                    endTime.getCalendar(Calendars.getTomorrow(when)).getTimeInMillis(),
                    false, false, schedule));


        } else {

            ScheduleInstance currentInstance = new ScheduleInstance(startTime.getCalendar(when).getTimeInMillis(), endTime.getCalendar(when).getTimeInMillis(),
                    false, false, schedule);

            if (currentInstance.hasEnded(when) == false) {
                instances.add(currentInstance);
            } else {

                // With a 09:00–17:00 schedule and when at 18:00, today's occurrence has ended, so
                // tomorrow's 09:00–17:00 is returned instead.
                currentInstance = new ScheduleInstance(startTime.getCalendar(Calendars.getTomorrow(when)).getTimeInMillis(),
                        endTime.getCalendar(Calendars.getTomorrow(when)).getTimeInMillis(),
                        false, false, schedule);

                instances.add(currentInstance);
            }
        }

        return instances;
    }

    private static Collection<ScheduleInstance> createCurrentAndFutureRepeatingInstances(Calendar when, Schedule schedule) {
        List<ScheduleInstance> instances = new ArrayList<ScheduleInstance>();


        Time startTime = schedule.getTimeSchedule().getStartTime();
        Time endTime = schedule.getTimeSchedule().getEndTime();
        for (Day day : schedule.getTimeSchedule().getRepeatDays()) {

            //get last weeks same day schedule
            {
                Calendar start = startTime.getCalendar(when);
                Calendar end = endTime.getCalendar(when);
                // set(DAY_OF_WEEK) moves within the week of when as that Calendar defines it, so
                // the date picked depends on its first day of week.
                start.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());
                end.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());

                // Shifted seven days back, an overnight occurrence can still be running early in
                // this week, which is why it is kept when it has not ended.
                start.add(Calendar.DAY_OF_WEEK, -7);
                end.add(Calendar.DAY_OF_WEEK, -7);

                boolean isMultiDay = isMultiDay(startTime, endTime);
                if (isMultiDay) {
                    // An overnight end moves to the day after the start's date.
                    end.add(Calendar.DAY_OF_MONTH, 1);
                }

                ScheduleInstance instance = new ScheduleInstance(start.getTimeInMillis(), end.getTimeInMillis(), false, false, schedule);

                if (instance.hasEnded(when) == false) {
                    instances.add(instance);
                }

            }


            //get this week same day schedule
            {
                Calendar start = startTime.getCalendar(when);
                Calendar end = endTime.getCalendar(when);
                start.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());
                end.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());
                boolean isMultiDay = isMultiDay(startTime, endTime);
                if (isMultiDay) {
                    end.add(Calendar.DAY_OF_MONTH, 1);
                }


                ScheduleInstance instance = new ScheduleInstance(start.getTimeInMillis(), end.getTimeInMillis(), false, false, schedule);

                if (instance.hasEnded(when) == false) {
                    instances.add(instance);
                }

            }


            //get next week same day schedule
            {
                Calendar start = startTime.getCalendar(when);
                Calendar end = endTime.getCalendar(when);
                start.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());
                end.set(Calendar.DAY_OF_WEEK, day.getCalendarDayOfWeek());

                boolean isMultiDay = isMultiDay(startTime, endTime);
                if (isMultiDay) {
                    end.add(Calendar.DAY_OF_MONTH, 1);
                }


                start.add(Calendar.DAY_OF_WEEK, 7);
                end.add(Calendar.DAY_OF_WEEK, 7);


                ScheduleInstance instance = new ScheduleInstance(start.getTimeInMillis(), end.getTimeInMillis(), false, false, schedule);
                // Next week's occurrence skips the hasEnded check, so each repeat day yields at
                // least one instance.
                instances.add(instance);
            }
        }


        return instances;
    }


    private static boolean isMultiDay(Time start, Time end) {
        // Compares the hour first, then the minute, so 23:30 to 23:10 counts as multi-day but
        // 23:10 to 23:30 does not.
        if (start.getHourOfDay() > end.getHourOfDay()) {
            return true;
        }

        if (start.getHourOfDay() == end.getHourOfDay()) {
            if (start.getMinute() > end.getMinute()) {
                return true;
            }
        }

        return false;
    }

}
