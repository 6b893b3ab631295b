package alrirel.android.rocket.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Calendar;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.battery.BatteryState;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;

@RunWith(RobolectricTestRunner.class)
public class DashboardTimeRemainingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void whileChargingShowsTimeTillFullAtTheLastUsedChargersRate_andAFullBatteryCountsAsOnBattery() {
        battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // no history yet: the default 50 % an hour, 55 % left to charge
        assertEquals(List.of("1", "6", app.getString(R.string.dashboard_time_remaining_label_till_charged)), timeShown());

        // USB charging at 2 % an hour two days ago, then AC at 20 % an hour: the last used charger counts
        record(-30 * 60, 10, BatteryState.CHARGING_USB);
        record(-29 * 60, 12, BatteryState.CHARGING_USB);
        record(-28 * 60, 13, BatteryState.CHARGING_USB);
        record(-27 * 60, 15, BatteryState.CHARGING_USB);
        record(-300, 20, BatteryState.CHARGING_AC);
        record(-240, 40, BatteryState.CHARGING_AC);
        record(-180, 41, BatteryState.CHARGING_AC);
        record(-120, 61, BatteryState.CHARGING_AC);
        assertEquals(List.of("2", "45", app.getString(R.string.dashboard_time_remaining_label_till_charged)), timeShown());

        // plugged in but full: time till empty, at the default loss of 9.5 % an hour
        battery(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(List.of("10", "31", app.getString(R.string.dashboard_time_remaining_label_till_empty)), timeShown());
    }

    private void battery(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** Hours, minutes and label on a newly opened home screen. */
    private List<String> timeShown() {
        ViewGroup dashboard = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.dashboard_view);
        settle(() -> !text(dashboard, R.id.dashboard_time_remaining_label).isEmpty());
        return List.of(text(dashboard, R.id.main_dashboard_time_remaining_number_hour),
                text(dashboard, R.id.main_dashboard_time_remaining_number_minute),
                text(dashboard, R.id.dashboard_time_remaining_label));
    }

    /** A reading stored as the battery tracker stores it, minutes from now. */
    private static void record(int minutes, int value, String state) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        BatteryLevel level = new BatteryLevel();
        level.setValue(value);
        level.setState(state);
        level.setTimeRecorded(time);
        BatteryLevelRepository.getInstance().save(level);
    }

    private static String text(ViewGroup root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and lets the app's worker threads finish, until the condition holds or 10 s pass. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
