/*
 * Persists the last known battery level and charging flag in a private SharedPreferences file
 * named after the app package, so the values survive process restarts.
 */
package alrirel.android.rocket.battery;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.rocket.RocketApplication;

public class BatteryRepository {

    private Context context = RocketApplication.getContext();
    private SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".batteryrepository.v2", Context.MODE_PRIVATE);

    public void setCharging(boolean isCharging) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ischarging", isCharging);
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background.
        editor.apply();
    }

    public boolean isCharging() {
        return sharedPreferences.getBoolean("ischarging", false);
    }

    public void setLevel(int level) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("level", level);
        editor.apply();
    }

    public int getLevel() {
        // Returns 0 when no level has been stored, just as isCharging returns false.
        return sharedPreferences.getInt("level", 0);
    }
}
