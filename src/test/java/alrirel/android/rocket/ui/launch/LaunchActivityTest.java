package alrirel.android.rocket.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newUserGoesThroughOnboardingToHomeAndASecondStartGoesStraightHome() {
        // installed just now, on battery at 76 %
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));

        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = first.get();
        int[] steps = {R.string.onboarding_profile_title, R.string.onboarding_automation_title,
                R.string.onboarding_notification_title};
        for (int step : steps) {
            String title = app.getString(step);
            settle(() -> texts(launch).contains(title));
            assertTrue(title, texts(launch).contains(title));
            launch.findViewById(R.id.next_button).performClick();
        }
        Intent home = startedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        first.pause().stop().destroy();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        settle(() -> texts(homeActivity).contains(app.getString(R.string.battery_mode_type_default_name)));
        List<String> seen = texts(homeActivity.findViewById(R.id.dashboard_view));
        assertTrue(seen.toString(), seen.contains("76"));
        assertTrue(texts(homeActivity).contains(app.getString(R.string.battery_mode_type_default_name)));

        // second start: no onboarding, home at once
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent secondHome = startedActivity();
        assertEquals(HomeActivity.class.getName(), secondHome.getComponent().getClassName());
        assertFalse(texts(again).contains(app.getString(R.string.onboarding_profile_title)));
    }

    private Intent startedActivity() {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /** Runs the main looper, and lets the launch's background wait go on, until the condition holds. */
    private static void settle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
