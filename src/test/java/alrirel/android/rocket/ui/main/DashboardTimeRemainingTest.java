package alrirel.android.rocket.ui.main;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.text;
import static alrirel.android.rocket.TestDevice.battery;
import static alrirel.android.rocket.TestDevice.record;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.BatteryManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.battery.BatteryState;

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
        // Only the AC rate is used: 55 % at 20 % an hour is 2.75 hours, 2 h 45 min.
        assertEquals(List.of("2", "45", app.getString(R.string.dashboard_time_remaining_label_till_charged)), timeShown());

        // plugged in but full: time till empty, at the default loss of 9.5 % an hour
        battery(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // 100 % at 9.5 % an hour is 10.53 hours, 10 h 31.6 min. The minutes shown are cut, not
        // rounded.
        assertEquals(List.of("10", "31", app.getString(R.string.dashboard_time_remaining_label_till_empty)), timeShown());
    }

    /** Hours, minutes and label on a newly opened home screen. */
    private List<String> timeShown() {
        // A new activity each call makes the dashboard read the current battery and records.
        ViewGroup dashboard = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.dashboard_view);
        // The hours and minutes are read only once the label is filled in.
        settle(() -> !text(dashboard, R.id.dashboard_time_remaining_label).isEmpty());
        return List.of(text(dashboard, R.id.main_dashboard_time_remaining_number_hour),
                text(dashboard, R.id.main_dashboard_time_remaining_number_minute),
                text(dashboard, R.id.dashboard_time_remaining_label));
    }
}
