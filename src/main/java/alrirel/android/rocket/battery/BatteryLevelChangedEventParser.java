/*
 * Reads level, scale, charge status and plug type from a battery-changed Intent, applying defaults
 * when an extra is missing.
 */
package alrirel.android.rocket.battery;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryLevelChangedEventParser {

    private Intent intent;



    public BatteryLevelChangedEventParser(Intent intent) {
        this.intent = intent;
    }

    public int getLevel() {
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public int getScale() {
        // Defaults to 1 so a missing scale never causes division by zero in Battery.getLevel.
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
    }

    public boolean isCharging() {
        // A missing status falls back to 1, which does not equal the charging status, so it reads
        // as not charging.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public String getState() {
        // A missing plug extra defaults to -1, which matches no plug type and ends in DISCHARGING.
        // USB is checked before AC, then wireless.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

        if(usbCharge) {
            return BatteryState.CHARGING_USB;
        }

        if(acCharge) {
            return BatteryState.CHARGING_AC;
        }

        if(wirelessCharge) {
            return BatteryState.CHARGING_WIRELESS;
        }

        return BatteryState.DISCHARGING;

    }
}
