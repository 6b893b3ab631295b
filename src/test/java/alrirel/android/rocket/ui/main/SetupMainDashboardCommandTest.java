package alrirel.android.rocket.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Calendar;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.battery.BatteryState;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;

@RunWith(RobolectricTestRunner.class)
public class SetupMainDashboardCommandTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsLevelTimeTillEmptyAndTwelveHourGraphOfRecordedLevels() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        record(-13 * 60, 50, BatteryState.CHARGING_AC);  // older than the graph's 12 hours
        // discharging pairs losing 5, 5 and 4 % an hour: median 5 % an hour
        record(-600, 95, BatteryState.DISCHARGING);
        record(-540, 90, BatteryState.DISCHARGING);
        record(-480, 89, BatteryState.DISCHARGING);
        record(-420, 84, BatteryState.DISCHARGING);
        record(-360, 83, BatteryState.DISCHARGING);
        record(-300, 79, BatteryState.DISCHARGING);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup dashboard = home.findViewById(R.id.dashboard_view);
        settle(() -> !text(dashboard, R.id.battery_level_view).isEmpty());

        assertEquals("76", text(dashboard, R.id.battery_level_view));
        // 76 % at 5 % an hour: 15 h 12 min
        assertEquals("15", text(dashboard, R.id.main_dashboard_time_remaining_number_hour));
        assertEquals("12", text(dashboard, R.id.main_dashboard_time_remaining_number_minute));
        assertEquals(app.getString(R.string.dashboard_time_remaining_label_till_empty),
                text(dashboard, R.id.dashboard_time_remaining_label));

        GraphView graph = (GraphView) dashboard.getChildAt(0);
        List<?> series = (List<?>) field(GraphView.class, "series").get(graph);
        assertEquals(1, series.size());
        GraphView.GraphViewData[] points = (GraphView.GraphViewData[]) field(GraphViewSeries.class, "values").get(series.get(0));
        double[] levels = new double[points.length];
        for (int i = 0; i < points.length; i++) levels[i] = points[i].getY();
        assertArrayEquals(new double[]{95, 90, 89, 84, 83, 79}, levels, 0);
        assertEquals(6, ((String[]) field(GraphView.class, "horizontalLabels").get(graph)).length);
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

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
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
