/*
 * Turns a brightness setting into display text. When the setting is automatic it returns the auto
 * label; otherwise it formats the number through the percent_number string.
 */
package alrirel.android.rocket.ui.profile.brightnesspicker;

import android.content.Context;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;

public class BrightnessToDisplayMapper
{
    private Context context;

    public BrightnessToDisplayMapper()
    {
        context = RocketApplication.getContext();
    }

    public String mapFrom(int brightness, boolean isAutomatic)
    {
        // When automatic is set, the brightness value is ignored.
        if(isAutomatic)
        {
            return context.getString(R.string.edit_settings_brightness_auto);
        }

        return context.getString(R.string.percent_number, brightness);
    }


}
