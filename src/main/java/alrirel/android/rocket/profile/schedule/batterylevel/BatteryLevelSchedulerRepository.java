/*
 * Persists the signature of the last applied battery-level profiles as one string in a private
 * SharedPreferences file. ApplyBatteryLevelSchedulesCommand reads it before deciding and writes it
 * after applying.
 */
package alrirel.android.rocket.profile.schedule.batterylevel;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.rocket.RocketApplication;

public class BatteryLevelSchedulerRepository
{
    private Context context;
    private SharedPreferences sharedPreferences;
    private static String Key = "key";

    public BatteryLevelSchedulerRepository()
    {
        // The application context must already be available when this is constructed.
        context = RocketApplication.getContext();
        sharedPreferences = context.getSharedPreferences(
                "alrirel.android.rocket.batterylossschedulerrepository.v2",
                Context.MODE_PRIVATE);
    }

    public String getActiveModes()
    {
        // Nothing saved reads as no active modes, so a first run that matches none applies nothing.
        return sharedPreferences.getString(Key, "");
    }

    public void saveActiveModes(String modes)
    {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(Key, modes);
        // commit writes synchronously, so the value is stored before the background run continues.
        edit.commit();
    }
}
