/*
 * Checks what the home dashboard builds from recorded battery history: the current level, the time
 * till empty worked out from the recorded discharge rate, and a graph of recent levels. History is
 * seeded with one charging sample older than twelve hours and six discharging samples an hour
 * apart, from ten to five hours ago. The graph's series, points and labels are private fields of
 * GraphView and GraphViewSeries, so they are read by reflection.
 */
package alrirel.android.rocket.ui.main;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.text;
import static alrirel.android.rocket.TestDevice.onBattery;
import static alrirel.android.rocket.TestDevice.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.battery.BatteryState;

@RunWith(RobolectricTestRunner.class)
public class SetupMainDashboardCommandTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsLevelTimeTillEmptyAndTwelveHourGraphOfRecordedLevels() throws Exception {
        // This sets the live level that the dashboard shows; it is not one of the recorded
        // samples.
        onBattery(76);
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
        // The dashboard fills in after setup, so the test waits for the level text before reading
        // anything.
        settle(() -> !text(dashboard, R.id.battery_level_view).isEmpty());

        assertEquals("76", text(dashboard, R.id.battery_level_view));
        // 76 % at 5 % an hour: 15 h 12 min
        assertEquals("15", text(dashboard, R.id.main_dashboard_time_remaining_number_hour));
        assertEquals("12", text(dashboard, R.id.main_dashboard_time_remaining_number_minute));
        assertEquals(app.getString(R.string.dashboard_time_remaining_label_till_empty),
                text(dashboard, R.id.dashboard_time_remaining_label));

        // The graph is taken to be the dashboard's first child view.
        GraphView graph = (GraphView) dashboard.getChildAt(0);
        List<?> series = (List<?>) field(GraphView.class, "series").get(graph);
        assertEquals(1, series.size());
        GraphView.GraphViewData[] points = (GraphView.GraphViewData[]) field(GraphViewSeries.class, "values").get(series.get(0));
        double[] levels = new double[points.length];
        for (int i = 0; i < points.length; i++) levels[i] = points[i].getY();
        // With a delta of 0 the levels must match exactly and in time order, and the 50 recorded
        // thirteen hours ago must be absent.
        assertArrayEquals(new double[]{95, 90, 89, 84, 83, 79}, levels, 0);
        assertEquals(6, ((String[]) field(GraphView.class, "horizontalLabels").get(graph)).length);
    }

    /**
     * getDeclaredField sees only fields declared on the given class itself, so callers pass the
     * class that declares the field.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
