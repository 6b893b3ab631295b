/*
 * Shows a message dialog telling the user the Wi-Fi profile setting is unsupported, with title and
 * message from string resources; the profile screen calls show and stores a flag so it appears
 * once.
 */
package alrirel.android.rocket.ui.main;

import androidx.fragment.app.FragmentActivity;

import alrirel.android.rocket.R;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class WifiSettingUnsupportedPopup
{
    private FragmentActivity activity;
    private ProfileRepository repository;

    public WifiSettingUnsupportedPopup(FragmentActivity activity, ProfileRepository repository)
    {
        this.activity = activity;
        this.repository = repository;
    }

    public void show()
    {
        new MessageDialog(activity).show(activity.getString(R.string.wifi_setting_unsupported_title), activity.getString(R.string.wifi_setting_unsupported_message));
    }
}
