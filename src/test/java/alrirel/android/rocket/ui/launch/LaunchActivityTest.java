/*
 * Runs LaunchActivity through a whole first start under Robolectric. It fakes a fresh install on
 * battery at 76 %, taps next through three onboarding pages, and checks that the launcher starts
 * HomeActivity and finishes itself. It then builds that home from the started intent and checks
 * that the dashboard shows the level. Further launcher starts in the same test check that
 * onboarding is skipped, and that HomeActivity is started exactly once and only while the launcher
 * is resumed. Started intents are read from the application shadow's queue, and reading an intent
 * removes it, so each check sees only what came after the previous read.
 */
package alrirel.android.rocket.ui.launch;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newUserGoesThroughOnboardingToHomeAndASecondStartGoesStraightHome() {
        // installed just now, on battery at 76 %
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        TestDevice.onBattery(76);

        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = first.get();
        int[] steps = {R.string.onboarding_profile_title, R.string.onboarding_automation_title,
                R.string.onboarding_notification_title};
        // Each title must be on screen before next is tapped; otherwise a tap could land on a page
        // that is not showing yet and skip a step.
        for (int step : steps) {
            String title = app.getString(step);
            assertTrue(title, settle(() -> shown(launch).contains(title)));
            launch.findViewById(R.id.next_button).performClick();
        }
        // startedActivity waits for the next queued intent, whatever its class, so the class is
        // asserted here.
        Intent home = startedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        first.pause().stop().destroy();
        // HomeActivity is built from the very intent the launcher started, so anything that intent
        // carries reaches it.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(settle(() -> shown(homeActivity).contains(app.getString(R.string.battery_mode_type_default_name))));
        List<String> seen = texts(homeActivity.findViewById(R.id.dashboard_view));
        // "76" is the level that TestDevice.onBattery(76) set at the top.
        assertTrue(seen.toString(), seen.contains("76"));

        // second start: no onboarding, home at once
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent secondHome = startedActivity();
        assertEquals(HomeActivity.class.getName(), secondHome.getComponent().getClassName());
        // The onboarding finished above is expected to hold for this start, so its first page must
        // not appear.
        assertFalse(shown(again).contains(app.getString(R.string.onboarding_profile_title)));

        // a start left during loading and returned to at once opens home once
        shadowOf(app).clearNextStartedActivities();
        ActivityController<LaunchActivity> third = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Stopping and restarting right after setup stands for leaving during loading and coming
        // straight back; a count of 1 rules out the resume adding a second start.
        third.pause().stop().restart().resume();
        settle(8000);
        assertEquals(1, homesStarted());
        assertTrue(third.get().isFinishing());

        // a start left during loading opens nothing until it is returned to
        ActivityController<LaunchActivity> fourth = Robolectric.buildActivity(LaunchActivity.class).setup();
        fourth.pause().stop();
        settle(8000);
        // homesStarted drains the queue, so the count after the resume below sees only intents
        // started after this one.
        assertEquals(0, homesStarted());
        fourth.restart().resume();
        settle(8000);
        assertEquals(1, homesStarted());
    }

    /**
     * Reads the started-activity queue until it is empty and counts intents aimed at HomeActivity;
     * intents for other classes and intents without a component are dropped uncounted.
     */
    private int homesStarted() {
        int homes = 0;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) homes++;
        }
        return homes;
    }

    private Intent startedActivity() {
        // A one-element array lets the polling lambda keep the intent it took, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /**
     * Only the activity's own window is searched, from its decor view down, so dialog texts are
     * not included.
     */
    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
