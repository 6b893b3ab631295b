/*
 * Checks ScheduleInstanceFactory.createCurrentAndNextInstances on repeating time schedules. Each
 * test builds a Schedule from a TimeSchedule, lays out its instances around a fixed moment, then
 * calls isWithinMilestone or reads the instance start times. The tests cover ranges that cross
 * midnight, weekday-only ranges, hashing, printing and Java serialization. The two range tests
 * repeat every check under both US and UK week rules.
 */
package alrirel.android.libs.service.timescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** When a repeating time schedule is in its range: the instances laid out at a given moment. */
public class ScheduleInstanceFactoryTest {

    @Test
    public void aRangeRepeatedOnSomeDaysRunsAcrossMidnightOnlyFromThoseDays() {
        for (Locale locale : new Locale[]{Locale.US, Locale.UK}) { // weeks starting on Sunday, on Monday
            Set<Day> fridays = EnumSet.of(Day.FRIDAY);
            // Friday 23:00 is inside the Friday 22:00 to 06:00 range, and Saturday 05:59 is its
            // last minute inside; at Saturday 06:00 the range has ended.
            assertTrue(isWithin(22, 0, 6, 0, fridays, at(locale, Calendar.FRIDAY, 23, 0)));
            assertTrue(isWithin(22, 0, 6, 0, fridays, at(locale, Calendar.SATURDAY, 5, 59)));
            assertFalse(isWithin(22, 0, 6, 0, fridays, at(locale, Calendar.SATURDAY, 6, 0)));
            // Friday 21:59 is before the start, and Thursday 23:00 is outside because Thursday is
            // not a repeat day.
            assertFalse(isWithin(22, 0, 6, 0, fridays, at(locale, Calendar.FRIDAY, 21, 59)));
            assertFalse(isWithin(22, 0, 6, 0, fridays, at(locale, Calendar.THURSDAY, 23, 0)));
            // the night of Sunday, seen on Monday morning
            assertTrue(isWithin(22, 0, 6, 0, EnumSet.of(Day.SUNDAY), at(locale, Calendar.MONDAY, 5, 0)));
        }
    }

    @Test
    public void aRangeOnWeekdaysIsNotInForceAtTheWeekendAndNextStartsOnMonday() {
        Set<Day> weekdays = EnumSet.of(Day.MONDAY, Day.TUESDAY, Day.WEDNESSDAY, Day.THURSDAY, Day.FRIDAY);
        for (Locale locale : new Locale[]{Locale.US, Locale.UK}) {
            assertTrue(isWithin(9, 0, 17, 0, weekdays, at(locale, Calendar.MONDAY, 9, 0)));
            // The end is exclusive: at 17:00 on a weekday the range is already over.
            assertFalse(isWithin(9, 0, 17, 0, weekdays, at(locale, Calendar.WEDNESDAY, 17, 0)));
            Calendar saturday = at(locale, Calendar.SATURDAY, 10, 0);
            assertFalse(isWithin(9, 0, 17, 0, weekdays, saturday));
            assertFalse(isWithin(9, 0, 17, 0, weekdays, at(locale, Calendar.SUNDAY, 10, 0)));

            // Starts from Long.MAX_VALUE so that any instance starting strictly after Saturday
            // 10:00 lowers it; the smallest such start is kept.
            long next = Long.MAX_VALUE;
            for (ScheduleInstance instance : instances(9, 0, 17, 0, weekdays, saturday).getInstances()) {
                if (instance.getStartMillis() > saturday.getTimeInMillis()) next = Math.min(next, instance.getStartMillis());
            }
            // Saturday plus two days is Monday, and setting the hour to 9 keeps minute 0 and the
            // zeroed seconds from at(), so the expected start is Monday 09:00.
            Calendar monday = (Calendar) saturday.clone();
            monday.add(Calendar.DAY_OF_MONTH, 2);
            monday.set(Calendar.HOUR_OF_DAY, 9);
            // If no instance started after Saturday, next would still be Long.MAX_VALUE and this
            // would fail.
            assertEquals(monday.getTimeInMillis(), next);
        }
    }

    @Test
    public void aScheduleWithItsInstancesCanBeHashedAndPrinted() {
        Schedule schedule = instances(9, 0, 17, 0, EnumSet.of(Day.MONDAY), at(Locale.UK, Calendar.MONDAY, 10, 0));
        // Reading index 0 needs the factory to have produced at least one instance for Monday
        // 10:00.
        ScheduleInstance instance = schedule.getInstances().get(0);

        // A copy built from the same time schedule and instances must hash to the same value.
        assertEquals(schedule.hashCode(), schedule.copy(schedule.getTimeSchedule(), schedule.getInstances()).hashCode());
        // The printed schedule must include its instances' fields, checked here through the first
        // instance's start millis.
        assertTrue(schedule.toString().contains("startMillis=" + instance.getStartMillis()));
        assertTrue(instance.toString().contains("endMillis=" + instance.getEndMillis()));
    }

    @Test
    public void aScheduleWithItsInstancesIsSerializedAndReadBackWhole() throws Exception {
        Schedule schedule = instances(22, 0, 6, 0, EnumSet.of(Day.FRIDAY), at(Locale.UK, Calendar.FRIDAY, 23, 0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(schedule);
        }

        Schedule read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (Schedule) in.readObject();
        }
        assertEquals(schedule.getInstances().size(), read.getInstances().size());
        assertEquals(schedule.getInstances().get(0).getStartMillis(), read.getInstances().get(0).getStartMillis());
        // The instance's schedule must be the very object read back, not a separate copy, so the
        // back-reference survives serialization.
        assertSame(read, read.getInstances().get(0).getSchedule());
        // The read schedule still reports being in range at the moment it was built around.
        assertTrue(read.isWithinMilestone(at(Locale.UK, Calendar.FRIDAY, 23, 0)));
    }

    private static boolean isWithin(int startHour, int startMinute, int endHour, int endMinute, Set<Day> days, Calendar when) {
        // Instances are laid out around when, and the same moment is then checked against them.
        return instances(startHour, startMinute, endHour, endMinute, days, when).isWithinMilestone(when);
    }

    private static Schedule instances(int startHour, int startMinute, int endHour, int endMinute, Set<Day> days, Calendar when) {
        Schedule schedule = Schedule.copy(new TimeSchedule(1, new Time(startHour, startMinute), new Time(endHour, endMinute), days));
        schedule.setInstances(ScheduleInstanceFactory.createCurrentAndNextInstances(when, schedule));
        return schedule;
    }

    /** A moment in the week of Monday 10 June 2024. */
    private static Calendar at(Locale locale, int dayOfWeek, int hour, int minute) {
        // The locale is used only for its week rules; the moment set below is the same under
        // either locale.
        Calendar when = Calendar.getInstance(locale);
        // Clearing first leaves seconds and milliseconds at zero, so every moment falls exactly on
        // the minute.
        when.clear();
        // Calendar numbers the days from Sunday as 1 to Saturday as 7, so 8 plus the day places
        // Monday to Saturday on consecutive days of the month. Sunday would fall on the day before
        // that Monday, so it is placed after Saturday instead, keeping every moment in one
        // Monday-to-Sunday week.
        when.set(2024, Calendar.JUNE, dayOfWeek == Calendar.SUNDAY ? 16 : 8 + dayOfWeek, hour, minute);
        when.getTimeInMillis(); // all fields computed, as in Calendar.getInstance()
        return when;
    }
}
