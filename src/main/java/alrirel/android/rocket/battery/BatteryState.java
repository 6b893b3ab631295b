/*
 * Names the string states used for battery readings and history records, with helpers that tell
 * charging states from discharging.
 */
package alrirel.android.rocket.battery;

import java.util.Arrays;
import java.util.List;

public class BatteryState {
    public static String CHARGING_USB = "charging_usb";
    public static String CHARGING_AC = "charging_ac";
    public static String CHARGING_WIRELESS = "charging_wireless";
    public static String DISCHARGING = "discharging";

    public static List<String> getAllChargingStates() {
        return Arrays.asList(CHARGING_AC, CHARGING_USB, CHARGING_WIRELESS);
    }

    /**
     * True only for the three charging strings; DISCHARGING, null and any other value give false.
     */
    public static boolean isCharging(String state) {
        for(String chargingState : getAllChargingStates()) {
            if(chargingState.equals(state)) {
                return true;
            }
        }
        return false;
    }
}
