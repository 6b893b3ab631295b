package alrirel.android.rocket.profile.schedule.batterylevel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alrirel.android.rocket.TestDevice;

/** Battery-level schedules, from the app's start: a battery broadcast reaches ApplyBatteryLevelSchedulesCommand. */
@RunWith(RobolectricTestRunner.class)
public class BatteryLevelScheduleTest {

    @BeforeClass
    public static void rxClock() {
        TestDevice.useRxClock();
    }

    @Test
    public void aProfileWithA30PercentScheduleIsAppliedWhenTheBatteryReports25() throws Exception {
        TestDevice.batteryChanged(76);
        ContentResolver.setMasterSyncAutomatically(false);
        TestDevice.saveProfile("Low", true, p -> p.setBatteryLevelSchedule(level(30)));

        TestDevice.batteryChanged(25);
        TestDevice.waitFor(ContentResolver::getMasterSyncAutomatically);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    private static BatteryLevelSchedule level(int percent) {
        BatteryLevelSchedule schedule = new BatteryLevelSchedule();
        schedule.setLevel(percent);
        return schedule;
    }
}
