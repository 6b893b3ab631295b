/*
 * Stores which profile each home-screen widget shows, in a private preferences file keyed by the
 * widget id's decimal string.
 */
package alrirel.android.rocket.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.rocket.RocketApplication;

public class ProfileWidgetRepository
{
    private SharedPreferences sharedPreferences = RocketApplication.getContext().getSharedPreferences("alrirel.android.rocket.batterymodewidgerepository.1x1.v1", Context.MODE_PRIVATE);

    public void save(int widgetId, int modeId)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(widgetId + "", modeId);
        // commit writes synchronously, so the mapping is on disk before save returns.
        editor.commit();
    }

    public int getBatteryModeId(int widgetId)
    {
        // A widget with no saved entry reads as profile id 0.
        return sharedPreferences.getInt(widgetId + "", 0);
    }
}
