/*
 * Checks that when two time ranges both hold, the profile whose range started later is applied
 * last, with master sync as the marker.
 */
package alrirel.android.rocket.profile.scheduler;

import static alrirel.android.rocket.profile.scheduler.TimeScheduleTest.range;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.Profile;

/** How ProfileScheduler applies the profiles of time ranges that overlap. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSchedulerTest {

    @Test
    public void ofOverlappingRangesTheOneStartedLastIsAppliedLast() throws Exception {
        // 12:00:30 lies inside both 10:00–14:00 and 11:00–13:00.
        TestDevice.setLocalTime(12, 0, 30);
        ContentResolver.setMasterSyncAutomatically(false);
        Profile day = TestDevice.saveProfile("Day", false, p -> p.setTimeSchedule(range(10, 0, 14, 0)));
        Profile lunch = TestDevice.saveProfile("Lunch", true, p -> p.setTimeSchedule(range(11, 0, 13, 0)));

        TestDevice.passTime(Duration.ofSeconds(1));
        TestDevice.waitFor(() -> day.hasLastAppliedDate() && lunch.hasLastAppliedDate());
        // On is Lunch's value. Lunch's range started at 11:00, after Day's at 10:00, so it was
        // applied last.
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }
}
