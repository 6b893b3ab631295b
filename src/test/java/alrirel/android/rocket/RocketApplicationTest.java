/*
 * Starts the app under Robolectric, opens the launch and home screens and waits for background
 * jobs to be scheduled. It then checks that starting the app set up each receiver, job, logging
 * tree, watchdog thread and install event exactly once.
 */
package alrirel.android.rocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import alrirel.android.rocket.backgroundservice.BackgroundNotificationJob;
import alrirel.android.rocket.battery.BatteryChangeJob;
import alrirel.android.rocket.profile.scheduler.DailyProfileJob;
import alrirel.android.rocket.ui.launch.LaunchActivity;
import alrirel.android.rocket.ui.main.HomeActivity;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class RocketApplicationTest {

    private final RocketApplication app = (RocketApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startStartsTrackersSchedulesAndAnalyticsOnceEach() {
        // the screens of a start do not start them again
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Settles for up to 50 s until at least three job requests exist, one for each job tag
        // checked below. The result is ignored, so the assertions still run if the wait ends
        // first.
        ScreenSteps.settle(() -> JobManager.instance().getAllJobRequests().size() >= 3);

        assertEquals(1, receiversFor(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(1, receiversFor(Intent.ACTION_SCREEN_OFF));
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(BatteryChangeJob.TAG).size());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(DailyProfileJob.TAG).size());
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(BackgroundNotificationJob.TAG).size());
        // Both activities were created and none destroyed, so the monitor counts two.
        assertEquals(2, app.getAppComponent().getCurrentActivityMonitor().getActivityCount());
        assertEquals(1, Timber.treeCount());
        // The watchdog thread is found by its name among all live threads.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("|ANR-WatchDog|")).count());
        // The new_install event is counted through Robolectric's captured log lines for the
        // FirebaseAnalytics tag.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("logEvent new_install")).count());
    }

    /**
     * Counts the registered receivers whose filter has this action, so a duplicate registration
     * would show as 2.
     */
    private int receiversFor(String action) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) count++;
        }
        return count;
    }
}
