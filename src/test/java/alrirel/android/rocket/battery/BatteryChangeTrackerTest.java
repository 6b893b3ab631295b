/*
 * Checks the battery history that the tracker keeps after the app starts. Rows are seeded straight
 * into the database, then a broadcast of 50 % is delivered. The test expects the history to hold
 * the new level and no longer the 15-day-old row, and the dashboard to show the time remaining
 * computed from these levels. It then checks the periodic recording job and that a throttled block
 * that throws does not stop later changes from being recorded.
 */
package alrirel.android.rocket.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.storage.DatabaseHelper;
import alrirel.android.rocket.ui.main.HomeActivity;

/** Battery history, from the app's start (RocketApplication starts BatteryChangeTracker). */
@RunWith(RobolectricTestRunner.class)
public class BatteryChangeTrackerTest {

    /**
     * Runs before the application is created for the test, so the throttler's timers run on the
     * test scheduler and advance only when the test moves it.
     */
    @BeforeClass
    public static void rxClock() {
        TestDevice.useRxClock();
    }

    @Test
    public void batteryBroadcastsLeaveTheLevelsTheDashboardsTimeRemainingIsComputedFrom() throws Exception {
        Dao<BatteryLevel, Long> rows = DatabaseHelper.getInstance().getDao(BatteryLevel.class);
        // recorded earlier: one of 15 days ago, then a loss of 20 % an hour
        rows.create(level(95, 15 * 24 * 60));
        rows.create(level(90, 180));
        rows.create(level(80, 150));
        rows.create(level(70, 60));

        TestDevice.batteryChanged(50);
        // The rows are written on worker threads, so the test polls until they are stored. The 95
        // % row of 15 days ago must be gone, and 50 must follow 70.
        TestDevice.waitFor(() -> values(rows).equals(List.of(90, 80, 70, 50)));
        assertEquals(List.of(90, 80, 70, 50), values(rows));
        assertEquals(BatteryState.DISCHARGING, rows.queryForAll().get(3).getState());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView hours = home.findViewById(R.id.main_dashboard_time_remaining_number_hour);
        TextView minutes = home.findViewById(R.id.main_dashboard_time_remaining_number_minute);
        // The dashboard fills its numbers after the activity is set up, so the test waits until
        // the hour field has text.
        TestDevice.waitFor(() -> hours.getText().length() > 0);
        // 2 h 30 min is 50 % left at a loss of 20 % an hour, the rate from 70 % an hour ago to 50
        // % now.
        assertEquals("2", hours.getText().toString());
        assertEquals("30", minutes.getText().toString());

        // the recording in the background keeps its periodic job
        boolean periodic = false;
        for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // Only a periodic job with a 15-minute interval counts; any other pending job leaves
            // the flag unchanged.
            periodic |= job.isPeriodic() && job.getIntervalMillis() == TimeUnit.MINUTES.toMillis(15);
        }
        assertTrue(periodic);

        // a throttled block that fails once leaves the later battery changes recorded
        ((RocketApplication) RuntimeEnvironment.getApplication()).getAppComponent().getBatteryChangeTracker().getEventThrottler()
                .throttle(() -> { throw new IllegalStateException("fails once"); });
        // Advancing the scheduler by a minute fires the failing block on this thread; join gives
        // up after 5 s rather than hang the test.
        Thread clock = new Thread(() -> TestDevice.RX_CLOCK.advanceTimeBy(1, TimeUnit.MINUTES));
        clock.setDaemon(true);  // were the failure to end the throttling, it would wait here for the next block
        clock.start();
        clock.join(5000);
        TestDevice.batteryChanged(45);
        TestDevice.batteryChanged(40);
        // Only the later reading of 40 must be in the history, whatever happened to 45.
        assertTrue(values(rows).contains(40));
    }

    private static List<Integer> values(Dao<BatteryLevel, Long> rows) throws Exception {
        List<Integer> values = new ArrayList<>();
        for (BatteryLevel row : rows.queryForAll()) values.add(row.getValue());
        return values;
    }

    /**
     * Builds a discharging row dated the given number of minutes before now; it is not saved until
     * the caller creates it.
     */
    private static BatteryLevel level(int percent, int minutesAgo) {
        BatteryLevel level = new BatteryLevel();
        level.setValue(percent);
        level.setState(BatteryState.DISCHARGING);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -minutesAgo);
        level.setTimeRecorded(time);
        return level;
    }
}
