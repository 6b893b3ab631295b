/*
 * Checks which profile a battery-level change applies, using master sync as the marker. The
 * boolean each profile is saved with matches the sync state the assertions expect once that
 * profile is applied. A level change with no battery schedule saved leaves the hand-applied
 * profile in place. At 10 % both the 30 % and the 15 % schedules apply, the 15 % one last, and at
 * 50 % none match, so the default is applied.
 */
package alrirel.android.rocket.profile.schedule.batterylevel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

/** Which profile a battery level applies: none before any schedule, every match highest level first, else the default. */
@RunWith(RobolectricTestRunner.class)
public class BatteryLevelScheduleRulesTest {

    @BeforeClass
    public static void rxClock() {
        // Runs once, before any test in the class.
        TestDevice.useRxClock();
    }

    @Test
    public void levelsApplyTheMatchingProfilesLowestLastAndTheDefaultWhenNoneMatches() throws Exception {
        ContentResolver.setMasterSyncAutomatically(false);
        TestDevice.saveProfile(null, false, p -> {});
        Profile manual = TestDevice.saveProfile("Manual", true, p -> {});
        // Manual's sync is on, so sync stays on unless a battery change overrides it.
        new ApplyProfileCommand(ProfileRepository.getInstance()).execute(manual); // by hand, from the home list

        // no battery schedule yet: the profile applied by hand stays
        TestDevice.batteryChanged(76);
        // waitFor gives the unwanted change time to happen; the next line checks that it did not.
        TestDevice.waitFor(() -> !ContentResolver.getMasterSyncAutomatically());
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        Profile low = TestDevice.saveProfile("Low", true, p -> p.setBatteryLevelSchedule(level(30)));
        Profile lower = TestDevice.saveProfile("Lower", false, p -> p.setBatteryLevelSchedule(level(15)));
        TestDevice.batteryChanged(10);
        // Both 30 and 15 are above 10, so both schedules match.
        TestDevice.waitFor(() -> low.hasLastAppliedDate() && lower.hasLastAppliedDate());
        assertTrue(low.hasLastAppliedDate());
        // Off is Lower's value, so the 15 % profile was applied after the 30 % one.
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        ContentResolver.setMasterSyncAutomatically(true);
        // 50 is above both 30 and 15, so no schedule matches. The default, with sync off, is
        // applied and undoes the change made by hand.
        TestDevice.batteryChanged(50);
        TestDevice.waitFor(() -> !ContentResolver.getMasterSyncAutomatically());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }

    private static BatteryLevelSchedule level(int percent) {
        BatteryLevelSchedule schedule = new BatteryLevelSchedule();
        schedule.setLevel(percent);
        return schedule;
    }
}
