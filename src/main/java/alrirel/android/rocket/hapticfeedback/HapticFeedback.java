/*
 * Turns the system haptic-feedback setting on or off and reports its state through
 * Settings.System, with 1 meaning on and 0 meaning off. getInstance creates a single instance on
 * first call and returns it after that. Without the settings permission, both calls do nothing or
 * report false.
 */
package alrirel.android.rocket.hapticfeedback;

import android.content.Context;
import android.provider.Settings;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.ui.shared.permission.Permissions;

public class HapticFeedback
{
    private static HapticFeedback instance;

    private Context context = RocketApplication.getContext();
    private Analytics analytics;

    private HapticFeedback(Analytics analytics)
    {
        this.analytics = analytics;
    }

    public static HapticFeedback getInstance()
    {
        if (instance == null)
        {
            instance = new HapticFeedback(RocketApplication.getContext().getAppComponent().getAnalytics());
        }
        return instance;
    }

    private boolean hasPermission()
    {
        return Permissions.INSTANCE.settings().isGranted();
    }

    public void setEnabled(boolean enabled)
    {
        if (!hasPermission())
        {
            return;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled ? 1 : 0);
    }

    public boolean isEnabled()
    {
        if (!hasPermission())
        {
            return false;
        }

        int value = 0;
        // If the setting is missing, getInt throws SettingNotFoundException. It is caught here and
        // value stays 0, so the result is false.
        try
        {
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
        }
        catch (Settings.SettingNotFoundException exception)
        {
        }
        // Any stored value other than 1 counts as off.
        return value == 1;
    }

}
