/*
 * Applies the profile whose id arrives in the start intent, which the widget's tap sends.
 */
package alrirel.android.rocket.ui.widget;

import android.app.IntentService;
import android.content.Intent;

import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class ApplyBatteryModeWidgetService extends IntentService
{
    public static String ModeIdExtra = "id";

    public ApplyBatteryModeWidgetService()
    {
        super("Apply battery mode widget");
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        ProfileRepository repository = ProfileRepository.getInstance();
        ApplyProfileCommand applyProfileCommand = new ApplyProfileCommand(repository);

        // A missing extra yields 0, so nothing is applied unless the repository returns a profile
        // for id 0.
        long batteryModeId = intent.getLongExtra(ModeIdExtra, 0);
        Profile mode = repository.get(batteryModeId);
        if (mode != null)
        {
            applyProfileCommand.execute(mode);
        }
    }
}
