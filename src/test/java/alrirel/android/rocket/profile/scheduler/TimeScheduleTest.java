/*
 * Moves a test clock across a one-minute range and checks that its profile is applied at the start
 * and the default at the end, with master sync as the marker. The same run checks that a range
 * with no repeat days is removed from its profile afterwards. It also checks how Time.equals
 * treats null and other types.
 */
package alrirel.android.rocket.profile.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.schedule.Time;
import alrirel.android.rocket.profile.schedule.TimeSchedule;

/** Time schedules, run by android-job from the app's start (RocketApplication). */
@RunWith(RobolectricTestRunner.class)
public class TimeScheduleTest {

    @Test
    public void aProfileIsAppliedWhenItsRangeStartsAndTheDefaultWhenItEnds() throws Exception {
        // Five seconds before the range's 10:00 start.
        TestDevice.setLocalTime(9, 59, 55);
        ContentResolver.setMasterSyncAutomatically(false);
        TestDevice.saveProfile(null, false, p -> {});
        Profile work = TestDevice.saveProfile("Work", true, p -> p.setTimeSchedule(range(10, 0, 10, 1)));

        TestDevice.passTime(Duration.ofSeconds(4));
        // At 9:59:59 the range has not started, so sync is still off.
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        // The clock reaches 10:00:00, and Work, with sync on, is applied.
        TestDevice.passTime(Duration.ofSeconds(1));
        TestDevice.waitFor(ContentResolver::getMasterSyncAutomatically);
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        // At 10:01:00 the range ends, and the default, with sync off, is applied.
        TestDevice.passTime(Duration.ofMinutes(1));
        TestDevice.waitFor(() -> !ContentResolver.getMasterSyncAutomatically());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // a range without repeat days runs once
        TestDevice.waitFor(() -> ProfileRepository.getInstance().get(work.getId()).getTimeSchedule() == null);
        assertNull(ProfileRepository.getInstance().get(work.getId()).getTimeSchedule());

        // a time is never equal to null or to another type
        assertFalse(time(10, 0).equals(null));
        assertFalse(time(10, 0).equals("10:00"));
    }

    /**
     * Sets no repeat days, which makes the range run once.
     */
    static TimeSchedule range(int startHour, int startMinute, int endHour, int endMinute) {
        TimeSchedule schedule = new TimeSchedule();
        schedule.setStartTime(time(startHour, startMinute));
        schedule.setEndTime(time(endHour, endMinute));
        return schedule;
    }

    /**
     * Builds a Time with only hour and minute set.
     */
    private static Time time(int hour, int minute) {
        Time time = new Time();
        time.setHour(hour);
        time.setMinute(minute);
        return time;
    }
}
