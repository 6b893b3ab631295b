/*
 * Reads and writes the system screen brightness level and automatic-brightness mode through
 * Settings.System. The level is shown to callers as a 0..100 percentage but stored on the 0..255
 * scale. getInstance creates a single instance on first call and returns it after that. Every read
 * and write checks the settings permission first, so without it writes do nothing and reads return
 * 0 or false.
 */
package alrirel.android.rocket.brightness;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.ui.shared.permission.Permissions;

public class Brightness
{
    private static Brightness instance;

    private Context context = RocketApplication.getContext();
    private Analytics analytics;

    private Brightness(Analytics analytics)
    {
        this.analytics = analytics;
    }

    public static Brightness getInstance()
    {
        if (instance == null)
        {
            instance = new Brightness(RocketApplication.getContext().getAppComponent().getAnalytics());
        }
        return instance;
    }

    /**
     * Writes the level before the mode, and each step checks the permission again on its own.
     */
    public void set(int level, boolean automatic)
    {
        setLevel(level);
        setAutomatic(automatic);
    }

    private void setLevel(int level)
    {
        if (!hasPermission())
        {
            return;
        }
        // Example: level 50 gives round(0.5 × 255) = round(127.5) = 128, 100 gives 255 and 0 gives
        // 0. Values outside 0..100 are not clamped here.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) Math.round((level/100.0)*InternalMax) );
    }

    public int getLevel()
    {
        if (!hasPermission())
        {
            return 0;
        }
        int level = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // Converts back to a percentage: a stored 128 gives round(12800 / 255) = round(50.2) = 50,
        // so a 50% write reads back as 50. A missing setting reads as 0.
        return (int) Math.round(level * 100.0 / InternalMax);
    }

    private boolean hasPermission()
    {
        return Permissions.INSTANCE.settings().isGranted();
    }

    public boolean isAutomatic()
    {
        if (!hasPermission())
        {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private void setAutomatic(boolean isAutomatic)
    {
        if (!hasPermission())
        {
            return;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isAutomatic ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Top of the user-facing percentage scale, not of the stored 0..255 value.
     */
    public int getMax()
    {
        return 100;
    }

    /*
    Android docs mentions range 0..255 which is our internal reprsentation,
    but user-facing always be 0..100% and translated internally.
    */
    private static int InternalMax = 255;

}
