/*
 * Checks that the parser reads a battery broadcast's raw level and scale, and derives from its
 * status and plug extras whether the device is charging and by which source.
 */
package alrirel.android.rocket.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryLevelChangedEventParserTest {

    @Test
    public void readsLevelAndChargingStateOfABatteryBroadcast() {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        BatteryLevelChangedEventParser parser = new BatteryLevelChangedEventParser(intent);

        // The level comes back raw, as 40 of a scale of 50, not converted to a percentage.
        assertEquals(40, parser.getLevel());
        assertEquals(50, parser.getScale());
        assertTrue(parser.isCharging());
        assertEquals(BatteryState.CHARGING_USB, parser.getState());

        // This broadcast carries no level or scale, because only the charging flag and the state
        // are checked.
        Intent unplugged = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0);
        assertFalse(new BatteryLevelChangedEventParser(unplugged).isCharging());
        assertEquals(BatteryState.DISCHARGING, new BatteryLevelChangedEventParser(unplugged).getState());
    }
}
